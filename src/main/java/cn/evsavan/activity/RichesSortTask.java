/*
 * Loads the wealth ranking for one reward type through richesSortSns, stores the riches array in
 * the activity's rankJson, then notifies the ranking adapter, which reads that field. A null reply
 * or a non-zero code opens a dialog with the server message, or the regist_fail string when that
 * message is empty.
 */
package cn.evsavan.activity;

import android.content.ContentValues;
import android.text.TextUtils;

import cn.evsavan.net.ApiClient;
import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;
import cn.evsavan.network.PhoneUtils;

import org.json.JSONArray;
import org.json.JSONObject;

final class RichesSortTask implements com.async.task.AsyncCallback {

	/**
	 * Sent as the rtype request parameter.
	 */
	private final String rewardType;
	RichesSortTask(TaoFuhaobangActivity activity ,String type) {
		this.activity = activity;
		 rewardType= type;
	}

	  final TaoFuhaobangActivity activity;
	@Override
	public final Object doInBackground() {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("rtype", rewardType);
		JSONObject jsonobject = ApiClient.request("richesSortSns", AppSession.getInstance(activity).getUser().getUserId(), AppSession.getInstance(activity).getUser().getToken(), contentvalues);
		return jsonobject;
	}

	@Override
	public final void onPostExecute(Object obj) {
        activity.dismissProgress();
        try
        {
            JSONObject jsonobject = (JSONObject)obj;
            if(jsonobject == null || jsonobject.getInt("code") != 0)
            {
                String message = PhoneUtils.getErrorMessage(jsonobject);
                if(TextUtils.isEmpty(message))
                    activity.showOkDialog(activity.getResourceString(R.string.regist_fail));
                else
                    activity.showOkDialog(message);
            } else
            {
            	activity.rankJson = new JSONArray();
            	activity.rankJson=jsonobject.getJSONArray("riches");
                
            	// Notifying after the field is replaced makes the list redraw from the new array.
            	// A reply without riches throws before this point and leaves the old list in
            	// place.
            	activity.rankAdapter.notifyDataSetChanged();
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
