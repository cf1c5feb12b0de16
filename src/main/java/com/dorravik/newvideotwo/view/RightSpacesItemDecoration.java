package com.dorravik.newvideotwo.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorravik.newvideotwo.utils.MeasureUtil;

/**
 * Adds a right gap (design units, scaled) to every item of a horizontal list.
 */
public class RightSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public RightSpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only a right gap; the cast truncates the scaled value.
        outRect.right = (int) MeasureUtil.getWidthSize(space);
    }
}
