/*
 * Fetches the user's saved postal address for the goods screen and shows it as one line. fetchData
 * calls getAddsSns with only the user id and token. onDataLoaded stores the address id and fills
 * the address view.
 */
package cn.evsavan.activity;

import android.view.View;

import cn.evsavan.net.ApiClient;
import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;

import com.async.task.ResultCallback;

import org.json.JSONObject;

final class GoodsAddressCallback implements ResultCallback {

	final GoodsDetailActivity activity;
	
	GoodsAddressCallback(GoodsDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final Object fetchData() {
		return ApiClient.request("getAddsSns", AppSession.getInstance(activity).getUser().getUserId(), AppSession.getInstance(activity).getUser().getToken());
	}

	@Override
	public final void onDataLoaded(Object result) {		
		try {
			JSONObject json = (JSONObject) result;
			if (json != null && json.getInt("code") == 0){
				String name = json.getString("postName");
				String province = json.getString("postProvince");
				String city = json.getString("postCity");
				String county = json.getString("postCounty");
				String address = json.getString("postDetail");
				String zipcode = json.getString("postCode");
				// addressId is stored before the completeness check, so it is kept even when the
				// address is not shown; GoodsBuyCallback later sends it as addsId.
				activity.addressId = json.getString("addsId");
				// An empty name, province, detail or post code hides the change-address view and
				// leaves the address text as it was. City and county may be empty.
				if ("".equals(name) || "".equals(province) || "".equals(address) || "".equals(zipcode)){
					activity.changeAddressView.setVisibility(View.GONE);
					return;
				}
				// Province, city, county and detail are joined with no separator; only the name
				// and the post code are set apart.
				activity.address = name + "，" + province + city + county + address + "   邮编：" + zipcode;
				activity.addressView.setText(activity.address);
				activity.addressView.setTextColor(activity.getResources().getColor(R.color.black));
				activity.changeAddressView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
