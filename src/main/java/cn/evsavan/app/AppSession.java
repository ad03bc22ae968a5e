/*
 * Holds the single session object. getInstance always keys it to the application context,
 * preferring TaoPhoneApplication.instance, and rebuilds it when that context differs from the one
 * it holds. The account, settings and service-info objects are all made from that one context.
 */
package cn.evsavan.app;

import android.content.Context;

import cn.evsavan.activity.TaoPhoneApplication;
import cn.evsavan.bean.UserAccount;

/**
 * The app's one session: the logged-in account and the settings store, both kept in
 * SharedPreferences. Some screens ask for it from field initialisers, before they have a context of
 * their own, so the application context is used whenever it is there.
 */
public final class AppSession {

	private static AppSession instance;

	private final Context context;
	private final UserAccount account;
	private final SettingsStore settings;

	private AppSession(Context context) {
		this.context = context;
		account = new UserAccount(context);
		settings = new SettingsStore(context);
	}

	public static synchronized AppSession getInstance(Context context) {
		// The application object is preferred, so a call from a field initialiser works even
		// before the activity has a base context.
		Context app = TaoPhoneApplication.instance != null ? TaoPhoneApplication.instance : context.getApplicationContext();
		// A changed application context, such as a new process instance, builds a fresh session
		// with new account and settings objects.
		if (instance == null || instance.context != app) {
			instance = new AppSession(app);
		}
		return instance;
	}

	public UserAccount getUser() {
		return account;
	}

	public SettingsStore getSettings() {
		return settings;
	}

	/** The customer service's phone and QQ. */
	public ServiceInfo getServiceInfo() {
		// Built anew on each call from the current settings.
		return new ServiceInfo(context, settings);
	}
}
