/*
 * Runs the login request in the background for RegistDialog. In onPostExecute it either stores the
 * session and shows the success view, or resets the dialog's state and shows an error toast.
 */
package cn.evsavan.activity;

import android.text.TextUtils;

import com.async.task.AsyncCallback;

import org.json.JSONObject;

import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;

/**
 * Logs in with the account and password that the registration SMS brought, then shows them.
 */
final class AutoLoginProtocol implements AsyncCallback {

	final RegistDialog dialog;
	private final String account;
	private final String password;

	AutoLoginProtocol(RegistDialog dialog, String account, String password) {
		this.dialog = dialog;
		this.account = account;
		this.password = password;
	}

	@Override
	public final Object doInBackground() {
		return ApiClient.request("login", account, password);
	}

	@Override
	public final void onPostExecute(Object result) {
		// The progress dialog is dismissed before the reply is read, so it closes on success and
		// failure alike.
		dialog.dismissProgress();
		JSONObject reply = (JSONObject) result;
		// Success needs a non-null reply with code 0; a null reply or a missing code (read as -1)
		// falls to the failure branch.
		if (reply != null && reply.optInt("code", -1) == 0) {
			AppSession.getInstance(dialog).getUser().saveLogin(dialog, reply.optString("uid"), password, reply.optString("number"));
			// The phone saved to the user comes from the dialog, not from the login reply.
			AppSession.getInstance(dialog).getUser().setPhone(dialog.phoneNumber);
			RegistDialog.showRegistSuccess(dialog, account, password);
			return;
		}
		dialog.state = 0;
		String message = PhoneUtils.getErrorMessage(reply);
		// Falls back to the generic registration-failure string when PhoneUtils yields no message
		// for the reply.
		if (TextUtils.isEmpty(message)) {
			dialog.showToastRes(R.string.regist_fail);
		} else {
			dialog.showToast(message);
		}
	}
}
