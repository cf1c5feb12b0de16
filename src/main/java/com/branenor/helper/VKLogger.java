package com.branenor.helper;

import com.dorravik.newvideotwo.util.LogUtil;

/**
 * Log wrapper of the portal helpers; follows the app's LogUtil switch.
 */
public class VKLogger {

	/**
	 * Only forwards to LogUtil, which decides whether anything is printed.
	 */
	public static void d(String tag, String msg) {
		LogUtil.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		LogUtil.e(tag, msg);
	}
}
