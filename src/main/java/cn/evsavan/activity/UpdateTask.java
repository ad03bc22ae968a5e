/*
 * Checks for a newer version of this package from the settings screen. onPreExecute shows a
 * non-cancelable progress dialog, doInBackground sends "checkUpdate" with the package name and the
 * session's id and token, and onPostExecute closes the dialog. On code "0" it opens the update
 * dialog; any other code gets a toast with the reply's message. Whatever happened, the code read
 * is passed to the activity's reportCallResult.
 */
package cn.evsavan.activity;

import android.content.ContentValues;
import android.os.AsyncTask;

import cn.evsavan.app.AppSession;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;

import org.json.JSONObject;

/**
 * The update check asked for in the settings: as UpdateCheckTask, but at once, with progress, and
 * it tells the user when there is no newer version or no answer.
 */
final class UpdateTask extends AsyncTask<Object, Void, Object> {

	final SettingActivity activity;

	UpdateTask(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		activity.showProgress("", "正在检查新版本...", true, false);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		ContentValues values = new ContentValues();
		// The server is asked about this exact package name.
		values.put("packageName", activity.getPackageName());
		return ApiClient.request("checkUpdate", AppSession.getInstance(activity).getUser().getUserId(),
				AppSession.getInstance(activity).getUser().getToken(), values);
	}

	@Override
	protected final void onPostExecute(Object result) {
		JSONObject reply = (JSONObject) result;
		activity.dismissProgress();
		// Kept when there is no reply at all, so reportCallResult receives "404" then.
		String code = "404";
		try {
			if (reply != null) {
				code = reply.getString("code");
			}
			// Compared as a string; a reply whose code is the number 0 also reads as "0" through
			// getString.
			if ("0".equals(code)) {
				// The last argument is true only when "must" is exactly "y", which makes the
				// update mandatory in that dialog; any other value leaves it optional.
				PhoneUtils.showUpdateDialog(activity, reply.getString("downUrl"), reply.getInt("upgradeCode"),
						reply.getString("description"), false, "y".equals(reply.getString("must")));
			} else {
				activity.showToast(PhoneUtils.getErrorMessage(reply));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the try, so it is reached even when reading the reply threw; code then holds
		// whatever was read before the failure.
		activity.reportCallResult(code);
	}
}
