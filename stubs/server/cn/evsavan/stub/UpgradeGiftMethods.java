// Stand-in, not part of the app: the app's server (stubs/server); the upgrade gifts.
package cn.evsavan.stub;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The server method of the upgrade gifts: the gift of each level, which is what reaching the next
 * level grants (HomeMethods.gradeAwards), marked draw once the user has claimed it, and a last
 * level whose gift is still to come.
 */
final class UpgradeGiftMethods {

	/** The levels that have a gift. */
	static final int LEVELS = 6;

	private UpgradeGiftMethods() {
	}

	static void register(StubServer server) {
		server.register("queryUpgradeGift", (request, reply) -> {
			Account account = request.account;
			if (account == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			JSONArray levels = new JSONArray();
			for (int level = 1; level <= LEVELS; level++) {
				levels.put(new JSONObject().put("level", level).put("awardsStatus", account.gradesClaimed.contains(level + 1) ? "draw" : "undraw")
						.put("awards", HomeMethods.gradeAwards(level + 1)));
			}
			levels.put(new JSONObject().put("level", LEVELS + 1).put("awardsStatus", "undraw").put("awards", new JSONArray()));
			return reply.put("levels", levels);
		});
	}
}
