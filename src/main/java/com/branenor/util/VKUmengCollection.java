package com.branenor.util;

import android.content.Context;

import com.branenor.helper.VKLogger;

/**
 * Stand-in for the Umeng analytics reporter (no Umeng SDK here): it only logs what would be sent.
 */
public class VKUmengCollection {

	private static final String TAG = "VKUmengCollection";

	/**
	 * These names only reach the log, written by the enum's toString, e.g. "ERCODE_EA1".
	 */
	public enum ErrorKeyCode {
		ERCODE_EA1, ERCODE_EA5, ERCODE_EA7, ERCODE_ED2, ERCODE_EA8, ERCODE_EA9
	}

	public static void CollectionErrInfoMsg(Context context, String sn, ErrorKeyCode code) {
		// context is not read here; code and sn make up the whole log line.
		VKLogger.e(TAG, "error " + code + " sn=" + sn);
	}

	public static void collectionsDNSError(String domain) {
		VKLogger.e(TAG, "dns error " + domain);
	}
}
