package cn.evsavan.stub;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** One user on the stand-in server. */
public final class Account {
	public final String uid;
	/** The account number (淘号) shown to the user. */
	public final String number;
	public String password;
	public String phone;
	/** Coins (淘币). */
	public int money;
	/** Call minutes left. */
	public int minutes;
	public String minutesValidDate = "";
	public String vipValid = "";
	public String displayValid = "";
	/** Notices for the user, as queryMessage sends them. */
	public final List<JSONObject> messages = new ArrayList<JSONObject>();
	/** The phone waiting to be bound (smsBind) and the code sent to it, or null. */
	public String bindPhone;
	public String bindCode;

	Account(String uid, String number, String password, String phone) {
		this.uid = uid;
		this.number = number;
		this.password = password;
		this.phone = phone;
	}

	/** The day the seven-day check-in cycle began (null: none yet), and the days checked in. */
	public java.time.LocalDate checkinStart;
	public final boolean[] checkinDrawn = new boolean[7];
	/** The grade reached: the upgrade gifts of levels up to it are granted. */
	public int grade = 1;
}
