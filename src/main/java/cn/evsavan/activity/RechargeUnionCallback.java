/*
 * Creates a UnionPay charge order in the background for the chosen phone and chargeAmount. On
 * success the returned "tn" goes to the activity's payWithUnionPay, and any other outcome reports
 * the code and toasts a message.
 */
package cn.evsavan.activity;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

import cn.evsavan.app.AppSession;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;
import com.async.task.AsyncCallback;

final class RechargeUnionCallback implements AsyncCallback {
	final RechargeActivity activity;

	RechargeUnionCallback(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Object doInBackground() {
		String userServerId = AppSession.getInstance(activity).getUser().getUserId();
		String identityCode = AppSession.getInstance(activity).getUser().getPassword();
		ContentValues params = new ContentValues();
		// Fixed pay type 219 with zero card fields, sharing the charge call's parameter set with
		// the other channels.
		params.put("paytype", 219);
		params.put("phone", activity.phone);
		params.put("cardno", 0);
		params.put("cardpwd", 0);
		params.put("money", activity.chargeAmount);
		return ApiClient.request("charge", userServerId,
				identityCode, params);
	}

	@Override
	public final void onPostExecute(Object result) {
		activity.dismissProgress();
		JSONObject response = (JSONObject) result;
		String str = PhoneUtils.getErrorMessage(response);
		boolean isRequestSuccess = false;
		// Stays 404 if the response is null or its code unreadable; the report and toast below run
		// only when payment was not handed off.
		int errorCode = 404;
		
		if (null != response) {
			try {
				errorCode = response.getInt("code");
				if (0 == errorCode) {
					String tn = response.getString("tn");
					// A "tn" of one character or less is rejected and echoed in the toast.
					if (null != tn && tn.length() > 1) {
						activity.payWithUnionPay(tn);
						isRequestSuccess = true;
					} else {
						str = "无效的订单(" + tn + ")";
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (!isRequestSuccess) {
			activity.reportCallResult(Integer.toString(errorCode));
			activity.showToast(str);
		}
	}
}
