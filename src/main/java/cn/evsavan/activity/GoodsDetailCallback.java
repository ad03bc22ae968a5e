/*
 * Loads one ware's details and pictures. fetchData posts waresId to waresDetailSns. onDataLoaded
 * fills the name, description and price views and parses the numeric price. It then sizes picUrls
 * and picRequested to the picture count and builds the pager and its indicators.
 * GoodsImagePagerAdapter indexes those two arrays by page, so both are created, one slot per
 * picture, before initPager runs.
 */
package cn.evsavan.activity;

import android.content.ContentValues;
import android.text.TextUtils;

import cn.evsavan.net.ApiClient;
import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;
import cn.evsavan.network.PhoneUtils;

import com.async.task.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class GoodsDetailCallback implements ResultCallback {

	final GoodsDetailActivity activity;
	
	GoodsDetailCallback(GoodsDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final Object fetchData() {
		ContentValues cv = new ContentValues();
		cv.put("waresId", activity.waresId);
		return ApiClient.request("waresDetailSns", AppSession.getInstance(activity).getUser().getUserId(), AppSession.getInstance(activity).getUser().getToken(), cv);
	}

	@Override
	public final void onDataLoaded(Object result) {
		// The progress indicator is closed first, so it goes away on success, failure or an
		// exception.
		activity.dismissProgress();
		try {
			JSONObject json = (JSONObject) result;
			if (json != null && json.getInt("code") == 0){
				JSONArray pics = json.getJSONArray("pictures");
				activity.goodsName = json.getString("waresName");
				activity.goodsNameView.setText(activity.goodsName);
				activity.goodsType = json.getString("waresType");
				String tip = json.getString("waresDes");
				activity.titleView.setText(tip);
				
				String originalPrice = json.getString("actPrice");
				activity.originalPriceView.setText(originalPrice);
				String discountPrice = json.getString("preferential");
				activity.discountPriceView.setText(discountPrice);
				// The price is the text before the first 淘币: "120淘币" splits to "120", which parses
				// to 120. Other characters before it make parseInt throw, which skips the picture
				// setup.
				String[] items = discountPrice.split("淘币");
				activity.price = Integer.parseInt(items[0]);
				
				if (pics != null && pics.length() > 0){
					activity.picUrls = new String[pics.length()];
					activity.picRequested = new Boolean[pics.length()];
					String url;
					for (int i = 0; i < pics.length(); i++){
						url = pics.getString(i);
						activity.picUrls[i] = url;
						// Each picture starts unrequested, so its page triggers the download the
						// first time it becomes primary.
						activity.picRequested[i] = false;
					}
					activity.initPager();
					activity.initIndicators(activity.pageViews);
					return;
				}
			}
			else{
				String msg = PhoneUtils.getErrorMessage(json);
				if (!TextUtils.isEmpty(msg)){
					activity.showOkDialog(msg);
				}
				else{
					activity.showOkDialog(activity.getResourceString(R.string.regist_fail));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
