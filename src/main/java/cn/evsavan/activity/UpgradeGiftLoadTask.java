/*
 * Fetches the upgrade-gift levels with "queryUpgradeGift" and the session's id and token. On code
 * "0" it turns each entry of "levels" into an UpgradeGiftLevel, swaps the new list into the
 * activity and refreshes its adapter. On any other code, on no reply, or when parsing throws, it
 * shows the reply's error message as a toast. The progress dialog opened in onPreExecute is closed
 * first in all cases.
 */
package cn.evsavan.activity;

import android.os.AsyncTask;

import cn.evsavan.app.AppSession;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the upgrade-gift levels into the list; the reply's message is shown when it fails.
 */
final class UpgradeGiftLoadTask extends AsyncTask<Object, Void, Object> {

	final UpgradeGiftActivity activity;

	UpgradeGiftLoadTask(UpgradeGiftActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return ApiClient.request("queryUpgradeGift", AppSession.getInstance(activity).getUser().getUserId(),
				AppSession.getInstance(activity).getUser().getToken());
	}

	@Override
	protected final void onPostExecute(Object result) {
		JSONObject responseObject = (JSONObject) result;
		activity.dismissProgress();
		try {
			if (responseObject != null && "0".equals(responseObject.getString("code"))) {
				JSONArray array = responseObject.getJSONArray("levels");
				// Built apart and assigned only after every entry has parsed, so a failure
				// part-way leaves the old list in place.
				List<UpgradeGiftLevel> levels = new ArrayList<UpgradeGiftLevel>();
				for (int i = 0; i < array.length(); i++) {
					levels.add(new UpgradeGiftLevel(activity, array.getJSONObject(i)));
				}
				activity.levels = levels;
				activity.giftAdapter.notifyDataSetChanged();
				// Returns so a successful load shows no toast.
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on a non-zero code, on a null reply, or after an exception while reading the
		// levels.
		activity.showToast(PhoneUtils.getErrorMessage(responseObject));
	}

	@Override
	protected final void onPreExecute() {
		// Non-cancelable; onPostExecute dismisses it.
		activity.showProgress("", "正在加载...", true, false);
	}
}
