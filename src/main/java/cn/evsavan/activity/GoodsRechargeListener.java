/*
 * Handles a two-button dialog on the goods screen: index 0 closes the dialog, and index 1 opens
 * the recharge screen while leaving the dialog open.
 */
package cn.evsavan.activity;

import cn.evsavan.app.ActivityNavigator;
import cn.evsavan.view.DialogClickListener;
import cn.evsavan.view.MessageDialog;

final class GoodsRechargeListener implements DialogClickListener {

	final GoodsDetailActivity activity;

	GoodsRechargeListener(GoodsDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onButtonClick(MessageDialog dialog, int which) {
		if (which == 0){
			dialog.dismiss();
		}
		if (which == 1){
			ActivityNavigator.startActivity(activity, RechargeActivity.class);
		}
	}

}
