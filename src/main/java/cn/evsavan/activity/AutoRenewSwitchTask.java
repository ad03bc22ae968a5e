/*
 * Sends the user's auto-renew on/off choice to the server and updates the switch from the reply.
 * onPreExecute shows a progress dialog, and doInBackground posts the "autoDisplaySwitch" request
 * with the session account and token. onPostExecute, back on the UI thread, closes the dialog and
 * applies the result.
 */
package cn.evsavan.activity;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.util.Log;

import cn.evsavan.net.ApiClient;
import cn.evsavan.app.AppSession;

import org.json.JSONException;
import org.json.JSONObject;

final class AutoRenewSwitchTask extends AsyncTask {
	final DisplayCallActivity displayActivity;
	/**
	 * Holds the value the user asked for, sent as gtype "y" when true and "n" when false.
	 */
	private final boolean autoRenew;

	AutoRenewSwitchTask(DisplayCallActivity displayActivity, boolean autoRenew) {
		this.displayActivity = displayActivity;
		this.autoRenew = autoRenew;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The account and token are read from the session user when the task runs, not when it is
		// created.
		String accountNo = AppSession.getInstance(this.displayActivity).getUser().getAccount();
		String sessionKey = AppSession.getInstance(this.displayActivity).getUser().getToken();
		ContentValues paramValues = new ContentValues();
		paramValues.put("gtype", this.autoRenew ? "y" : "n");
		return ApiClient.request("autoDisplaySwitch", accountNo, sessionKey,
				paramValues);
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The cast expects ApiClient.request to have returned a JSONObject or null.
		JSONObject jo = (JSONObject) result;
		this.displayActivity.dismissProgress();
		// On success the setting is saved and the switch shows the new value. On a non-zero code
		// the switch is set back to the opposite value, and so it is on a null result or a JSON
		// error.
		try {
			if (jo != null) {
				if (jo.getInt("code") == 0) {
					String message;
					if (this.autoRenew) {
						message = "自动续费已开启";
					} else {
						message = "自动续费已关闭";
					}
					this.displayActivity.showToast(message);
					// The setting is saved locally only after the server reports code 0, so the
					// stored value follows what the server accepted.
					AppSession.getInstance(this.displayActivity).getSettings()
							.setAutoRenew(this.autoRenew);
					this.displayActivity.renewCheck.setChecked(this.autoRenew);
				} else {
					this.displayActivity.showToast("请求失败，请稍后重试");
					this.displayActivity.renewCheck.setChecked(!this.autoRenew);
				}
			} else {
				this.displayActivity.renewCheck.setChecked(!this.autoRenew);
			}
		} catch (JSONException e) {
			Log.e("DisplayCallActivity",
					"auto buy tag exception:" + e.toString());
			this.displayActivity.renewCheck.setChecked(!this.autoRenew);
		}
	}

	@Override
	protected final void onPreExecute() {
		this.displayActivity.showProgress("", "正在提交请求...",
				true, false);
	}
}
