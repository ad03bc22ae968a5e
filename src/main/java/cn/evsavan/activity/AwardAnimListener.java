/*
 * When the award icon's exit animation ends, hides the award layout and asks the fragment to show
 * the awards; a JSONException from showAwards is only printed.
 */
package cn.evsavan.activity;

import android.view.View;
import android.view.animation.Animation;

import org.json.JSONException;

final class AwardAnimListener implements Animation.AnimationListener {
    final AwardGrantTask awardTask;

    AwardAnimListener(AwardGrantTask awardTask) {
        this.awardTask = awardTask;
    }

    public final void onAnimationEnd(Animation animation) {
        // The layout is hidden before showAwards, so it stays hidden even if that
        // throws.
        this.awardTask.homeFragment.awordsLayout.setVisibility(View.GONE);
        try {
            this.awardTask.homeFragment.showAwards();
            return;
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
    }

    /**
     * The repeat and start callbacks need no handling, because only the end of the animation
     * matters.
     */
    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
