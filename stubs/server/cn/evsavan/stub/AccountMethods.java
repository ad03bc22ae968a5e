package cn.evsavan.stub;

import org.json.JSONArray;
import org.json.JSONObject;

/** The server methods of the account: login, the account's figures, its notices. */
final class AccountMethods {

	private AccountMethods() {
	}

	static void register(StubServer server) {
		server.register("login", (request, reply) -> {
			if (request.account == null) {
				return StubServer.fail(reply, "账号或密码错误");
			}
			return reply.put("uid", request.account.uid).put("number", request.account.number);
		});
		server.register("queryUserInfo", (request, reply) -> {
			Account account = request.account;
			if (account == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			return reply.put("left_time", String.valueOf(account.minutes)).put("left_time_validDate", account.minutesValidDate)
					.put("vipValid", account.vipValid).put("displayValid", account.displayValid)
					.put("money", String.valueOf(account.money));
		});
		server.register("queryMessage", (request, reply) -> {
			if (request.account == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			int seen = Integer.parseInt(request.get("messageId").isEmpty() ? "0" : request.get("messageId"));
			JSONArray list = new JSONArray();
			for (JSONObject message : request.account.messages) {
				if (message.getInt("msgId") > seen) {
					list.put(message);
				}
			}
			return reply.put("list", list);
		});
	}
}
