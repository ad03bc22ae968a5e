package cn.evsavan.bean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in account, saved in SharedPreferences. The server knows a user by the uid it hands
 * out at login, the account number (淘号) shown to the user, and the password, which is sent as the
 * credential of every request.
 */
public final class UserAccount {

	private final SharedPreferences prefs;

	public UserAccount(Context context) {
		prefs = context.getSharedPreferences("account", Context.MODE_PRIVATE);
	}

	private String get(String key) {
		return prefs.getString(key, null);
	}

	private void put(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public void saveLogin(Context context, String uid, String password, String number) {
		prefs.edit().putString("uid", uid).putString("password", password).putString("number", number).commit();
	}

	/** No account has been made or logged in on this device. */
	public boolean hasAccount() {
		return get("uid") != null;
	}

	/** An account is known but its password is not: it must log in again. */
	public boolean isLoginRequired() {
		return hasAccount() && get("password") == null;
	}

	public boolean isAccountValid() {
		return hasAccount() && !isLoginRequired();
	}

	public String getUserId() {
		return get("uid");
	}

	public String getPassword() {
		return get("password");
	}

	public void setPassword(String password) {
		put("password", password);
	}

	public String getToken() {
		return getPassword();
	}

	public String getAccount() {
		return get("number");
	}

	/** The phone that answers the account's call-backs. */
	public String getPhone() {
		return get("phone");
	}

	public void setPhone(String phone) {
		put("phone", phone);
	}
}
