/*
 * Listens for share SDK results: onStart does nothing, and onComplete passes the status to
 * ShareActivity.reportShare only for an overall code of 200; other codes are dropped without
 * notice.
 */
package cn.evsavan.activity;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * When the share SDK reports a share done (code 200), asks the server for its award.
 */
final class ShareStatusListener implements SocializeListeners.MulStatusListener {
	final ShareActivity activity;

	ShareStatusListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onComplete(MultiStatus status, int code) {
		if (code == 200) {
			ShareActivity.reportShare(activity, status);
		}
	}
}
