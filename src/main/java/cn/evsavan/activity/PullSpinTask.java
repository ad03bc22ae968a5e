/*
 * Sends pullSns with selectedAmount and the session user's id and token off the UI thread. On code
 * 0 it flags the home data for update and keeps the new balance and win on the activity. It then
 * restarts pullWidget and hands it the three symbols, returning with startButton still disabled. A
 * failure shows the message or the regist_fail string and re-enables the button.
 */
package cn.evsavan.activity;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;

import com.async.task.AsyncCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pull: lays the stake with the server, which draws the three symbols; the reels then turn and
 * stop on them, and PullCallback shows the result.
 */
final class PullSpinTask implements AsyncCallback {

	PullSpinTask(TaoPullActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Object doInBackground() {
		ContentValues values = new ContentValues();
		values.put("betCount", activity.selectedAmount);
		return ApiClient.request("pullSns", AppSession.getInstance(activity).getUser().getUserId(),
				AppSession.getInstance(activity).getUser().getToken(), values);
	}

	@Override
	public final void onPostExecute(Object result) {
		try {
			JSONObject json = (JSONObject) result;
			if (json != null && json.getInt("code") == 0) {
				// the home screen reads the account again
				activity.getSharedPreferences("ISUPDATA_DATA", Context.MODE_PRIVATE).edit().putString("ISUPDATE", "2").commit();
				activity.balanceAmount = json.getDouble("balance");
				activity.winAmount = json.getInt("win");
				JSONArray symbols = json.getJSONArray("result");
				// Tasks are restarted first, and the symbols at indexes 0 to 2 are given
				// afterwards; a result array shorter than three throws into the catch.
				activity.pullWidget.restartTasks();
				activity.pullWidget.setSymbols(symbols.getInt(0), symbols.getInt(1), symbols.getInt(2));
				return;
			}
			String message = PhoneUtils.getErrorMessage(json);
			activity.showOkDialog(TextUtils.isEmpty(message) ? activity.getResourceString(R.string.regist_fail) : message);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after a failure or an exception, because the success path returns above and
		// leaves the button off during the spin.
		activity.startButton.setEnabled(true);
	}

	final TaoPullActivity activity;
}
