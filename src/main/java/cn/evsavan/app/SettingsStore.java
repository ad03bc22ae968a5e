/*
 * Wraps the "settings" SharedPreferences with typed getters and setters, plus named flags for the
 * prompt tone, caller-ID display, auto renewal and forced update. Every setter commits at once, so
 * a value is on disk when the call returns. The two service phones come from string resources, not
 * from this file.
 */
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
		// A missing key reads as null here, and as false, 0 and 0 in the other typed getters.
		return prefs.getString(key, null);
	}

	public void putString(String key, String value) {
		// commit writes synchronously on the calling thread.
		prefs.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public long getLong(String key) {
		return prefs.getLong(key, 0);
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}

	/** The prompt tone, also played by the dial keys. */
	public boolean isVoiceOn() {
		// Unlike getBoolean, the tone defaults to on when it has never been set.
		return prefs.getBoolean("voice", true);
	}

	public void setVoiceOn(boolean on) {
		putBoolean("voice", on);
	}

	/** Caller-ID display on calls, when the service is bought. */
	public boolean isDisplayEnabled() {
		return getBoolean("display");
	}

	public void setDisplayEnabled(boolean enabled) {
		putBoolean("display", enabled);
	}

	public boolean isAutoRenew() {
		return getBoolean("autoRenew");
	}

	public void setAutoRenew(boolean on) {
		putBoolean("autoRenew", on);
	}

	/** The customer-service line (string resource kefu_phone). */
	public String getServicePhone() {
		// Read from the application's resources, so no preference can change it.
		return cn.evsavan.activity.TaoPhoneApplication.instance.getString(cn.evsavan.free.R.string.kefu_phone);
	}

	/** The phone-card service line (config value, string resource card_service_phone). */
	public String getCardServicePhone() {
		return cn.evsavan.activity.TaoPhoneApplication.instance.getString(cn.evsavan.free.R.string.card_service_phone);
	}

	/** Set while a forced update downloads: the download screen then refuses back. */
	public boolean isForceUpdate() {
		return getBoolean("forceUpdate");
	}

	public void setForceUpdate(boolean force) {
		putBoolean("forceUpdate", force);
	}
}
