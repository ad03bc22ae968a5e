/*
 * Opens RechargeActivity when the dialog reports button 1; every other button id is ignored.
 */
package cn.evsavan.activity;

import cn.evsavan.app.ActivityNavigator;
import cn.evsavan.view.DialogClickListener;
import cn.evsavan.view.MessageDialog;

final class VipRechargeDialogListener implements DialogClickListener {

	final VipActivity activity;

	VipRechargeDialogListener(VipActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onButtonClick(MessageDialog dialog, int buttonId) {
		if (buttonId == 1) {
			ActivityNavigator.startActivity(activity, RechargeActivity.class);
		}
	}
}
