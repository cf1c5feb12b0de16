/*
 * Turns a string into Base64 DES ciphertext and back again; each call builds a fresh Cipher in the
 * private helper, so no cipher object is shared between calls or threads.
 */
package com.branenor.helper;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Cipher for stored preference values: DES/CBC (zero IV) keyed by the first 8 bytes of the key
 * string (right-padded with '0' when shorter), Base64 text out. Empty or unreadable input gives "".
 */
public class VKNetBossUtils {

	private static final byte[] IV = new byte[8];

	public static String encrypt(String value, String key) {
		if (TextUtils.isEmpty(value)) {
			return "";
		}
		try {
			byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(value.getBytes("UTF-8"));
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			VKLogger.e("VKNetBossUtils", "encrypt failed: " + e);
			return "";
		}
	}

	public static String decrypt(String value, String key) {
		if (TextUtils.isEmpty(value)) {
			return "";
		}
		try {
			// Invalid Base64, a wrong key or bad padding all throw here and end in the catch
			// below.
			byte[] data = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(value, Base64.NO_WRAP));
			return new String(data, "UTF-8");
		} catch (Exception e) {
			VKLogger.e("VKNetBossUtils", "decrypt failed: " + e);
			return "";
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		// A null key counts as empty; padding counts characters, so a non-ASCII key can give more
		// than 8 bytes, of which DESKeySpec reads only the first 8.
		byte[] keyBytes = StringTools.rightPad(key == null ? "" : key, 8, '0').getBytes("UTF-8");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)),
				new IvParameterSpec(IV));
		return cipher;
	}
}
