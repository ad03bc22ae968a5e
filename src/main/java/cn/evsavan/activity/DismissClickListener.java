/*
 * Click listener that only dismisses the dialog it was given; the stored LuckbetActivity is not
 * used in the click.
 */
package cn.evsavan.activity;

import android.view.View;

import cn.evsavan.view.MessageDialog;

final class DismissClickListener implements View.OnClickListener {
    final LuckbetActivity luckbetActivity;
    private final MessageDialog dialog;

    DismissClickListener(LuckbetActivity luckbetActivity, MessageDialog dialog) {
        this.luckbetActivity = luckbetActivity;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
