/*
 * Asks the server for the tribe's topic list with the session's user id and token, then updates
 * TaoTribeActivity. On code 0 it replaces the topics array, shows the tip only when there are no
 * topics, and refreshes the adapter. Otherwise it shows the server's message in a dialog. The
 * progress dialog that loadTopics opened is closed first in every case.
 */
package cn.evsavan.activity;

import android.text.TextUtils;
import android.view.View;

import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;

import com.async.task.ResultCallback;

import org.json.JSONObject;

/**
 * Loads the tribe's topics, newest first, into the list; no topics shows the tip.
 */
final class TribeListCallback implements ResultCallback {

	final TaoTribeActivity activity;

	TribeListCallback(TaoTribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Object fetchData() {
		// Sends the request "themeListSns" with the current user's id and token.
		return ApiClient.request("themeListSns", AppSession.getInstance(activity).getUser().getUserId(), AppSession.getInstance(activity).getUser().getToken());
	}

	@Override
	public final void onDataLoaded(Object result) {
		// Dismissed before parsing, so a parse failure still closes the dialog.
		activity.dismissProgress();
		try {
			JSONObject json = (JSONObject) result;
			// getInt throws when "code" is missing or not a number; the catch only prints it, so
			// no dialog appears then.
			if (json != null && json.getInt("code") == 0) {
				activity.topics = json.getJSONArray("themeList");
				// With an empty themeList the list is blank and the tip shows instead.
				activity.tipView.setVisibility(activity.topics.length() > 0 ? View.GONE : View.VISIBLE);
				activity.topicAdapter.notifyDataSetChanged();
			} else {
				String msg = PhoneUtils.getErrorMessage(json);
				// When the reply has no message, or there was no reply, the regist_fail string is
				// shown.
				activity.showOkDialog(!TextUtils.isEmpty(msg) ? msg : activity.getResourceString(R.string.regist_fail));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
