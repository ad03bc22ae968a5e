/*
 * Sets up the call screen in onCreate, then runs itself as the AsyncCallback of an
 * AsyncTaskRunner. doInBackground sends callBack with the normalized number and the display
 * setting, and onPostExecute writes the reply's message into the state line. A code of "0"
 * broadcasts action_clear_keypadnum, and every reply closes the record opened by startRecord. With
 * no network nothing is sent, and showNetError is called with finishAfter set.
 */
package cn.evsavan.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

import com.async.task.AsyncCallback;
import com.async.task.AsyncTaskRunner;

import cn.evsavan.app.AppSession;
import cn.evsavan.data.ContactInfo;
import cn.evsavan.free.R;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.ContactManager;
import cn.evsavan.network.NetworkUtils;
import cn.evsavan.network.PhoneUtils;

/**
 * Places a call the call-back way: the server (callBack) rings the user's own phone and then the
 * called number, showing the user's number to the called one when caller-ID display is on. The
 * screen shows who is called and the call's state; once the call is placed the dial pad is cleared.
 * Started with extra "phone", also by a contact's launcher shortcut (ACTION_CALL).
 */
public class CallingActivity extends BaseActivity implements AsyncCallback {

	private String phone;
	private TextView stateText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calling);
		setTitleBar(this, R.string.calling_title);
		stateText = (TextView) findViewById(R.id.tv_state);
		findViewById(R.id.bt_hangup).setOnClickListener(this);

		// Normalized once, so the contact lookup, the area lookup and the request all use the same
		// digits.
		phone = normalize(getIntent().getStringExtra("phone"));
		ContactInfo contact = ContactManager.getInstance().getContact(phone);
		String area = PhoneUtils.getArea(phone);
		((TextView) findViewById(R.id.tv_name)).setText(contact != null ? contact.getName() : phone);
		((TextView) findViewById(R.id.tv_phone)).setText(PhoneUtils.formatNumber(phone) + (area != null ? " " + area : ""));

		if (!NetworkUtils.isNetworkAvailable()) {
			stateText.setText(R.string.noNet);
			// Returning here skips startRecord and the request, so no call is placed.
			showNetError(true);
			return;
		}
		stateText.setText(R.string.calling_state);
		startRecord("call", "normal");
		new AsyncTaskRunner(this, this).execute();
	}

	/** The number to dial: its digits, * and #, without a +86 or 0086 country prefix. */
	static String normalize(String number) {
		// Example: "+86 (21) 555-0100" keeps "+86215550100", then loses +86 to give "215550100"; a
		// null number becomes an empty string.
		String digits = number == null ? "" : number.replaceAll("[^0-9*#+]", "");
		if (digits.startsWith("+86")) {
			digits = digits.substring(3);
		} else if (digits.startsWith("0086")) {
			digits = digits.substring(4);
		}
		// Any remaining + becomes the 00 prefix, e.g. "+44 20" gives "004420".
		return digits.replace("+", "00");
	}

	@Override
	public Object doInBackground() {
		ContentValues params = new ContentValues();
		params.put("called", phone);
		params.put("display", AppSession.getInstance(this).getSettings().isDisplayEnabled() ? "y" : "n");
		return ApiClient.request("callBack", AppSession.getInstance(this).getUser().getUserId(), AppSession.getInstance(this).getUser().getToken(), params);
	}

	@Override
	public void onPostExecute(Object result) {
		JSONObject reply = (JSONObject) result;
		// A null reply, or one without a code, counts as "404", so it is never taken for success.
		String code = reply == null ? "404" : reply.optString("code", "404");
		// getErrorMessage supplies the state text for every reply, success included.
		stateText.setText(PhoneUtils.getErrorMessage(reply));
		if ("0".equals(code)) {
			sendBroadcast(new Intent("action_clear_keypadnum"));
		}
		// Ends the record begun in onCreate with the reply's code.
		reportCallResult(code);
	}

	@Override
	public void onClick(View v) {
		// Hanging up only closes this screen; no request is sent.
		if (v.getId() == R.id.bt_hangup) {
			finish();
		} else {
			super.onClick(v);
		}
	}
}
