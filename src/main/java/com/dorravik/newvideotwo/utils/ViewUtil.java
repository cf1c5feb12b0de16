/*
 * Converts dp to pixels, rounded: 10 dp at density 1.5 gives (int)15.5 = 15.
 */
package com.dorravik.newvideotwo.utils;

import android.content.Context;

public class ViewUtil {

    public static int DipToPixels(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
