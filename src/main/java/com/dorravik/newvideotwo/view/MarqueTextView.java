/*
 * Custom text view that, when built from XML, reads its declared layout width and height, passes
 * them and its margins through MeasureUtil, and routes every text size change through
 * MeasureUtil.setTextSize. The XML constructors call init, which stores the converted sizes. The
 * first onMeasure then writes those sizes and the converted margins into the layout params before
 * measuring. A view made with the single-argument constructor skips init, so width and height stay
 * 0 and only its margins are converted.
 */
package com.dorravik.newvideotwo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.utils.MeasureUtil;

public class MarqueTextView extends TextView {
    private boolean init = false;
    private boolean load = false;
    private int width = 0;
    private int height = 0;

    public MarqueTextView(Context context) {
        super(context);
    }

    public MarqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MarqueTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (!init) {
            init = true;
            TypedArray typedA = context.obtainStyledAttributes(attrs, R.styleable.Views);
            // getLayoutDimension gives a pixel size, or the negative MATCH_PARENT and WRAP_CONTENT
            // constants, and 0 when the attribute is absent.
            width = typedA.getLayoutDimension(R.styleable.Views_android_layout_width, 0);
            height = typedA.getLayoutDimension(R.styleable.Views_android_layout_height, 0);
            typedA.recycle();
            width = (int) MeasureUtil.getWidthSize(width);
            height = (int) MeasureUtil.getHeightSize(height);
            // Re-applies the text size read from XML so that it also goes through the overriding
            // setTextSize below.
            setTextSize(getTextSize());
        }
    }

    @Override
    public void setTextSize(float size) {
        MeasureUtil.setTextSize(this, size);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // fillLayoutParams rewrites the margins in place, so running it on a later measure pass
        // would convert values that were already converted.
        if (!load) {
            load = true;
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null && lp instanceof ViewGroup.MarginLayoutParams) { // Maybe LinearLayout.LayoutParams or RelativeLayout.LayoutParams
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                fillLayoutParams(mlp);
                // Only a positive converted size replaces the layout param; otherwise the value
                // from XML stays.
                if (width > 0) {
                    lp.width = width;
                }
                if (height > 0) {
                    lp.height = height;
                }
            }
            setLayoutParams(lp);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void fillLayoutParams(ViewGroup.MarginLayoutParams layoutParams) {
        layoutParams.bottomMargin = (int) MeasureUtil.getHeightSize(layoutParams.bottomMargin);
        layoutParams.topMargin = (int) MeasureUtil.getHeightSize(layoutParams.topMargin);
        layoutParams.leftMargin = (int) MeasureUtil.getWidthSize(layoutParams.leftMargin);
        layoutParams.rightMargin = (int) MeasureUtil.getWidthSize(layoutParams.rightMargin);
    }
}
