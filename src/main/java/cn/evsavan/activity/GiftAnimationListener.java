/*
 * An animation listener that empties tv_gift on the given activity when the animation ends; start
 * and repeat do nothing.
 */
package cn.evsavan.activity;

import android.view.animation.Animation;
import android.widget.TextView;

import cn.evsavan.free.R;

/**
 * Clears the "+gift" text (tv_gift) of the check-in or share screen when its animation ends.
 */
final class GiftAnimationListener implements Animation.AnimationListener {

	final BaseActivity activity;

	GiftAnimationListener(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * tv_gift is looked up on each end, so the activity's current layout must contain that view.
	 */
	@Override
	public final void onAnimationEnd(Animation animation) {
		((TextView) activity.findViewById(R.id.tv_gift)).setText("");
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
