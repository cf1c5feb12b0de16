/*
 * Image button that adapts its XML layout through MeasureUtil. The XML constructors read the
 * declared width and height in pixels and convert them. The first onMeasure then writes those
 * sizes and the converted margins into its MarginLayoutParams before the normal measure. It
 * follows the same scheme as NewButton, without any text size handling.
 */
package com.dorravik.newvideotwo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.utils.MeasureUtil;

public class NewImageButton extends ImageButton {
    private int width = 0;
    private int height = 0;
    private boolean init = false;
    /**
     * Set on the first measure, so later passes skip the layout param changes.
     */
    private boolean isLoad = false;

    public NewImageButton(Context context) {
        super(context);
    }

    public NewImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NewImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        if (!init) {
            init = true;
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Views);
            // A missing attribute reads as 0; after conversion, only a positive size replaces the
            // layout param.
            width = typedArray.getDimensionPixelSize(R.styleable.Views_android_layout_width, 0);
            height = typedArray.getDimensionPixelSize(R.styleable.Views_android_layout_height, 0);
            typedArray.recycle();
            width = (int) MeasureUtil.getWidthSize(width);
            height = (int) MeasureUtil.getHeightSize(height);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isLoad) {
            isLoad = true;
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Other layout param types get no margin or size change, but setLayoutParams still
            // runs.
            if (lp != null && lp instanceof ViewGroup.MarginLayoutParams) { // Maybe LinearLayout.LayoutParams or RelativeLayout.LayoutParams
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                fillLayoutParams(mlp);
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
        // Vertical margins use the height conversion and horizontal margins the width conversion.
        // The values change in place, which is why this runs only once.
        layoutParams.bottomMargin = (int) MeasureUtil.getHeightSize(layoutParams.bottomMargin);
        layoutParams.topMargin = (int) MeasureUtil.getHeightSize(layoutParams.topMargin);
        layoutParams.leftMargin = (int) MeasureUtil.getWidthSize(layoutParams.leftMargin);
        layoutParams.rightMargin = (int) MeasureUtil.getWidthSize(layoutParams.rightMargin);
    }

}
