/*
 * Fetches the user's saved postal address using the session's user id and token. On code 0 it
 * fills the activity's name, phone, area, detail and postcode fields from the response. The area
 * field shows province, city and county joined with no separator.
 */
package cn.evsavan.activity;

import cn.evsavan.app.AppSession;
import cn.evsavan.net.ApiClient;

import org.json.JSONObject;

final class UserAddressLoadTask implements com.async.task.AsyncCallback {

	final UserAddressAct activity;

	UserAddressLoadTask(UserAddressAct activity) {
		this.activity = activity;
	}

	@Override
	public final Object doInBackground() {
		return ApiClient.request("getAddsSns", AppSession.getInstance(activity).getUser().getUserId(), AppSession.getInstance(activity).getUser().getToken());
	}

	@Override
	public final void onPostExecute(Object result) {
		try {
			JSONObject responseObject = (JSONObject) result;
			if (responseObject != null) {
				int code = responseObject.getInt("code");

				// Any other code, or a null response, leaves the fields as they were and shows no
				// message.
				if (code == 0) {
					String postName = responseObject.getString("postName");
					activity.nameEdit.setText(postName);
					String postPhone = responseObject.getString("postPhone");
					activity.phoneEdit.setText(postPhone);
					String postProvince = responseObject.getString("postProvince");
					String postCity = responseObject.getString("postCity");
					String postCounty = responseObject.getString("postCounty");
					activity.areaEdit.setText(postProvince + postCity + postCounty);
					String postDetail = responseObject.getString("postDetail");
					activity.addressEdit.setText(postDetail);
					String postCode = responseObject.getString("postCode");
					activity.postEdit.setText(postCode);
				}
			}
		} catch (Exception e) {
			// A missing key stops filling at that point: fields set before it keep the new text,
			// and those after keep their old text.
			e.printStackTrace();
		}		
	}

}
