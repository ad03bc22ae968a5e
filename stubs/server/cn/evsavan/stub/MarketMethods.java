// Stand-in, not part of the app: the app's server (stubs/server); the coin market and the bazaar.
package cn.evsavan.stub;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The server methods of the coin market (a rate the server moves itself every ten minutes, each
 * user's coins in it), of the bazaar (the server's goods, a page at a time, their pictures, buying
 * and the records of what was bought) and of the user's delivery address.
 */
final class MarketMethods {

	static final long STEP = 10 * 60 * 1000L;
	static final int RATE_POINTS = 36;
	static final long LOCK = 60 * 60 * 1000L;
	static final int PAGE_SIZE = 10;
	static final String PICTURES = "http://127.0.0.1:" + StubServer.PORT + "/pic/";
	private static final String[][] GOODS = { { "充电宝", "physical", "120" }, { "蓝牙耳机", "physical", "260" },
			{ "保温杯", "physical", "80" }, { "话费充值卡", "virtual", "500" }, { "VIP会员月卡", "virtual", "300" },
			{ "雨伞", "physical", "60" } };
	static final int GOODS_COUNT = 23;

	/** The market rate at each ten-minute step, oldest first. */
	private final TreeMap<Long, Double> rates = new TreeMap<Long, Double>();
	private final Random random = new Random();
	private final List<JSONObject> goods = new ArrayList<JSONObject>();

	private MarketMethods() throws Exception {
		for (int i = 1; i <= GOODS_COUNT; i++) {
			String[] kind = GOODS[(i - 1) % GOODS.length];
			int price = Integer.parseInt(kind[2]) + i;
			JSONArray pictures = new JSONArray();
			for (int k = 1; k <= 1 + i % 3; k++) {
				pictures.put(PICTURES + (1000 + i) + "_" + k + ".png");
			}
			goods.add(new JSONObject().put("waresId", String.valueOf(1000 + i)).put("waresName", kind[0] + " " + i + "号")
					.put("waresType", kind[1]).put("waresDes", kind[0] + "，淘币兑换，" + ("physical".equals(kind[1]) ? "包邮到家" : "即时到账"))
					.put("actPrice", price * 5 / 4 + "淘币").put("preferential", price + "淘币").put("pictures", pictures)
					.put("picture", pictures.getString(0)).put("price", price));
		}
	}

