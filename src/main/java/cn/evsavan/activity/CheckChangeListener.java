/*
 * Mirrors the check box state into noPromptChecked, which ConfirmClickListener reads to decide
 * whether to save the no-prompt preference.
 */
package cn.evsavan.activity;

import android.widget.CompoundButton;

final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final LuckbetActivity luckbetActivity;

    CheckChangeListener(LuckbetActivity activity) {
        this.luckbetActivity = activity;
    }

    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        this.luckbetActivity.noPromptChecked = isChecked;
    }
}
