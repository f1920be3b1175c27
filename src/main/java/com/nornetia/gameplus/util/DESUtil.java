/*
 * Encrypts with DESede in ECB mode with PKCS5 padding, so the same text under one key always gives
 * the same output.
 */
package com.nornetia.gameplus.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class DESUtil {
	/**
	 * Triple DES of the text's UTF-8 bytes with the key (at least 24 bytes), as Base64 text.
	 * Throws when the key or the cipher is refused.
	 */
	public static String des3encrypt(String text, String key) throws Exception {
		// DESedeKeySpec uses the first 24 key bytes; a key shorter than 24 UTF-8 bytes throws
		// InvalidKeyException.
		DESedeKeySpec spec = new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(spec));
		// NO_WRAP keeps the result on one line, with no line breaks inserted, so it can be sent as
		// a single value.
		return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
	}
}
