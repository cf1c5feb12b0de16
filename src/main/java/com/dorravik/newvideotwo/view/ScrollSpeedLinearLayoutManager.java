/*
 * Overrides only smoothScrollToPosition, starting a LinearSmoothScroller whose per-pixel time
 * comes from a fixed milliseconds-per-inch value.
 */
package com.dorravik.newvideotwo.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * Linear manager whose smoothScrollToPosition runs slower than the default (100 ms per inch).
 */
public class ScrollSpeedLinearLayoutManager extends LinearLayoutManager {

    private static final float MILLISECONDS_PER_INCH = 100f;

    public ScrollSpeedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Time per pixel = ms per inch / dpi. At 320 dpi each pixel takes 100 / 320 =
                // 0.3125 ms, so a 640 px scroll takes 200 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
