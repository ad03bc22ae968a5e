/*
 * Submits the purchase of the shown goods to buyWaresSns with the ware id and the stored address
 * id, then reports the outcome in a dialog.
 */
package cn.evsavan.activity;

import android.content.ContentValues;
import android.text.TextUtils;

import cn.evsavan.net.ApiClient;
import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;
import cn.evsavan.network.PhoneUtils;

import com.async.task.ResultCallback;

import org.json.JSONObject;

final class GoodsBuyCallback implements ResultCallback {

	final GoodsDetailActivity activity;
	
	GoodsBuyCallback(GoodsDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final Object fetchData() {
		ContentValues cv = new ContentValues();
		cv.put("waresId", activity.waresId);
		// addressId holds the addsId from the address reply.
		cv.put("addsId", activity.addressId);
		return ApiClient.request("buyWaresSns", AppSession.getInstance(activity).getUser().getUserId(), AppSession.getInstance(activity).getUser().getToken(), cv);
	}

	@Override
	public final void onDataLoaded(Object result) {
		try {
			JSONObject json = (JSONObject) result;
			if (json != null && json.getInt("code") == 0){
				// The success text uses goodsName and price held on the activity from
				// GoodsDetailCallback, not fields of this reply.
				String msg = "您已成功购买" + activity.goodsName + "花费" + activity.price + "淘币！";	
				activity.showOkDialog(msg);
			}
			else{
				// On a non-zero code or a missing reply, the dialog shows the extracted error
				// message, or a generic resource string when that message is empty.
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
