/*
 * One frame of the bottom reel, re-posted as bottomTask while the widget is not finished. The reel
 * and its copy step 6 px upward together, and each jumps to +totalHeight on its own once it passes
 * -totalHeight.
 */
package cn.evsavan.view;

/**
 * Turns the third reel like PullWidgetScroller turns the first; once stopThird is set it stops at
 * the pullEnd symbol.
 */
final class ThirdReelScroller implements Runnable {
	final TaoPullWidget widget;

	ThirdReelScroller(TaoPullWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void run() {
		if (!widget.finished) {
			widget.view3Offset -= 6;
			widget.view3AltOffset -= 6;
			widget.view3.scrollTo(0, widget.view3Offset);
			widget.view3Copy.scrollTo(0, widget.view3AltOffset);

			if (widget.view3.getScrollY() <= -widget.totalHeight) {
				widget.view3.scrollTo(0, widget.totalHeight);
				widget.view3Offset = widget.totalHeight;
			}

			if (widget.view3Copy.getScrollY() <= -widget.totalHeight) {
				widget.view3Copy.scrollTo(0, widget.totalHeight);
				widget.view3AltOffset = widget.totalHeight;
			}

			if (widget.stopThird) {
				// Braking adds 5 ms per frame until the delay reaches 20. The reel then keeps
				// moving at 20 ms until view3Offset lands exactly on a pullEnd table entry, sets
				// stageThree to 2 and lets checkStages decide whether all reels are done.
				if (widget.thirdDelay >= 20) {
					if (widget.view3Offset != widget.offsetTable[widget.pullEnd][0]
							&& widget.view3Offset != widget.offsetTable[widget.pullEnd][1]) {
						widget.postDelayed(widget.bottomTask, 20);
						return;
					}
					widget.stopThird = false;
					widget.stageThree = 2;
					widget.checkStages();
				} else {
					widget.postDelayed(widget.bottomTask, widget.thirdDelay += 5);
				}
			} else if (widget.thirdDelay <= 5) {
				widget.postDelayed(widget.bottomTask, 5);
			} else {
				widget.postDelayed(widget.bottomTask, widget.thirdDelay--);
			}
		}
	}
}
