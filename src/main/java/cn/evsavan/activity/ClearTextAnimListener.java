package cn.evsavan.activity;

import android.view.animation.Animation;

/**
 * Clears the added-points text only after its animation ends.
 */
final class ClearTextAnimListener implements Animation.AnimationListener {
    final HomeFragment homeFragment;

    ClearTextAnimListener(HomeFragment paramHomeFragment) {
        this.homeFragment = paramHomeFragment;
    }

    public final void onAnimationEnd(Animation paramAnimation) {
        this.homeFragment.addRpText.setText("");
    }

    public final void onAnimationRepeat(Animation paramAnimation) {
    }

    public final void onAnimationStart(Animation paramAnimation) {
    }
}
