/*
 * Stores the account state as strings and ints in the "account" SharedPreferences, committing each
 * write at once. Whether uid and password are present decides the login state read by hasAccount,
 * isLoginRequired and isAccountValid. Balance, minutes and service expiries are kept as the
 * server's text. The RP fields hold counters that setRp adds to and the mark…Shown methods reset
 * to zero.
 */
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
		// All three values go into one edit, so they are committed together.
		prefs.edit().putString("uid", uid).putString("password", password).putString("number", number).commit();
	}

	/** No account has been made or logged in on this device. */
	public boolean hasAccount() {
		// Returns true as soon as a uid is stored, whatever the password.
		return get("uid") != null;
	}

	/** An account is known but its password is not: it must log in again. */
	public boolean isLoginRequired() {
		return hasAccount() && get("password") == null;
	}

	public boolean isAccountValid() {
		// Valid means that both a uid and a password are stored.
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
		// The token is the stored password itself.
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
	/** The coin balance (淘币) from the last account query; -1 when none is known. */
	public double getBalance() {
		try {
			// A missing value (null) and text that is not a number both throw a RuntimeException
			// and give -1; "12.5" gives 12.5.
			return Double.parseDouble(get("money"));
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/** The coin balance as the server sent it. */
	public String getTaobi() {
		return get("money");
	}

	public void setMoney(String money) {
		put("money", money);
	}

	/** Call minutes left. */
	public String getMinutes() {
		return get("left_time");
	}

	public void setLeftTime(String minutes) {
		put("left_time", minutes);
	}

	public void setLeftTimeValidDate(String date) {
		put("left_time_validDate", date);
	}

	/** Expiry of the caller-ID display service; empty when it is not bought. */
	public String getDisplayExpiry() {
		return get("displayValid");
	}

	public void setDisplayValid(String date) {
		put("displayValid", date);
	}

	public boolean isVip() {
		String expiry = getVipExpiry();
		// Any non-empty expiry counts as VIP; the date itself is not compared with today.
		return expiry != null && expiry.length() > 0;
	}

	public String getVipExpiry() {
		return get("vipValid");
	}

	public void setVipValid(String date) {
		put("vipValid", date);
	}

	/** The grade (等级) from the last RP query. */
	public String getGrade() {
		return get("grade");
	}

	/** Grades gained and not yet shown, or empty. */
	public String getUpgradeBonus() {
		int bonus = prefs.getInt("upgradeBonus", 0);
		// A stored value of 0 or less gives the empty string; 3 gives "3".
		return bonus > 0 ? String.valueOf(bonus) : "";
	}

	public int getRpValue() {
		return prefs.getInt("rp", 0);
	}

	public int getMaxRpValue() {
		// Defaults to 100 when no query result has been stored.
		return prefs.getInt("maxRp", 100);
	}

	/** RP gained and not yet shown. */
	public int getAddedRp() {
		return prefs.getInt("addedRp", 0);
	}

	/** The awards waiting to be claimed, as JSON text [{seq, awards:[{mount, awardType}]}], or null. */
	public String getAwardsJson() {
		return get("awards");
	}

	public void clearAwards() {
		prefs.edit().remove("awards").commit();
	}

	public void markGradeShown() {
		prefs.edit().putInt("upgradeBonus", 0).commit();
	}

	public void markProgressShown() {
		prefs.edit().putInt("addedRp", 0).commit();
	}

	/** The figures of an RP query; the grades and RP gained add to those not yet shown. */
	public void setRp(String grade, int upgradeBonus, int rp, int maxRp, int addedRp, String awards) {
		// The previous counters are read before this edit commits, so the new values add to them:
		// 2 unshown RP plus 5 gained stores 7, until markProgressShown sets it back to 0. grade,
		// rp, maxRp and awards are simply replaced.
		prefs.edit().putString("grade", grade).putInt("upgradeBonus", prefs.getInt("upgradeBonus", 0) + upgradeBonus).putInt("rp", rp)
				.putInt("maxRp", maxRp).putInt("addedRp", getAddedRp() + addedRp).putString("awards", awards).commit();
	}
}
