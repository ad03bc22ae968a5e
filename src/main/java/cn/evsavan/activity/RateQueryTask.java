/*
 * Queries the market rates through queryRate in the background. When the integer code is 0, it
 * hands a RateChart parsed from the whole reply to the market screen. Progress is dismissed first.
 * A failing code, a null reply or a missing field leads to a toast with the server's error
 * message.
 */
package cn.evsavan.activity;

import android.os.AsyncTask;

import cn.evsavan.net.ApiClient;
import cn.evsavan.app.AppSession;
import cn.evsavan.network.PhoneUtils;

import org.json.JSONObject;

final class RateQueryTask extends AsyncTask {

	RateQueryTask(TaoMarketActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        return ApiClient.request("queryRate", AppSession.getInstance(activity).getUser().getPhone(), AppSession.getInstance(activity).getUser().getToken());
    }

    @Override
    protected final void onPostExecute(Object result) {
    	activity.dismissProgress();
        JSONObject jsobj = (JSONObject)result;
        try
        {
            if(jsobj.getInt("code") == 0) {
                RateChart rateChart = new RateChart(activity, jsobj);
                activity.onSuccess(rateChart);
                return;                
            }
            
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        String message = PhoneUtils.getErrorMessage(jsobj);
        activity.showToast(message);
    }

    final TaoMarketActivity activity;
}
