/*
 * Item decoration that gives every item a left offset from lspace and a bottom offset from space,
 * each passed through MeasureUtil on every call. Top and right offsets are left untouched.
 */
package com.dorravik.newvideotwo.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorravik.newvideotwo.utils.MeasureUtil;

public class NewGridSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space ;
    private int lspace;


    public NewGridSpacesItemDecoration(int lspace,int space) {
        this.space = space;
        this.lspace = lspace;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        outRect.left = (int) MeasureUtil.getWidthSize(lspace);
        outRect.bottom = (int) MeasureUtil.getHeightSize(space);

    }
}
