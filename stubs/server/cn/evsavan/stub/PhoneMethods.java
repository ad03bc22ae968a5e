// Stand-in, not part of the app: the app's server (stubs/server); call-back calls and recommending.
package cn.evsavan.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * The server methods of calling and recommending: callBack (the server has the telephone network
 * ring the user's phone, then the called number) and recommend (invitations by SMS). Each call is
 * recorded; the telephone network's report of its length (hangUp) charges the minutes.
 */
public final class PhoneMethods {

	/** Every call placed, by call id: {callId, account, called, shown (number the called one sees, "" hidden), time, minutes}. */
	private static final Map<String, JSONObject> calls = new HashMap<String, JSONObject>();
	private static final Map<String, Account> callers = new HashMap<String, Account>();
	/** The numbers each account has recommended. */
	private static final Map<Account, Set<String>> recommended = new HashMap<Account, Set<String>>();
	private static int lastCallId;

	private PhoneMethods() {
	}

	static void register(StubServer server) {
		server.register("callBack", (request, reply) -> {
			Account account = request.account;
			if (account == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			String called = request.get("called");
			if (account.phone == null || account.phone.isEmpty()) {
				return StubServer.fail(reply, "请先绑定接听回拨的手机号码");
			}
			if (!called.matches("[0-9*#]{3,20}")) {
				return StubServer.fail(reply, "号码格式错误");
			}
			if (called.equals(account.phone)) {
				return StubServer.fail(reply, "不能呼叫本机号码");
			}
			if (account.minutes <= 0) {
				return StubServer.fail(reply, "剩余通话分钟不足，请充值");
			}
			boolean shown = "y".equals(request.get("display")) && !account.displayValid.isEmpty();
			String callId = String.valueOf(++lastCallId);
			calls.put(callId, new JSONObject().put("callId", callId).put("account", account.number).put("called", called)
					.put("shown", shown ? account.phone : "").put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
					.put("minutes", 0));
			callers.put(callId, account);
			return reply.put("callId", callId).put("msg", "回拨成功，请注意接听来电" + (shown ? "（对方将看到您的号码）" : ""));
		});
		server.register("recommend", (request, reply) -> {
			Account account = request.account;
			if (account == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			Set<String> done = recommended.computeIfAbsent(account, a -> new HashSet<String>());
			int sent = 0;
			for (String phone : request.get("phones").split(",")) {
				phone = phone.replaceAll("[ \\-]", "").replaceFirst("^\\+86", "");
				if (AccountMethods.isMobile(phone) && server.accounts.byPhone(phone) == null && done.add(phone)) {
					server.sendSms(phone, "您的好友（淘号" + account.number + "）邀请您注册，注册后双方均获赠通话分钟。");
					sent++;
				}
			}
			if (sent == 0) {
				return StubServer.fail(reply, "所选号码都已注册、已推荐过或不是手机号码");
			}
			return reply.put("count", sent).put("msg", "已向" + sent + "位好友发送推荐短信");
		});
	}

	/**
	 * The telephone network's report that a call has ended after so many seconds: the started
	 * minutes are charged, at most the minutes left. Returns the minutes charged.
	 */
	public static int hangUp(StubServer server, String callId, int seconds) throws Exception {
		synchronized (server) {
			JSONObject call = calls.get(callId);
			Account account = callers.get(callId);
			int minutes = Math.min((seconds + 59) / 60, account.minutes);
			account.minutes -= minutes;
			call.put("minutes", minutes);
			return minutes;
		}
	}

	/** The calls an account has placed, oldest first. */
	public static List<JSONObject> calls(Account account) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int id = 1; id <= lastCallId; id++) {
			if (callers.get(String.valueOf(id)) == account) {
				list.add(calls.get(String.valueOf(id)));
			}
		}
		return list;
	}
}
