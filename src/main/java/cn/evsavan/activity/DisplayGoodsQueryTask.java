/*
 * Fetches the current display-number product and its price from the server. doInBackground sends
 * the stored show sequence. On code 0, onPostExecute sets the activity's goods code and price,
 * saves the returned sequence and the whole reply, and updates the price label. It then refreshes
 * the screen's state.
 */
package cn.evsavan.activity;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;

import cn.evsavan.net.ApiClient;
import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;
import cn.evsavan.network.PhoneUtils;

import org.json.JSONObject;

final class DisplayGoodsQueryTask extends AsyncTask {
	final DisplayCallActivity displayActivity;

	DisplayGoodsQueryTask(DisplayCallActivity displayActivity) {
		this.displayActivity = displayActivity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		String accountNo = AppSession.getInstance(this.displayActivity).getUser().getAccount();
		String sessionKey = AppSession.getInstance(this.displayActivity).getUser().getToken();
		String showSeq = AppSession.getInstance(this.displayActivity).getSettings()
				.getString("showseq_displey");
		// A missing saved sequence, such as on first use, is sent as "0".
		if (showSeq == null) {
			showSeq = "0";
		}
		ContentValues paramValues = new ContentValues();
		paramValues.put("showSeq", showSeq);
		return ApiClient.request("queryDisplayGoods", accountNo, sessionKey,
				paramValues);
	}

	@Override
	protected final void onPostExecute(Object result) {
		JSONObject jo = (JSONObject) result;
		if (jo != null) {
			try {
				if (jo.getInt("code") == 0) {
					// Fields are set in order, so if parsing the price fails, the goods code is
					// already updated while the remaining steps are skipped.
					this.displayActivity.goodsCode = jo.getString("goodsCode");
					this.displayActivity.price = Double.parseDouble(jo
							.getString("price"));
					AppSession.getInstance(this.displayActivity).getSettings()
							.putString("showseq_displey", jo.getString("showSeq"));
					AppSession.getInstance(this.displayActivity).getSettings()
							.putString("displaygoods", jo.toString());
					this.displayActivity.buyNumText.setText(Html.fromHtml(String.format(
							this.displayActivity.getResources().getString(
									R.string.display_buynum), PhoneUtils
									.formatMoney(this.displayActivity.price))));
					this.displayActivity.refreshState();
				}
			} catch (Exception e) {
				Log.e("DisplayCallActivity", "query exception:" + e.toString());
			}
		}
	}
}
