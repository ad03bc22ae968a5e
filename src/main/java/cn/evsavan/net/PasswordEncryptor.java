/*
 * Derives an AES-128 key from the SHA-256 of the key text, then returns the encrypted UTF-8
 * password as single-line Base64.
 */
package cn.evsavan.net;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a password for the server, which holds the same key and decrypts it: AES with the first
 * 16 bytes of the key's SHA-256, as Base64.
 */
public final class PasswordEncryptor {

	private PasswordEncryptor() {
	}

	public static String encrypt(String plain, String key) {
		try {
			byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// Only the first 16 of the 32 digest bytes are used. With PKCS5 padding, an 8-byte
			// password becomes 16 bytes, which is 24 Base64 characters.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, 0, 16, "AES"));
			return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
