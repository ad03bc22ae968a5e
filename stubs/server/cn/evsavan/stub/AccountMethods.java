// Stand-in, not part of the app: the app's server (stubs/server); its account methods.
package cn.evsavan.stub;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The server methods of the account: login, the account's figures, its notices, registration,
 * password and phone binding (the SMS texts go to the server's outbox).
 */
final class AccountMethods {

	private static final SecureRandom RANDOM = new SecureRandom();

	private AccountMethods() {
	}

	/** An 11-digit mobile number. */
	static boolean isMobile(String phone) {
		return phone.matches("1\\d{10}");
	}

	/** A password as the app encrypts it (AES/ECB, key from PASSWORD_ENCRYPTION_KEY, Base64), in plain text; null if it is not one. */
	static String decryptPassword(String encrypted) {
		try {
			byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
					.digest("PASSWORD_ENCRYPTION_KEY".getBytes(StandardCharsets.UTF_8)), 16);
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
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
		server.register("regist", (request, reply) -> {
			String phone = request.get("phone");
			if (!isMobile(phone)) {
				return StubServer.fail(reply, "请输入正确的手机号码");
			}
			if (server.accounts.byPhone(phone) != null) {
				return StubServer.fail(reply, "该手机号码已注册");
			}
			Account account = server.accounts.create(phone);
			server.sendSms(phone, "欢迎注册，您的淘号：" + account.number + "，登录密码：" + account.password + "。请妥善保管。");
			return reply.put("msg", "注册请求已提交，请注意接收短信");
		});
		server.register("findPassword", (request, reply) -> {
			String phone = request.get("phone");
			Account account = phone.isEmpty() ? null : server.accounts.byPhone(phone);
			if (account == null) {
				return StubServer.fail(reply, "该手机号码未注册");
			}
			server.sendSms(phone, "您的淘号：" + account.number + "，登录密码：" + account.password + "。");
			return reply.put("msg", "密码已发送，请注意接收短信");
		});
		server.register("changePassword", (request, reply) -> {
			String oldPassword = decryptPassword(request.get("oldpassword"));
			String newPassword = decryptPassword(request.get("newpassword"));
			if (request.account == null || !request.account.password.equals(oldPassword)) {
				return StubServer.fail(reply, "原始密码错误");
			}
			if (newPassword == null || newPassword.isEmpty()) {
				return StubServer.fail(reply, "新密码不能为空");
			}
			request.account.password = newPassword;
			return reply.put("msg", "密码修改成功");
		});
		server.register("smsBind", (request, reply) -> {
			Account account = request.account;
			if (account == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			String phone = request.get("phone");
			if (!isMobile(phone)) {
				return StubServer.fail(reply, "请输入正确的手机号码");
			}
			account.bindPhone = phone;
			account.bindCode = String.valueOf(100000 + RANDOM.nextInt(900000));
			server.sendSms(phone, "您的验证码：" + account.bindCode + "，请在60秒内输入。");
			return reply.put("msg", "验证码已发送");
		});
		server.register("verifyCodeBind", (request, reply) -> {
			Account account = request.account;
			if (account == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			if (account.bindCode == null || !request.get("phone").equals(account.bindPhone)
					|| !request.get("verifyCode").equals(account.bindCode)) {
				return StubServer.fail(reply, "验证码错误");
			}
			account.phone = account.bindPhone;
			account.bindPhone = null;
			account.bindCode = null;
			return reply.put("msg", "绑定成功");
		});
	}
}
