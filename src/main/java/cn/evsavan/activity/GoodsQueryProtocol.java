/*
 * Requests page 1 of waresListSns behind the progress dialog. On code 0 it replaces activity.goods
 * with the returned array and resets page to 1.
 */
package cn.evsavan.activity;

import android.content.ContentValues;
import android.view.View;

import cn.evsavan.app.AppSession;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;

import com.async.task.AsyncCallback;

import org.json.JSONObject;

/**
 * Loads the first page of the bazaar's goods into the list.
 */
final class GoodsQueryProtocol implements AsyncCallback {

	final TaoBazaarActivity activity;

	GoodsQueryProtocol(TaoBazaarActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object doInBackground() {
		ContentValues cv = new ContentValues();
		cv.put("page", 1);
		return ApiClient.request("waresListSns", AppSession.getInstance(activity).getUser().getUserId(), AppSession.getInstance(activity).getUser().getToken(), cv);
	}

	@Override
	public void onPostExecute(Object result) {
		activity.dismissProgress();
		JSONObject json = (JSONObject) result;
		try {
			if (json != null && json.getInt("code") == 0) {
				activity.newGoods = json.getJSONArray("wares");
				// Replacing rather than appending drops any earlier pages; GoodsPageProtocol later
				// appends to this same array.
				activity.goods = activity.newGoods;
				activity.page = 1;
				// The tips view shows only when page 1 comes back empty.
				activity.tipsView.setVisibility(activity.goods.length() == 0 ? View.VISIBLE : View.GONE);
				activity.goodsAdapter.notifyDataSetChanged();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on a null reply, a nonzero code or a parse exception.
		activity.showToast(PhoneUtils.getErrorMessage(json));
	}
}
