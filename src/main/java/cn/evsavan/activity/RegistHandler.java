/*
 * A handler that casts each message's object to String and passes it to the dialog's handleSms;
 * the message's what code is not checked.
 */
package cn.evsavan.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Hands SMS bodies that the content observer posts to the dialog.
 */
final class RegistHandler extends Handler {

	final RegistDialog dialog;

	RegistHandler(RegistDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		dialog.handleSms((String) msg.obj);
	}
}
