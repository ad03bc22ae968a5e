/*
 * Plays a delete animation on a tapped recommendation button, then after 500 ms runs
 * RecommendRemoveViewTask to remove the view and re-flow the remaining buttons.
 */
package cn.evsavan.activity;

import android.view.View;
import android.view.animation.AnimationUtils;

import cn.evsavan.free.R;

final class RecommendDeleteClickListener implements View.OnClickListener {
	final RecommendActivity activity;

	RecommendDeleteClickListener(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		try {
			view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.recommedcontact_delete));
			view.postDelayed(new RecommendRemoveViewTask(RecommendDeleteClickListener.this, view), 500L);
		 }
	     catch (Exception e) {
	    	e.printStackTrace();
	     }
	}
}
