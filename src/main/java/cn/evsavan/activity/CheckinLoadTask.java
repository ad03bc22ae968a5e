/*
 * An AsyncTask that shows a blocking progress dialog and fetches queryCheckin for the session user
 * in the background. On the main thread it stores the reply's list in CheckinActivity, refreshes
 * the grid's adapter, and passes the list to saveCheckinTimeIfAllDrawn.
 */
package cn.evsavan.activity;

import android.os.AsyncTask;

import cn.evsavan.app.AppSession;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;

import org.json.JSONObject;

/**
 * Loads the seven-day check-in list into the grid; the reply's message is shown when it fails.
 */
final class CheckinLoadTask extends AsyncTask<Object, Void, Object> {

	final CheckinActivity activity;

	CheckinLoadTask(CheckinActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return ApiClient.request("queryCheckin", AppSession.getInstance(activity).getUser().getUserId(),
				AppSession.getInstance(activity).getUser().getToken());
	}

	@Override
	protected final void onPostExecute(Object result) {
		JSONObject responseObject = (JSONObject) result;
		activity.dismissProgress();
		try {
			// getString throws when code is missing, which lands in the catch and then the error
			// toast; a null result goes straight to the toast.
			if (responseObject != null && "0".equals(responseObject.getString("code"))) {
				activity.checkinItems = responseObject.getJSONArray("list");
				activity.checkinAdapter.notifyDataSetChanged();
				// Runs after the adapter is notified, with the same array that was just stored.
				activity.saveCheckinTimeIfAllDrawn(activity.checkinItems);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.showToast(PhoneUtils.getErrorMessage(responseObject));
	}

	@Override
	protected final void onPreExecute() {
		// Not cancelable, so the user waits for the reply; onPostExecute dismisses the dialog
		// first.
		activity.showProgress("", "正在加载...", true, false);
	}
}
