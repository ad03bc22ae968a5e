/*
 * Submits a prepaid card recharge in the background with the card type, phone, amount, and the
 * card number and password read from the inputs. It then reports the response code and toasts a
 * message. On code "0" it also refreshes the account and closes the screen.
 */
package cn.evsavan.activity;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

import cn.evsavan.app.ActivityNavigator;
import cn.evsavan.app.AppSession;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;
import com.async.task.AsyncCallback;

final class RechargeCardCallback implements AsyncCallback {
	final RechargeCardActivity activity;

	RechargeCardCallback(RechargeCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Object doInBackground() {
		String userServerId = AppSession.getInstance(activity).getUser().getUserId();
		String identityCode = AppSession.getInstance(activity).getUser().getPassword();
		// Spaces are stripped because CardNumberSpacingWatcher inserts them for display; e.g.
		// "1234 5678 9" is sent as "123456789".
		String cardNumber = activity.cardNumberInput.getText().toString()
				.replaceAll(" ", "");
		String cardPassword = activity.cardPasswordInput.getText().toString()
				.replaceAll(" ", "");
		ContentValues params = new ContentValues();
		params.put("paytype", activity.cardType);
		params.put("phone", activity.phone);
		params.put("cardno", cardNumber);
		params.put("cardpwd", cardPassword);
		params.put("money", activity.money);
		return ApiClient.request("charge", userServerId,
				identityCode, params);
	}

	@Override
	public final void onPostExecute(Object result) {
		activity.dismissProgress();
		JSONObject response = (JSONObject) result;
		String str = PhoneUtils.getErrorMessage(response);
		// Kept when the response is null or its code is unreadable.
		String errorCode = "404";
		if (null != response) {
			try {
				errorCode = response.getString("code");
				if ("0".equals(errorCode)) {
					str = "正在提交充值信息，请稍后查询账户详情。";
					ActivityNavigator.refreshAccount(activity);
					activity.finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		activity.reportCallResult(errorCode);
		activity.showToast(str);
	}
}
