/*
 * Runs one account query on its own thread, copies the returned fields into the session's user,
 * then has the service's handler broadcast a balance update. It shares the service's
 * queryingBalance flag and balanceRetryCount, and on failure re-enters updateBalance until ten
 * consecutive failures have been counted.
 */
package cn.evsavan.service;

import android.util.Log;

import org.json.JSONObject;

import cn.evsavan.bean.UserAccount;
import cn.evsavan.net.ApiClient;
import cn.evsavan.app.AppSession;

final class AccountQueryThread extends Thread {

	final TaoPhoneService service;
	private final String username;
	private final String password;

	AccountQueryThread(TaoPhoneService service, String username,String password) {
		this.service = service;
		this.username = username;
		this.password = password;
	}

	@Override
	public final void run() {
		boolean success = false;
		try {
			JSONObject reply = ApiClient.request("queryUserInfo", username, password);
			if (reply != null && reply.getInt("code") == 0) {
				success = true;
				UserAccount account = AppSession.getInstance(service).getUser();
				account.setLeftTime(reply.getString("left_time"));
				account.setLeftTimeValidDate(reply.getString("left_time_validDate"));
				account.setVipValid(reply.getString("vipValid"));
				account.setDisplayValid(reply.getString("displayValid"));
				account.setMoney(reply.getString("money"));
				success = true;
			}
		} catch (Exception e) {
			Log.e("TaoPhoneService", "search account error:" + e.toString());
		}
		// Sent on success and on failure alike, so listeners hear about every finished query.
		service.handler.sendEmptyMessage(1);
		// Cleared before the retry below, because updateBalance starts no thread while this flag
		// is set.
		service.queryingBalance = false;
		if (success)
			service.balanceRetryCount = 0;
		else {
			service.balanceRetryCount++;
			if (service.balanceRetryCount < 10) {
				Log.w("TaoPhoneService", "********* updateBalance retry ********* ");
				service.updateBalance();
			}
		}
	}
}
