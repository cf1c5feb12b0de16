package com.dorravik.newvideotwo.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds a right gap and a bottom gap to every item, in pixels as given (already read from dimens,
 * so not scaled again).
 */
public class GridSpacesItemDecoration1 extends RecyclerView.ItemDecoration {

    private int horizontalSpace;
    private int verticalSpace;

    public GridSpacesItemDecoration1(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only right and bottom, so the first column and row sit flush with the list's edge.
        outRect.right = horizontalSpace;
        outRect.bottom = verticalSpace;
    }
}
