package com.dorravik.newvideotwo.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppUtils {

    /** Same file as NewDTVApp.sharedPre, so the 3A address cache written at register is read at activate. */
    private static final String VK_ADDR_PREF = "newdtv_config";

    /** The package name is the apktype sent to the 3A server. */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static SharedPreferences getVKAddrSharedPreferences(Context context) {
        // MODE_PRIVATE: only this app reads the file.
        return context.getSharedPreferences(VK_ADDR_PREF, Context.MODE_PRIVATE);
    }
}
