/*
 * Stops the pager's parents from taking over a drag on a picture. A move asks them not to
 * intercept, and lifting the finger allows it again. Returning false leaves the event to the view
 * itself.
 */
package cn.evsavan.activity;

import android.view.MotionEvent;
import android.view.View;

final class GoodsPicTouchListener implements View.OnTouchListener {

	final GoodsDetailActivity activity;
	
	GoodsPicTouchListener(GoodsDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event){
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				activity.viewPager.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            	activity.viewPager.requestDisallowInterceptTouchEvent(false);
                break;
        }
		return false;
	}
	
}
