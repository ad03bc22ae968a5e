/*
 * Posts leaveGame with the session, room, table and status off the UI thread, after first stopping
 * the polling runnable. Only status 1 reads the reply. On success it clears tableId and calls
 * queryGame; a failure shows the server message in an OK dialog.
 */
package cn.evsavan.activity;

import android.content.ContentValues;
import android.os.AsyncTask;

import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;

import org.json.JSONObject;

/**
 * Gets up from the table (leaveGame). Status 1 changes table: the screen stays and sits down at
 * another table; status 2 leaves (the screen is already closing).
 */
final class LeaveGameTask extends AsyncTask
{
	final LuckbetGameAct act;
	private final int status;

	LeaveGameTask(LuckbetGameAct act, int status)
	{
		this.act = act;
		this.status = status;
	}

	protected final void onPreExecute()
	{
		// Removes the pending poll first, so no queued gameRunnable fires while the table is being
		// left.
		act.gameHandler.removeCallbacks(act.gameRunnable);
	}

	protected final Object doInBackground(Object[] params)
	{
		ContentValues values = new ContentValues();
		values.put("sid", act.sessionId);
		values.put("roomId", act.roomId);
		values.put("tableId", act.tableId);
		values.put("status", status);
		return ApiClient.request("leaveGame", act.userAccountId, act.userToken, values);
	}

	protected final void onPostExecute(Object result)
	{
		if (status != 1)
			return;
		JSONObject reply = (JSONObject) result;
		if (reply == null || reply.optInt("code", -1) != 0)
		{
			act.showOkDialog(PhoneUtils.getErrorMessage(reply));
			return;
		}
		// Cleared before queryGame runs; the reply to that query then sets tableId from its tId.
		act.tableId = "";
		act.queryGame();
	}
}
