/*
 * Dispatches three broadcast actions to ContactFragment by comparing the intent's action string;
 * any other action is ignored.
 */
package cn.evsavan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.evsavan.network.NetworkUtils;

/**
 * The contacts tab's receiver: a balance update ends the refresh and shows the new minutes; a
 * locating update redraws the list; hide-keypad hides the soft keyboard.
 */
final class ContactActionReceiver extends BroadcastReceiver {
	final ContactFragment fragment;

	ContactActionReceiver(ContactFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("action_balance_update".equals(intent.getAction())) {
			// Swaps the progress spinner back for the refresh icon before the minutes are redrawn.
			fragment.refreshIcon.setVisibility(View.VISIBLE);
			fragment.refreshProgress.setVisibility(View.GONE);
			fragment.showMinutes();
		} else if ("action_locating_update".equals(intent.getAction())) {
			// Only the adapter is notified; the rows redraw from whatever the adapter reads.
			fragment.contactAdapter.notifyDataSetChanged();
		} else if ("action_hide_keypad".equals(intent.getAction())) {
			NetworkUtils.hideSoftInput(fragment.searchInput);
		}
	}
}
