/*
 * Turns an area-selection callback into a Message with code 0 and the area stored under "area". It
 * sends the message to the dial fragment's handler, which sets the area text on the handler's own
 * thread.
 */
package cn.evsavan.activity;

import android.os.Bundle;
import android.os.Message;

import cn.evsavan.app.AreaListener;

final class AreaMessageListener implements AreaListener {
	final DialFragment dialFragment;

	AreaMessageListener(DialFragment dialFragment) {
		this.dialFragment = dialFragment;
	}

	@Override
	public final void onAreaSelected(String str) {
		Message msg = new Message();
		msg.what = 0;
		Bundle bundle = new Bundle();
		bundle.putString("area", str);
		msg.setData(bundle);
		this.dialFragment.handler.sendMessage(msg);
	}
}
