package cn.evsavan.activity;

import android.view.View;

import cn.evsavan.view.MessageDialog;

/**
 * Closes the given dialog and does nothing else.
 */
final class DismissClickListener implements View.OnClickListener {
    final LuckbetActivity luckbetActivity;
    private final MessageDialog dialog;

    DismissClickListener(LuckbetActivity paramLuckbetActivity, MessageDialog paramMessageDialog) {
        this.luckbetActivity = paramLuckbetActivity;
        this.dialog = paramMessageDialog;
    }

    public final void onClick(View paramView) {
        this.dialog.dismiss();
    }
}
