package cn.evsavan.activity;

import android.widget.CompoundButton;

/**
 * Stores the checkbox state. ConfirmClickListener reads it to decide whether to save noTishi.
 */
final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final LuckbetActivity luckbetActivity;

    CheckChangeListener(LuckbetActivity paramLuckbetActivity) {
        this.luckbetActivity = paramLuckbetActivity;
    }

    public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        this.luckbetActivity.firstLoad = paramBoolean;
    }
}
