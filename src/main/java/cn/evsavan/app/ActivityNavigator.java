/*
 * Static helpers that start this app's screens and ask this app's own service to refresh data.
 */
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

	private static void startService(Activity activity, String action) {
		// setPackage keeps the action inside this app, so no other app's service can take the
		// intent.
		activity.startService(new Intent(action).setPackage(activity.getPackageName()));
	}

	/** The service fetches the account's figures again (broadcast action_balance_update). */
	public static void refreshAccount(Activity activity) {
		startService(activity, "action_balance_update");
	}

	/** The service fetches the grade, RP and awards again (broadcast action_rp_update). */
	public static void checkRewards(Activity activity) {
		startService(activity, "action_rp_update");
	}

	/** Refresh of the contacts tab: the phone book is read again and the account's figures queried. */
	public static void downloadContacts(Activity activity) {
		// The phone book is reloaded first, then the account figures are requested.
		cn.evsavan.network.ContactManager.getInstance().reload();
		startService(activity, "action_balance_update");
	}

	/** Opens the system dialer with a service number. */
	public static void callPhone(Activity activity, String number) {
		// ACTION_DIAL only fills in the dialer; the user still places the call.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + number)));
	}
}
