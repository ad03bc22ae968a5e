/*
 * Receives message code 0 carrying an "area" string and writes that string into the dial
 * fragment's area text view. Messages with any other code are ignored.
 */
package cn.evsavan.activity;

import android.os.Handler;
import android.os.Message;

final class AreaMessageHandler extends Handler {
	final DialFragment dialFragment;

	AreaMessageHandler(DialFragment dialFragment) {
		this.dialFragment = dialFragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.dialFragment.areaText.setText(msg.getData().getString("area"));
		}
	}
}
