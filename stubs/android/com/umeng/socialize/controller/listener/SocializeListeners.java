// Stand-in, not part of the app: the share SDK (no share platform can be reached).
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.MultiStatus;

/** Stand-in for the share SDK (not available here): its share listeners. */
public final class SocializeListeners {
	private SocializeListeners() {
	}

	public interface MulStatusListener {
		void onStart();

		void onComplete(MultiStatus status, int code);
	}
}
