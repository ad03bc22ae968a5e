/*
 * Sends the phone number and typed verification code to bind them to the account. On code "0" it
 * stores the phone in the session user and closes the screen. In every case it reports the code
 * and toasts a message.
 */
package cn.evsavan.activity;

import android.content.ContentValues;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import cn.evsavan.app.AppSession;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;

final class VerifyCodeBindTask extends AsyncTask {
	final RebindActivity activity;

	VerifyCodeBindTask(RebindActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		String userServerId = AppSession.getInstance(activity).getUser().getUserId();
		String identityCode = AppSession.getInstance(activity).getUser().getPassword();
		ContentValues params = new ContentValues();
		params.put("phone", activity.phone);
		// The code is sent exactly as typed, with no trimming.
		params.put("verifyCode", activity.verifyInput.getText().toString());
		JSONObject jObject = ApiClient.request("verifyCodeBind",
				userServerId, identityCode, params);
		return jObject;
	}

	@Override
	protected final void onPostExecute(Object result) {
		JSONObject response = (JSONObject) result;
		activity.dismissProgress();
		String errorMessage = PhoneUtils.getErrorMessage(response);
		// Reported when the response is null or its code can't be read.
		String errorCode = "404";
		if (null != response) {
			try {
				errorCode = response.getString("code");
				if ("0".equals(errorCode)) {
					errorMessage = "绑定成功";
					// The session changes only after the server confirms, so a failed bind leaves
					// the stored phone as it was.
					AppSession.getInstance(activity).getUser().setPhone(activity.phone);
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
