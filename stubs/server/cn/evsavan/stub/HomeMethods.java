// Stand-in, not part of the app: the app's server (stubs/server); the home tab's methods.
package cn.evsavan.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The server methods of the home tab: the RP (人品) query with its daily RP, grades and the awards a
 * new grade brings (the upgrade gifts' list shows the same), claiming an award, the prize list of
 * the notice ticker; and notices for a user, which queryMessage (AccountMethods) hands out.
 */
public final class HomeMethods {

	/** RP given for the first RP query of a day. */
	public static final int DAILY_RP = 10;

	/** Prizes won, newest first, each {uid, prize, taoId}. */
	private static final List<JSONObject> PRIZES = new ArrayList<JSONObject>();
	private static int lastSeq;

	private HomeMethods() {
	}

	/** RP needed to leave the grade. */
	public static int maxRp(int grade) {
		return 100 * grade;
	}

	/** What reaching the grade grants: coins, minutes and RP. */
	static JSONArray gradeAwards(int grade) throws Exception {
		return new JSONArray().put(new JSONObject().put("mount", 10 * grade).put("awardType", "淘币"))
				.put(new JSONObject().put("mount", 5 * grade).put("awardType", "分钟"))
				.put(new JSONObject().put("mount", 10 * grade).put("awardType", "RP"));
	}

	/** Adds RP; each full bar is a new grade with its award (gradeAwards). */
	public static synchronized void addRp(Account account, int amount) throws Exception {
		account.rp += amount;
		account.rpGained += amount;
		while (account.rp >= maxRp(account.grade)) {
			account.rp -= maxRp(account.grade);
			account.grade++;
			account.gradesGained++;
			account.awards.add(new JSONObject().put("seq", String.valueOf(++lastSeq)).put("grade", account.grade)
					.put("awards", gradeAwards(account.grade)));
		}
	}

	/** A notice for the user, the next one queryMessage hands out. */
	public static synchronized JSONObject notice(Account account, String category, String title, String content, String action, String showType)
			throws Exception {
		JSONObject message = new JSONObject().put("msgId", account.messages.size() + 1).put("category", category).put("title", title)
				.put("content", content).put("action", action).put("showType", showType)
				.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		account.messages.add(message);
		return message;
	}

	/** A prize for the ticker; taoId names the game ("" for the home awards). */
	public static synchronized void addPrize(Account account, String taoId, String prize) throws Exception {
		PRIZES.add(0, new JSONObject().put("uid", Long.parseLong(account.uid)).put("prize", prize).put("taoId", taoId));
	}

	static void register(StubServer server) {
		server.register("queryRP", (request, reply) -> {
			Account account = request.account;
			if (account == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
			if (!today.equals(account.rpDay)) {
				account.rpDay = today;
				addRp(account, DAILY_RP);
			}
			reply.put("grade", String.valueOf(account.grade)).put("upgrade", account.gradesGained).put("rp", account.rp)
					.put("maxRp", maxRp(account.grade)).put("addRp", account.rpGained).put("awards", new JSONArray(account.awards));
			account.gradesGained = 0;
			account.rpGained = 0;
			return reply;
		});
		server.register("awardGrant", (request, reply) -> {
			Account account = request.account;
			if (account == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			for (JSONObject award : account.awards) {
				if (award.getString("seq").equals(request.get("seq"))) {
					JSONArray items = award.getJSONArray("awards");
					for (int i = 0; i < items.length(); i++) {
						int mount = items.getJSONObject(i).getInt("mount");
						String type = items.getJSONObject(i).getString("awardType");
						if ("淘币".equals(type)) {
							account.money += mount;
						} else if ("RP".equals(type)) {
							addRp(account, mount);
						} else {
							account.minutes += mount;
						}
						addPrize(account, "", account.number + "领取了" + mount + type);
					}
					account.awards.remove(award);
					account.gradesClaimed.add(award.getInt("grade"));
					return reply;
				}
			}
			return StubServer.fail(reply, "奖励已领取或不存在");
		});
		server.register("taoPrizeListSns", (request, reply) -> {
			if (request.account == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			JSONArray list = new JSONArray();
			synchronized (HomeMethods.class) {
				for (JSONObject prize : PRIZES) {
					if (list.length() < 50 && (request.get("taoId").isEmpty() || request.get("taoId").equals(prize.getString("taoId")))) {
						list.put(new JSONObject().put("uid", prize.getLong("uid")).put("prize", prize.getString("prize")));
					}
				}
			}
			return reply.put("prizeList", list).put("msg", list.length() == 0 ? "暂无中奖信息" : "");
		});
	}
}
