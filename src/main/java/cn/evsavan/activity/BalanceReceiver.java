/*
 * Listens for the balance-update broadcast and makes the display-call screen refresh its state.
 * Broadcasts with any other action are ignored.
 */
package cn.evsavan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BalanceReceiver extends BroadcastReceiver {
	final DisplayCallActivity displayActivity;

	BalanceReceiver(DisplayCallActivity displayActivity) {
		this.displayActivity = displayActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("action_balance_update".equals(intent.getAction())) {
			this.displayActivity.refreshState();
		}
	}
}
