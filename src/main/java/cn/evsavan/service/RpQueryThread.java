/*
 * A background thread for the RP query. run performs the query with the stored credentials. Only
 * on success does it record the time in settings and send message 2 to the service's handler.
 * queryRp can also be called on its own with any Context.
 */
package cn.evsavan.service;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import cn.evsavan.app.AppSession;
import cn.evsavan.net.ApiClient;

/**
 * The RP (人品) query: the account's grade, RP and awards from the server into the session account.
 * Run by the service once a day, which then notes the day and broadcasts action_rp_update.
 */
public final class RpQueryThread extends Thread {

	final TaoPhoneService service;
	private final String userId;
	private final String password;

	RpQueryThread(TaoPhoneService service, String userId, String password) {
		this.service = service;
		this.userId = userId;
		this.password = password;
	}

	@Override
	public final void run() {
		if (queryRp(service, userId, password)) {
			AppSession.getInstance(service).getSettings().putLong("vip_queryRP_time", System.currentTimeMillis());
			service.handler.sendEmptyMessage(2);
		}
	}

	/** Asks the server for the account's RP figures and keeps them; false when they did not come. */
	public static boolean queryRp(Context context, String userId, String password) {
		try {
			JSONObject reply = ApiClient.request("queryRP", userId, password);
			// A missing code key throws a JSONException, which the catch below treats as a
			// failure.
			if (reply == null || reply.getInt("code") != 0) {
				return false;
			}
			// All the getters run before setRp is called, so a missing key throws and nothing is
			// stored; the user keeps the earlier figures.
			AppSession.getInstance(context).getUser().setRp(reply.getString("grade"), reply.getInt("upgrade"), reply.getInt("rp"), reply.getInt("maxRp"),
					reply.getInt("addRp"), reply.getJSONArray("awards").toString());
			return true;
		} catch (Exception e) {
			Log.e("TaoPhoneService", "query rp error:" + e);
			return false;
		}
	}
}
