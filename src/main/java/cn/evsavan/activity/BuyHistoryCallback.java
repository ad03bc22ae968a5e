/*
 * Loads the user's purchase history in the background, using the session's user id and token. On
 * the UI thread it first hides the progress indicator. It then stores the "bHistory" array in the
 * activity's recordsJson and refreshes its list, showing tipText only when the array is empty. A
 * null response or nonzero code shows the server's error message, or a fallback string when there
 * is none.
 */
package cn.evsavan.activity;

import android.text.TextUtils;
import android.view.View;

import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;

import com.async.task.AsyncCallback;

import org.json.JSONObject;

final class BuyHistoryCallback implements AsyncCallback {

	BuyHistoryCallback(TaoDBallPRecordAct taodballprecordact) {
		activity = taodballprecordact;
	}

	@Override
	public final Object doInBackground() {
		return ApiClient.request("buyHistorySns",
				AppSession.getInstance(activity).getUser().getUserId(), AppSession.getInstance(activity)
						.getUser().getToken());
	}

	@Override
	public final void onPostExecute(Object obj) {
		activity.dismissProgress();
		try {
			JSONObject jsonobject = (JSONObject) obj;
			if ((jsonobject != null) && (jsonobject.getInt("code") == 0)) {
				activity.recordsJson = jsonobject.getJSONArray("bHistory");
				if (activity.recordsJson.length() <= 0) {
					activity.tipText.setVisibility(View.VISIBLE);
				} else {
					activity.tipText.setVisibility(View.GONE);
				}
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

	final TaoDBallPRecordAct activity;
}
