// Stand-in, not part of the app: the app's server (stubs/server); the luck-bet game's server.
package cn.evsavan.stub;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The luck-bet game ("幸运赚话费"), which is a game server's: one room of nine tables of up to five
 * seats, partly taken by stand-in players; users go by their account number. A round costs each
 * user at the table 2 coins; the server draws the winner among the seats, who gets 10 call
 * minutes. A user alone at a table waits; the server then fills a seat with a stand-in player, who
 * leaves with the user. A round the user has seen counts in his record when he asks for the next
 * one or gets up.
 */
public final class LuckbetMethods {

	static final int ROOM_ID = 1;
	static final int STAKE = 2;
	static final int PRIZE = 10;
	static final int BEAT = 5;

	/** One user in the room. */
	static final class Session {
		long sid;
		List<String> table;
		List<String> avoid;
		/** The stand-in players filled in for this user. */
		final List<String> filled = new ArrayList<String>();
		/** The last round drawn for the user since he sat down (-1: none yet), its winner, the winner's seat and the user's result. */
		int round = -1;
		String winner = "";
		int ball;
		int result;
		boolean unseen;
		/** Finished rounds, oldest first: {round, result, date}. */
		final List<JSONObject> records = new ArrayList<JSONObject>();
	}

	private static final List<List<String>> tables = new ArrayList<List<String>>();
	private static final Map<String, Integer> standInMinutes = new HashMap<String, Integer>();
	private static final Map<String, Session> sessions = new HashMap<String, Session>();
	/** Prizes given, newest first: {uid (the winner's number), mount}. */
	private static final List<JSONObject> prizes = new ArrayList<JSONObject>();
	/** Minutes won in all, by player. */
	private static final Map<String, Integer> won = new HashMap<String, Integer>();
	private static final Random random = new Random();
	private static int lastStandIn = 20000;
	private static long lastSid = 500000;
	private static int lastRound = 0;

	private LuckbetMethods() {
	}

	/** Forgets the rich list (who won how much); the rooms and records stay. */
	public static synchronized void clearRanking() {
		won.clear();
	}

	private static String standIn() {
		String uid = String.valueOf(++lastStandIn);
		standInMinutes.put(uid, 30);
		return uid;
	}

	private static int minutes(StubServer server, String player) {
		Account account = server.accounts.byId(player);
		return account != null ? account.minutes : standInMinutes.get(player);
	}

	/** The user gets up: the round he has seen is recorded, and the stand-ins filled for him leave. */
	private static void getUp(Session session, String player) throws Exception {
		finish(session);
		session.round = -1;
		if (session.table != null) {
			session.table.remove(player);
			session.table.removeAll(session.filled);
		}
		session.filled.clear();
		session.table = null;
	}

	private static void finish(Session session) throws Exception {
		if (session.unseen) {
			session.unseen = false;
			session.records.add(new JSONObject().put("round", session.round).put("result", session.result).put("date", LocalDate.now().toString()));
		}
	}

	/** The seats as the user sees them: the others from seat 1, empty seats blank, the user in seat 5. */
	private static JSONArray seats(StubServer server, List<String> table, Account user) throws Exception {
		JSONArray seats = new JSONArray();
		for (String player : table) {
			if (!player.equals(user.number)) {
				seats.put(new JSONObject().put("uid", player).put("minute", minutes(server, player)));
			}
		}
		while (seats.length() < 4) {
			seats.put(new JSONObject().put("uid", "").put("minute", 0));
		}
		return seats.put(new JSONObject().put("uid", user.number).put("minute", user.minutes));
	}

