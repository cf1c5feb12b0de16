/*
 * Grid view that pages on D-pad up and down. When the selection sits in the upper or lower half of
 * the screen, it smooth-scrolls about half its height and, after a delay, moves the selection by 8
 * positions. isUpfilling and isDownfilling block further presses in that direction until the
 * delayed runnable clears them, so a held key cannot queue several scrolls. verheight, set in each
 * constructor from 8 dip, adds spacing to the scroll distance.
 */
package com.dorravik.newvideotwo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.dorravik.newvideotwo.NewDTVApp;
import com.dorravik.newvideotwo.utils.MeasureUtil;
import com.dorravik.newvideotwo.utils.ViewUtil;

public class SearchGridview extends BaseGridView {
	private String TAG="SearchGridview";
	public SearchGridview(Context context) {
		super(context);
		verheight = (int) MeasureUtil.getHeightSize(ViewUtil.DipToPixels(context, 8));
	}
	public SearchGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
		verheight = (int) MeasureUtil.getHeightSize(ViewUtil.DipToPixels(context, 8));
	}

	public SearchGridview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		verheight = (int) MeasureUtil.getHeightSize(ViewUtil.DipToPixels(context, 8));
	}
	private int halfHeight;
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && !isUpfilling) {
				isUpfilling = true;
				// Pages up only when the selected view's bottom is at or above mid-screen and the
				// position is at least 7. Otherwise the flag is reset and the base class moves
				// focus as usual.
				if (!getItemCurrentRow() && getSelectedItemPosition() >= 7) {
					// For example, a height of 600 and a verheight of 8 give -(616/2) = -308
					// pixels over 500 ms. The selection change is posted to match.
					smoothScrollBy(-((getHeight()+verheight*2)/2), 500);
					postDelayed(upRunable, 500);
					return true;
				}else{
					isUpfilling = false;
					return super.dispatchKeyEvent(event);
				}
			}
			else{
				// Consumes key-up events and presses that arrive while a scroll is pending, so the
				// base class never sees them.
				return true;
			}
		}
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && !isDownfilling) {
				isDownfilling = true;
				// Pages down only when the selected view's bottom lies below mid-screen and the
				// position is at most count - 9.
				if (getItemCurrentRow() && getSelectedItemPosition() <= getCount() - 9) {
					smoothScrollBy((getHeight()-verheight)/2, 500);
					// downRunable fires at 400 ms, before the 500 ms scroll finishes.
					postDelayed(downRunable, 400);
					return true;
				}else{
					isDownfilling = false;
					return super.dispatchKeyEvent(event);
				}
			}
			else{
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	private boolean isUpfilling = false;
	// After the scroll, moves the selection one page (8 items) up
	private Runnable upRunable = new Runnable(){
		@Override
		public void run() {
			// The selection stays put when the jump would go below index 0. The flag clears either
			// way, which re-enables paging.
			if (SearchGridview.this.getSelectedItemPosition() - 8 >= 0) {
				SearchGridview.this.setSelection(getSelectedItemPosition() - 8);
			}
			isUpfilling = false;
		}
	};
	private boolean isDownfilling = false;
	// After the scroll, moves the selection one page (8 items) down
	private Runnable downRunable = new Runnable(){
		@Override
		public void run() {
			if (SearchGridview.this.getSelectedItemPosition() + 8 < SearchGridview.this.getCount()) {
				SearchGridview.this.setSelection(getSelectedItemPosition() + 8);
			}
			isDownfilling = false;
		}
	};

	private int verheight = 8;
	/**
	 * False when nothing is selected, otherwise true when the selected view's bottom lies below
	 * half the screen height.
	 */
	public boolean getItemCurrentRow() {
		return getSelectedView() != null && getSelectedView().getBottom() > getHalfHeigh();
	}
	/**
	 * Half the display height, read once through the app's window manager and then cached. A
	 * cached value of 0 is read again on each call.
	 */
	private int getHalfHeigh() {
		if (halfHeight > 0) {
			return halfHeight;
		}
		WindowManager wm = (WindowManager) NewDTVApp.getApp().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		halfHeight = metrics.heightPixels / 2;
		return halfHeight;
	}
}
