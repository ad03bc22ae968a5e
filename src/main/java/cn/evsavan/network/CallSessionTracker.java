/*
 * Reads the system call log into a per-number summary and keeps it for the UI. getInstance ties
 * the instance to the application's ContentResolver, and the constructor loads the log at once.
 * reload rebuilds both collections and then calls reloadData on each registered listener, so
 * listeners should read getLogList and getLogMap from that callback.
 */
package cn.evsavan.network;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CallLog.Calls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.evsavan.activity.TaoPhoneApplication;

/**
 * The device's call log, one entry per number: the newest call to or from each number (number,
 * name, type, date, duration), newest first, and how many calls each number has.
 */
public final class CallSessionTracker {

	private static CallSessionTracker instance;

	private final ContentResolver resolver;
	private List<ContentValues> logList = new ArrayList<ContentValues>();
	private Map<String, Integer> logMap = new HashMap<String, Integer>();
	private final List<NumberChangeListener> listeners = new ArrayList<NumberChangeListener>();

	private CallSessionTracker(ContentResolver resolver) {
		this.resolver = resolver;
		// No listener can be registered yet, so this first load notifies nobody.
		reload();
	}

	public static synchronized CallSessionTracker getInstance() {
		ContentResolver resolver = TaoPhoneApplication.instance.getContentResolver();
		if (instance == null || instance.resolver != resolver) {
			instance = new CallSessionTracker(resolver);
		}
		return instance;
	}

	/** Number → how many calls the log holds for it. */
	public Map<String, Integer> getLogMap() {
		return logMap;
	}

	/** The newest call of each number, newest first. */
	public List<ContentValues> getLogList() {
		return logList;
	}

	public void addListener(NumberChangeListener listener) {
		listeners.add(listener);
	}

	public void removeListener(NumberChangeListener listener) {
		listeners.remove(listener);
	}

	/** Reads the call log again and tells the listeners. */
	public void reload() {
		List<ContentValues> list = new ArrayList<ContentValues>();
		Map<String, Integer> map = new HashMap<String, Integer>();
		Cursor cursor = resolver.query(Calls.CONTENT_URI, new String[] { Calls.NUMBER, Calls.CACHED_NAME, Calls.TYPE, Calls.DATE, Calls.DURATION }, null, null,
				Calls.DATE + " DESC");
		// A null cursor leaves both collections empty.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String number = cursor.getString(0);
				Integer count = map.get(number);
				map.put(number, count == null ? 1 : count + 1);
				// Rows come newest first, so only a number's first row is kept: calls A, B, A give
				// the list [A, B] with A's newest call, and the map A=2, B=1.
				if (count == null) {
					ContentValues call = new ContentValues();
					call.put(Calls.NUMBER, number);
					call.put(Calls.CACHED_NAME, cursor.getString(1));
					call.put(Calls.TYPE, cursor.getInt(2));
					call.put(Calls.DATE, cursor.getLong(3));
					call.put(Calls.DURATION, cursor.getLong(4));
					list.add(call);
				}
			}
			cursor.close();
		}
		// New collections are swapped in, so lists fetched before the reload are not changed.
		logList = list;
		logMap = map;
		// Iterating over a copy lets a listener add or remove itself during the callback.
		for (NumberChangeListener listener : new ArrayList<NumberChangeListener>(listeners)) {
			listener.reloadData();
		}
	}
}
