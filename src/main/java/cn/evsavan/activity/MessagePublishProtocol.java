/*
 * Posts the activity's content as publishThemeSns with the session user's id and token off the UI
 * thread. The reply's message is toasted whether it failed or succeeded. On code 0 the
 * huati_content file is overwritten with zero bytes before the result is set and the page
 * finishes.
 */
package cn.evsavan.activity;

import android.app.Activity;
import android.content.ContentValues;

import cn.evsavan.app.AppSession;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;

import com.async.task.AsyncCallback;

import org.json.JSONObject;

/**
 * Publishes the activity's topic. On success the draft is cleared and the page closes with
 * RESULT_OK; publishing is allowed again after every reply.
 */
final class MessagePublishProtocol implements AsyncCallback {

	final SendGambitActivity activity;

	MessagePublishProtocol(SendGambitActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Object doInBackground() {
		ContentValues cv = new ContentValues();
		cv.put("content", activity.content);
		return ApiClient.request("publishThemeSns", AppSession.getInstance(activity).getUser().getUserId(), AppSession.getInstance(activity).getUser().getToken(), cv);
	}

	@Override
	public final void onPostExecute(Object result) {
		JSONObject json = (JSONObject) result;
		// Runs before the toast and the code check, so a failed reply still lets the user try
		// again.
		SendGambitActivity.enablePublish(activity);
		activity.showToast(PhoneUtils.getErrorMessage(json));
		// optInt with -1 treats a missing code as failure, and a null reply skips this block.
		if (json != null && json.optInt("code", -1) == 0) {
			SendGambitActivity.saveToFile(activity, "huati_content", new byte[0]);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
