/*
 * Hashes the text's UTF-8 bytes with MD5 and writes each byte as two hex digits, so the result is
 * always 32 characters long.
 */
package cn.evsavan.net;

import java.security.MessageDigest;

/**
 * One-way encoding for signed links: the MD5 digest of the text, in lower-case hex.
 */
public final class CryptoUtil {

	private CryptoUtil() {
	}

	public static String encode(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
