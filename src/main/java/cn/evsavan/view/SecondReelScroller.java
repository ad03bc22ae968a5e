/*
 * One animation frame of the middle reel; it re-posts itself as middleTask until the widget is
 * finished or the reel stops. The reel and its copy each move 6 px per frame and wrap from
 * -totalHeight to +totalHeight on their own.
 */
package cn.evsavan.view;

/**
 * Turns the second reel like PullWidgetScroller turns the first; once stopSecond is set it stops at
 * the pullMiddle symbol.
 */
final class SecondReelScroller implements Runnable {
	final TaoPullWidget widget;

	SecondReelScroller(TaoPullWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void run() {
		if (!widget.finished) {
			widget.view2Offset -= 6;
			widget.view2AltOffset -= 6;
			widget.view2.scrollTo(0, widget.view2Offset);
			widget.view2Copy.scrollTo(0, widget.view2AltOffset);

			if (widget.view2.getScrollY() <= -widget.totalHeight) {
				widget.view2.scrollTo(0, widget.totalHeight);
				widget.view2Offset = widget.totalHeight;
			}

			if (widget.view2Copy.getScrollY() <= -widget.totalHeight) {
				widget.view2Copy.scrollTo(0, widget.totalHeight);
				widget.view2AltOffset = widget.totalHeight;
			}

			if (widget.stopSecond) {
				// When stopping, each frame waits 5 ms longer (a delay of 10 posts 15, then 20).
				// From 20 on, the reel turns every 20 ms until view2Offset exactly equals one of
				// pullMiddle's two table offsets.
				if (widget.secondDelay >= 20) {
					if (widget.view2Offset != widget.offsetTable[widget.pullMiddle][0]
							&& widget.view2Offset != widget.offsetTable[widget.pullMiddle][1]) {
						widget.postDelayed(widget.middleTask, 20);
						return;
					}
					widget.stopSecond = false;
					widget.stageTwo = 2;
					widget.checkStages();
				} else {
					widget.postDelayed(widget.middleTask, widget.secondDelay += 5);
				}
			} else if (widget.secondDelay <= 5) {
				widget.postDelayed(widget.middleTask, 5);
			} else {
				widget.postDelayed(widget.middleTask, widget.secondDelay--);
			}
		}
	}
}
