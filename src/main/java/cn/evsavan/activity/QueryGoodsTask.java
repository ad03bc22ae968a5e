/*
 * Fetches the exchange goods list in the background and hands it to showMeals. loadGoods sends the
 * phone and the stored showseq_exchange value. On a non-empty reply it saves the returned showSeq
 * and the goods JSON in settings before returning the array.
 */
package cn.evsavan.activity;

import android.content.ContentValues;
import android.os.AsyncTask;

import cn.evsavan.net.ApiClient;
import cn.evsavan.app.AppSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class QueryGoodsTask extends AsyncTask {

	final ExchangeActivity activity;

	QueryGoodsTask(ExchangeActivity activity){
		this.activity = activity;
	}
	
	private JSONArray loadGoods(){
		JSONArray goods = null;
		String uid = AppSession.getInstance(activity).getUser().getUserId();
		String token = AppSession.getInstance(activity).getUser().getToken();
		String phone = AppSession.getInstance(activity).getUser().getPhone();
		int showSeq = AppSession.getInstance(activity).getSettings().getInt("showseq_exchange");
		ContentValues cv = new ContentValues();
		cv.put("phone", phone);
		cv.put("showSeq", showSeq);
		
		JSONObject json = ApiClient.request("queryGoods", uid, token, cv);
		if (json != null){
			try {
				int code = json.getInt("code");
				if (code == 0){
					goods = json.getJSONArray("goods");
					// An empty goods array leaves the stored sequence and cached list unchanged
					// and returns null, so showMeals is not called.
					if (goods.length() > 0){
						// Storing the reply's showSeq means the next query sends that value in
						// place of the old one.
						showSeq = json.getInt("showSeq");
						AppSession.getInstance(activity).getSettings().putInt("showseq_exchange", showSeq);
						AppSession.getInstance(activity).getSettings().putString("exchange", goods.toString());
						return goods;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}			
		}
		// A missing reply, a non-zero code or a JSON error also ends here with null.
		return null;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		return loadGoods();
	}

	@Override
	protected final void onPostExecute(Object result) {
		JSONArray goods = (JSONArray) result;
		if (goods != null){
			activity.showMeals(goods);
		}
	}

}
