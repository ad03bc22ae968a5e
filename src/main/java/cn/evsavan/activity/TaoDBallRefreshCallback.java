/*
 * Refreshes the coins on the blue-ball screen. doInBackground calls queryUserInfo with the user's
 * id and token. On code 0, onPostExecute stores the returned money on the session user, copies
 * getBalance into activity.balance and shows it in totalCoinText. A null reply, another code or a
 * missing field leaves all three unchanged.
 */
package cn.evsavan.activity;

import cn.evsavan.app.AppSession;
import cn.evsavan.bean.UserAccount;
import cn.evsavan.net.ApiClient;

import com.async.task.AsyncCallback;

import org.json.JSONObject;

/**
 * Blue-ball screen: reads the account's coins from the server again, into the session, the bet
 * check's balance and the balance view.
 */
final class TaoDBallRefreshCallback implements AsyncCallback {

	TaoDBallRefreshCallback(TaoDBallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Object doInBackground() {
		UserAccount user = AppSession.getInstance(activity).getUser();
		return ApiClient.request("queryUserInfo", user.getUserId(), user.getToken());
	}

	@Override
	public final void onPostExecute(Object result) {
		try {
			JSONObject json = (JSONObject) result;
			if (json != null && json.getInt("code") == 0) {
				AppSession.getInstance(activity).getUser().setMoney(json.getString("money"));
				// The balance is read back through getBalance rather than from the reply, so it
				// matches what setMoney stored.
				activity.balance = AppSession.getInstance(activity).getUser().getBalance();
				// Concatenation turns the value into a string, so it is shown as text.
				activity.totalCoinText.setText(activity.balance + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final TaoDBallActivity activity;
}
