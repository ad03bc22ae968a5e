/*
 * Requests the rule text for taoId "dbet" with the user's id and token and stores it in the
 * activity's ruleContent. When that text is non-empty, it is shown in a "规则" alert the first time
 * only. That first showing is recorded as "true" under "isFirstComedTaoDBall" in the
 * "TaoDBallActivity" preferences. A failed request or an error sets no flag, so the alert can
 * still appear after a later successful load.
 */
package cn.evsavan.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import cn.evsavan.app.AppSession;
import cn.evsavan.net.ApiClient;

import com.async.task.AsyncCallback;

import org.json.JSONObject;

final class TaoDBallRuleCallback implements AsyncCallback {

	TaoDBallRuleCallback(TaoDBallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Object doInBackground() {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("taoId", "dbet");
		return ApiClient.request("getRuleSns",
				AppSession.getInstance(activity).getUser().getUserId(), AppSession.getInstance(activity).getUser()
						.getToken(), contentvalues);
	}

	@Override
	public final void onPostExecute(Object obj) {
		try {
			JSONObject jsonobject = (JSONObject) obj;
			if ((jsonobject != null) && (jsonobject.getInt("code") == 0)) {
				activity.ruleContent = jsonobject.getString("content");
				// Empty rule text neither shows the alert nor sets the flag, so a later non-empty
				// text is still shown once.
				if (activity.ruleContent.length() > 0) {
					SharedPreferences sharedpreferences = activity
							.getSharedPreferences("TaoDBallActivity", Context.MODE_PRIVATE);
					String shown = sharedpreferences.getString(
							"isFirstComedTaoDBall", "");

					boolean shownBefore = "true".equals(shown);

					SharedPreferences.Editor editor = sharedpreferences.edit();
					if (!shownBefore) {
						activity.showAlert("规则", activity.ruleContent);
						editor.putString("isFirstComedTaoDBall", "true").commit();
					}

				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	final TaoDBallActivity activity;
}