	static void register(StubServer server) {
		int[] taken = { 2, 5, 0, 3, 1, 4, 2, 0, 3 };
		for (int count : taken) {
			List<String> table = new ArrayList<String>();
			for (int i = 0; i < count; i++) {
				table.add(standIn());
			}
			tables.add(table);
		}
		server.register("betPrizeList", (request, reply) -> {
			if (request.account == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			return reply.put("beat", BEAT).put("prizeList", new JSONArray(prizes.subList(0, Math.min(10, prizes.size()))));
		});
		server.register("enterRoom", (request, reply) -> {
			if (request.account == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			Session session = sessions.get(request.account.uid);
			if (session == null) {
				session = new Session();
				sessions.put(request.account.uid, session);
			}
			if (!request.get("sid").equals(String.valueOf(session.sid))) {
				session.sid = ++lastSid;
			}
			JSONArray list = new JSONArray();
			int players = 0;
			for (int i = 0; i < tables.size(); i++) {
				list.put(new JSONObject().put("tId", i + 1).put("pCount", tables.get(i).size()));
				players += tables.get(i).size();
			}
			return reply.put("roomId", ROOM_ID).put("sid", session.sid).put("inRoomCount", players).put("successCount", prizes.size())
					.put("beat", BEAT).put("tableList", list);
		});
		server.register("queryGame", (request, reply) -> {
			Account user = request.account;
			if (user == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			Session session = sessions.get(user.uid);
			if (session == null || !request.get("sid").equals(String.valueOf(session.sid)) || !request.get("roomId").equals(String.valueOf(ROOM_ID))) {
				return StubServer.fail(reply, "请重新进入房间");
			}
			String tableId = request.get("tableId");
			if (!tableId.isEmpty()) {
				int index = tableId.matches("\\d+") ? Integer.parseInt(tableId) - 1 : -1;
				if (index < 0 || index >= tables.size()) {
					return StubServer.fail(reply, "没有这张牌桌");
				}
				List<String> table = tables.get(index);
				if (table != session.table) {
					if (table.size() >= 5) {
						return StubServer.fail(reply, "本桌人数已满,请选择其它桌！");
					}
					getUp(session, user.number);
					table.add(user.number);
					session.table = table;
				}
			} else if (session.table == null) {
				List<String> best = null;
				for (List<String> table : tables) {
					if (table.size() < 5 && table != session.avoid && (best == null || table.size() > best.size())) {
						best = table;
					}
				}
				if (best == null) {
					return StubServer.fail(reply, "所有牌桌人数已满，请稍后再试！");
				}
				best.add(user.number);
				session.table = best;
			}
			List<String> table = session.table;
			boolean waiting = table.size() < 2;
			// a new sit-down plays a new round; then the next comes once the user has seen the last
			if (!waiting && (session.round < 0 || request.get("round").equals(String.valueOf(session.round)))) {
				if (user.money < STAKE) {
					return StubServer.fail(reply, "对不起，您的账户余额不足，\n请充值后再试！");
				}
				finish(session);
				user.money -= STAKE;
				List<String> others = new ArrayList<String>(table);
				others.remove(user.number);
				String winner = table.get(random.nextInt(table.size()));
				if (winner.equals(user.number)) {
					user.minutes += PRIZE;
				} else {
					standInMinutes.put(winner, minutes(server, winner) + PRIZE);
				}
				won.put(winner, (won.containsKey(winner) ? won.get(winner) : 0) + PRIZE);
				prizes.add(0, new JSONObject().put("uid", Long.parseLong(winner)).put("mount", PRIZE));
				session.round = ++lastRound;
				session.winner = winner;
				session.ball = winner.equals(user.number) ? 5 : others.indexOf(winner) + 1;
				session.result = winner.equals(user.number) ? 1 : 0;
				session.unseen = true;
			}
			reply.put("tId", String.valueOf(tables.indexOf(table) + 1)).put("beat", BEAT).put("balance", user.money)
					.put("players", seats(server, table, user)).put("pCount", table.size())
					.put("state", waiting ? 1 : 2).put("round", session.round).put("winner", session.winner)
					.put("ball", session.ball).put("result", session.result);
			if (waiting) {
				// nobody to play with yet: a stand-in sits down for the next poll
				String uid = standIn();
				table.add(uid);
				session.filled.add(uid);
			}
			return reply.put("msg", waiting || session.round < 0 ? "" : session.result == 1 ? "恭喜您赢得" + PRIZE + "分钟话费奖励！"
					: "很遗憾，本局玩家" + session.winner + "获得了奖励，再接再厉！");
		});
		server.register("queryRecord", (request, reply) -> {
			if (request.account == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			Session session = sessions.get(request.account.uid);
			List<JSONObject> records = session == null ? new ArrayList<JSONObject>() : session.records;
			String today = LocalDate.now().toString();
			int todayCount = 0, todayWin = 0, historyWin = 0;
			for (JSONObject record : records) {
				boolean win = record.getInt("result") == 1;
				historyWin += win ? 1 : 0;
				if (today.equals(record.getString("date"))) {
					todayCount++;
					todayWin += win ? 1 : 0;
				}
			}
			return reply.put("uid", request.account.number).put("todayCount", todayCount).put("todayWin", todayWin)
					.put("historyCount", records.size()).put("historyWin", historyWin).put("recordList", new JSONArray(records));
		});
		server.register("leaveGame", (request, reply) -> {
			if (request.account == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			Session session = sessions.get(request.account.uid);
			if (session != null) {
				List<String> table = session.table;
				getUp(session, request.account.number);
				session.avoid = "1".equals(request.get("status")) ? table : null;
			}
			return reply;
		});
		server.register("getSortList", (request, reply) -> {
			if (request.account == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			List<Map.Entry<String, Integer>> ranked = new ArrayList<Map.Entry<String, Integer>>(won.entrySet());
			ranked.sort((a, b) -> b.getValue() - a.getValue());
			JSONArray list = new JSONArray();
			for (int i = 0; i < ranked.size() && i < 10; i++) {
				list.put(new JSONObject().put("uid", ranked.get(i).getKey()).put("sortNo", i + 1).put("mount", ranked.get(i).getValue()));
			}
			return reply.put("sortList", list);
		});
	}
}
