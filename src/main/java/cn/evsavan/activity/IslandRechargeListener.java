/*
 * Handles the two buttons of a MessageDialog shown from a BaseActivity, either closing it or
 * sending the user to RechargeActivity through ActivityNavigator.
 */
package cn.evsavan.activity;

import cn.evsavan.app.ActivityNavigator;
import cn.evsavan.view.DialogClickListener;
import cn.evsavan.view.MessageDialog;

final class IslandRechargeListener implements DialogClickListener {

	IslandRechargeListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onButtonClick(MessageDialog dialog, int which) {
		// Button 0 only dismisses; button 1 opens the recharge screen and does not dismiss the
		// dialog.
		if (which == 0)
			dialog.dismiss();
		if (which == 1)
			ActivityNavigator.startActivity(activity,
					RechargeActivity.class);
	}

	/**
	 * The context used to start RechargeActivity; the dismissed dialog is the one passed to
	 * onButtonClick.
	 */
	final BaseActivity activity;
}
