/*
 * Fetches the bet prize list in the background. On a reply with code 0 it stores the polling beat
 * and the list on LuckbetActivity, fills adNoticeView with one HTML line per prize, and schedules
 * queryRunnable three seconds later.
 */
package cn.evsavan.activity;

import android.os.AsyncTask;
import android.text.Html;

import cn.evsavan.net.ApiClient;

import org.json.JSONObject;

final class BetPrizeListTask extends AsyncTask
{
	final LuckbetActivity luckbetActivity;

	BetPrizeListTask(LuckbetActivity activity)
	{
		this.luckbetActivity = activity;
	}

	protected final Object doInBackground(Object[] params)
	{
		return ApiClient.request("betPrizeList", this.luckbetActivity.userAccountId, this.luckbetActivity.userToken);
	}

	protected final void onPostExecute(Object result)
	{
		JSONObject reply = (JSONObject)result;
		try
		{
			// A null reply, a nonzero code or a parse error leaves the view unchanged and
			// schedules no follow-up.
			if ((reply != null) && (reply.getInt("code") == 0))
			{
				// beat arrives in seconds and is stored in milliseconds, so a beat of 5 becomes
				// 5000.
				this.luckbetActivity.loadIntervalMs = (1000 * reply.getInt("beat"));
				this.luckbetActivity.historyArray = reply.getJSONArray("prizeList");
				StringBuffer notices = new StringBuffer();
				for (int i = 0; i < this.luckbetActivity.historyArray.length(); i++)
				{
					JSONObject prize = this.luckbetActivity.historyArray.getJSONObject(i);
					String line = "恭喜玩家<font color='#FF0000'>" + prize.getLong("uid") + "</font>，" + "获得" + prize.getInt("mount") + "分钟话费奖励 <br/>";
					notices.append(line);
				}
				this.luckbetActivity.adNoticeView.setText(Html.fromHtml(notices.toString()));
				this.luckbetActivity.noticeText = this.luckbetActivity.adNoticeView.getText();
				this.luckbetActivity.handler.postDelayed(this.luckbetActivity.queryRunnable, 3000L);
				return;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
