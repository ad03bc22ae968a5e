/*
 * Keeps message, rp and balance data current in the background. Start intents are routed by
 * action: explicit updates run at once on worker threads, and any other action replaces the
 * polling Timer, whose PollTimerTask calls queryMessages on each tick. Server replies reach the
 * main thread through MessageHandler, which stores notices and turns them into broadcasts. Content
 * observers on the call log and on contacts stay registered for the service's lifetime.
 */
package cn.evsavan.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.util.Date;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.evsavan.net.ApiClient;
import cn.evsavan.app.AppSession;
import cn.evsavan.network.DateUtil;

public class TaoPhoneService extends Service {
	private CallLogObserver callLogObserver;
	private ContactsObserver contactsObserver;
	
	private Timer updateTimer;
	/**
	 * Ticks left in the short polling mode; PollTimerTask decrements it and acts only when it
	 * reaches 1.
	 */
	int pollCountdown;
 	/**
 	 * Set by updateBalance and cleared by AccountQueryThread; updateBalance starts no new query
 	 * while it is set.
 	 */
 	boolean queryingBalance;
 	int balanceRetryCount;
 	private final int maxRetries = 10;
 	Handler handler = new MessageHandler(this);

 	public TaoPhoneService() {
         pollCountdown = 0;
	}
	
 	/**
 	 * Makes its network calls on the calling thread, which is the timer thread or a worker thread;
 	 * the list goes to the handler as message 0.
 	 */
 	final void queryMessages() {
		boolean rpDue = false;
		String userId = AppSession.getInstance(this).getUser().getUserId();
		String password = AppSession.getInstance(this).getUser().getPassword();
		if (userId != null && password != null) {
			long rpTime = AppSession.getInstance(this).getSettings().getLong("vip_queryRP_time");
			// Rp is due once per calendar day: a stored time from yesterday formats to a different
			// yyyyMMdd than today, and so does no stored time (0).
			if (rpTime == 0L || !DateUtil.format(new Date(rpTime), "yyyyMMdd").equals(DateUtil.format(new Date(), "yyyyMMdd"))) rpDue = true;
			if (rpDue) updateRp();
			// The highest message id MessageHandler saved for this user, sent to the server as
			// messageId.
			int messageId = AppSession.getInstance(this).getSettings().getInt((new StringBuilder("showSeq_msg_")).append(userId).toString());
			ContentValues params = new ContentValues();
			params.put("messageId", messageId);
			JSONObject json = ApiClient.request("queryMessage", userId, password, params);
			if (json != null) {
				try {
					if (json.getInt("code") == 0) {
						JSONArray messages = json.getJSONArray("list");
						Message msg = new Message();
						msg.what = 0;
						msg.obj = messages;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					Log.e("TaoPhoneService", (new StringBuilder("noticeAction exception:")).append(e.toString()).toString());
				}
			}
		}
	}

	private void handleIntent(Intent intent) {
		// A sticky restart hands in no intent: it schedules the polling as a plain start does.
		String action = intent != null ? intent.getAction() : "";
		handleAction(action);
	}

	void handleAction(String action) {
		if ("action_message_update".equals(action))
			new Thread() { public void run() { queryMessages(); } }.start();
		else if ("action_rp_update".equals(action))
			updateRp();
		else if ("action_balance_update".equals(action))
			updateBalance();
		else {
			// The old timer is cancelled first so that only one polling schedule stays active.
			if (updateTimer != null)
				updateTimer.cancel();
			updateTimer = new Timer();
			if ("action_servicemode_query".equals(action)) {
				// Short mode: the first poll comes after 20 s, then one every 2 min, until
				// PollTimerTask switches back after nine ticks.
				pollCountdown = 10;
				updateTimer.schedule(new PollTimerTask(this, (byte) 0), 20000L, 120000L);
			} else {
				// Default mode: the first poll comes after 5 s, then one every 30 min (1800000
				// ms).
				updateTimer.schedule(new PollTimerTask(this, (byte) 0), 5000L, 1800000L);
			}
		}
	}
	
	final void updateBalance() {
		String userId = AppSession.getInstance(this).getUser().getAccount();
		String password = AppSession.getInstance(this).getUser().getPassword();
		if (userId != null && password != null) {
			Log.w("TaoPhoneService", (new StringBuilder(" updateBalance searchBalance .isQueryBalance = ")).append(queryingBalance).toString());
			if (!queryingBalance) {
				queryingBalance = true;
				(new AccountQueryThread(this, userId, password)).start();
			}
		} else {
			Log.w("TaoPhoneService", " this userid or password 's null>>>>> ");
		}
	}

	private void updateRp() {
		String userId = AppSession.getInstance(this).getUser().getAccount();
		String password = AppSession.getInstance(this).getUser().getPassword();
		if (userId != null && password != null) {
			(new RpQueryThread(this, userId, password)).start();
		} else {
			Log.w("TaoPhoneService", " this userid or password 's null>>>>> ");
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.w("TaoPhoneService", "******* onCreate *******");
		callLogObserver = new CallLogObserver(this, handler);
		getContentResolver().registerContentObserver(android.provider.CallLog.Calls.CONTENT_URI, true, callLogObserver);
		contactsObserver = new ContactsObserver(this, handler);
		getContentResolver().registerContentObserver(android.provider.ContactsContract.Contacts.CONTENT_VCARD_URI, true, contactsObserver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.w("TaoPhoneService", "******* onDestroy *******");
		getContentResolver().unregisterContentObserver(callLogObserver);
		getContentResolver().unregisterContentObserver(contactsObserver);
		if (updateTimer != null)
			updateTimer.cancel();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		handleIntent(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleIntent(intent);
		// After the process is killed the system restarts the service with a null intent, which
		// handleIntent treats as a plain start.
		return START_STICKY;
	}
}
