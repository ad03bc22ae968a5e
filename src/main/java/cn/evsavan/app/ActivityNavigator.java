package cn.evsavan.app;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the app's screens.
 */
public final class ActivityNavigator {

	private ActivityNavigator() {
	}

	public static void startActivity(Activity activity, Class<?> screen) {
		activity.startActivity(new Intent(activity, screen));
	}

	/** After a login: the service fetches the account's figures. */
	public static void onLoginSuccess(Activity activity) {
		startService(activity, "action_balance_update");
	}

	/** After a login: the service fetches the grade, RP and awards. */
	public static void afterLoginSuccess(Activity activity) {
		startService(activity, "action_rp_update");
	}

	private static void startService(Activity activity, String action) {
		activity.startService(new Intent(action).setPackage(activity.getPackageName()));
	}

	/** After a check-in: the service fetches the account's figures again. */
	public static void refreshCurrent(Activity activity) {
		startService(activity, "action_balance_update");
	}
}
