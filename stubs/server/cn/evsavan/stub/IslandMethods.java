// Stand-in, not part of the app: the app's server (stubs/server); the island games' game server.
package cn.evsavan.stub;

import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The server methods of the island games (stand-in for the game server): guess big or small
 * ("cp"), the blue-ball lottery ("dbet"), the pull (slot) game and the rich list; their winners go
 * to HomeMethods' prize list. The draws are plain random draws within the rules the app relies on; stakes and wins move
 * the user's coins (Account.money), and every answer is read from that state.
 */
public final class IslandMethods {

	private static final SecureRandom RANDOM = new SecureRandom();
	/** The stakes offered, in coins. */
	private static final int[] STAKES = { 1, 5, 10, 20, 50 };
	/** Pull: what three of a symbol pays, times the stake (symbol 0 is the best); a pair pays 2. */
	private static final int[] PULL_ODDS = { 30, 20, 10, 8, 6, 5, 4 };
	/** Blue ball: a bet on the drawn ball pays ten times its coins. */
	private static final int DBALL_ODDS = 10;

	/** A cp round: the cards dealt so far and the pot at stake (0 once lost). */
	private static final class Round {
		final List<Integer> cards = new ArrayList<Integer>();
		int pot;
	}

	/** A blue-ball issue; red and blue are set when it is drawn. */
	private static final class Issue {
		final String seq;
		final long drawAt;
		String red = "";
		String blue = "";

		Issue(String seq, long drawAt) {
			this.seq = seq;
			this.drawAt = drawAt;
		}
	}

	/** One blue-ball purchase: the issue and, per bet, {ball, coins, profit (-1 until drawn)}. */
	private static final class Purchase {
		final Account account;
		final Issue issue;
		final List<int[]> bets = new ArrayList<int[]>();

		Purchase(Account account, Issue issue) {
			this.account = account;
			this.issue = issue;
		}
	}

	private static StubServer server;
	private static final Map<String, Round> rounds = new HashMap<String, Round>();
	/** Each account's game results: {time, coins won minus coins staked}. */
	private static final Map<String, List<long[]>> ledger = new HashMap<String, List<long[]>>();
	private static final List<Issue> drawn = new ArrayList<Issue>();
	private static final List<Purchase> purchases = new ArrayList<Purchase>();
	private static Issue current;

	private IslandMethods() {
	}

	private static JSONArray stakes() throws Exception {
		JSONArray list = new JSONArray();
		for (int stake : STAKES) {
			list.put(new JSONObject().put("betName", stake + "淘币").put("betCount", stake));
		}
		return list;
	}

	private static void book(Account account, int coins) {
		account.money += coins;
		List<long[]> entries = ledger.get(account.uid);
		if (entries == null) {
			ledger.put(account.uid, entries = new ArrayList<long[]>());
		}
		entries.add(new long[] { System.currentTimeMillis(), coins });
	}

	/** A winners' notice (HomeMethods keeps them for taoPrizeListSns). */
	private static void prize(String game, Account account, String name, int coins) throws Exception {
		HomeMethods.addPrize(account, game, account.number + "在" + name + "中赢得" + coins + "淘币！");
	}

	/** A stake the user may lay: null if it is fine, else the refusal. */
	private static String checkStake(Account account, int stake) {
		if (stake <= 0) {
			return "请选择下注的金额！";
		}
		return stake > account.money ? "对不起，您的余额不足，请充值后重试！" : null;
	}

	/** The open blue-ball issue, after drawing it if its time has come. Drawn daily at 21:00. */
	private static Issue issue() throws Exception {
		if (current != null && System.currentTimeMillis() >= current.drawAt) {
			drawLottery();
		}
		if (current == null) {
			Calendar at = Calendar.getInstance();
			at.set(Calendar.HOUR_OF_DAY, 21);
			at.set(Calendar.MINUTE, 0);
			at.set(Calendar.SECOND, 0);
			if (at.getTimeInMillis() <= System.currentTimeMillis()) {
				at.add(Calendar.DAY_OF_MONTH, 1);
			}
			current = new Issue(String.valueOf(1001 + drawn.size()), at.getTimeInMillis());
		}
		return current;
	}

