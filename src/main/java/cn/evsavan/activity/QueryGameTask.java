/*
 * Polls queryGame for LuckbetGameAct off the UI thread, then copies the table id, beat, balance
 * and seats into the activity and draws them. After a good reply, exactly one of two things
 * continues the loop: a new round is handed to timerHandler as message 3, or the next poll is
 * scheduled on gameHandler. An error or parse failure shows a dialog and stops polling.
 */
package cn.evsavan.activity;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import cn.evsavan.app.AppSession;
import cn.evsavan.net.ApiClient;
import cn.evsavan.network.PhoneUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sits at the table and asks for its state (queryGame): the five seats (the others packed from
 * seat 1, the user in seat 5), the coins left and the last round. A round the screen has not shown
 * yet starts the countdown and stops polling; otherwise the next poll comes after beat seconds,
 * counted from startTime.
 */
final class QueryGameTask extends AsyncTask
{
	final LuckbetGameAct act;
	private final long startTime;

	QueryGameTask(LuckbetGameAct act, long startTime)
	{
		this.act = act;
		this.startTime = startTime;
	}

	protected final Object doInBackground(Object[] params)
	{
		ContentValues values = new ContentValues();
		values.put("sid", act.sessionId);
		values.put("roomId", act.roomId);
		values.put("tableId", act.tableId);
		// The last round shown: the server draws the next one only after the user has seen it.
		values.put("round", act.lastRound);
		return ApiClient.request("queryGame", act.userAccountId, act.userToken, values);
	}

	protected final void onPostExecute(Object result)
	{
		act.dismissProgress();
		JSONObject reply = (JSONObject) result;
		try
		{
			if (reply == null || reply.getInt("code") != 0)
			{
				act.showOkDialog(PhoneUtils.getErrorMessage(reply));
				return;
			}
			act.tableId = reply.getString("tId");
			// beat comes in seconds; beat 5, for example, gives a 5000 ms interval.
			act.queryIntervalMs = 1000 * reply.getInt("beat");
			act.balanceLevel = reply.getInt("balance");
			// The balance is also stored on the session user, as the reply's string.
			AppSession.getInstance(act).getUser().setMoney(reply.getString("balance"));
			act.playersArray = reply.getJSONArray("players");
			// Both lists are rebuilt on each poll, so a player who left drops out.
			act.playerList = new ArrayList();
			act.minuteList = new ArrayList();
			// Seat labels in order: the i-th player's uid goes to the i-th label.
			TextView[] ids = { act.playerIdText1, act.playerIdText2, act.playerIdText3, act.playerIdText4, act.playerIdText5 };
			for (int i = 0; i < act.playersArray.length(); i++)
			{
				JSONObject player = act.playersArray.getJSONObject(i);
				act.playerList.add(player.getString("uid"));
				act.minuteList.add(player.getInt("minute"));
				ids[i].setText(player.getString("uid"));
			}
			act.currentNumber = reply.getInt("pCount");
			act.curPersonText.setText("本桌人数：" + act.currentNumber + "人");
			LuckbetGameAct.showPlayers(act, act.currentNumber);
			int round = reply.getInt("round");
			// State 1 means waiting; it shows tipLayout and never starts the countdown.
			boolean waiting = reply.getInt("state") == 1;
			act.tipLayout.setVisibility(waiting ? View.VISIBLE : View.GONE);
			// A round equal to lastRound was already handled, so the code falls through to the
			// minutes and the next poll.
			if (!waiting && round != act.lastRound)
			{
				act.lastRound = round;
				act.lastWinnerId = reply.getString("winner");
				act.lastBall = reply.getInt("ball");
				act.lastResult = reply.getInt("result");
				// winnerIndex is taken from the ball value.
				act.winnerIndex = act.lastBall;
				act.exitMessage = reply.getString("msg");
				// Returns without scheduling a poll, leaving the countdown path to continue.
				act.timerHandler.sendEmptyMessage(3);
				return;
			}
			LuckbetGameAct.showPlayerMinutes(act);
		}
		catch (Exception e)
		{
			// Any missing field or array error lands here, shows a fixed busy message, and stops
			// polling.
			act.showOkDialog("系统繁忙(886), 请稍后再试!");
			return;
		}
		// Time since this poll started, so the wait includes the request itself. With a 5000 ms
		// interval and 1200 ms spent, the next poll runs after 3800 ms; once more than 5000 ms has
		// passed, it runs at once.
		long spent = System.currentTimeMillis() - startTime;
		if (spent > act.queryIntervalMs)
			act.queryGame();
		else
			act.gameHandler.postDelayed(act.gameRunnable, act.queryIntervalMs - spent);
	}
}
