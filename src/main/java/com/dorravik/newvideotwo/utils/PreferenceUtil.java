/*
 * Reads and writes two stored settings. The base URL lives in the private preferences file
 * PREF_NAME and defaults to an empty string. The ip value goes through NewDTVApp's shared
 * preferences and defaults to 127.0.0.1.
 */
package com.dorravik.newvideotwo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorravik.newvideotwo.NewDTVApp;

public class PreferenceUtil {

  public static final String KEY_BASE_URL = "base_url";
  private static final String PREF_NAME = "AAA_DEFAULT_SERVER";

  public static SharedPreferences getSp(Context ctx) {
    return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
  }

  public static String getBaseUrl(Context ctx) {
    return getSp(ctx).getString(KEY_BASE_URL, "");
  }

  public static void setBaseUrl(Context ctx, String base_url) {
    // commit writes synchronously, and its boolean result is ignored.
    getSp(ctx).edit().putString(KEY_BASE_URL, base_url).commit();
  }

  public static void setIp(String ipString) {
    NewDTVApp.getApp();
    NewDTVApp.editor.putString("ip", ipString);
    NewDTVApp.getApp();
    NewDTVApp.editor.commit();
  }

  public static String getIp() {
    NewDTVApp.getApp();
    String ip = NewDTVApp.sharedPre.getString("ip", "127.0.0.1");
    return ip;
  }
}
