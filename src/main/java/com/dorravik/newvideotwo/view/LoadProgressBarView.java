/*
 * A ProgressBar that maps its XML width, height and margins through MeasureUtil and writes them
 * into its layout params on the first measure. Only the two-argument constructor calls init, so
 * with the other constructors the size stays 0 and only the margins change.
 */
package com.dorravik.newvideotwo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.utils.MeasureUtil;

public class LoadProgressBarView extends ProgressBar {
	private boolean init = false;
	private boolean load = false;
	private int width = 0;
	private int height = 0;

	public LoadProgressBarView(Context context) {
		super(context);
	}

	public LoadProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context, attrs);
	}

	public LoadProgressBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Reads layout_width and layout_height once, using 0 for a missing attribute, then maps each
	 * through MeasureUtil.
	 */
	private void init(Context context, AttributeSet attrs) {
		if (!this.init) {
			this.init = true;
			TypedArray array = context.obtainStyledAttributes(attrs,
					R.styleable.Views);
			this.width = array.getLayoutDimension(
					R.styleable.Views_android_layout_width, 0);
			this.height = array.getLayoutDimension(
					R.styleable.Views_android_layout_height, 0);
			array.recycle();
			this.width = (int) MeasureUtil.getWidthSize(this.width);
			this.height = (int) MeasureUtil.getHeightSize(this.height);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The load flag keeps margins from being mapped again on later passes, since
		// fillLayoutParams works from the current values.
		if (!this.load) {
			this.load = true;
			ViewGroup.LayoutParams params = this.getLayoutParams();
			if (params != null && params instanceof ViewGroup.MarginLayoutParams) {
				this.fillLayoutParams((ViewGroup.MarginLayoutParams) params);
				// Only a positive mapped value overrides the declared size.
				if (this.width > 0) {
					params.width = this.width;
				}
				if (this.height > 0) {
					params.height = this.height;
				}
			}
			this.setLayoutParams(params);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Top and bottom margins share the height mapping; left and right margins use the width
	 * mapping.
	 */
	private void fillLayoutParams(ViewGroup.MarginLayoutParams params) {
		params.bottomMargin = (int) MeasureUtil.getHeightSize(params.bottomMargin);
		params.topMargin = (int) MeasureUtil.getHeightSize(params.topMargin);
		params.leftMargin = (int) MeasureUtil.getWidthSize(params.leftMargin);
		params.rightMargin = (int) MeasureUtil.getWidthSize(params.rightMargin);
	}
}
