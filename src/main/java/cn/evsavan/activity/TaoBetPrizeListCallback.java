/*
 * Loads the prize list for the bet screen. doInBackground posts taoPrizeListSns with taoId cp and
 * the user's id and token. onPostExecute shows tipView for an empty list. Otherwise it hides
 * tipView, writes the first five entries as numbered lines into hintText and jackpotText, and
 * posts jackpotScrollTask. Any exception is printed, and the views keep whatever had been set when
 * it was thrown.
 */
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
	public final void onPostExecute(Object result) {
		try {
			JSONObject jsonobject = (JSONObject) result;
			// A null response or a non-zero code leaves the tip and jackpot views as they were.
			if ((jsonobject != null) && (jsonobject.getInt("code") == 0)) {
				// A reply without prizeList throws here and ends in the catch.
				JSONArray jsonarray = jsonobject.getJSONArray("prizeList");
				if ((jsonarray == null) || (jsonarray.length() <= 0)) {
					activity.tipView.setVisibility(View.VISIBLE);
				} else {
					activity.tipView.setVisibility(View.GONE);
					StringBuffer stringbuffer = new StringBuffer();
					// show at most the first five winners
					for (int i = 0; (i < jsonarray.length()) && (i <= 4); i++) {
						JSONObject entry = jsonarray.getJSONObject(i);
						// Each entry must carry a numeric "uid", or this throws and no list text
						// is shown.
						entry.getLong("uid");
						String prize = entry.getString("prize");
						// Example: index 0 with prize "100" produces "1.玩家100".
						stringbuffer.append((i + 1) + ".玩家");
						stringbuffer.append(prize);
						// Entries are separated by blank lines, with none after the list's last
						// entry. With 7 entries, the fifth (i 4) is below 6, so the shown text
						// still ends in "\n\n".
						if (i < jsonarray.length() - 1)
							stringbuffer.append("\n\n");
					}
					activity.hintText = stringbuffer.toString();
					activity.jackpotText.setText(activity.hintText);
					// Runs the activity's jackpotScrollTask three seconds after the list text is set.
					activity.jackpotText.postDelayed(activity.jackpotScrollTask,
							3000L);
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	final TaoBetActivity activity;
}
