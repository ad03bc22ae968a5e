/*
 * Clears the fragment's addRpText once its animation ends, so the text stays visible for the whole
 * animation; the start and repeat callbacks do nothing.
 */
package cn.evsavan.activity;

import android.view.animation.Animation;

final class ClearTextAnimListener implements Animation.AnimationListener {
    final HomeFragment homeFragment;

    ClearTextAnimListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    public final void onAnimationEnd(Animation animation) {
        this.homeFragment.addRpText.setText("");
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
