/*
 * A horizontal pager: each child is measured to the layout's full size and laid side by side, and
 * the layout pages by scrolling itself. scrollToPage starts a Scroller animation that
 * computeScroll plays frame by frame. onTouchEvent drags with the finger and, on release, picks a
 * page by fling speed or by nearest position. When passThrough is set, interception is skipped and
 * touches are claimed as handled.
 */
package cn.evsavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ScrollLayout extends LinearLayout {
       boolean verticalDrag;
	private IndexListener pageListener;
       private float lastX;
	private float lastY;
       int moveCount;
       private int currentPage;
	private boolean passThrough;
	private Scroller scroller;
	private VelocityTracker velocityTracker;

	public ScrollLayout(Context context) {
		super(context);
		passThrough = true;
		init(context);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		passThrough = true;
		init(context);
	}

	private void init(Context context) {
		currentPage = 0;
		scroller = new Scroller(context);
	}

	public final void scrollToPage(int pageNo) {
		pageNo = Math.max(0, Math.min(pageNo, getChildCount() - 1));
		if (getScrollX() != getWidth() * pageNo) {
			int delta = getWidth() * pageNo - getScrollX();
			// The duration is two ms per pixel: with width 480, page 2 from scrollX 300 gives a
			// delta of 660 and 1320 ms.
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
			// currentPage changes at once, before the animation ends; the listener hears only real
			// moves.
			currentPage = pageNo;
			invalidate();
			if (pageListener != null)
				pageListener.onIndexChanged(currentPage);
		}
	}

	public final void setPageListener(IndexListener indexListener) {
		pageListener = indexListener;
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (passThrough) {
			return false;
		} else {
			return onTouchEvent(ev);
		}
	}

	@Override
	protected void onLayout(boolean isChanged, int l, int t, int r, int b) {
		if (isChanged) {
			int offset = 0;
			int c = getChildCount();
			for (int i = 0; i < c; i++) {
				View childView = getChildAt(i);
				if (childView.getVisibility() != View.GONE) {
					int w = childView.getMeasuredWidth();
					childView.layout(offset, 0, offset + w,childView.getMeasuredHeight());
					offset += w;
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int c = getChildCount();
		for (int i = 0; i < c; i++)
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		// Keeps the current page aligned after a size change, since scroll offsets are in pixels.
		scrollTo(currentPage * w, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent point) {
		boolean handled = false;
		int action = point.getAction();
		float x = point.getX();
		float y = point.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(point);
			}
			// Touching during an animation stops it, so the finger takes over from the current
			// position.
			if (!scroller.isFinished())
				scroller.abortAnimation();
			lastX = x;
			lastY = y;
			// -1 marks the next move as the first, where the drag direction is decided.
			moveCount = -1;
			break;
		case MotionEvent.ACTION_UP:
			int velocityX = 0;
			if (velocityTracker != null) {
				velocityTracker.addMovement(point);
				velocityTracker.computeCurrentVelocity(1000);
				velocityX = (int) velocityTracker.getXVelocity();
			}
			// Positive X velocity means the finger moved right, towards the previous page; more
			// than 500 pixels per second counts as a fling.
			if (velocityX > 500 && currentPage > 0)
				scrollToPage(currentPage - 1);
			else if (velocityX < -500 && currentPage < getChildCount() - 1)
				scrollToPage(currentPage + 1);
			else {
				int width = getWidth();
				// Otherwise the nearest page is used: width 480 and scrollX 250 give (250 + 240) /
				// 480 = 1.
				scrollToPage((getScrollX() + width / 2) / width);
			}
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) (lastX - x);
			int deltaY = (int) (lastY - y);
			if (!passThrough && moveCount == -1)
				verticalDrag = Math.abs(deltaY) >= Math.abs(deltaX);
			moveCount++;
			if(!verticalDrag){
				if( deltaX != 0 ){
					handled = true;
				}else{
					handled = false;
				}
				// scroll only when not already at the first or last page edge
				if (handled && !(getScrollX() <= 0 && deltaX < 0 ||  (getScrollX() >= (getChildCount() - 1) * getWidth() && deltaX > 0))) {
					if (velocityTracker != null) {
						velocityTracker.addMovement(point);
					}
					lastX = x;
					scrollBy(deltaX, 0);
				}
				break;
			}else{
				// A vertical drag returns before the passThrough override below, so the event is
				// left unclaimed.
				return handled;
			}
		}
		if (passThrough) {
			handled = true;
		}
		return handled;
	}
}
