/*
 * Thin wrappers over android.util.Log, gated by a flag read once when the class loads.
 */
package com.dorravik.newvideotwo.util;

import android.util.Log;

import com.dorravik.newvideotwo.BuildConfig;

/**
 * Log wrapper: writes to android.util.Log only while BuildConfig.isDebug is true.
 */
public class LogUtil {

    private static final boolean LOG = BuildConfig.isDebug;

    public static void d(String tag, String msg) {
        if (LOG) {
            // String.valueOf makes a null message log as the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (LOG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (LOG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
