package cn.evsavan.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings, caches and config values, all in one SharedPreferences file.
 */
public final class SettingsStore {

	private final SharedPreferences prefs;

	SettingsStore(Context context) {
		prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		return prefs.getString(key, null);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}
}
