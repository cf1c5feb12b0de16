/*
 * Button that reads its XML width, height and text size once at construction. On the first measure
 * it writes the MeasureUtil-converted width, height and margins into its layout params and applies
 * the text size through MeasureUtil.setTextSize. Only the XML constructors call init, so a button
 * made in code keeps width, height and textSize at 0.
 */
package com.dorravik.newvideotwo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.utils.MeasureUtil;

public class NewButton extends AppCompatButton {
    private int width = 0;
    private int height = 0;
    private boolean init = false;
    private boolean isLoad = false;
    /**
     * Pixel text size from XML, 22 when the attribute is absent. It is applied on the first
     * measure rather than at construction.
     */
    private int textSize = 0;

    public NewButton(Context context) {
        super(context);
    }

    public NewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NewButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        if (!init) {
            init = true;
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Views);
            // getDimensionPixelSize reads the attribute in pixels, and a missing attribute gives 0
            // before conversion. Later, only a positive converted value replaces the layout param.
            width = typedArray.getDimensionPixelSize(R.styleable.Views_android_layout_width, 0);
            height = typedArray.getDimensionPixelSize(R.styleable.Views_android_layout_height, 0);
            textSize = typedArray.getDimensionPixelSize(R.styleable.Views_android_textSize, 22);
            typedArray.recycle();
            width = (int) MeasureUtil.getWidthSize(width);
            height = (int) MeasureUtil.getHeightSize(height);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The flag limits the in-place margin conversion and the text size call to the first pass;
        // repeating them would convert margins that were already converted.
        if (!isLoad) {
            isLoad = true;
            ViewGroup.LayoutParams lp = getLayoutParams();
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
            MeasureUtil.setTextSize(this,textSize);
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
