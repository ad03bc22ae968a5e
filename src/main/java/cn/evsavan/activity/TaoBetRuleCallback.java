/*
 * Requests the rule text for taoId "cp" with the user's id and token and stores it in the
 * activity's ruleContent. It shows that text in a "规则" alert only the first time: "true" saved
 * under "isFirstComed" in the "TaobetActivity" preferences stops later alerts. The flag is written
 * only after a successful response, so a failed request leaves it unset.
 */
package cn.evsavan.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import cn.evsavan.app.AppSession;
import cn.evsavan.net.ApiClient;

import com.async.task.AsyncCallback;

import org.json.JSONObject;

final class TaoBetRuleCallback implements AsyncCallback {

	TaoBetRuleCallback(TaoBetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Object doInBackground() {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("taoId", "cp");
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
				SharedPreferences sharedpreferences = activity
						.getSharedPreferences("TaobetActivity", Context.MODE_PRIVATE);
				// A missing key reads as "", which, like any value other than "true", counts as
				// not yet shown; even empty rule text is shown then.
				String shown = sharedpreferences.getString("isFirstComed", "");
				boolean shownBefore = "true".equals(shown);
				SharedPreferences.Editor editor = sharedpreferences.edit();

				if (!shownBefore) {
					activity.showAlert("规则", activity.ruleContent);
					editor.putString("isFirstComed", "true").commit();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final TaoBetActivity activity;
}
