/*
 * Opens the recharge screen when the dialog's button with index 1 is pressed; any other button
 * does nothing here.
 */
package cn.evsavan.activity;

import cn.evsavan.app.ActivityNavigator;
import cn.evsavan.view.DialogClickListener;
import cn.evsavan.view.MessageDialog;

final class ExchangeRechargeListener implements DialogClickListener {

	final ExchangeActivity activity;

	ExchangeRechargeListener(ExchangeActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onButtonClick(MessageDialog dialog, int which) {
		if (which == 1){
			ActivityNavigator.startActivity(activity, RechargeActivity.class);
		}
	}

}
