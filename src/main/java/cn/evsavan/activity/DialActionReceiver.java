/*
 * Handles two broadcasts for the dial fragment. A balance update swaps the progress indicator for
 * the refresh control and refreshes the minutes and the display icon. A clear-keypad action
 * empties the number input, and any other action does nothing.
 */
package cn.evsavan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class DialActionReceiver extends BroadcastReceiver {
	final DialFragment dialFragment;

	DialActionReceiver(DialFragment dialFragment) {
		this.dialFragment = dialFragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("action_balance_update".equals(intent.getAction())) {
			this.dialFragment.refreshView.setVisibility(View.VISIBLE);
			this.dialFragment.progressView.setVisibility(View.GONE);
			this.dialFragment.refreshMinutes();
			DialFragment.refreshDisplayIcon(this.dialFragment);
		} else if ("action_clear_keypadnum".equals(intent.getAction())) {
			this.dialFragment.numberInput.setText("");
		}
	}
}
