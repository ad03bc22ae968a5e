// Stand-in, not part of the app: the share SDK (no share platform can be reached).
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Stand-in for the share SDK's service (no share platform can be reached here): it keeps the
 * text and reports every share as done (code 200) at once.
 */
public class UMSocialService {
	private String shareContent;

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void postShareMulti(Context context, SocializeListeners.MulStatusListener listener, SHARE_MEDIA... platforms) {
		// Nothing is posted, unlike the SDK. The code is 200 when text was set and 400 when it was
		// not.
		listener.onStart();
		listener.onComplete(new MultiStatus(shareContent != null ? 200 : 400, platforms), shareContent != null ? 200 : 400);
	}
}
