/*
 * Watches the SMS store on the given handler's thread. Each change queries the inbox's body
 * column, newest first, and posts the first body as message 0 to that handler.
 */
package cn.evsavan.activity;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

/**
 * Watches the SMS store: on a change, posts the newest inbox text to the handler.
 */
final class SmsContentObserver extends ContentObserver {

	final RegistDialog dialog;
	private final Handler handler;

	SmsContentObserver(RegistDialog dialog, Handler handler) {
		super(handler);
		this.dialog = dialog;
		this.handler = handler;
	}

	@Override
	public final void onChange(boolean selfChange) {
		// Only the newest message is read, so any change to the store posts the latest body again,
		// even one already handled.
		Cursor cursor = dialog.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[] { "body" }, null, null, "date DESC");
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToFirst()) {
				handler.obtainMessage(0, cursor.getString(0)).sendToTarget();
			}
		} finally {
			// Closed in finally, so the cursor is released even when reading it throws.
			cursor.close();
		}
	}
}
