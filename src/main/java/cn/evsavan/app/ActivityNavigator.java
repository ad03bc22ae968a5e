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

<<<<<<< HEAD
	/** The account's figures have changed (a payment): the service fetches them again. */
	public static void notifyBalanceChanged(Activity activity) {
		startService(activity, "action_balance_update");
	}

	/** The account has changed (a payment): the service fetches the grade, RP and awards again. */
	public static void notifyAccountChanged(Activity activity) {
		startService(activity, "action_rp_update");
	}

	/** A card recharge was handed in: the service fetches the account's figures again. */
	public static void notifyRechargeSubmitted(Activity activity) {
		startService(activity, "action_balance_update");
	}

	/** After a purchase from the balance: the service fetches the account's figures again. */
	public static void refreshBalance(Activity activity) {
=======
	/** The service fetches the account's figures again (broadcast action_balance_update). */
	public static void refreshAccount(Activity activity) {
		startService(activity, "action_balance_update");
	}

	/** The service fetches the grade, RP and awards again (broadcast action_rp_update). */
	public static void checkRewards(Activity activity) {
		startService(activity, "action_rp_update");
	}

	/** The account may have changed (home shown again, awards claimed): the service fetches its figures. */
	public static void notifyUpdate(Activity activity) {
>>>>>>> issue4
		startService(activity, "action_balance_update");
	}
}
