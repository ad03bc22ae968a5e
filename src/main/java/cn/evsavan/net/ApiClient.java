/*
 * Sends form-encoded POSTs to the server and parses the reply; it also fetches raw bytes from
 * other URLs. Both paths share the timeouts and the read helper. Every failure is logged and turns
 * into null, whether a network error, a non-200 status or a reply that is not a JSON object.
 * Callers must therefore test for null before reading code.
 */
package cn.evsavan.net;

import android.content.ContentValues;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

import cn.evsavan.activity.TaoPhoneApplication;
import cn.evsavan.free.R;

/**
 * Calls a method of the app's server: an HTTP POST of the form fields id, key and the parameters
 * to the base URL (string resource server_url) plus the method name. The reply is a JSON object
 * with at least code (0 = success) and msg; null stands for no reply. Blocking: call it off the UI
 * thread.
 */
public final class ApiClient {

	private ApiClient() {
	}

	public static JSONObject request(String method, String id, String credential) {
		return request(method, id, credential, null);
	}

	public static JSONObject request(String method, String id, String credential, ContentValues params) {
		try {
			StringBuilder form = new StringBuilder();
			// append skips null values, so a null id or credential leaves that field out of the
			// form.
			append(form, "id", id);
			append(form, "key", credential);
			if (params != null) {
				for (Map.Entry<String, Object> entry : params.valueSet()) {
					append(form, entry.getKey(), entry.getValue());
				}
			}
			// The method name is appended to the base URL with no separator added.
			URL url = new URL(TaoPhoneApplication.instance.getString(R.string.server_url) + method);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			// The body is written and closed before the status is read, which is when the reply is
			// awaited.
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return new JSONObject(new String(read(connection.getInputStream()), "UTF-8"));
		} catch (Exception e) {
			Log.w("ApiClient", method + ": " + e);
			return null;
		}
	}

	/** The bytes at url (a picture), or null. */
	public static byte[] download(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			return connection.getResponseCode() == HttpURLConnection.HTTP_OK ? read(connection.getInputStream()) : null;
		} catch (Exception e) {
			Log.w("ApiClient", url + ": " + e);
			return null;
		}
	}

	private static void append(StringBuilder form, String name, Object value) throws Exception {
		if (value == null) {
			return;
		}
		if (form.length() > 0) {
			form.append('&');
		}
		// Values are URL-encoded in UTF-8: id "7" and key "a b&c" give "id=7&key=a+b%26c".
		form.append(name).append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads until the stream reports its end, then closes it.
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}
}
