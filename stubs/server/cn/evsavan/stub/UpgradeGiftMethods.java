package cn.evsavan.stub;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The server method of the upgrade gifts: the gift of each level, granted (draw) up to the
 * account's grade, and a last level whose gift is still to come.
 */
final class UpgradeGiftMethods {

	/** The levels that have a gift. */
	static final int LEVELS = 6;

	private UpgradeGiftMethods() {
	}

	static JSONObject award(String type, int mount) throws Exception {
		return new JSONObject().put("awardType", type).put("mount", String.valueOf(mount));
	}

	static void register(StubServer server) {
		server.register("queryUpgradeGift", (request, reply) -> {
			Account account = request.account;
			if (account == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			JSONArray levels = new JSONArray();
			for (int level = 1; level <= LEVELS; level++) {
				JSONArray awards = new JSONArray().put(award("淘币", 20 * level)).put(award("分钟", 10 * level)).put(award("RP", 50 * level));
				levels.put(new JSONObject().put("level", level).put("awardsStatus", level <= account.grade ? "draw" : "undraw").put("awards", awards));
			}
			levels.put(new JSONObject().put("level", LEVELS + 1).put("awardsStatus", "undraw").put("awards", new JSONArray()));
			return reply.put("levels", levels);
		});
	}
}
