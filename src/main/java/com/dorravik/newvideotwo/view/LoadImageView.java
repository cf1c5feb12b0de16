/*
 * An ImageView that, on its first measure only, swaps in MeasureUtil-mapped versions of its XML
 * width, height and margins. The size is read in init at construction and applied in onMeasure,
 * which writes into the existing layout params before calling the normal ImageView measuring.
 */
package com.dorravik.newvideotwo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.utils.MeasureUtil;

public class LoadImageView extends ImageView {
	private int width = 0;
	private int height = 0;
	private boolean init = false;
	private boolean isLoad = false;

	public LoadImageView(Context context) {
		super(context);
	}

	public LoadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context, attrs);
	}

	public LoadImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context, attrs);
	}

	/**
	 * Reads the raw layout_width and layout_height once, defaulting to 0 when missing, and maps
	 * width with getWidthSize and height with getHeightSize.
	 */
	private void init(Context context, AttributeSet attrs) {
		if (!init) {
			init = true;
			TypedArray array = context.obtainStyledAttributes(attrs,
					R.styleable.Views);
			width = array.getLayoutDimension(
					R.styleable.Views_android_layout_width, 0);
			height = array.getLayoutDimension(
					R.styleable.Views_android_layout_height, 0);
			array.recycle();
			width = (int) MeasureUtil.getWidthSize(width);
			height = (int) MeasureUtil.getHeightSize(height);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Runs once: margins are remapped in place from their current values, so repeating this on
		// later measures would map them again.
		if (!isLoad) {
			isLoad = true;
			ViewGroup.LayoutParams params = this.getLayoutParams();
			if (params != null && params instanceof ViewGroup.MarginLayoutParams) {
				this.fillLayoutParams((ViewGroup.MarginLayoutParams) params);
				// A size that does not map to a positive value leaves the declared layout param
				// alone.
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

	private void fillLayoutParams(ViewGroup.MarginLayoutParams params) {
		params.bottomMargin = (int) MeasureUtil.getHeightSize(params.bottomMargin);
		params.topMargin = (int) MeasureUtil.getHeightSize(params.topMargin);
		params.leftMargin = (int) MeasureUtil.getWidthSize(params.leftMargin);
		params.rightMargin = (int) MeasureUtil.getWidthSize(params.rightMargin);
	}

}
