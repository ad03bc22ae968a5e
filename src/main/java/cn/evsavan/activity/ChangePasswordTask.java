/*
 * Submits a password change in the background and applies the outcome on the UI thread. Progress
 * is shown first, then both passwords are encrypted and sent with the user id. The response code
 * decides whether the stored password is replaced and the screen closed. The code is reported and
 * a message toasted in every case.
 */
package cn.evsavan.activity;

import android.content.ContentValues;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import cn.evsavan.app.AppSession;
import cn.evsavan.net.ApiClient;
import cn.evsavan.net.PasswordEncryptor;
import cn.evsavan.network.PhoneUtils;

final class ChangePasswordTask extends AsyncTask {
	final PasswordSetActivity activity;
	private final String oldPassword;
	private final String newPassword;

	ChangePasswordTask(PasswordSetActivity activity, String oldPassword, String newPassword) {
		this.activity = activity;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		String userServerId = AppSession.getInstance(activity).getUser().getUserId();
		ContentValues params = new ContentValues();
		
		params.put("oldpassword",
				PasswordEncryptor.encrypt(oldPassword,"PASSWORD_ENCRYPTION_KEY"));
		params.put("newpassword",
				PasswordEncryptor.encrypt(newPassword,"PASSWORD_ENCRYPTION_KEY"));
		// The plain old password goes as the credential argument, while the params carry the
		// encrypted forms.
		JSONObject jObject = ApiClient.request("changePassword", userServerId,
				oldPassword, params);
		return jObject;
	}

	@Override
	protected final void onPostExecute(Object result) {
		JSONObject response = (JSONObject) result;
		activity.dismissProgress();
		String errorMessage = PhoneUtils.getErrorMessage(response);
		// Stays "404" when there is no response or its code can't be read, so the activity still
		// gets a result to report.
		String errorCode = "404";
		if (null != response) {
			try {
				errorCode = response.getString("code");
				if ("0".equals(errorCode)) {
					AppSession.getInstance(activity).getUser().setPassword(newPassword);
					errorMessage = "密码修改成功，请牢记新密码:" + newPassword;
					activity.finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		activity.reportCallResult(errorCode);
		activity.showToast(errorMessage);
	}

	@Override
	protected final void onPreExecute() {
		activity.showProgress("", "正在提交请求...", true, false);

	}
}
