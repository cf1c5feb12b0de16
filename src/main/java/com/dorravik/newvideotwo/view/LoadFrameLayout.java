/*
 * A FrameLayout that rewrites its own size and margins once, before its first measure, using
 * values passed through MeasureUtil. init reads layout_width and layout_height from the XML
 * attributes. onMeasure then writes the mapped size and margins into the layout params and hands
 * off to normal measuring.
 */
package com.dorravik.newvideotwo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.utils.MeasureUtil;

public class LoadFrameLayout extends FrameLayout {
	private int width = 0;
	private int height = 0;
	private boolean init = false;
	private boolean isLoad = false;

	public LoadFrameLayout(Context context) {
		super(context);
	}

	public LoadFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context, attrs);
	}

	public LoadFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context, attrs);
	}

	/**
	 * Guarded so the attributes are read once; getLayoutDimension gives 0 when an attribute is
	 * absent. The one-argument constructor skips this, so both sizes stay 0.
	 */
	private void init(Context context, AttributeSet attrs) {
		if (!init) {
			init = true;
			TypedArray array = context.obtainStyledAttributes(attrs,
					R.styleable.Views);
			width = array.getLayoutDimension(R.styleable.Views_android_layout_width,
					0);
			height = array.getLayoutDimension(
					R.styleable.Views_android_layout_height, 0);
			array.recycle();
			width = (int) MeasureUtil.getWidthSize(width);
			height = (int) MeasureUtil.getHeightSize(height);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// fillLayoutParams maps the margins in place from their current values, so the flag stops
		// later passes from mapping them again.
		if (!isLoad) {
			isLoad = true;
			ViewGroup.LayoutParams params = this.getLayoutParams();
			if (params != null && params instanceof MarginLayoutParams) {
				this.fillLayoutParams((MarginLayoutParams) params);
				// Only a positive mapped size replaces the param; otherwise the declared value
				// stays.
				if (width > 0) {
					params.width = width;
				}
				if (height > 0) {
					params.height = height;
				}
			}
			this.setLayoutParams(params);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void fillLayoutParams(MarginLayoutParams params) {
		params.bottomMargin = (int) MeasureUtil.getHeightSize(params.bottomMargin);
		params.topMargin = (int) MeasureUtil.getHeightSize(params.topMargin);
		params.leftMargin = (int) MeasureUtil.getWidthSize(params.leftMargin);
		params.rightMargin = (int) MeasureUtil.getWidthSize(params.rightMargin);
	}

}
