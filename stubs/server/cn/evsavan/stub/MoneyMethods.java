// Stand-in, not part of the app: the app's server (stubs/server); recharge and the goods sold for coins.
package cn.evsavan.stub;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The server methods of money: recharge orders (charge, never credited here: the payment services
 * are not rebuilt), the goods the server sells for coins (VIP, caller-ID display and the packages of
 * queryGoods), buying them from the balance (payGoods) and the display's auto-renew switch.
 */
public final class MoneyMethods {

	/** The version of the goods lists; a client that sends it already has them. */
	static final int SHOW_SEQ = 2;

	/** The goods: code, name (a package's "name,note": the app's dialog shows the name), tip, content, price, then its products as type, name, amount (days or minutes). */
	public static final Object[][] GOODS = {
		{ "vip30", "VIP会员30天", "", "", 480, "vip", "VIP会员30天", 30 },
		{ "display30", "去电显号30天", "", "", 80, "display", "去电显号30天", 30 },
		{ "meal50", "50分钟通话,30天内有效", "最划算", "通话分钟30天内有效", 150, "original", "通话50分钟", 50 },
		{ "meal300", "300分钟套餐,送VIP会员", "最热销", "通话分钟30天内有效", 900, "original", "通话300分钟", 300, "give", "赠送30分钟", 30,
				"vip", "VIP会员30天", 30 },
		{ "meal1000", "1000分钟套餐,送VIP和去电显号", "最霸气", "通话分钟30天内有效", 2800, "original", "通话1000分钟", 1000, "vip",
				"VIP会员30天", 30, "display", "去电显号30天", 30 } };

	private MoneyMethods() {
	}

	static Object[] goods(String code) {
		for (Object[] goods : GOODS) {
			if (goods[0].equals(code)) {
				return goods;
			}
		}
		return null;
	}

	/** The date days after the later of today and the date given (yyyy-MM-dd, may be empty). */
	static String extend(String date, int days) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		if (date != null && !date.isEmpty() && format.parse(date).after(new Date())) {
			calendar.setTime(format.parse(date));
		}
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return format.format(calendar.getTime());
	}

	static JSONObject goodsReply(StubServer.Request request, JSONObject reply, String code) throws Exception {
		if (request.account == null) {
			return StubServer.fail(reply, "请重新登录");
		}
		return reply.put("goodsCode", code).put("price", String.valueOf(goods(code)[4])).put("showSeq", String.valueOf(SHOW_SEQ));
	}

	static void register(StubServer server) {
		server.register("charge", (request, reply) -> {
			Account account = request.account;
			if (account == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			String paytype = request.get("paytype");
			if (!AccountMethods.isMobile(request.get("phone"))) {
				return StubServer.fail(reply, "请输入正确的手机号码");
			}
			if (!request.get("money").matches("[1-9]\\d*")) {
				return StubServer.fail(reply, "充值金额有误");
			}
			boolean card = paytype.equals("211") || paytype.equals("213");
			if (card && !(request.get("cardno").matches("\\d{10,20}") && request.get("cardpwd").matches("\\d{8,20}"))) {
				return StubServer.fail(reply, "充值卡卡号或密码有误");
			}
			if (!card && !paytype.equals("31") && !paytype.equals("219")) {
				return StubServer.fail(reply, "不支持的充值方式");
			}
			String id = account.uid + "-" + (account.orders.size() + 1);
			account.orders.add(new JSONObject().put("id", id).put("paytype", paytype).put("phone", request.get("phone"))
					.put("money", Integer.parseInt(request.get("money"))).put("paid", false));
			return reply.put(paytype.equals("219") ? "tn" : "orderId", id).put("msg", card ? "充值卡已提交" : "");
		});
		server.register("queryVipGoods", (request, reply) -> goodsReply(request, reply, "vip30"));
		server.register("queryDisplayGoods", (request, reply) -> goodsReply(request, reply, "display30"));
		server.register("queryGoods", (request, reply) -> {
			if (request.account == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			JSONArray list = new JSONArray();
			for (int i = 2; i < GOODS.length && !String.valueOf(SHOW_SEQ).equals(request.get("showSeq")); i++) {
				Object[] goods = GOODS[i];
				JSONArray products = new JSONArray();
				for (int p = 5; p < goods.length; p += 3) {
					products.put(new JSONObject().put("type", goods[p]).put("productName", goods[p + 1]));
				}
				list.put(new JSONObject().put("goodsCode", goods[0]).put("goodsName", goods[1]).put("tip", goods[2])
						.put("content", goods[3]).put("price", goods[4]).put("products", products));
			}
			return reply.put("goods", list).put("showSeq", SHOW_SEQ);
		});
		server.register("payGoods", (request, reply) -> {
			Account account = request.account;
			Object[] goods = goods(request.get("goodsCode"));
			if (account == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			if (goods == null) {
				return StubServer.fail(reply, "商品不存在");
			}
			if (account.money < (Integer) goods[4]) {
				return StubServer.fail(reply, "淘币余额不足，请先充值");
			}
			account.money -= (Integer) goods[4];
			for (int p = 5; p < goods.length; p += 3) {
				int amount = (Integer) goods[p + 2];
				if (goods[p].equals("vip")) {
					account.vipValid = extend(account.vipValid, amount);
					reply.put("validaty", account.vipValid);
				} else if (goods[p].equals("display")) {
					account.displayValid = extend(account.displayValid, amount);
					reply.put("validaty", account.displayValid);
				} else {
					account.minutes += amount;
					account.minutesValidDate = extend(account.minutesValidDate, 30);
				}
			}
			return reply.put("balance", String.valueOf(account.money)).put("msg", "购买成功");
		});
		server.register("autoDisplaySwitch", (request, reply) -> {
			String gtype = request.get("gtype");
			if (request.account == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			if (!gtype.equals("y") && !gtype.equals("n")) {
				return StubServer.fail(reply, "参数错误");
			}
			request.account.displayAutoRenew = gtype.equals("y");
			return reply;
		});
	}
}
