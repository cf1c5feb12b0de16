/*
 * Tells whether the context's current locale language is Chinese.
 */
package com.dorravik.newvideotwo.utils;

import android.content.Context;

import java.util.Locale;

public class LanguageUtil {

    public static boolean isZh(Context context) {
        boolean bFlag = false;
        try {
            Locale locale = context.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            // Any language code ending in "zh" counts; any exception leaves the result false.
            if (language.endsWith("zh"))
                bFlag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bFlag;
    }
}
