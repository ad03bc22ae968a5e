/*
 * Queries the VIP goods offer, passing the last stored showSeq, or "0" when none is stored. On
 * code 0 it stores the goods code and price on the activity and saves the returned showSeq and the
 * whole response in settings. It also sets the buy button text, and the saved showSeq is sent on
 * the next query.
 */
package cn.evsavan.activity;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.text.Html;

import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;

import org.json.JSONObject;

final class VipGoodsLoadTask extends AsyncTask<Object, Void, Object> {

	final VipActivity activity;

	VipGoodsLoadTask(VipActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		String userid = AppSession.getInstance(activity).getUser().getUserId();
		String token = AppSession.getInstance(activity).getUser().getToken();
		String showSeq = AppSession.getInstance(activity).getSettings().getString("showseq_vipgoods");
		if (showSeq == null) {
			showSeq = "0";
		}
		ContentValues requestParams = new ContentValues();
		requestParams.put("showSeq", showSeq);
		return ApiClient.request("queryVipGoods", userid, token, requestParams);
	}

	@Override
	protected final void onPostExecute(Object result) {
		JSONObject responseObject = (JSONObject) result;
		try {
			if (responseObject != null && responseObject.getInt("code") == 0) {
				activity.goodsCode = responseObject.getString("goodsCode");
				// The price arrives as a string and is parsed to a double. A non-numeric value
				// throws and skips every later update, including saving showSeq.
				activity.price = Double.parseDouble(responseObject.getString("price"));
				AppSession.getInstance(activity).getSettings().putString("showseq_vipgoods", responseObject.getString("showSeq"));
				AppSession.getInstance(activity).getSettings().putString("vipgoods", responseObject.toString());

                // activity.isVip picks the renew or buy template. The price is formatted by
                // formatMoney, and the result is rendered as HTML.
                activity.buyButton.setText(Html.fromHtml(String.format(activity.getResources().getString(activity.isVip ? R.string.vip_viprenew : R.string.vip_vipbuy), PhoneUtils.formatMoney(activity.price))));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
