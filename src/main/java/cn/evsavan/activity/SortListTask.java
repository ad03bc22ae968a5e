package cn.evsavan.activity;

import android.os.AsyncTask;

import cn.evsavan.free.R;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;

import org.json.JSONObject;

/**
 * Loads the ranking list and toggles between the list and the empty-state view.
 */
final class SortListTask extends AsyncTask
{
	final LuckbetFuhaobangAct activity;

	SortListTask(LuckbetFuhaobangAct paramLuckbetFuhaobangAct)
	{
		this.activity = paramLuckbetFuhaobangAct;
	}

	protected final Object doInBackground(Object[] paramArrayOfObject)
	{
		return ApiClient.request("getSortList", this.activity.userAccountId, this.activity.userToken);
	}

	protected final void onPostExecute(Object paramObject)
	{
		this.activity.dismissProgress();
		JSONObject localJSONObject = (JSONObject)paramObject;
		System.out.println("押注富豪榜返回值：----》" + localJSONObject);
		boolean bool = false;
		String str = null;
		try
		{
			str = PhoneUtils.getErrorMessage(localJSONObject);
			// An empty list hides the ListView and shows the tvcharts view instead.
			if ((localJSONObject != null) && (localJSONObject.getInt("code") == 0))
			{
				bool = true;
				// rankArray is replaced before notifying, so the adapter reads the new data.
				this.activity.rankArray = localJSONObject.getJSONArray("sortList");
				if (this.activity.rankArray.length() > 0)
				{
					this.activity.findViewById(R.id.lv_fuhaobang).setVisibility(0);
					this.activity.findViewById(R.id.tvcharts).setVisibility(8);
					this.activity.rankAdapter.notifyDataSetChanged();
				}
				else
				{
					this.activity.findViewById(R.id.lv_fuhaobang).setVisibility(8);
					this.activity.findViewById(R.id.tvcharts).setVisibility(0);
				}
			}
		}
		catch (Exception localException)
		{
			// A parse error replaces the server message with the generic busy text.
			str = "系统繁忙(886), 请稍后再试!";
		}
		// Any reply other than code 0 ends in this dialog.
		if (!bool)
			this.activity.showOkDialog(str);
	}
}