	private static String date(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	/** Draws the open blue-ball issue now (six reds of 1..33, a blue of 1..16) and pays its bets. */
	public static void drawLottery() throws Exception {
		synchronized (server) {
			Issue issue = current != null ? current : issue();
			int[] reds = RANDOM.ints(1, 34).distinct().limit(6).sorted().toArray();
			issue.red = Arrays.toString(reds).replaceAll("[\\[\\] ]", "");
			issue.blue = String.valueOf(1 + RANDOM.nextInt(16));
			for (Purchase purchase : purchases) {
				if (purchase.issue == issue) {
					for (int[] bet : purchase.bets) {
						bet[2] = String.valueOf(bet[0]).equals(issue.blue) ? bet[1] * DBALL_ODDS : 0;
						if (bet[2] > 0) {
							book(purchase.account, bet[2]);
							prize("dbet", purchase.account, "幸运蓝球", bet[2]);
						}
					}
				}
			}
			drawn.add(0, issue);
			current = null;
		}
	}

	/** The account's coins won minus staked since the time; all of its coins when since is 0. */
	private static long riches(Account account, long since) {
		if (since == 0) {
			return account.money;
		}
		long sum = 0;
		List<long[]> entries = ledger.get(account.uid);
		for (int i = 0; entries != null && i < entries.size(); i++) {
			sum += entries.get(i)[0] >= since ? entries.get(i)[1] : 0;
		}
		return sum;
	}

	static void register(StubServer stubServer) {
		server = stubServer;
		server.register("getRuleSns", (request, reply) -> {
			String game = request.get("taoId");
			if (game.equals("cp")) {
				return reply.put("content", "选择下注的淘币后猜下一张牌的大小：8到13为大，1到6为小（没有7）。猜对奖金翻倍，可继续猜，最多5张；"
						+ "猜错则失去本局奖金。点“见好就收”收取奖金。");
			}
			if (game.equals("dbet")) {
				return reply.put("content", "从1到16号蓝球中选择号码并为每个号码下注淘币，每天21:00开奖。"
						+ "所选号码与开奖蓝球相同即中奖，奖金为该号码投注淘币的" + DBALL_ODDS + "倍。");
			}
			return StubServer.fail(reply, "没有这个游戏");
		});
		server.register("cpBetSns", (request, reply) -> {
			Account account = request.account;
			if (account == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			Round round = rounds.get(account.uid);
			int type = Integer.parseInt(request.get("type"));
			if (type != 0) {
				if (round == null || round.pot == 0) {
					int stake = Integer.parseInt(request.get("betCount"));
					String refusal = checkStake(account, stake);
					if (refusal != null) {
						return StubServer.fail(reply, refusal);
					}
					book(account, -stake);
					rounds.put(account.uid, round = new Round());
					round.pot = stake;
				} else if (round.cards.size() >= 5) {
					return StubServer.fail(reply, "请先收取奖金");
				}
				int card = 1 + RANDOM.nextInt(12);
				round.cards.add(card < 7 ? card : card + 1);
				round.pot = (card >= 7) == (type > 0) ? round.pot * 2 : 0;
			}
			return reply.put("balance", account.money).put("betList", stakes())
					.put("cards", new JSONArray(round == null ? new ArrayList<Integer>() : round.cards))
					.put("pot", round == null ? 0 : round.pot);
		});
		server.register("cpLookSns", (request, reply) -> {
			Account account = request.account;
			Round round = account == null ? null : rounds.remove(account.uid);
			if (round == null || round.pot == 0) {
				return StubServer.fail(reply, "没有可以收取的奖金");
			}
			book(account, round.pot);
			prize("cp", account, "猜大小", round.pot);
			return reply.put("balance", account.money).put("win", round.pot);
		});
		server.register("oddsHomeSns", (request, reply) -> {
			if (request.account == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			return reply.put("balance", request.account.money).put("betList", stakes());
		});
		server.register("pullSns", (request, reply) -> {
			Account account = request.account;
			if (account == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			int stake = Integer.parseInt(request.get("betCount"));
			String refusal = checkStake(account, stake);
			if (refusal != null) {
				return StubServer.fail(reply, refusal);
			}
			int[] reels = { RANDOM.nextInt(7), RANDOM.nextInt(7), RANDOM.nextInt(7) };
			int win = 0;
			if (reels[0] == reels[1] && reels[1] == reels[2]) {
				win = stake * PULL_ODDS[reels[0]];
			} else if (reels[0] == reels[1] || reels[1] == reels[2] || reels[0] == reels[2]) {
				win = stake * 2;
			}
			book(account, win - stake);
			if (win > 0) {
				prize("pull", account, "拉霸", win);
			}
			return reply.put("result", new JSONArray(reels)).put("win", win).put("balance", account.money);
		});
		server.register("d_lotterySns", (request, reply) -> {
			if (request.account == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			Issue issue = issue();
			String last = drawn.isEmpty() ? "" : drawn.get(0).red.replace(',', ' ') + "," + drawn.get(0).blue;
			return reply.put("current", issue.seq).put("last", last).put("betList", stakes());
		});
		server.register("buyLotterySns", (request, reply) -> {
			Account account = request.account;
			if (account == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			JSONArray list = new JSONArray(URLDecoder.decode(request.get("buyList"), "UTF-8"));
			Purchase purchase = new Purchase(account, issue());
			int cost = 0;
			for (int i = 0; i < list.length(); i++) {
				int ball = list.getJSONObject(i).getInt("blue");
				int coins = list.getJSONObject(i).getInt("betCount");
				if (ball < 1 || ball > 16 || coins <= 0) {
					return StubServer.fail(reply, "投注号码或淘币不正确");
				}
				purchase.bets.add(new int[] { ball, coins, -1 });
				cost += coins;
			}
			String refusal = checkStake(account, cost);
			if (refusal != null) {
				return StubServer.fail(reply, refusal);
			}
			book(account, -cost);
			purchases.add(0, purchase);
			return reply.put("balance", String.valueOf(account.money));
		});
		server.register("dHistorySns", (request, reply) -> {
			if (request.account == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			issue();
			JSONArray list = new JSONArray();
			for (Issue issue : drawn) {
				list.put(new JSONObject().put("seq", issue.seq).put("red", issue.red).put("blue", issue.blue)
						.put("expiryDate", date(issue.drawAt)));
			}
			return reply.put("dList", list);
		});
		server.register("buyHistorySns", (request, reply) -> {
			if (request.account == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			issue();
			JSONArray list = new JSONArray();
			for (Purchase purchase : purchases) {
				if (purchase.account == request.account) {
					JSONArray bets = new JSONArray();
					for (int[] bet : purchase.bets) {
						bets.put(new JSONObject().put("blue", String.valueOf(bet[0])).put("betCount", String.valueOf(bet[1]))
								.put("profit", bet[2]));
					}
					list.put(new JSONObject().put("seq", purchase.issue.seq).put("expiryDate", date(purchase.issue.drawAt))
							.put("blue", purchase.issue.blue).put("buyList", bets));
				}
			}
			return reply.put("bHistory", list);
		});
		server.register("richesSortSns", (request, reply) -> {
			Account me = request.account;
			if (me == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			String type = request.get("rtype");
			Calendar since = Calendar.getInstance();
			since.set(Calendar.HOUR_OF_DAY, 0);
			since.set(Calendar.MINUTE, 0);
			since.set(Calendar.SECOND, 0);
			if (type.equals("week")) {
				since.add(Calendar.DAY_OF_MONTH, -6);
			} else if (!type.equals("day")) {
				since.setTimeInMillis(0);
			}
			long from = since.getTimeInMillis();
			List<Account> all = server.accounts.all();
			all.sort((a, b) -> Long.compare(riches(b, from), riches(a, from)));
			JSONArray list = new JSONArray();
			int mine = all.indexOf(me);
			for (int i = 0; i < all.size() && i < 10; i++) {
				list.put(new JSONObject().put("uid", Long.parseLong(all.get(i).uid)).put("sortNo", i + 1).put("mount", riches(all.get(i), from)));
			}
			if (mine >= 10) {
				list.put(new JSONObject().put("uid", 0).put("sortNo", 0).put("mount", 0));
				list.put(new JSONObject().put("uid", Long.parseLong(me.uid)).put("sortNo", mine + 1).put("mount", riches(me, from)));
			}
			return reply.put("riches", list);
		});
	}
}
