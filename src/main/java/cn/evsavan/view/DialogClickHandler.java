/*
 * Handles clicks for every MessageDialog button. It dismisses the dialog first, then, if a
 * listener is set, passes the index of the clicked view's id within buttonIds.
 */
package cn.evsavan.view;

import android.view.View;

final class DialogClickHandler implements View.OnClickListener {
    final MessageDialog dialog;

    DialogClickHandler(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        if (dialog.listener == null) {
            return;
        }
        for (int i = 0; i < MessageDialog.buttonIds.length; i++) {
            int id = MessageDialog.buttonIds[i];
            if (id == v.getId()) {
                dialog.listener.onButtonClick(dialog, i);
            }
        }
    }
}
