/*
 * Finds the area of a phone number from code-to-area pairs that are loaded once from a raw
 * resource into Properties. The first getInstance loads the file and blocks the caller until it is
 * done, so load runs that first call on a pool thread and then calls the callback. Any failure
 * while reading leaves the table empty, and every lookup then returns null.
 */
package cn.evsavan.app;

import android.os.AsyncTask;

import java.io.InputStreamReader;
import java.util.Properties;

import cn.evsavan.activity.TaoPhoneApplication;
import cn.evsavan.free.R;

/**
 * Where a telephone number is: the fixed-line area codes that ship with the app (raw resource
 * area_codes, "code=area" a line), read on first use.
 */
public final class AreaDatabase {

	private static AreaDatabase instance;

	private final Properties areas = new Properties();

	private AreaDatabase() {
		try {
			// Needs TaoPhoneApplication.instance to be set, or the exception is swallowed and the
			// table stays empty.
			InputStreamReader in = new InputStreamReader(TaoPhoneApplication.instance.getResources().openRawResource(R.raw.area_codes), "UTF-8");
			areas.load(in);
			in.close();
		} catch (Exception e) {
			// no area data: every number is unknown
		}
	}

	public static synchronized AreaDatabase getInstance() {
		if (instance == null) {
			instance = new AreaDatabase();
		}
		return instance;
	}

	/** The area of the number (by its area code), or null. */
	public String find(String number) {
		// Keeps only the digits, so "010-1234 5678" becomes "01012345678"; a null number becomes
		// empty and finds nothing.
		String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
		// A 4-digit prefix is tried before a 3-digit one: "0101" first, and "010" only when "0101"
		// has no entry.
		for (int length = 4; length >= 3; length--) {
			// The number must be longer than the prefix, so a bare code such as "010" alone
			// returns null.
			if (digits.length() > length && areas.getProperty(digits.substring(0, length)) != null) {
				return areas.getProperty(digits.substring(0, length));
			}
		}
		return null;
	}

	/** Loads the area data off the UI thread, then runs the callback there. */
	public static void load(final Runnable callback) {
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// The first call loads the table; later calls return it at once.
				getInstance();
				// Runs on the pool thread, so a callback that touches views must post to the UI
				// thread itself.
				callback.run();
			}
		});
	}
}