	static void register(StubServer server) {
		MarketMethods market;
		try {
			market = new MarketMethods();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		server.register("queryRate", (request, reply) -> market.queryRate(request, reply));
		server.register("enterMarket", (request, reply) -> market.enterMarket(request, reply));
		server.register("outMarket", (request, reply) -> market.outMarket(request, reply));
		server.register("waresListSns", (request, reply) -> market.waresList(request, reply));
		server.register("waresDetailSns", (request, reply) -> market.waresDetail(request, reply));
		server.register("buyWaresSns", (request, reply) -> market.buyWares(request, reply));
		server.register("waresRecordSns", (request, reply) -> market.waresRecord(request, reply));
		server.register("getAddsSns", (request, reply) -> getAddress(request, reply));
		server.register("addAddsSns", (request, reply) -> addAddress(request, reply));
		server.serve("/pic/", exchange -> StubServer.send(exchange, 200, "image/png", picture(exchange.getRequestURI().getPath())));
	}

	/** The rate now, after moving it on by a random step for each ten minutes gone by. */
	private synchronized double rate() {
		long now = System.currentTimeMillis() / STEP * STEP;
		if (rates.isEmpty()) {
			rates.put(now - STEP * RATE_POINTS, 1.0);
		}
		for (long time = rates.lastKey() + STEP; time <= now; time += STEP) {
			double next = rates.lastEntry().getValue() * (1 + (random.nextDouble() - 0.5) * 0.04);
			rates.put(time, Math.round(Math.max(0.5, Math.min(2.0, next)) * 10000) / 10000.0);
		}
		while (rates.size() > RATE_POINTS) {
			rates.remove(rates.firstKey());
		}
		return rates.lastEntry().getValue();
	}

	/** What the user's coins in the market are worth now. */
	private int income(Account account) {
		return account.marketPutIn == 0 ? 0 : (int) Math.round(account.marketPutIn * rate() / account.marketRate);
	}

	private JSONObject queryRate(StubServer.Request request, JSONObject reply) throws Exception {
		Account account = request.account;
		if (account == null) {
			return StubServer.fail(reply, "请重新登录");
		}
		rate();
		JSONArray list = new JSONArray();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (Map.Entry<Long, Double> entry : rates.entrySet()) {
			list.put(new JSONObject().put("rate", entry.getValue()).put("time", format.format(new Date(entry.getKey()))));
		}
		boolean unlocked = account.marketPutIn > 0 && System.currentTimeMillis() - account.marketSince >= LOCK;
		return reply.put("rates", list).put("putin", account.marketPutIn).put("income", income(account)).put("money", account.money)
				.put("flag", unlocked);
	}

	private JSONObject enterMarket(StubServer.Request request, JSONObject reply) throws Exception {
		Account account = request.account;
		if (account == null) {
			return StubServer.fail(reply, "请重新登录");
		}
		int gold = Integer.parseInt(request.get("gold").isEmpty() ? "0" : request.get("gold"));
		if (gold <= 0) {
			return StubServer.fail(reply, "请输入投入的淘币数");
		}
		if (account.marketPutIn > 0) {
			return StubServer.fail(reply, "您已有淘币在股市中，请先取出");
		}
		if (gold > account.money) {
			return StubServer.fail(reply, "淘币余额不足");
		}
		account.money -= gold;
		account.marketPutIn = gold;
		account.marketRate = rate();
		account.marketSince = System.currentTimeMillis();
		return reply;
	}

	private JSONObject outMarket(StubServer.Request request, JSONObject reply) throws Exception {
		Account account = request.account;
		if (account == null) {
			return StubServer.fail(reply, "请重新登录");
		}
		if (account.marketPutIn == 0) {
			return StubServer.fail(reply, "您还没有投入淘币");
		}
		if (System.currentTimeMillis() - account.marketSince < LOCK) {
			return StubServer.fail(reply, "投入后最低一小时才能取出");
		}
		account.money += income(account);
		account.marketPutIn = 0;
		return reply.put("money", account.money);
	}

	private JSONObject ware(String waresId) {
		for (JSONObject ware : goods) {
			if (ware.optString("waresId").equals(waresId)) {
				return ware;
			}
		}
		return null;
	}

	private JSONObject waresList(StubServer.Request request, JSONObject reply) throws Exception {
		if (request.account == null) {
			return StubServer.fail(reply, "请重新登录");
		}
		int page = Math.max(1, Integer.parseInt(request.get("page").isEmpty() ? "1" : request.get("page")));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(goods.size(), page * PAGE_SIZE); i++) {
			list.put(goods.get(i));
		}
		return reply.put("wares", list).put("page", page);
	}

	private JSONObject waresDetail(StubServer.Request request, JSONObject reply) throws Exception {
		JSONObject ware = ware(request.get("waresId"));
		if (request.account == null) {
			return StubServer.fail(reply, "请重新登录");
		}
		if (ware == null) {
			return StubServer.fail(reply, "商品不存在");
		}
		for (String name : new String[] { "waresId", "waresName", "waresType", "waresDes", "actPrice", "preferential", "pictures" }) {
			reply.put(name, ware.get(name));
		}
		return reply;
	}

