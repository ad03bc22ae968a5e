/*
 * Handles a click on the dialog's confirm button. It saves the no-prompt choice when checked,
 * closes the dialog, then either reports a full table or enters the selected table.
 */
package cn.evsavan.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import cn.evsavan.view.MessageDialog;

final class ConfirmClickListener implements View.OnClickListener {
    final LuckbetActivity luckbetActivity;
    private final MessageDialog dialog;

    ConfirmClickListener(LuckbetActivity luckbetActivity, MessageDialog dialog) {
        this.luckbetActivity = luckbetActivity;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        SharedPreferences.Editor editor;
        if (this.luckbetActivity.noPromptChecked) {
            editor = this.luckbetActivity.getSharedPreferences("LuckbetActivity", Context.MODE_PRIVATE).edit();
            // The flag is stored as the string true in the LuckbetActivity preferences, and commit
            // writes it synchronously.
            editor.putString("noTishi", "true");
            editor.commit();
        }
        this.dialog.dismiss();
        // A table with exactly five players counts as full.
        if (this.luckbetActivity.selectedPlayerCount == 5)
            this.luckbetActivity.showOkDialog("本桌人数已满！");
        else
            this.luckbetActivity.enterGame(this.luckbetActivity.selectedTableId);
    }
}
