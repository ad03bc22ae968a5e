/*
 * Requests password recovery for the phone number typed on the find-password screen, using the
 * stored user id and password as credentials. It then hides progress, reports the response code,
 * and toasts either the server's error text or a notice that an SMS is on its way.
 */
package cn.evsavan.activity;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

import cn.evsavan.app.AppSession;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;
import com.async.task.AsyncCallback;

final class PasswordFindCallback implements AsyncCallback {
	final PasswordFindActivity activity;

	PasswordFindCallback(PasswordFindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Object doInBackground() {
		String userServerId = AppSession.getInstance(activity).getUser().getUserId();
		String identityCode = AppSession.getInstance(activity).getUser().getPassword();
		ContentValues params = new ContentValues();
		params.put("phone", activity.phone);
		// Missing session values are sent as empty strings rather than null.
		String uniqueCode = userServerId == null ? "" : userServerId;
		String code = identityCode == null ? "" : identityCode;
		JSONObject jObject =ApiClient.request("findPassword",
				uniqueCode, code,
				params);
		return jObject;
	}

	@Override
	public final void onPostExecute(Object result) {
		activity.dismissProgress();
		JSONObject response = (JSONObject) result;
		String errorMessage = PhoneUtils.getErrorMessage(response);
		// Reported as-is when the response is null or lacks a readable code.
		String errorCode = "404";
		if (null != response) {
			try {
				errorCode = response.getString("code");
				if ("0".equals(errorCode)) {
					errorMessage = "请求提交成功，请注意接收短信";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		activity.reportCallResult(errorCode);
		activity.showToast(errorMessage);
	}
}
