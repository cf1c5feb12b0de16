package com.dorravik.newvideotwo.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorravik.newvideotwo.utils.MeasureUtil;

/**
 * Adds a right gap and a top offset (design units, scaled; negative values pull items together)
 * to every item of a horizontal list.
 */
public class RightTopSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int rightSpace;
    private int topSpace;

    public RightTopSpacesItemDecoration(int rightSpace, int topSpace) {
        this.rightSpace = rightSpace;
        this.topSpace = topSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = (int) MeasureUtil.getWidthSize(rightSpace);
        // A negative top pulls each item up by that many scaled pixels.
        outRect.top = (int) MeasureUtil.getHeightSize(topSpace);
    }
}
