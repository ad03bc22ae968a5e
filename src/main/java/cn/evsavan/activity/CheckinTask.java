/*
 * Submits a check-in request on a background thread, using the session's user id and token. The
 * progress dialog is shown in onPreExecute and dismissed first thing in onPostExecute. On code "0"
 * the task marks the check-in and refreshes the account. If the response also carries a non-empty
 * list, it replaces the activity's checkinItems and refreshes the grid.
 */
package cn.evsavan.activity;

import android.os.AsyncTask;

import cn.evsavan.app.ActivityNavigator;
import cn.evsavan.app.AppSession;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;

import org.json.JSONArray;
import org.json.JSONObject;

final class CheckinTask extends AsyncTask<Object, Void, Object> {

	final CheckinActivity activity;

	CheckinTask(CheckinActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return ApiClient.request("checkIn", AppSession.getInstance(activity).getUser().getUserId(),
				AppSession.getInstance(activity).getUser().getToken());
	}

	@Override
	protected final void onPostExecute(Object result) {
		JSONObject responseObject = (JSONObject) result;
		activity.dismissProgress();

		String message = null;
		// Stays "404" when the response is null or has no code, and is reported as the call result
		// either way.
		String responseCode = "404";
		// The message is shown unless a non-empty check-in list was received
		boolean haveError = true;
		try {
			message = PhoneUtils.getErrorMessage(responseObject);
			if (responseObject != null) {
				responseCode = responseObject.getString("code");
				if ("0".equals(responseCode)) {
					CheckinActivity.markCheckedIn(activity);
					ActivityNavigator.refreshAccount(activity);

					JSONArray checkinList = responseObject.getJSONArray("list");
					// An empty list leaves the old items in place and still shows the message,
					// even though the check-in was marked.
					if (checkinList.length() > 0) {
						activity.checkinItems = checkinList;
						activity.checkinAdapter.notifyDataSetChanged();
						haveError = false;
					}
				}
			}
		} catch (Exception e) {
			// A missing list key after the check-in was marked also leaves haveError true, so the
			// message toast still appears.
			e.printStackTrace();
		}

		activity.reportCallResult(responseCode);
		if (haveError) {
			activity.showToast(message);
		}
	}

	@Override
	protected final void onPreExecute() {
		activity.showProgress("", "正在提交请求...", true, false);
	}
}
