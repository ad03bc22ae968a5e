/*
 * Handles the buttons of the shortage dialog. Only which == 1 opens the recharge screen; any other
 * value does nothing here.
 */
package cn.evsavan.activity;

import cn.evsavan.app.ActivityNavigator;
import cn.evsavan.view.DialogClickListener;
import cn.evsavan.view.MessageDialog;

final class RechargeDialogListener implements DialogClickListener {
	final DisplayCallActivity displayActivity;

	RechargeDialogListener(DisplayCallActivity displayActivity) {
		this.displayActivity = displayActivity;
	}

	@Override
	public final void onButtonClick(MessageDialog dialog, int which) {
		if (which == 1) {
			ActivityNavigator.startActivity(this.displayActivity, RechargeActivity.class);
		}
	}
}
