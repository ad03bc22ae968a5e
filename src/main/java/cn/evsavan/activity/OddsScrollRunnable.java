package cn.evsavan.activity;

final class OddsScrollRunnable implements Runnable {
	
	OddsScrollRunnable(TaoPullActivity taoPullActivity){
		activity = taoPullActivity;
	}
	
	@Override
	public final void run() {
		int containerHeight = activity.balanceText.getHeight();
		int dy = activity.balanceText.getScrollY();
		int lineHeight = activity.balanceText.getLineHeight();
		int lineCount = activity.balanceText.getLineCount();
		// How far the full text extends past the visible height, padding included.
		int totalHeight = (activity.balanceText.getLineCount() * activity.balanceText.getLineHeight() + activity.balanceText.getPaddingTop() + activity.balanceText.getPaddingBottom()) - activity.balanceText.getHeight();
		// Scrolls only when there are more lines than fit, using integer division. Past the end it
		// jumps back by whole lines; for example, lineHeight 40 and totalHeight 100 give -120.
		if(lineCount > Math.floor(containerHeight / lineHeight)) {
			if(dy  > totalHeight)
				activity.balanceText.scrollBy(0, -(1 + totalHeight / lineHeight) * lineHeight);
			else
				activity.balanceText.scrollBy(0, lineHeight);
			// Reposts the scroll runnable every 3 seconds while the text overflows.
			activity.handler.postDelayed(activity.oddsScrollRunnable, 3000L);
		}
	}

    final TaoPullActivity activity;
}
