/*
 * Buys one item on the exchange screen. onPreExecute shows a progress dialog, and doInBackground
 * posts goodsCode with an empty buyNum to payGoods. onPostExecute closes the dialog, reports the
 * result code and shows a toast.
 */
package cn.evsavan.activity;

import android.content.ContentValues;
import android.os.AsyncTask;

import cn.evsavan.net.ApiClient;
import cn.evsavan.app.AppSession;
import cn.evsavan.network.PhoneUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class PayGoodsTask extends AsyncTask {

	final ExchangeActivity activity;

	private final String goodsCode;
	private final String goodsName;
	
	PayGoodsTask(ExchangeActivity activity, String goodsCode, String goodsName){
		this.activity = activity;
		this.goodsCode = goodsCode;
		this.goodsName = goodsName;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		String uid = AppSession.getInstance(activity).getUser().getUserId();
		String token = AppSession.getInstance(activity).getUser().getToken();
		ContentValues cv = new ContentValues();
		cv.put("goodsCode", goodsCode);
		cv.put("buyNum", "");
		return ApiClient.request("payGoods", uid, token, cv);
	}

	@Override
	protected final void onPostExecute(Object result) {
		JSONObject json = (JSONObject) result;
		// The progress dialog is closed before the null check, so it also goes away when no reply
		// arrived; nothing else is shown then.
		activity.dismissProgress();
		if (json != null){
			try {
				String msg = PhoneUtils.getErrorMessage(json);
				int code = json.getInt("code");
				// The error message is read first and is replaced by a success text only when the
				// code is 0.
				msg = code == 0 ? "恭喜您，成功购买" + goodsName : msg;
				// The code goes to reportCallResult as a string, so 0 becomes "0".
				activity.reportCallResult(code + "");
				activity.showToast(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		activity.showProgress("", "正在提交请求...", true, false);
	}

}
