/*
 * Loads the pull screen's home data. The background step calls oddsHomeSns with the session user
 * id and token. The result step stores the balance, rebuilds the bet-amount spinner from betList
 * and shows the balance. A failed reply opens a dialog with the server message, or the regist_fail
 * string when that message is empty. Progress is dismissed before any parsing.
 */
package cn.evsavan.activity;

import android.content.ContentValues;
import android.text.TextUtils;

import cn.evsavan.net.ApiClient;
import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;
import cn.evsavan.network.PhoneUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class OddsHomeTask implements com.async.task.AsyncCallback {
	
	OddsHomeTask(TaoPullActivity taopullactivity) {
	        activity = taopullactivity;
	    }
	
	@Override
	public final Object doInBackground() {
        ContentValues contentvalues =  new ContentValues();
        contentvalues.put("betCount", Integer.valueOf(activity.selectedAmount));
        JSONObject jsonobject = ApiClient.request("oddsHomeSns", AppSession.getInstance(activity).getUser().getUserId(), AppSession.getInstance(activity).getUser().getToken());    
        return jsonobject;
    }

    @Override
    public final void onPostExecute(Object obj) {
        activity.dismissProgress();
        try
        {
            JSONObject json = (JSONObject)obj;
            if(json != null && json.getInt("code") == 0) {
            	// A missing balance or betList throws into the catch below, which leaves the
            	// balance text unchanged.
            	activity.balanceAmount = json.getDouble("balance");
                JSONArray jsonarray = json.getJSONArray("betList");
                // With an empty list, the previous amounts and spinner adapter are kept.
                if(jsonarray != null && jsonarray.length() > 0){
                	activity.amounts =  new ArrayList();
                	// Index 0 is a prompt entry, so spinner position p shows betList entry p - 1;
                	// for example, position 1 is the first bet name.
                	activity.amounts.add(0, "请选择");
                    for(int i = 0; i < jsonarray.length(); i++)
                    {
                        JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                        String betName = jsonobject1.getString("betName");
                        int betCount = jsonobject1.getInt("betCount");
                        activity.amounts.add(i + 1, betName);
                    }
                    activity.amountAdapter = new TaoBetSpinnerAdapter(activity, activity, activity.amounts);
                    activity.amountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    activity.amountSpinner.setAdapter(activity.amountAdapter);
                }
                // Appending the double gives its default text, so a balance of 120 shows as
                // "120.0".
                activity.coinText.setText((new StringBuilder()).append(activity.balanceAmount).toString());
            } else
            {
                String message = PhoneUtils.getErrorMessage(json);
                if(TextUtils.isEmpty(message))
                {
                    activity.showOkDialog(activity.getResourceString(R.string.regist_fail));
                } else
                {
                    activity.showOkDialog(message);
                }
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }


    final TaoPullActivity activity;
}
