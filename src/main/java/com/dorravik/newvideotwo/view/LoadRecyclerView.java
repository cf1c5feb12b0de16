/*
 * A RecyclerView that, before its first measure, replaces its layout size and margins with
 * MeasureUtil-mapped values. Both constructors take attributes and call init, which stores the
 * mapped XML width and height. onMeasure applies them once and then defers to RecyclerView's own
 * measuring.
 */
package com.dorravik.newvideotwo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.utils.MeasureUtil;

public class LoadRecyclerView extends RecyclerView{
	private int width = 0;
	private int height = 0;
	private boolean init = false;
	private boolean isLoad = false;
	public LoadRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context, attrs);
	}

	public LoadRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context, attrs);
	}

	/**
	 * Runs once per instance; an absent dimension is read as 0 before mapping.
	 */
	private void init(Context context, AttributeSet attrs){
		if(!this.init){
			this.init = true;
			TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Views);
			this.width = array.getLayoutDimension(R.styleable.Views_android_layout_width, 0);
			this.height = array.getLayoutDimension(R.styleable.Views_android_layout_height, 0);
			array.recycle();
			
			this.width = (int) MeasureUtil.getWidthSize(this.width);
			this.height = (int) MeasureUtil.getHeightSize(this.height);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without this flag, every measure pass would remap the already mapped margins.
		if(!this.isLoad){
			this.isLoad = true;
			ViewGroup.LayoutParams params = this.getLayoutParams();
			// Params that are absent or have no margins skip the mapping.
			if(params != null && params instanceof MarginLayoutParams){
				this.fillLayoutParams((MarginLayoutParams) params);
				// A mapped width or height of 0 or less keeps the declared value.
				if(this.width > 0){
					params.width = this.width;
				}
				if(this.height > 0){
					params.height = this.height;
				}
			}
			this.setLayoutParams(params);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * Rewrites each margin in place from its current value, with top and bottom going through the
	 * height mapping.
	 */
	private void fillLayoutParams(MarginLayoutParams params){
		params.bottomMargin = (int) MeasureUtil.getHeightSize(params.bottomMargin);
		params.topMargin = (int) MeasureUtil.getHeightSize(params.topMargin);
		params.leftMargin = (int) MeasureUtil.getWidthSize(params.leftMargin);
		params.rightMargin = (int) MeasureUtil.getWidthSize(params.rightMargin);
	}
}
