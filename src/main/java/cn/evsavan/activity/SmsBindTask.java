/*
 * Asks the server to send a binding SMS to the rebind screen's phone number. On code 0 it unlocks
 * the verify-code input and bind button, disables the get-code button and starts
 * RebindCountdownTask. Otherwise it only toasts the error.
 */
package cn.evsavan.activity;

import android.content.ContentValues;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import cn.evsavan.app.AppSession;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;

final class SmsBindTask extends AsyncTask {
	final RebindActivity activity;

	SmsBindTask(RebindActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		String userServerId = AppSession.getInstance(activity).getUser().getUserId();
		String identityCode = AppSession.getInstance(activity).getUser().getPassword();
		ContentValues params = new ContentValues();
		params.put("phone", activity.phone);
		JSONObject jObject = ApiClient.request("smsBind", userServerId,
				identityCode, params);
		return jObject;
	}

	@Override
	protected final void onPostExecute(Object result) {
		JSONObject response = (JSONObject) result;
		activity.dismissProgress();
		String errorMessage = PhoneUtils.getErrorMessage(response);
		// A null response or unreadable code falls through to the message from
		// PhoneUtils.getErrorMessage; nothing is reported to the activity here.
		if (null != response) {
			try {
				int errorCode = response.getInt("code");
				if (0 == errorCode) {
					errorMessage = "请求提交成功，请注意接收短信";
					activity.showToast(errorMessage);

					activity.getVerifyButton.setEnabled(false);
					activity.verifyInput.setEnabled(true);
					activity.rebindButton.setEnabled(true);
					activity.verifyInput.requestFocus();
					activity.countdownHandler.post(activity.countdownTask);
					// Returning here skips the fallback toast below, which would otherwise repeat
					// the success message.
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		activity.showToast(errorMessage);
	}

	@Override
	protected final void onPreExecute() {
		activity.showProgress("", "正在提交请求...", true, false);
	}
}