	private JSONObject buyWares(StubServer.Request request, JSONObject reply) throws Exception {
		Account account = request.account;
		JSONObject ware = ware(request.get("waresId"));
		if (account == null) {
			return StubServer.fail(reply, "请重新登录");
		}
		if (ware == null) {
			return StubServer.fail(reply, "商品不存在");
		}
		int price = ware.getInt("price");
		if (price > account.money) {
			return StubServer.fail(reply, "淘币余额不足");
		}
		boolean addressed = account.address != null && account.address.getString("addsId").equals(request.get("addsId"));
		if ("physical".equals(ware.getString("waresType")) && !addressed) {
			return StubServer.fail(reply, "请添加您的收货地址！");
		}
		account.money -= price;
		account.goodsOrders.add(new JSONObject().put("waresId", ware.get("waresId")).put("waresName", ware.get("waresName"))
				.put("preferential", ware.get("preferential")).put("picture", ware.get("picture"))
				.put("buyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).put("addsId", addressed ? request.get("addsId") : ""));
		return reply.put("money", account.money);
	}

	private JSONObject waresRecord(StubServer.Request request, JSONObject reply) throws Exception {
		if (request.account == null) {
			return StubServer.fail(reply, "请重新登录");
		}
		JSONArray list = new JSONArray();
		for (int i = request.account.goodsOrders.size() - 1; i >= 0; i--) {
			list.put(request.account.goodsOrders.get(i));
		}
		return reply.put("records", list);
	}

	static final String[] ADDRESS_FIELDS = { "postName", "postPhone", "postProvince", "postCity", "postCounty", "postDetail", "postCode" };

	private static JSONObject getAddress(StubServer.Request request, JSONObject reply) throws Exception {
		if (request.account == null) {
			return StubServer.fail(reply, "请重新登录");
		}
		JSONObject address = request.account.address;
		if (address == null) {
			return StubServer.fail(reply, "您还没有添加收货地址");
		}
		for (String name : ADDRESS_FIELDS) {
			reply.put(name, address.getString(name));
		}
		return reply.put("addsId", address.getString("addsId"));
	}

	/** Saves the address; the app sends the name, area and street URL-encoded a second time. */
	private static JSONObject addAddress(StubServer.Request request, JSONObject reply) throws Exception {
		Account account = request.account;
		if (account == null) {
			return StubServer.fail(reply, "请重新登录");
		}
		JSONObject address = new JSONObject();
		for (String name : ADDRESS_FIELDS) {
			String value = request.get(name);
			if (name.equals("postName") || name.equals("postProvince") || name.equals("postDetail")) {
				value = URLDecoder.decode(value, "UTF-8");
			}
			address.put(name, value.trim());
		}
		for (String name : new String[] { "postName", "postPhone", "postProvince", "postDetail", "postCode" }) {
			if (address.getString(name).isEmpty()) {
				return StubServer.fail(reply, "请填写完整的收货地址");
			}
		}
		address.put("addsId", account.address != null ? account.address.getString("addsId") : "a" + account.uid);
		account.address = address;
		return reply.put("msg", "保存成功");
	}

	/** A 48×48 PNG of one colour, the colour taken from the path. */
	static byte[] picture(String path) throws IOException {
		int color = path.hashCode() & 0x7F7F7F | 0x404040;
		int side = 48;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < side; y++) {
			raw.write(0);
			for (int x = 0; x < side; x++) {
				raw.write(color >> 16 & 0xFF);
				raw.write(color >> 8 & 0xFF);
				raw.write(color & 0xFF);
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		while (!deflater.finished()) {
			packed.write(buffer, 0, deflater.deflate(buffer));
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(header);
		data.writeInt(side);
		data.writeInt(side);
		data.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(png, "IHDR", header.toByteArray());
		chunk(png, "IDAT", packed.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] body) throws IOException {
		DataOutputStream out = new DataOutputStream(png);
		out.writeInt(body.length);
		CRC32 crc = new CRC32();
		crc.update(type.getBytes("US-ASCII"));
		crc.update(body);
		out.write(type.getBytes("US-ASCII"));
		out.write(body);
		out.writeInt((int) crc.getValue());
	}
}
