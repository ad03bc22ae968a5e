// Stand-in, not part of the app: the app's server (stubs/server); updates, shares and the call-bill page.
package cn.evsavan.stub;


import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The server's update, share and web parts: checkUpdate offers the newest published version of a
 * package, /files/ serves the published files, shareAward gives minutes once a day for each share
 * platform, and /bill_list.php is the signed call-bill page that the app shows in its web view (the
 * balance and the calls placed).
 */
public final class SettingsMethods {

	/** The app's package, published at the installed version 1 until a newer one is published. */
	public static final String APP = "cn.evsavan.free";
	/** Minutes given for a share. */
	static final int SHARE_MINUTES = 5;

	/** A published version of a package and the name of its file. */
	static final class Release {
		final int code;
		final String description;
		final boolean must;
		final String file;

		Release(int code, String description, boolean must, String file) {
			this.code = code;
			this.description = description;
			this.must = must;
			this.file = file;
		}
	}

	/** The newest version of each package, and those offered to one account (package/uid). */
	private static final Map<String, Release> releases = new HashMap<String, Release>();
	/** The files the server holds, by name. */
	public static final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** The shares awarded, as uid/platform/day. */
	private static final Set<String> shares = new HashSet<String>();

	private SettingsMethods() {
	}

	/**
	 * Publishes a version of the package with a file of size bytes, offered to the account only
	 * (or to everyone when it is null); returns the file's name.
	 */
	public static synchronized String publish(String pkg, Account account, int code, String description, boolean must, int size) {
		String name = pkg + "-" + code + ".apk";
		byte[] file = new byte[size];
		for (int i = 0; i < size; i++) {
			file[i] = (byte) (name.charAt(i % name.length()) + i / name.length());
		}
		files.put(name, file);
		releases.put(account == null ? pkg : pkg + "/" + account.uid, new Release(code, description, must, name));
		return name;
	}

	/** The version of the package offered to the account. */
	static synchronized Release release(String pkg, Account account) {
		Release release = account == null ? null : releases.get(pkg + "/" + account.uid);
		return release != null ? release : releases.get(pkg);
	}

	static String fileUrl(String name) {
		return "http://127.0.0.1:" + StubServer.PORT + "/files/" + name;
	}

	static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	static void register(StubServer server) {
		publish(APP, null, 1, "首个版本", false, 2048);
		server.register("checkUpdate", (request, reply) -> {
			Release release = release(request.get("packageName"), request.account);
			if (release == null) {
				return StubServer.fail(reply, "没有该应用的版本信息");
			}
			return reply.put("upgradeCode", release.code).put("description", release.description)
					.put("downUrl", fileUrl(release.file)).put("must", release.must ? "y" : "n");
		});
		server.register("shareAward", (request, reply) -> {
			Account account = request.account;
			if (account == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			String platform = request.get("platform");
			if (!platform.matches("SINA|TENCENT|QZONE")) {
				return StubServer.fail(reply, "不支持的分享平台");
			}
			if (!shares.add(account.uid + "/" + platform + "/" + LocalDate.now())) {
				return StubServer.fail(reply, "今天已领取过该平台的分享奖励");
			}
			account.minutes += SHARE_MINUTES;
			JSONArray awards = new JSONArray().put(new JSONObject().put("mount", String.valueOf(SHARE_MINUTES)).put("awardType", "分钟"));
			return reply.put("awards", awards).put("left_time", String.valueOf(account.minutes));
		});
		server.serve("/files/", exchange -> {
			String name = exchange.getRequestURI().getPath().substring("/files/".length());
			byte[] file;
			synchronized (SettingsMethods.class) {
				file = files.get(name);
			}
			if (file == null) {
				StubServer.send(exchange, 404, "text/plain; charset=utf-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
			} else {
				exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"" + name + "\"");
				StubServer.send(exchange, 200, "application/vnd.android.package-archive", file);
			}
		});
		server.serve("/bill_list.php", exchange -> {
			String page;
			try {
				page = billPage(server, exchange.getRequestURI().getRawQuery());
			} catch (Exception e) {
				page = String.valueOf(e);
			}
			StubServer.send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
		});
	}

	/**
	 * The bill page for the query's account, when its pwd and sign match the account's password:
	 * the balance and the calls the account has placed (PhoneMethods), each with the minutes charged.
	 */
	static String billPage(StubServer server, String query) throws Exception {
		Map<String, String> fields = StubServer.parseForm(query == null ? "" : query);
		String number = fields.containsKey("account") ? fields.get("account") : "";
		String file;
		StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>通话账单</title></head><body>");
		synchronized (server) {
			Account account = server.accounts.byId(number);
			if (account == null || !md5(account.password).equals(fields.get("pwd"))
					|| !md5(number + account.password).equals(fields.get("sign"))) {
				return page.append("<p>验证失败，请重新登录</p></body></html>").toString();
			}
			file = release(APP, account).file;
			page.append("<p>账号：").append(account.number).append("</p><p>剩余通话：").append(account.minutes)
					.append("分钟</p><p>淘币余额：").append(account.money).append("</p><table><tr><th>号码</th><th>时间</th><th>分钟</th></tr>");
			for (JSONObject call : PhoneMethods.calls(account)) {
				page.append("<tr><td>").append(call.getString("called")).append("</td><td>").append(call.getString("time")).append("</td><td>")
						.append(call.getInt("minutes")).append("</td></tr>");
			}
			page.append("</table>");
		}
		String called = fields.get("called");
		if (called != null && !called.isEmpty()) {
			page.append("<p>被叫号码：").append(called.replaceAll("[^0-9+ ]", "")).append("</p>");
			page.append("<p><a href=\"/bill_list.php?").append(query.replaceAll("&called=[^&]*", "")).append("\">全部通话</a></p>");
		}
		return page.append("<p><a href=\"/files/").append(file).append("\">下载最新版本</a></p></body></html>").toString();
	}
}
