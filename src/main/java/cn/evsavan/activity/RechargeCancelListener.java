package cn.evsavan.activity;

import android.content.DialogInterface;

/**
 * Cancel listener for the recharge screen whose handler does nothing, so cancelling only dismisses
 * the dialog.
 */
final class RechargeCancelListener implements DialogInterface.OnCancelListener {
	final RechargeActivity activity;

	RechargeCancelListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {

	}
}
