/*
 * Runs as an AsyncTask. doInBackground takes the platform whose status is 200 and posts it as
 * shareAward with the user's id and token. onPostExecute runs on the main thread: on code 0 it
 * stores left_time on the user and passes the awards array to ShareActivity.showGift; otherwise it
 * toasts the server's error message.
 */
package cn.evsavan.activity;

import android.content.ContentValues;
import android.os.AsyncTask;

import cn.evsavan.app.AppSession;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONObject;

/**
 * Asks the server for the award of a share (shareAward, one platform shared successfully); shows
 * the award on the share screen and keeps the new minutes, or shows the server's refusal.
 */
final class ShareAwardTask extends AsyncTask<Object, Void, Object> {

	final ShareActivity activity;
	private final MultiStatus status;

	ShareAwardTask(ShareActivity activity, MultiStatus status) {
		this.activity = activity;
		this.status = status;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		ContentValues values = new ContentValues();
		// Every platform is put under the same key, so with several at 200 only the last in map
		// order is sent, and with none no platform is sent.
		for (Map.Entry<SHARE_MEDIA, Integer> entry : status.getPlatformCode().entrySet()) {
			if (entry.getValue() == 200) {
				values.put("platform", entry.getKey().name());
			}
		}
		return ApiClient.request("shareAward", AppSession.getInstance(activity).getUser().getUserId(),
				AppSession.getInstance(activity).getUser().getToken(), values);
	}

	@Override
	protected final void onPostExecute(Object result) {
		JSONObject reply = (JSONObject) result;
		try {
			// getInt, getString and getJSONArray throw when a field is missing, and the catch
			// falls through to the toast. left_time is stored before awards is read, so a reply
			// without awards keeps the new time and still shows a toast.
			if (reply != null && reply.getInt("code") == 0) {
				AppSession.getInstance(activity).getUser().setLeftTime(reply.getString("left_time"));
				ShareActivity.showGift(activity, reply.getJSONArray("awards"));
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.showToast(PhoneUtils.getErrorMessage(reply));
	}
}
