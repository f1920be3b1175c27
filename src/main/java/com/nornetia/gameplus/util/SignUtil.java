/*
 * Builds the request signs that GamePlus sends as "sign" parameters.
 */
package com.nornetia.gameplus.util;

public class SignUtil {
	private static final String KEY = "YOUR_SIGN_KEY";

	/**
	 * MD5 of the values joined in order, between two copies of the key.
	 */
	public static String sign(String... values) {
		// Order matters: sign(a, b) differs from sign(b, a), and a null value is appended as the
		// text "null".
		StringBuilder sb = new StringBuilder(KEY);
		for (String value : values) {
			sb.append(value);
		}
		return MD5Util.md5(sb.append(KEY).toString());
	}
}
