/*
 * Hides ContactFragment's letter layout when message 0 arrives on the handler's thread; other
 * message codes are ignored.
 */
package cn.evsavan.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** Message 0 hides the contacts tab's letter hint (sent delayed when the ruler or its list is let go). */
final class ContactHandler extends Handler {
	final ContactFragment fragment;

	ContactHandler(ContactFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			// Only the last delayed 0 takes effect, since the scroll listener removes pending ones
			// before sending.
			fragment.letterLayout.setVisibility(View.GONE);
		}
	}
}
