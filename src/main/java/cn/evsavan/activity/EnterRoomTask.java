/*
 * Enters a room for LuckbetActivity by sending the stored session id. On code 0 the background
 * step saves the room id, new session id, counts, beat and table list. onPostExecute dismisses the
 * progress, fills the count labels and rebuilds the table rows. It then schedules queryBetTab no
 * sooner than one beat after startTime; any failure shows the error in a dialog instead.
 */
package cn.evsavan.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.Html;

import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

final class EnterRoomTask extends AsyncTask
{
	final LuckbetActivity luckbetActivity;

	/**
	 * startTime must be on the System.currentTimeMillis clock, because the elapsed time before the
	 * next query is measured against it.
	 */
	EnterRoomTask(LuckbetActivity activity, long startTime)
	{
		this.luckbetActivity = activity;
		this.startTime = startTime;
	}

	protected final Object doInBackground(Object[] params)
	{
		ContentValues values = new ContentValues();
		values.put("sid", this.luckbetActivity.sessionId);
		JSONObject reply = ApiClient.request("enterRoom", this.luckbetActivity.userAccountId, this.luckbetActivity.userToken, values);
		Object error;
		try
		{
			// The error text is read before the code check, so a reply without code 0 returns
			// whatever message it carries.
			error = PhoneUtils.getErrorMessage(reply);
			if ((reply != null) && (reply.getInt("code") == 0))
			{
				// These activity fields are written on the background thread and read back in
				// onPostExecute.
				this.luckbetActivity.roomId = reply.getInt("roomId");
				this.luckbetActivity.sessionId = String.valueOf(reply.getLong("sid"));
				SharedPreferences.Editor editor = this.luckbetActivity.getSharedPreferences("LuckbetActivity", Context.MODE_PRIVATE).edit();
				editor.putString("SID", this.luckbetActivity.sessionId);
				editor.commit();
				this.luckbetActivity.curPlayerNum = reply.getInt("inRoomCount");
				this.luckbetActivity.curWinPlayerNum = reply.getInt("successCount");
				this.luckbetActivity.queryIntervalMs = (1000 * reply.getInt("beat"));
				this.luckbetActivity.oddsArray = reply.getJSONArray("tableList");
				error = null;
			}
		}
		catch (Exception e)
		{
			error = "系统繁忙(886), 请稍后再试!";
		}
		// null on success, otherwise the message to show
		return error;
	}

	protected final void onPostExecute(Object error)
	{
		this.luckbetActivity.dismissProgress();
		if (error == null)
			try
			{
				// A count of zero leaves the label's previous text in place.
				if (this.luckbetActivity.curPlayerNum != 0)
					this.luckbetActivity.curPlayerNumView.setText(Html.fromHtml("当前游戏人数：<font color='#fff000'>" + this.luckbetActivity.curPlayerNum + "</font>人"));
				if (this.luckbetActivity.curWinPlayerNum != 0)
					this.luckbetActivity.curWinPlayerNumView.setText(Html.fromHtml("已有<font color='#fff000'>" + this.luckbetActivity.curWinPlayerNum + "</font>人获得<font color='#fff000'>10分钟</font>奖励"));
				// An empty table list keeps the previous rows and adapter data.
				if (this.luckbetActivity.oddsArray.length() > 0)
				{
					this.luckbetActivity.tableList = new ArrayList();
					for (int i = 0; i < this.luckbetActivity.oddsArray.length(); i++)
					{
						JSONObject entry = this.luckbetActivity.oddsArray.getJSONObject(i);
						int tableId = entry.getInt("tId");
						int playerCount = entry.getInt("pCount");
						HashMap table = new HashMap();
						table.put("tId", tableId);
						table.put("pCount", playerCount);
						this.luckbetActivity.tableList.add(table);
					}
					this.luckbetActivity.tableAdapter.notifyDataSetInvalidated();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		if (error == null)
		{
			long elapsed = System.currentTimeMillis() - this.startTime;
			// With a 5000 ms beat and 1200 ms elapsed, the query is posted 3800 ms later; past
			// 5000 ms it runs at once.
			if (elapsed > this.luckbetActivity.queryIntervalMs)
				this.luckbetActivity.queryBetTab();
			else
				this.luckbetActivity.handler.postDelayed(new TimeoutRunnable(this, this), this.luckbetActivity.queryIntervalMs - elapsed);
		}
		else
		{
			this.luckbetActivity.showOkDialog(error.toString()).setListener(new DialogDismissCallback(this, this));
		}
	}

	private final long startTime;
}
