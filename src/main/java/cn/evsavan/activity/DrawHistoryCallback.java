/*
 * Fetches the draw history in the background, using the session's user id and token. On the UI
 * thread it hides the progress indicator and stores the "dList" array and its text form in the
 * activity. It then saves that text through TaoDBallRecordAct.saveHistory, keyed by today(), and
 * refreshes the list. A null response or nonzero code shows the server's error message, or a
 * fallback string when there is none.
 */
package cn.evsavan.activity;

import android.text.TextUtils;

import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;

import com.async.task.AsyncCallback;

import org.json.JSONObject;

final class DrawHistoryCallback implements AsyncCallback {

	DrawHistoryCallback(TaoDBallRecordAct taodballrecordact) {
		activity = taodballrecordact;
	}

	@Override
	public final Object doInBackground() {
		return ApiClient.request("dHistorySns",
				AppSession.getInstance(activity).getUser().getUserId(), AppSession.getInstance(activity)
						.getUser().getToken());
	}

	@Override
	public final void onPostExecute(Object obj) {
		// Dismissed before parsing, so the indicator goes away even when the response throws
		// below.
		activity.dismissProgress();
		try {
			JSONObject jsonobject = (JSONObject) obj;
			if ((jsonobject != null) && (jsonobject.getInt("code") == 0)) {
				activity.recordsJson = jsonobject.getJSONArray("dList");
				activity.recordsText = activity.recordsJson.toString();
				// Saved under today's date only after a successful response, so a
				// failed request leaves the last saved cache in place.
				TaoDBallRecordAct.saveHistory(activity, activity.recordsText, TaoDBallRecordAct.today());
				activity.recordAdapter.notifyDataSetChanged();
			} else {
				String message = PhoneUtils.getErrorMessage(jsonobject);
				if (TextUtils.isEmpty(message)) {
					activity.showOkDialog(activity
							.getResourceString(R.string.regist_fail));
				} else {
					activity.showOkDialog(message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final TaoDBallRecordAct activity;
}
