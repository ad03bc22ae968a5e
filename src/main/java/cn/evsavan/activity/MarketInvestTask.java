/*
 * Sends an amount of gold to the enterMarket API in the background. On success it updates the
 * market screen with a chart holding only the new balance and stake, then refreshes the account.
 * Progress is dismissed first on every result, and a failure reports the code and shows the
 * server's error text.
 */
package cn.evsavan.activity;

import android.content.ContentValues;
import android.os.AsyncTask;

import cn.evsavan.net.ApiClient;
import cn.evsavan.app.ActivityNavigator;
import cn.evsavan.app.AppSession;
import cn.evsavan.network.PhoneUtils;

import org.json.JSONObject;

final class MarketInvestTask extends AsyncTask {

	MarketInvestTask(TaoMarketActivity activity, int amount) {
        this.activity = activity;
        this.amount = amount;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        String mobile = AppSession.getInstance(activity).getUser().getPhone();
        String token = AppSession.getInstance(activity).getUser().getToken();
        ContentValues values = new ContentValues();
        values.put("gold", amount);
        return ApiClient.request("enterMarket", mobile, token, values);
    }

    @Override
    protected final void onPostExecute(Object result) {
        activity.dismissProgress();
        JSONObject jsobject = (JSONObject)result;
        // Stays "404" when the reply is null or has no code, so that is the value reportCallResult
        // receives.
        String resultCode = "404";
        try
        {
            resultCode = jsobject.getString("code");
            if("0".equals(resultCode))
            {
                RateChart ratechart = new RateChart(activity, null);
                // The chart carries no rate points, and the new balance is computed locally: a
                // balance of 500 and an amount of 100 leave 400.
                ratechart.money = activity.balance - amount;
                ratechart.income = amount;
                ratechart.putIn = amount;
                ratechart.flag = false;
                activity.onSuccess(ratechart);
                activity.showToast("你已投入" + amount + "淘币，最低一小时才能取出");
                ActivityNavigator.refreshAccount(activity);
                // Returning here skips the failure reporting below.
                return;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        activity.reportCallResult(resultCode);
        activity.showToast(PhoneUtils.getErrorMessage(jsobject));
    }

    final TaoMarketActivity activity;
    private final int amount;
}
