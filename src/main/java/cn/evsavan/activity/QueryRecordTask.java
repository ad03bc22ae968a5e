/*
 * Fetches queryRecord with the account id and token off the UI thread. On code 0 it stores
 * recordList on the activity and fills the id and four count texts; any other reply is dropped
 * without a message.
 */
package cn.evsavan.activity;

import android.os.AsyncTask;

import cn.evsavan.net.ApiClient;

import org.json.JSONObject;

/**
 * The user's record at this game (queryRecord): rounds played and won today and in all, and the
 * list of the latest rounds.
 */
final class QueryRecordTask extends AsyncTask
{
	final LuckbetGameAct act;

	QueryRecordTask(LuckbetGameAct act)
	{
		this.act = act;
	}

	protected final Object doInBackground(Object[] params)
	{
		return ApiClient.request("queryRecord", act.userAccountId, act.userToken);
	}

	protected final void onPostExecute(Object result)
	{
		JSONObject reply = (JSONObject) result;
		if (reply == null || reply.optInt("code", -1) != 0)
			return;
		// optJSONArray gives null when the list is missing, and missing counts show as 0.
		act.recordArray = reply.optJSONArray("recordList");
		act.myIdText.setText(reply.optString("uid"));
		act.todayTotalText.setText(reply.optInt("todayCount") + "");
		act.todayWinText.setText(reply.optInt("todayWin") + "");
		act.historyTotalText.setText(reply.optInt("historyCount") + "");
		act.historyWinText.setText(reply.optInt("historyWin") + "");
	}
}
