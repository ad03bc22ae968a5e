/*
 * Calls refreshMessages for every broadcast it receives and ignores the intent's action and
 * extras, so which broadcasts arrive depends on the filter it is registered with.
 */
package cn.evsavan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the message centre's list when a notice arrives or is read.
 */
final class NoticeReceiver extends BroadcastReceiver {

	final MessageActivity activity;

	NoticeReceiver(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.refreshMessages();
	}
}
