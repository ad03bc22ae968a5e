package cn.evsavan.activity;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.Html;

import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Enters the betting room, stores the room state, then starts polling for bets.
 */
final class EnterRoomTask extends AsyncTask
{
	final LuckbetActivity luckbetActivity;

	EnterRoomTask(LuckbetActivity paramLuckbetActivity, long paramLong)
	{
		this.luckbetActivity = paramLuckbetActivity;
		this.startTime = paramLong;
	}

	protected final Object doInBackground(Object[] paramArrayOfObject)
	{
		ContentValues localContentValues = new ContentValues();
		// Sends the last known sid. The reply's sid replaces it and is saved as "SID".
		localContentValues.put("sid", this.luckbetActivity.sessionId);
		JSONObject localJSONObject = ApiClient.request("enterRoom", this.luckbetActivity.userAccountId, this.luckbetActivity.userToken, localContentValues);
		Object localObject;
		try
		{
			// This is computed before the code check. A nonzero code returns this message.
			localObject = PhoneUtils.getErrorMessage(localJSONObject);
			if ((localJSONObject != null) && (localJSONObject.getInt("code") == 0))
			{
				this.luckbetActivity.roomId = localJSONObject.getInt("roomId");
				this.luckbetActivity.sessionId = new StringBuilder().append(localJSONObject.getLong("sid")).toString();
				SharedPreferences.Editor localEditor = this.luckbetActivity.getSharedPreferences("LuckbetActivity", 0).edit();
				localEditor.putString("SID", this.luckbetActivity.sessionId);
				localEditor.commit();
				this.luckbetActivity.curPlayerNum = localJSONObject.getInt("inRoomCount");
				this.luckbetActivity.curWinPlayerNum = localJSONObject.getInt("successCount");
				// beat is in seconds, so 5 becomes 5000 ms.
				this.luckbetActivity.queryIntervalMs = (1000 * localJSONObject.getInt("beat"));
				this.luckbetActivity.oddsArray = localJSONObject.getJSONArray("tableList");
				// Null tells onPostExecute the call succeeded.
				localObject = null;
			}
		}
		catch (Exception localException)
		{
			// Any parsing error returns this generic busy message instead.
			localObject = "系统繁忙(886), 请稍后再试!";
		}
		// null on success, otherwise the message to show
		return localObject;
	}

	protected final void onPostExecute(Object paramObject)
	{
		this.luckbetActivity.dismissProgress();
		if (paramObject == null)
			try
			{
				// A zero count leaves the previous text in place.
				if (this.luckbetActivity.curPlayerNum != 0)
					this.luckbetActivity.curPlayerNumView.setText(Html.fromHtml("当前游戏人数：<font color='#fff000'>" + this.luckbetActivity.curPlayerNum + "</font>人"));
				if (this.luckbetActivity.curWinPlayerNum != 0)
					this.luckbetActivity.curWinPlayerNumView.setText(Html.fromHtml("已有<font color='#fff000'>" + this.luckbetActivity.curWinPlayerNum + "</font>人获得<font color='#fff000'>10分钟</font>奖励"));
				// The table list is rebuilt only when the reply has tables. Otherwise the old list
				// stays.
				if (this.luckbetActivity.oddsArray.length() > 0)
				{
					this.luckbetActivity.tableList = new ArrayList();
					for (int i = 0; i < this.luckbetActivity.oddsArray.length(); i++)
					{
						JSONObject localJSONObject = this.luckbetActivity.oddsArray.getJSONObject(i);
						int j = localJSONObject.getInt("tId");
						int k = localJSONObject.getInt("pCount");
						HashMap localHashMap = new HashMap();
						localHashMap.put("tId", Integer.valueOf(j));
						localHashMap.put("pCount", Integer.valueOf(k));
						this.luckbetActivity.tableList.add(localHashMap);
					}
					this.luckbetActivity.tableAdapter.notifyDataSetInvalidated();
				}
			}
			catch (Exception localException)
			{
				localException.printStackTrace();
			}
		if (paramObject == null)
		{
			// Time already spent on the request counts toward the poll interval. With 5000 ms and
			// 1200 ms elapsed, it waits 3800 ms.
			long l = System.currentTimeMillis() - this.startTime;
			if (l > this.luckbetActivity.queryIntervalMs)
				this.luckbetActivity.queryBetTab();
			else
				this.luckbetActivity.handler.postDelayed(new TimeoutRunnable(this, this), this.luckbetActivity.queryIntervalMs - l);
		}
		else
		{
			// Failure shows the message. Its buttons only dismiss the dialog, and only while the
			// task is not cancelled.
			this.luckbetActivity.showOkDialog(paramObject.toString()).setListener(new DialogDismissCallback(this, this));
		}
	}

	/**
	 * Time the request started, used to pace the first bet query.
	 */
	private final long startTime;
}
