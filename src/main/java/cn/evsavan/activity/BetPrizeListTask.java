package cn.evsavan.activity;

import android.os.AsyncTask;
import android.text.Html;

import cn.evsavan.net.ApiClient;

import org.json.JSONObject;

/**
 * Loads the prize history into the scrolling notice.
 */
final class BetPrizeListTask extends AsyncTask
{
	final LuckbetActivity luckbetActivity;

	BetPrizeListTask(LuckbetActivity paramLuckbetActivity)
	{
		this.luckbetActivity = paramLuckbetActivity;
	}

	protected final Object doInBackground(Object[] paramArrayOfObject)
	{
		return ApiClient.request("betPrizeList", this.luckbetActivity.userAccountId, this.luckbetActivity.userToken);
	}

	protected final void onPostExecute(Object paramObject)
	{
		JSONObject localJSONObject = (JSONObject)paramObject;
		try
		{
			if ((localJSONObject != null) && (localJSONObject.getInt("code") == 0))
			{
				// beat arrives in seconds and is stored in milliseconds.
				this.luckbetActivity.loadIntervalMs = (1000 * localJSONObject.getInt("beat"));
				this.luckbetActivity.historyArray = localJSONObject.getJSONArray("prizeList");
				StringBuffer localStringBuffer = new StringBuffer();
				for (int i = 0; i < this.luckbetActivity.historyArray.length(); i++)
				{
					JSONObject localJSONObject2 = this.luckbetActivity.historyArray.getJSONObject(i);
					// Each entry renders as HTML on its own line, with the uid in red.
					String str2 = "恭喜玩家<font color='#FF0000'>" + localJSONObject2.getLong("uid") + "</font>，" + "获得" + localJSONObject2.getInt("mount") + "分钟话费奖励 <br/>";
					localStringBuffer.append(str2);
				}
				this.luckbetActivity.adNoticeView.setText(Html.fromHtml(localStringBuffer.toString()));
				this.luckbetActivity.noticeText = this.luckbetActivity.adNoticeView.getText();
				// Scrolling starts 3 s later. A failed or nonzero reply leaves the scroll loop
				// unscheduled.
				this.luckbetActivity.handler.postDelayed(this.luckbetActivity.queryRunnable, 3000L);
				return;
			}
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}
}
