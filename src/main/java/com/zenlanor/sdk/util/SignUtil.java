/*
 * Hashes a string to the lower-case hex form of its MD5 digest over UTF-8 bytes.
 */
package com.zenlanor.sdk.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtil {

	/** The request signature: the lower-case hex MD5 of s (UTF-8). */
	public static String sign(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				// The mask makes byte -1 print as ff rather than a sign-extended value, and the
				// width 02 keeps 0x0a as 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
