/*
 * Handles a tap on a share row: it reads the SHARE_MEDIA kept as the row's tag and posts the share
 * through the activity's socialService, which reports to multiStatusListener.
 */
package cn.evsavan.activity;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * A tap on a share row: shares the text to the row's platform (its tag) through the share SDK.
 */
final class ShareItemClickListener implements View.OnClickListener {
	final ShareActivity activity;

	ShareItemClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The tag must be a SHARE_MEDIA, or this cast throws.
		SHARE_MEDIA media = (SHARE_MEDIA) v.getTag();
		activity.socialService.postShareMulti(activity.context, activity.multiStatusListener, media);
	}
}
