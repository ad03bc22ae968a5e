/*
 * Clears the tips view's text when the fade-out animation it is attached to ends.
 */
package cn.evsavan.activity;

import android.view.animation.Animation;

/** When the tip has faded out (the last choice undone), its text goes. */
final class TipsOutListener implements Animation.AnimationListener {
	final RecommendAddActivity activity;

	TipsOutListener(RecommendAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Runs only at the end, so the text stays visible for the whole fade.
		activity.tipsView.setText("");
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
