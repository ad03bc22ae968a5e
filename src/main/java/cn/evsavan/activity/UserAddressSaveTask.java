/*
 * Sends the activity's receiver name, phone, selected area, detail address and postcode to the
 * server under the session's credentials. It then shows a dialog with either success, the server's
 * error message, or a generic failure string.
 */
package cn.evsavan.activity;

import android.content.ContentValues;
import android.text.TextUtils;

import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

final class UserAddressSaveTask implements com.async.task.AsyncCallback {

	final UserAddressAct activity;

	UserAddressSaveTask(UserAddressAct activity) {
		this.activity = activity;
	}

	@Override
	public final Object doInBackground() {
		ContentValues requestParams = new ContentValues();
		String postNameEncoded = "";
		String postProvinceEncoded = "";
		String postDetailEncoded = "";
		// Name, area and detail are URL-encoded as UTF-8, so a space becomes "+". If one encode
		// throws, for example on a null value, that value and the ones after it are sent as empty
		// strings.
		try {
			postNameEncoded = URLEncoder.encode(activity.receiverName, "UTF-8");
			postProvinceEncoded = URLEncoder.encode(activity.selectedArea, "UTF-8");
			postDetailEncoded = URLEncoder.encode(activity.address, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		requestParams.put("postName", postNameEncoded);
		// Phone and postcode are sent unencoded.
		requestParams.put("postPhone", activity.phoneNumber);
		// The whole selected area goes into postProvince, and city and county are sent empty.
		requestParams.put("postProvince", postProvinceEncoded);
		requestParams.put("postCity", "");
		requestParams.put("postCounty", "");
		requestParams.put("postDetail", postDetailEncoded);
		requestParams.put("postCode", activity.postCode);
		return ApiClient.request("addAddsSns", AppSession.getInstance(activity).getUser().getUserId(), AppSession.getInstance(activity).getUser().getToken(), requestParams);
	}

	@Override
	public final void onPostExecute(Object result) {
		try {
			JSONObject responseObject = (JSONObject) result;
			// A null response or any nonzero code goes to the error branch.
			if (responseObject != null && responseObject.getInt("code") == 0) {
				activity.showOkDialog("保存成功！");
			} else {
				String errorMessage = PhoneUtils.getErrorMessage(responseObject);
				// A null or empty message falls back to the regist_fail string.
				if (TextUtils.isEmpty(errorMessage)) {
					activity.showOkDialog(activity.getResourceString(R.string.regist_fail));
				} else {
					activity.showOkDialog(errorMessage);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
