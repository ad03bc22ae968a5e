/*
 * Sends one guess-game request off the UI thread with the activity's key pair, the type and the
 * stake. It then updates TaoBetActivity's balance, stake spinner and buttons from the reply. A
 * failed reply shows an OK dialog instead, falling back to the regist_fail string when the server
 * gives no message. fetchRequired records whether an uncollected pot is waiting; LookCallback
 * clears it again.
 */
package cn.evsavan.activity;

import android.content.ContentValues;
import android.text.TextUtils;

import cn.evsavan.free.R;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;

import com.async.task.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Guess big or small: type 0 loads the balance, the stakes and a round still open; 1 (big) or -1
 * (small) deals the next card, laying the stake when no round is open. The server answers the
 * balance, the round's cards and its pot (0 once the guess was wrong).
 */
final class GuessBetCallback implements AsyncCallback {

	GuessBetCallback(TaoBetActivity activity, int betAmount, int type) {
		this.activity = activity;
		this.betAmount = betAmount;
		this.type = type;
	}

	@Override
	public final Object doInBackground() {
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("betCount", betAmount);
		return ApiClient.request("cpBetSns", activity.accessKey, activity.secretKey, values);
	}

	@Override
	public final void onPostExecute(Object result) {
		try {
			JSONObject reply = (JSONObject) result;
			// A null reply and a non-zero code share this path, and getErrorMessage is given the
			// reply even when it is null.
			if (reply == null || reply.getInt("code") != 0) {
				String message = PhoneUtils.getErrorMessage(reply);
				activity.showOkDialog(TextUtils.isEmpty(message) ? activity.getResourceString(R.string.regist_fail) : message);
				return;
			}
			activity.balance = reply.getDouble("balance");
			// The label shows the server's balance string as sent, while the parsed double is kept
			// on the activity.
			activity.taoBiText.setText(reply.getString("balance"));
			// Only the initial load fills the stake list, and names are appended, so every type 0
			// reply adds its stake names again.
			if (type == 0) {
				JSONArray stakes = reply.getJSONArray("betList");
				for (int i = 0; i < stakes.length(); i++) {
					activity.itemList.add(stakes.getJSONObject(i).getString("betName"));
				}
				activity.spinnerAdapter.notifyDataSetChanged();
			}
			JSONArray cards = reply.getJSONArray("cards");
			List points = new ArrayList();
			for (int i = 0; i < cards.length(); i++) {
				points.add(cards.getInt(i));
			}
			int pot = reply.getInt("pot");
			if (pot > 0) {
				// Won (or a round still open): collect the pot or guess the next card.
				TaoBetActivity.showCards(activity, points);
				activity.fetchRequired = true;
				activity.lookOkButton.setText("收取" + pot + "淘币");
				activity.lookOkButton.setEnabled(true);
				// Five cards end a round: once five are shown, guessing is off and only collecting
				// remains. With three cards, for example, both guess buttons stay on.
				activity.bigButton.setEnabled(points.size() < 5);
				activity.smallButton.setEnabled(points.size() < 5);
				// The stake cannot change while a pot is open.
				activity.chooseSpinner.setEnabled(false);
				if (type != 0) {
					activity.showToast("恭喜您猜对了！奖金" + pot + "淘币");
				}
			} else if (type != 0) {
				// A zero pot on a guess means the guess lost. On type 0 it means no round is open,
				// and the screen is left untouched.
				TaoBetActivity.showCards(activity, points);
				// There is nothing to collect, so the look button now offers a new round instead.
				activity.fetchRequired = false;
				TaoBetActivity.disableBetting(activity);
				activity.lookOkButton.setText("再来一局");
				activity.lookOkButton.setEnabled(true);
				activity.bigButton.setEnabled(false);
				activity.smallButton.setEnabled(false);
				activity.showToast("很遗憾，您猜错了！");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final TaoBetActivity activity;
	private final int betAmount;
	private final int type;
}
