package cn.evsavan.view;

final class PullWidgetScroller implements Runnable {
	final TaoPullWidget widget;
	
	PullWidgetScroller(TaoPullWidget widget) {
		this.widget = widget;
	}
	
	@Override
	public final void run() {
		// Each run moves both views up 6px and reschedules itself through postDelayed until
		// finished is set.
		if (!widget.finished) {
			widget.view1Offset -= 6;
			widget.view1AltOffset -= 6;
			widget.view1.scrollTo(0, widget.view1Offset);
			widget.view1Copy.scrollTo(0, widget.view1AltOffset);
			
			// Reaching -totalHeight jumps a view to +totalHeight, so the two views cycle
			// continuously.
			if (widget.view1.getScrollY() <= -widget.totalHeight) {
				widget.view1.scrollTo(0, widget.totalHeight);
				widget.view1Offset = widget.totalHeight;
			}
			
			if (widget.view1Copy.getScrollY() <= -widget.totalHeight) {
				widget.view1Copy.scrollTo(0, widget.totalHeight);
				widget.view1AltOffset = widget.totalHeight;
			}
			
			if (widget.stopFirst) {
				// While stopping, the frame delay grows by 5ms per frame (5, 10, 15, 20). Once
				// it reaches 20, frames continue until the offset equals one of the two
				// offsetTable entries for pullStart. Pulling then stops and the stages are
				// rechecked.
				if (widget.firstDelay >= 20) {
					if (widget.view1Offset != widget.offsetTable[widget.pullStart][0]
							&& widget.view1Offset != widget.offsetTable[widget.pullStart][1]) {
						widget.postDelayed(widget.topTask, 20);
						return;
					}
					widget.stopFirst = false;
					widget.stageOne = 2;
					widget.checkStages();
				} else {
					widget.postDelayed(widget.topTask, widget.firstDelay += 5);
				}
			} else if (widget.firstDelay <= 5) {
				// With the pull over, the delay eases back toward a 5ms floor.
				widget.postDelayed(widget.topTask, 5);
			} else {
				// Posts the current delay, then lowers it by 1ms.
				widget.postDelayed(widget.topTask, widget.firstDelay--);
			}
		}
	}
}
