/*
 * Any message, whatever its what or payload, triggers refreshMessages on the thread whose looper
 * this handler uses.
 */
package cn.evsavan.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Told by the message centre's ImageCache when the category icons are loaded: the list is drawn
 * again with them.
 */
final class MessageHandler extends Handler {

	final MessageActivity activity;

	MessageHandler(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.refreshMessages();
	}
}
