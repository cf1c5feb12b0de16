package com.dorravik.newvideotwo.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorravik.newvideotwo.utils.MeasureUtil;

/**
 * Adds a right gap and a bottom gap to every item; the value is in design units, scaled like
 * NewGridSpacesItemDecoration.
 */
public class GridSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public GridSpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Width and height scale separately, so one space value can give different right and
        // bottom pixels; the cast truncates.
        outRect.right = (int) MeasureUtil.getWidthSize(space);
        // Every item gets both gaps, the last column and row included.
        outRect.bottom = (int) MeasureUtil.getHeightSize(space);
    }
}
