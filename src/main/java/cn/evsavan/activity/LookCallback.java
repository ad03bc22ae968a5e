/*
 * Calls cpLookSns with the activity's key pair off the UI thread. On code 0 it stores and shows
 * the new balance, clears fetchRequired so no pot is pending, resets the cards and toasts the
 * amount won. Other replies show the server message or the regist_fail text.
 */
package cn.evsavan.activity;

import android.text.TextUtils;

import cn.evsavan.free.R;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;

import com.async.task.AsyncCallback;

import org.json.JSONObject;

/**
 * Guess big or small: collects the round's pot into the balance and resets the cards.
 */
final class LookCallback implements AsyncCallback {

	LookCallback(TaoBetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Object doInBackground() {
		return ApiClient.request("cpLookSns", activity.accessKey, activity.secretKey);
	}

	@Override
	public final void onPostExecute(Object result) {
		try {
			JSONObject json = (JSONObject) result;
			if (json != null && json.getInt("code") == 0) {
				activity.balance = json.getDouble("balance");
				activity.taoBiText.setText(json.getString("balance"));
				activity.fetchRequired = false;
				activity.resetCards();
				activity.showToast("您已收取" + json.getInt("win") + "淘币");
			} else {
				String message = PhoneUtils.getErrorMessage(json);
				activity.showOkDialog(TextUtils.isEmpty(message) ? activity.getResourceString(R.string.regist_fail) : message);
			}
		} catch (Exception e) {
			// Parse errors, such as a missing win field, are only printed; fields already set
			// before the failure stay set.
			e.printStackTrace();
		}
	}

	final TaoBetActivity activity;
}
