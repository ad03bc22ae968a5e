package cn.evsavan.activity;

import android.content.ContentValues;

import org.json.JSONObject;

import cn.evsavan.net.ApiClient;
import cn.evsavan.app.AppSession;
import cn.evsavan.network.PhoneUtils;

/**
 * Checks for an app update after a delay and shows the update dialog.
 */
final class UpdateCheckTask implements com.async.task.AsyncCallback {
	
	@Override
	public final Object doInBackground() {
        try
        {
            // Waits 10 seconds on the background thread before checking. An interrupt only ends
            // the wait early.
            Thread.sleep(10000L);
        }
        catch(InterruptedException interruptedexception)
        {
            interruptedexception.printStackTrace();
        }
        String userId = AppSession.getInstance(activity).getUser().getUserId();
        String token = AppSession.getInstance(activity).getUser().getToken();
        ContentValues contentvalues = new ContentValues();
        // The package name is sent so the server can answer for this build.
        contentvalues.put("packageName", activity.getPackageName());
        JSONObject jsonobject = ApiClient.request("checkUpdate", userId, token, contentvalues);
        return jsonobject;
    }

    @Override
    public final void onPostExecute(Object obj) {
        try
        {
            JSONObject jsonobject = (JSONObject)obj;
            // A null response or a non-zero code shows nothing.
            if(jsonobject != null && jsonobject.getInt("code") == 0) {
                int i = jsonobject.getInt("upgradeCode");
                String s1 = jsonobject.getString("description");
                String s2 = jsonobject.getString("downUrl");
                String s = jsonobject.getString("must");
                // Only an exact "y" makes the update mandatory.
                boolean must=s.equals("y");
                PhoneUtils.showUpdateDialog(activity, s2, i, s1, true, must);                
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
