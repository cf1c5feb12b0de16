/*
 * GridView that raises a public flag for exactly the span of its own measure pass. Code running
 * inside that pass, such as the adapter's getView, can read the flag to tell a measuring call from
 * a layout one.
 */
package com.dorravik.newvideotwo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that tells its adapter when it is only measuring (isOnMeasure), so rows can skip binding.
 */
public class BaseGridView extends GridView {

    public boolean isOnMeasure;

    public BaseGridView(Context context) {
        super(context);
    }

    public BaseGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        try {
            // The finally block clears the flag even if measuring throws, so it cannot stay true
            // into later layout or draw passes.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } finally {
            isOnMeasure = false;
        }
    }
}
