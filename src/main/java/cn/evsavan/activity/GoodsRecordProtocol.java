/*
 * Fetches the purchase records on a background thread with the session user's id and token. Back
 * on the UI thread it hides the progress, stores the records on the activity, shows the tips view
 * only when the list is empty and refreshes the adapter. Any other reply ends in a toast with the
 * server's error message.
 */
package cn.evsavan.activity;

import android.view.View;

import cn.evsavan.app.AppSession;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;

import com.async.task.AsyncCallback;

import org.json.JSONObject;

/**
 * Loads the user's bazaar purchases, newest first.
 */
final class GoodsRecordProtocol implements AsyncCallback {

	final TaoBazaarPRecordAct activity;

	GoodsRecordProtocol(TaoBazaarPRecordAct activity) {
		this.activity = activity;
	}

	@Override
	public Object doInBackground() {
		return ApiClient.request("waresRecordSns", AppSession.getInstance(activity).getUser().getUserId(), AppSession.getInstance(activity).getUser().getToken());
	}

	@Override
	public void onPostExecute(Object result) {
		activity.dismissProgress();
		JSONObject json = (JSONObject) result;
		try {
			if (json != null && json.getInt("code") == 0) {
				activity.records = json.getJSONArray("records");
				activity.tipsView.setVisibility(activity.records.length() == 0 ? View.VISIBLE : View.GONE);
				activity.recordAdapter.notifyDataSetChanged();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on a null reply, a non-zero code or a parse failure, because the success branch
		// returns early.
		activity.showToast(PhoneUtils.getErrorMessage(json));
	}
}
