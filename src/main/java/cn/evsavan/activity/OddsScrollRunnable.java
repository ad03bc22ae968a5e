/*
 * Runs on TaoPullActivity's handler and moves oddsText down one line per run, wrapping toward the
 * top once it has scrolled past the overflow.
 */
package cn.evsavan.activity;

final class OddsScrollRunnable implements Runnable {
	
	OddsScrollRunnable(TaoPullActivity taoPullActivity){
		activity = taoPullActivity;
	}
	
	@Override
	public final void run() {
		// Sizes are read on every run, so a text change or resize takes effect at the next step.
		int containerHeight = activity.oddsText.getHeight();
		int dy = activity.oddsText.getScrollY();
		int lineHeight = activity.oddsText.getLineHeight();
		int lineCount = activity.oddsText.getLineCount();
		// How far the full text extends past the visible height, padding included.
		int totalHeight = (activity.oddsText.getLineCount() * activity.oddsText.getLineHeight() + activity.oddsText.getPaddingTop() + activity.oddsText.getPaddingBottom()) - activity.oddsText.getHeight();
		// Scrolls only when there are more lines than fit, using integer division. Past the end it
		// jumps back by whole lines; for example, lineHeight 40 and totalHeight 100 give -120.
		if(lineCount > Math.floor(containerHeight / lineHeight)) {
			// Compares the current scroll with the overflow, so a step that moves past it is
			// wrapped back on the following run.
			if(dy  > totalHeight)
				activity.oddsText.scrollBy(0, -(1 + totalHeight / lineHeight) * lineHeight);
			else
				activity.oddsText.scrollBy(0, lineHeight);
			// Reposts the scroll runnable every 3 seconds while the text overflows.
			activity.handler.postDelayed(activity.oddsScrollRunnable, 3000L);
		}
	}

    final TaoPullActivity activity;
}
