/*
 * On the dialog's button 1, compares the session balance with the VIP price. It buys directly when
 * the balance covers the price, and otherwise opens the shortage dialog with the missing amount.
 * Other buttons do nothing.
 */
package cn.evsavan.activity;

import cn.evsavan.app.AppSession;
import cn.evsavan.view.DialogClickListener;
import cn.evsavan.view.MessageDialog;

final class VipPaymentDialogListener implements DialogClickListener {

	final VipActivity activity;

	VipPaymentDialogListener(VipActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onButtonClick(MessageDialog dialog, int buttonId) {
		if (buttonId == 1) {
			double balance = AppSession.getInstance(activity).getUser().getBalance();
			// A balance of -1 is treated as zero here.
			if (balance == -1.){
				balance = 0.;
			}
			if (balance >= activity.price) {
				VipActivity.buyVip(activity);
			} else {
				// A price of 30 and a balance of 12.5 give a fee of 17.5.
				double fee = activity.price - balance;
				VipActivity.showShortageDialog(activity, fee);
			}
		}
	}
}
