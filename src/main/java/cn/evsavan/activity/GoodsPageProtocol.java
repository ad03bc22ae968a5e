/*
 * Fetches waresListSns for pageIndex in the background. It then appends the wares to
 * activity.goods and advances activity.page, but only when the reply succeeds and is non-empty.
 */
package cn.evsavan.activity;

import android.content.ContentValues;

import cn.evsavan.app.AppSession;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;

import com.async.task.AsyncCallback;

import org.json.JSONObject;

/**
 * Loads one more page of the bazaar's goods and adds it to the end of the list.
 */
final class GoodsPageProtocol implements AsyncCallback {

	final TaoBazaarActivity activity;
	private final int pageIndex;

	GoodsPageProtocol(TaoBazaarActivity activity, int pageIndex) {
		this.activity = activity;
		this.pageIndex = pageIndex;
	}

	@Override
	public Object doInBackground() {
		ContentValues cv = new ContentValues();
		cv.put("page", pageIndex);
		return ApiClient.request("waresListSns", AppSession.getInstance(activity).getUser().getUserId(), AppSession.getInstance(activity).getUser().getToken(), cv);
	}

	@Override
	public void onPostExecute(Object result) {
		// The load-more state ends first, whatever the reply, so the list can trigger another
		// load.
		activity.goodsList.stopLoadMore();
		JSONObject json = (JSONObject) result;
		try {
			if (json != null && json.getInt("code") == 0) {
				activity.newGoods = json.getJSONArray("wares");
				// An empty page leaves page unchanged, so the next load-more asks for the same
				// index again.
				if (activity.newGoods.length() == 0) {
					activity.showToast("没有更多的商品了！");
					return;
				}
				for (int i = 0; i < activity.newGoods.length(); i++) {
					// Appends into the existing array, which GoodsAdapter reads directly.
					activity.goods.put(activity.newGoods.get(i));
				}
				// Set only after appending succeeds, so a failure leaves page at the last page
				// loaded.
				activity.page = pageIndex;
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
