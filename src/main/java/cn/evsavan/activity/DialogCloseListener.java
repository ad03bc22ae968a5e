/*
 * Closes the dialog activity when the view it is attached to is clicked.
 */
package cn.evsavan.activity;

import android.view.View;

final class DialogCloseListener implements View.OnClickListener {
	final DialogActivity dialogActivity;

	DialogCloseListener(DialogActivity dialogActivity) {
		this.dialogActivity = dialogActivity;
	}

	@Override
	public final void onClick(View v) {
		this.dialogActivity.finish();
	}
}
