/*
 * Submits the current bets as a purchase. selectedBalls is turned into JSON text, URL-encoded as
 * the "buyList" parameter and sent with the user's id and token. On success, the returned balance
 * goes to the activity, the session user and totalCoinText. A confirmation dialog then appears,
 * the views are reset and betCost returns to zero. Otherwise the server's error message, or a
 * fallback string, is shown.
 */
package cn.evsavan.activity;

import android.content.ContentValues;
import android.text.TextUtils;

import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;

import com.async.task.AsyncCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

final class BuyLotteryCallback implements AsyncCallback {

	BuyLotteryCallback(TaoDBallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Object doInBackground() {
		ContentValues contentvalues = new ContentValues();
		String buyList = "";
		try {
			// buyList stays the empty string set above only if this encoding call throws.
			buyList = URLEncoder.encode(activity.selectedBalls.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		contentvalues.put("buyList", buyList);
		return ApiClient.request("buyLotterySns",
				AppSession.getInstance(activity).getUser().getUserId(), AppSession.getInstance(activity)
						.getUser().getToken(), contentvalues);
	}

	@Override
	public final void onPostExecute(Object obj) {
		try {
			JSONObject jsonobject = (JSONObject) obj;
			if ((jsonobject != null) && (jsonobject.getInt("code") == 0)) {
				String balanceStr = jsonobject.getString("balance");
				// An empty balance string leaves activity.balance unchanged, though it is still
				// passed to the session and shown in the coin view.
				if ((balanceStr != null) && (balanceStr.length() > 0)) {
					activity.balance = Double.parseDouble(balanceStr);
				}
				// initViews below shows the session's balance, so the session gets the new one.
				AppSession.getInstance(activity).getUser().setMoney(balanceStr);

				activity.totalCoinText.setText(balanceStr);
				activity.showOkDialog("购买成功，您可以通过购买记录查看购买详情！");
				activity.initViews();
				activity.betCost = 0;
			} else {
				String message = PhoneUtils.getErrorMessage(jsonobject);
				if (TextUtils.isEmpty(message)) {
					activity.showOkDialog(activity
							.getResourceString(R.string.regist_fail));
				} else {
					activity.showOkDialog(message);
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	final TaoDBallActivity activity;
}
