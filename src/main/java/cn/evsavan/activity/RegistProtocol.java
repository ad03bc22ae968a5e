/*
 * Posts the number to the regist action, with an empty user id and token, on a background thread.
 * On code 0 it sets the dialog's state to 1 and registers its SMS listeners, leaving the progress
 * dialog showing. Any other reply dismisses the progress dialog and shows the server's message or
 * a stock failure text.
 */
package cn.evsavan.activity;

import android.content.ContentValues;
import android.text.TextUtils;

import com.async.task.AsyncCallback;

import org.json.JSONObject;

import cn.evsavan.free.R;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;

/**
 * Asks the server to register the number. The account and its password then come by SMS, which
 * the dialog waits for.
 */
final class RegistProtocol implements AsyncCallback {

	final RegistDialog dialog;
	private final String number;

	RegistProtocol(RegistDialog dialog, String number) {
		this.dialog = dialog;
		this.number = number;
	}

	@Override
	public final Object doInBackground() {
		ContentValues params = new ContentValues();
		params.put("phone", number);
		return ApiClient.request("regist", "", "", params);
	}

	@Override
	public final void onPostExecute(Object result) {
		JSONObject reply = (JSONObject) result;
		// A null reply, or one without a code, counts as -1 and takes the failure path.
		if (reply != null && reply.optInt("code", -1) == 0) {
			// registering: the progress stays up until the SMS arrives or the wait times out
			dialog.state = 1;
			dialog.registerSmsListeners();
			return;
		}
		dialog.dismissProgress();
		String message = PhoneUtils.getErrorMessage(reply);
		// An empty server message falls back to the regist_fail string.
		if (TextUtils.isEmpty(message)) {
			dialog.showToastRes(R.string.regist_fail);
		} else {
			dialog.showToast(message);
		}
	}
}
