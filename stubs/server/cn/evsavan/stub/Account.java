// Stand-in, not part of the app: the app's server (stubs/server); one user's state.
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

	/** Coins put into the market (0: none), the rate then, and when (ms). */
	public int marketPutIn;
	public double marketRate;
	public long marketSince;
	/** The delivery address (the getAddsSns fields), or null. */
	public JSONObject address;
	/** The goods bought in the bazaar, oldest first. */
	public final List<JSONObject> goodsOrders = new ArrayList<JSONObject>();
	/** Recharge orders (charge), each {id, paytype, phone, money, paid}; the server never marks one paid. */
	public final List<JSONObject> orders = new ArrayList<JSONObject>();
	/** The caller-ID display renews itself when it runs out (autoDisplaySwitch). */
	public boolean displayAutoRenew;
	/** Home: the grade (等级), the RP (人品) toward the next one, what was gained since the last RP query, the day of the last daily RP. */
	public int grade = 1;
	public int rp;
	public int gradesGained;
	public int rpGained;
	public String rpDay = "";
	/** Awards waiting to be claimed, each {seq, grade (the grade reached), awards:[{mount, awardType}]}. */
	public final List<JSONObject> awards = new ArrayList<JSONObject>();
	/** The grades whose award the user has claimed. */
	public final List<Integer> gradesClaimed = new ArrayList<Integer>();

	/** The day the seven-day check-in cycle began (null: none yet), and the days checked in. */
	public java.time.LocalDate checkinStart;
	public final boolean[] checkinDrawn = new boolean[7];
}
