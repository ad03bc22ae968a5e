/*
 * Logs in with the given account and password in the background. On code 0 it saves the uid,
 * password and number, then either calls finishOtherActivities with the home class or broadcasts
 * the guides action, starts TaoPhoneHome and finishes. In both cases it then refreshes the account
 * and checks rewards. Other replies show the server's message or a default failure string.
 */
package cn.evsavan.activity;

import android.content.Intent;
import android.text.TextUtils;

import cn.evsavan.app.ActivityNavigator;
import cn.evsavan.app.AppSession;
import cn.evsavan.free.R;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;

import com.async.task.AsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginCallback
	implements AsyncCallback
{
	final LoginActivity loginActivity;
	private final String account;
	private final String password;

	LoginCallback(LoginActivity loginActivity, String account, String password)
	{
		this.loginActivity = loginActivity;
		this.account = account;
		this.password = password;
	}

	public final Object doInBackground()
	{
		return ApiClient.request("login", this.account, this.password);
	}

	public final void onPostExecute(Object result)
	{
		this.loginActivity.dismissProgress();
		try
		{
			JSONObject reply = (JSONObject)result;
			if ((reply != null) && (reply.getInt("code") == 0))
			{
				AppSession.getInstance(this.loginActivity).getUser().saveLogin(this.loginActivity, reply.getString("uid"), this.password, reply.getString("number"));
				if (this.loginActivity.loginOut)
				{
					LoginActivity.finishOtherActivities(new Class[] { TaoPhoneHome.class });
				}
				else
				{
					this.loginActivity.sendBroadcast(new Intent("action_show_guides"));
					ActivityNavigator.startActivity(this.loginActivity, TaoPhoneHome.class);
					this.loginActivity.finish();
				}
				ActivityNavigator.refreshAccount(this.loginActivity);
				ActivityNavigator.checkRewards(this.loginActivity);
			}
			else
			{
				String message = PhoneUtils.getErrorMessage(reply);
				// A null or empty message falls back to the regist_fail string resource.
				if (TextUtils.isEmpty(message))
				{
					this.loginActivity.showToastRes(R.string.regist_fail);
				}
				else
				{
					this.loginActivity.showToast(message);
				}
			}
		}
		catch (JSONException e)
		{
			// A missing field such as uid or number throws JSONException here, which is only
			// printed, so the user sees no message.
			e.printStackTrace();
		}
	}
}
