/*
 * Loads the ranking list in the background. On code 0 it stores the list on LuckbetFuhaobangAct
 * and shows either the list view with a refreshed adapter or the tvcharts text when the list is
 * empty. Any other reply or parse error shows an OK dialog with the reply's message or a busy
 * notice.
 */
package cn.evsavan.activity;

import android.os.AsyncTask;
import android.view.View;

import cn.evsavan.free.R;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;

import org.json.JSONObject;

final class SortListTask extends AsyncTask
{
	final LuckbetFuhaobangAct activity;

	SortListTask(LuckbetFuhaobangAct activity)
	{
		this.activity = activity;
	}

	protected final Object doInBackground(Object[] params)
	{
		return ApiClient.request("getSortList", this.activity.userAccountId, this.activity.userToken);
	}

	protected final void onPostExecute(Object result)
	{
		this.activity.dismissProgress();
		JSONObject reply = (JSONObject)result;
		System.out.println("押注富豪榜返回值：----》" + reply);
		boolean succeeded = false;
		String message = null;
		try
		{
			// The message is read before the code check, so it is ready for the dialog when the
			// reply fails.
			message = PhoneUtils.getErrorMessage(reply);
			if ((reply != null) && (reply.getInt("code") == 0))
			{
				succeeded = true;
				this.activity.rankArray = reply.getJSONArray("sortList");
				if (this.activity.rankArray.length() > 0)
				{
					this.activity.findViewById(R.id.lv_fuhaobang).setVisibility(View.VISIBLE);
					this.activity.findViewById(R.id.tvcharts).setVisibility(View.GONE);
					this.activity.rankAdapter.notifyDataSetChanged();
				}
				else
				{
					this.activity.findViewById(R.id.lv_fuhaobang).setVisibility(View.GONE);
					this.activity.findViewById(R.id.tvcharts).setVisibility(View.VISIBLE);
				}
			}
		}
		catch (Exception e)
		{
			message = "系统繁忙(886), 请稍后再试!";
		}
		if (!succeeded)
			this.activity.showOkDialog(message);
	}
}
