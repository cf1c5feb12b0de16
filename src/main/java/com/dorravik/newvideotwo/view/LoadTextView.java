/*
 * A TextView whose width, height, margins and text size go through MeasureUtil. init, run from the
 * attribute-taking constructors, stores the mapped size and resends the current text size through
 * the overridden setTextSize. onMeasure writes the mapped size and margins into the layout params
 * once, before the first measure.
 */
package com.dorravik.newvideotwo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.utils.MeasureUtil;

public class LoadTextView extends TextView {
	private boolean init = false;
	private boolean load = false;
	private int width = 0;
	private int height = 0;

	public LoadTextView(Context context) {
		super(context);
	}

	public LoadTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context, attrs);
	}

	public LoadTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context, attrs);
	}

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
			// getTextSize returns pixels, so the current pixel size is handed to
			// MeasureUtil.setTextSize once at construction.
			this.setTextSize(this.getTextSize());
		}
	}

	/**
	 * Every setTextSize(float) call on this view goes to MeasureUtil instead of TextView's own
	 * handling.
	 */
	@Override
	public void setTextSize(float size) {
		MeasureUtil.setTextSize(this, size);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// One-shot: repeating fillLayoutParams would map the already mapped margins again.
		if (!this.load) {
			this.load = true;
			ViewGroup.LayoutParams params = this.getLayoutParams();
			if (params != null && params instanceof ViewGroup.MarginLayoutParams) {
				this.fillLayoutParams((ViewGroup.MarginLayoutParams) params);
				// Non-positive mapped sizes keep the declared params.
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
	 * Vertical margins use the height mapping and horizontal margins the width mapping.
	 */
	private void fillLayoutParams(ViewGroup.MarginLayoutParams params) {
		params.bottomMargin = (int) MeasureUtil.getHeightSize(params.bottomMargin);
		params.topMargin = (int) MeasureUtil.getHeightSize(params.topMargin);
		params.leftMargin = (int) MeasureUtil.getWidthSize(params.leftMargin);
		params.rightMargin = (int) MeasureUtil.getWidthSize(params.rightMargin);
	}
}
