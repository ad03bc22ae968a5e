/*
 * Buys the display-number product whose code DisplayCallActivity holds, showing a progress dialog
 * while the "payGoods" request runs. On code "0" it shows success, refreshes the account and
 * refreshes the screen; on any other code it shows a failure toast. In every case it then reports
 * the return code and shows the balance text.
 */
package cn.evsavan.activity;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.util.Log;

import cn.evsavan.net.ApiClient;
import cn.evsavan.app.ActivityNavigator;
import cn.evsavan.app.AppSession;
import cn.evsavan.network.PhoneUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class OpenDisplayNumberTask extends AsyncTask {
	final DisplayCallActivity displayActivity;

	OpenDisplayNumberTask(DisplayCallActivity displayActivity) {
		this.displayActivity = displayActivity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		String userName = AppSession.getInstance(this.displayActivity).getUser().getAccount();
		String sessionKey = AppSession.getInstance(this.displayActivity).getUser().getToken();
		ContentValues paramValues = new ContentValues();
		paramValues.put("goodsCode", this.displayActivity.goodsCode);
		// buyNum is sent as an empty value.
		paramValues.put("buyNum", "");
		return ApiClient.request("payGoods", userName, sessionKey, paramValues);
	}

	@Override
	protected final void onPostExecute(Object result) {
		JSONObject jo = (JSONObject) result;
		this.displayActivity.dismissProgress();
		String balance = PhoneUtils.parseBalance(jo);
		// The code stays "404" when the reply is null or its code cannot be read, so
		// reportCallResult always receives a value.
		String retCode = "404";
		String message = "";
		if (jo != null) {
			try {
				retCode = jo.getString("code");
				if ("0".equals(retCode)) {
					message = "开通去电显号成功";
					this.displayActivity.showToast(message);
					ActivityNavigator.refreshAccount(this.displayActivity);
					this.displayActivity.refreshState();
				} else {
					message = "请求失败，请稍后重试";
					this.displayActivity.showToast(message);
				}
			} catch (JSONException e) {
				Log.e("DisplayCallActivity",
						"buy result exception:" + e.toString());
			}
		}
		this.displayActivity.reportCallResult(retCode);
		// The balance text is shown last, after any success or failure toast.
		this.displayActivity.showToast(balance);
	}

	@Override
	protected final void onPreExecute() {
		this.displayActivity.showProgress("", "正在提交请求...", true, false);
	}
}
