/*
 * Receives an SMS broadcast, joins the bodies of all parts in order, skipping null parts, and
 * passes the whole text to the dialog's handleSms.
 */
package cn.evsavan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * Reads an incoming SMS (all its parts) and hands the text to the dialog.
 */
final class SmsReceiver extends BroadcastReceiver {

	final RegistDialog dialog;

	SmsReceiver(RegistDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		StringBuilder body = new StringBuilder();
		// A long message arrives as several SmsMessage parts; appending them in order rebuilds the
		// full text.
		for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
			if (message != null) {
				body.append(message.getMessageBody());
			}
		}
		dialog.handleSms(body.toString());
	}
}
