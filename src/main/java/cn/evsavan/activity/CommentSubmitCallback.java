/*
 * Posts CommentActivity's themeId and content as commentSns in the background. On a code 0 reply
 * it copies the theme's praise, step and comment counts into the activity and calls
 * markResultDirty.
 */
package cn.evsavan.activity;

import android.content.ContentValues;

import cn.evsavan.app.AppSession;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;

import com.async.task.AsyncCallback;

import org.json.JSONObject;

/**
 * Sends the comment on the theme. On success it keeps the theme's new counts for the detail,
 * clears the text and its draft; submitting is allowed again after every reply.
 */
final class CommentSubmitCallback implements AsyncCallback {

	final CommentActivity activity;

	CommentSubmitCallback(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Object doInBackground() {
		ContentValues cv = new ContentValues();
		cv.put("themeId", activity.themeId);
		cv.put("content", activity.content);
		return ApiClient.request("commentSns", AppSession.getInstance(activity).getUser().getUserId(), AppSession.getInstance(activity).getUser().getToken(), cv);
	}

	@Override
	public final void onPostExecute(Object result) {
		JSONObject json = (JSONObject) result;
		try {
			// Each count is read with getInt, so a missing field throws into the catch; counts set
			// before it stay updated, and the toast and submit still follow.
			if (json != null && json.getInt("code") == 0) {
				activity.praiseCount = json.getInt("praiseCount");
				activity.stepCount = json.getInt("stepCount");
				activity.commentCount = json.getInt("comment");
				activity.markResultDirty();
				activity.contentEdit.setText("");
				// Writing an empty array over pl_content discards the saved draft.
				activity.writeFile("pl_content", new byte[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The toast and allowSubmit run on every path, including failures and exceptions, so
		// submitting never stays blocked.
		activity.showToast(PhoneUtils.getErrorMessage(json));
		activity.allowSubmit();
	}
}
