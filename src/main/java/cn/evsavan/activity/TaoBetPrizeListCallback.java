package cn.evsavan.activity;

import android.content.ContentValues;
import android.view.View;

import cn.evsavan.app.AppSession;
import cn.evsavan.net.ApiClient;

import com.async.task.AsyncCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the prize list for the "cp" game and shows at most five entries in the jackpot text.
 */
final class TaoBetPrizeListCallback implements AsyncCallback {

	TaoBetPrizeListCallback(TaoBetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Object doInBackground() {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("taoId", "cp");
		return ApiClient.request("taoPrizeListSns",
				AppSession.getInstance(activity).getUser().getUserId(), AppSession.getInstance(activity).getUser()
						.getToken(), contentvalues);
	}

	@Override
	public final void onPostExecute(Object obj) {
		try {
			JSONObject jsonobject = (JSONObject) obj;
			// A null response or a non-zero code leaves the tip and jackpot views as they were.
			if ((jsonobject != null) && (jsonobject.getInt("code") == 0)) {
				JSONArray jsonarray = jsonobject.getJSONArray("prizeList");
				if ((jsonarray == null) || (jsonarray.length() <= 0)) {
					activity.tipView.setVisibility(View.VISIBLE);
				} else {
					activity.tipView.setVisibility(View.GONE);
					StringBuffer stringbuffer = new StringBuffer();
					// show at most the first five winners
					for (int i = 0; (i < jsonarray.length()) && (i <= 4); i++) {
						JSONObject jsonobject1 = jsonarray.getJSONObject(i);
						// Each entry must carry a numeric "uid", or this throws and no list text
						// is shown.
						jsonobject1.getLong("uid");
						String s1 = jsonobject1.getString("prize");
						// Example: index 0 with prize "100" produces "1.玩家100".
						stringbuffer.append((new StringBuilder(
								String.valueOf(i + 1))).append(".玩家"));
						stringbuffer.append(s1);
						if (i < jsonarray.length() - 1)
							stringbuffer.append("\n\n");
					}
					activity.hintText = stringbuffer.toString();
					activity.jackpotText.setText(activity.hintText);
					// Runs the activity's hideTipTask three seconds after the list text is set.
					activity.jackpotText.postDelayed(activity.hideTipTask,
							3000L);
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	final TaoBetActivity activity;
}
