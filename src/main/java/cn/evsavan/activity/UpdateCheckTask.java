/*
 * Checks for an app update. After a ten-second wait on the background thread, it sends the package
 * name to checkUpdate. On code 0, it passes the download link, upgrade code, description and
 * mandatory flag to the update dialog. Any other reply, or a missing field, shows nothing.
 */
package cn.evsavan.activity;

import android.content.ContentValues;

import org.json.JSONObject;

import cn.evsavan.net.ApiClient;
import cn.evsavan.app.AppSession;
import cn.evsavan.network.PhoneUtils;

final class UpdateCheckTask implements com.async.task.AsyncCallback {
	
	@Override
	public final Object doInBackground() {
        try
        {
            // An interrupted wait only prints the trace, and the request still goes out.
            Thread.sleep(10000L);
        }
        catch(InterruptedException interruptedexception)
        {
            interruptedexception.printStackTrace();
        }
        String userId = AppSession.getInstance(activity).getUser().getUserId();
        String token = AppSession.getInstance(activity).getUser().getToken();
        ContentValues params = new ContentValues();
        params.put("packageName", activity.getPackageName());
        return ApiClient.request("checkUpdate", userId, token, params);
    }

    @Override
    public final void onPostExecute(Object result) {
        try
        {
            JSONObject reply = (JSONObject)result;
            if(reply != null && reply.getInt("code") == 0) {
                int upgradeCode = reply.getInt("upgradeCode");
                String description = reply.getString("description");
                String downUrl = reply.getString("downUrl");
                String mustFlag = reply.getString("must");
                // The update counts as mandatory only for exactly "y"; "Y" or any other value
                // counts as optional.
                boolean must=mustFlag.equals("y");
                PhoneUtils.showUpdateDialog(activity, downUrl, upgradeCode, description, true, must);                
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }


	UpdateCheckTask(TaoPhoneHome taophonehome) {
        activity = taophonehome;
    }

    final TaoPhoneHome activity;
}
