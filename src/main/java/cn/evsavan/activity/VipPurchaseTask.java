/*
 * Pays for the goods code loaded by the goods query, sending an empty buyNum. A progress dialog is
 * shown in onPreExecute and dismissed when the result arrives. On code "0" the task stores the
 * returned validity on the session user and refreshes the activity's VIP state.
 */
package cn.evsavan.activity;

import android.content.ContentValues;
import android.os.AsyncTask;

import cn.evsavan.app.AppSession;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;

import org.json.JSONObject;

final class VipPurchaseTask extends AsyncTask<Object, Void, Object> {

	final VipActivity activity;

	VipPurchaseTask(VipActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		String userid = AppSession.getInstance(activity).getUser().getUserId();
		String token = AppSession.getInstance(activity).getUser().getToken();
		ContentValues requestParams = new ContentValues();
		requestParams.put("goodsCode", activity.goodsCode);
		requestParams.put("buyNum", "");
		return ApiClient.request("payGoods", userid, token, requestParams);
	}

	@Override
	protected final void onPostExecute(Object result) {
		JSONObject responseObject = null;
		responseObject = (JSONObject) result;
		activity.dismissProgress();
		String message = PhoneUtils.getErrorMessage(responseObject);

		// Stays "404" when the response is null or the code key is missing, and is reported either
		// way.
		String responseCode = "404";
		if (responseObject != null) {
			try {
				responseCode = responseObject.getString("code");
				if ("0".equals(responseCode)) {
					activity.showToast(activity.isVip ? "续费成功" : "购买成功");
					AppSession.getInstance(activity).getUser().setVipValid(responseObject.getString("validaty"));
					activity.refreshVipState();
				} else {
					activity.showToast("请求失败，请稍后重试");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		activity.reportCallResult(responseCode);
		// The error-message toast is shown in every case, after any success or failure toast.
		activity.showToast(message);
	}

	@Override
	protected final void onPreExecute() {
		activity.showProgress("", "正在提交请求...", true, false);
	}
}
