/*
 * Withdraws the stake through the outMarket API in the background. When the integer code is 0, it
 * shows a chart with the money reported by the server and zero stake and income, then refreshes
 * the account. Any other code, a missing field or a null reply falls through to a toast with the
 * server's error message.
 */
package cn.evsavan.activity;

import android.os.AsyncTask;

import cn.evsavan.net.ApiClient;
import cn.evsavan.app.ActivityNavigator;
import cn.evsavan.app.AppSession;
import cn.evsavan.network.PhoneUtils;

import org.json.JSONObject;

final class MarketOutTask extends AsyncTask {

	MarketOutTask(TaoMarketActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        return ApiClient.request("outMarket", AppSession.getInstance(activity).getUser().getPhone(), AppSession.getInstance(activity).getUser().getToken());
    }

    @Override
    protected final void onPostExecute(Object result) {
        activity.dismissProgress();
        JSONObject json = (JSONObject)result;
        try
        {
            if(json.getInt("code") == 0)
            {
                RateChart ratechart = new RateChart(activity, null);
                // The new balance comes from the reply, unlike the invest task, which computes it
                // locally.
                ratechart.money = json.getInt("money");
                ratechart.income = 0;
                ratechart.putIn = 0;
                ratechart.flag = false;
                activity.onSuccess(ratechart);
                activity.showToast("取出成功");
                ActivityNavigator.refreshAccount(activity);
                return;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        activity.showToast(PhoneUtils.getErrorMessage(json));
    }

    final TaoMarketActivity activity;
}
