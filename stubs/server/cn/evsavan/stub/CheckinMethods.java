// Stand-in, not part of the app: the app's server (stubs/server); the daily check-in.
package cn.evsavan.stub;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The server methods of the daily check-in: each user's seven-day cycle (begun on the first day
 * the user looks at it, and again once seven days have passed) and its daily awards.
 */
final class CheckinMethods {

	private CheckinMethods() {
	}

	/** Coins for day i (0-based) of the cycle: 5, 10, ... 35; the seventh day adds minutes. */
	static int coins(int day) {
		return 5 * (day + 1);
	}

	static int minutes(int day) {
		return day == 6 ? 30 : 0;
	}

	/** Today's index in the account's cycle, starting a new cycle when none runs. */
	static int today(Account account) {
		LocalDate today = LocalDate.now();
		if (account.checkinStart == null || !today.isBefore(account.checkinStart.plusDays(7))) {
			account.checkinStart = today;
			Arrays.fill(account.checkinDrawn, false);
		}
		return (int) ChronoUnit.DAYS.between(account.checkinStart, today);
	}

	/** The cycle's days: draw (collected), non (missed), undraw (today, to collect), cndraw (to come). */
	static JSONArray list(Account account) throws Exception {
		int today = today(account);
		JSONArray list = new JSONArray();
		for (int day = 0; day < 7; day++) {
			JSONArray awords = new JSONArray().put(coins(day) + "淘币");
			if (minutes(day) > 0) {
				awords.put(minutes(day) + "分钟");
			}
			String status = account.checkinDrawn[day] ? "draw" : day < today ? "non" : day == today ? "undraw" : "cndraw";
			list.put(new JSONObject().put("awordsStatus", status).put("awords", awords));
		}
		return list;
	}

	static void register(StubServer server) {
		server.register("queryCheckin", (request, reply) -> {
			if (request.account == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			return reply.put("list", list(request.account));
		});
		server.register("checkIn", (request, reply) -> {
			Account account = request.account;
			if (account == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			int today = today(account);
			if (account.checkinDrawn[today]) {
				return StubServer.fail(reply, "今天已经签到过了");
			}
			account.checkinDrawn[today] = true;
			account.money += coins(today);
			account.minutes += minutes(today);
			return reply.put("msg", "签到成功").put("list", list(account));
		});
	}
}
