/*
 * Runs on the activity's uiHandler and steps jackpotText's scroll. It reposts the activity's own
 * jackpotScrollTask, so a single runnable loops until the text fits.
 */
package cn.evsavan.activity;

/**
 * Scrolls the winners list one line and runs again 3 s later while the text overflows.
 */
final class JackpotScrollTask implements Runnable {

	JackpotScrollTask(TaoBetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		int height = activity.jackpotText.getHeight();
		int lineHeight = activity.jackpotText.getLineHeight();
		int lineCount = activity.jackpotText.getLineCount();
		// How far the full text reaches past the visible height, padding included.
		int overflow = lineCount * lineHeight + activity.jackpotText.getPaddingTop()
				+ activity.jackpotText.getPaddingBottom() - height;
		// lineHeight > 0 guards the division before layout. For a height of 120 and a lineHeight
		// of 40, the text scrolls only from four lines on.
		if (lineHeight > 0 && lineCount > height / lineHeight) {
			// Once past the end it scrolls back by whole lines: an overflow of 100 with a
			// lineHeight of 40 gives -(2+1)*40 = -120.
			if (activity.jackpotText.getScrollY() > overflow)
				activity.jackpotText.scrollBy(0, -(overflow / lineHeight + 1) * lineHeight);
			else
				activity.jackpotText.scrollBy(0, lineHeight);
			activity.uiHandler.postDelayed(activity.jackpotScrollTask, 3000L);
		}
	}

	final TaoBetActivity activity;
}
