// Stand-in, not part of the app: the app's server (stubs/server); the HTTP server and its SMS outbox.
package cn.evsavan.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the app's server, which cannot be had: a small HTTP server on this machine (JDK
 * only) that keeps accounts, balances and records in memory and computes each answer from the
 * request. The app posts form fields id, key and the method's parameters to /api/METHOD and reads
 * a JSON reply with code (0 = success) and msg. Started by the tests and by the start command
 * (Launcher); run alone with its main method.
 */
public final class StubServer {

	/** The port of the app's server_url setting. */
	public static final int PORT = 18080;

	/** One server method: the request's fields in, the reply out. */
	public interface Method {
		JSONObject call(Request request, JSONObject reply) throws Exception;
	}

	/** A request's form fields and the account that its id and key name, if they match one. */
	public static final class Request {
		public final Map<String, String> fields;
		public final Account account;

		Request(Map<String, String> fields, Account account) {
			this.fields = fields;
			this.account = account;
		}

		public String get(String name) {
			String value = fields.get(name);
			return value == null ? "" : value;
		}
	}

	private static StubServer running;

	public final Accounts accounts = new Accounts();
	private final Map<String, Method> methods = new HashMap<String, Method>();
	/** The SMS texts sent, oldest first, each as {phone, text}. */
	private final List<String[]> outbox = new ArrayList<String[]>();
	private final HttpServer http;

	private StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/api/", this::handle);
		AccountMethods.register(this);
		MarketMethods.register(this);
		PhoneMethods.register(this);
		IslandMethods.register(this);
		MoneyMethods.register(this);
		HomeMethods.register(this);
		LuckbetMethods.register(this);
		SettingsMethods.register(this);
		CheckinMethods.register(this);
		UpgradeGiftMethods.register(this);
		TribeMethods.register(this);
		http.start();
	}

	/** The running server, started on PORT the first time. */
	public static synchronized StubServer start() throws IOException {
		if (running == null) {
			running = new StubServer(PORT);
		}
		return running;
	}

	public void register(String name, Method method) {
		methods.put(name, method);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/api/".length());
		Map<String, String> fields = parseForm(new String(readAll(exchange.getRequestBody()), "UTF-8"));
		if (exchange.getRequestURI().getRawQuery() != null) {
			fields.putAll(parseForm(exchange.getRequestURI().getRawQuery()));
		}
		JSONObject reply = new JSONObject();
		int status = 200;
		try {
			Method method = methods.get(name);
			if (method == null) {
				status = 404;
				reply.put("code", 404).put("msg", "没有这个接口：" + name);
			} else {
				synchronized (this) {
					reply.put("code", 0).put("msg", "");
					method.call(new Request(fields, accounts.find(fields.get("id"), fields.get("key"))), reply);
				}
			}
		} catch (Exception e) {
			status = 500;
			reply = new JSONObject();
			try {
				reply.put("code", 500).put("msg", String.valueOf(e));
			} catch (Exception ignored) {
				// a String put cannot fail
			}
		}
		send(exchange, status, "application/json; charset=utf-8", reply.toString().getBytes("UTF-8"));
	}

	/** Answers the request with a body of this content type. */
	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().add("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Sends the text to the phone: keeps it in the outbox. */
	public synchronized void sendSms(String phone, String text) {
		outbox.add(new String[] { phone, text });
	}

	/** The newest text sent to the phone, or null. */
	public synchronized String lastSms(String phone) {
		for (int i = outbox.size() - 1; i >= 0; i--) {
			if (outbox.get(i)[0].equals(phone)) {
				return outbox.get(i)[1];
			}
		}
		return null;
	}

	/** A reply that refuses: code 1 and the message. */
	public static JSONObject fail(JSONObject reply, String msg) throws Exception {
		return reply.put("code", 1).put("msg", msg);
	}

	static Map<String, String> parseForm(String form) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return fields;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		return bytes.toByteArray();
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-in server on http://127.0.0.1:" + PORT + "/api/");
	}

	/** Serves the path's requests with a handler of its own (pages and files, not methods). */
	public void serve(String path, com.sun.net.httpserver.HttpHandler handler) {
		http.createContext(path, handler);
	}
}
