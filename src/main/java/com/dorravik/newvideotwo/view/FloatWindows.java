/*
 * Shows a small progress overlay in its own window and hides it when the work completes. initFloat
 * must be called first, since it creates the window parameters, number format, progress holder and
 * views that the other methods use. onProgress and onFinish only record values and send a message,
 * and the Handler then adds, updates or removes the window on the thread whose looper it was
 * created on. isAdd tracks whether the view is in the window manager, so the view is added only
 * when absent and removed only when present.
 */
package com.dorravik.newvideotwo.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.dorravik.newvideotwo.NewDTVApp;
import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.utils.MeasureUtil;

import java.text.NumberFormat;

public class FloatWindows {

	private final static String TAG = "FloatWindows";
	private WindowManager.LayoutParams params;
	private WindowManager mWindowManager;
	private NumberFormat numberFormat;
	private ProgressPojo pojo;
	private View mViewFloat;
	private LoadTextView mTxt;
	private LoadProgressBarView mPro;
	private final int IN_PROGRESS = 5;
	private final int IN_CLOSE = 6;
	private boolean initFloat = false;
	private boolean isAdd = false;
	public FloatWindows(){}

	public void initFloat() {
		mWindowManager = (WindowManager)NewDTVApp.getApp().getSystemService(Context.WINDOW_SERVICE);
		params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_TOAST);
		numberFormat = NumberFormat.getInstance();
		numberFormat.setMaximumFractionDigits(1);
		pojo = new ProgressPojo();
		LayoutInflater inflater = (LayoutInflater) NewDTVApp.getApp().getSystemService(NewDTVApp.LAYOUT_INFLATER_SERVICE);
		mViewFloat = inflater.inflate(R.layout.float_progress, null);
		mTxt = (LoadTextView) mViewFloat.findViewById(R.id.float_p);
		mPro = (LoadProgressBarView) mViewFloat.findViewById(R.id.float_progressbar);
		// Not focusable, so key input keeps going to the window underneath.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.width = (int) (MeasureUtil.getWidthSize(400.0f));
		params.height = (int) (MeasureUtil.getHeightSize(100.0f));
		params.gravity = Gravity.TOP;
		params.format = PixelFormat.RGBA_8888;
		params.x = (int) (MeasureUtil.getWidthSize(730.0f));
		params.y = (int) (MeasureUtil.getHeightSize(40.0f));
	}

	/**
	 * Values are truncated to int by the cast; the percent keeps at most one fraction digit, e.g.
	 * 1 of 3 gives 33.333 formatted as "33.3". With a total of 0 the float division yields NaN or
	 * Infinity rather than throwing.
	 */
	public void onProgress(long cur, long total){
		pojo.progress = (int) cur;
		pojo.total = (int) total;
		pojo.percent = numberFormat.format((float) cur / (float) total * 100);
		mHandler.sendEmptyMessage(IN_PROGRESS);
	}

	public void onFinish(int status) {
		mHandler.sendEmptyMessage(IN_CLOSE);
	}

	public void releaseFloat(){
		// Drops pending progress and close messages first so a queued update cannot re-add the
		// window after it is removed.
		mHandler.removeCallbacksAndMessages(null);
		clear2Window();
	}

	private void add2Window() {
		// Requires initFloat to have run; otherwise nothing is added.
		if (!isAdd && !(null == mWindowManager || null == mViewFloat || null == params)) {
			mWindowManager.addView(mViewFloat, params);
			isAdd = true;
		}
	}

	private void clear2Window() {
		if (isAdd && !(null == mWindowManager || null == mViewFloat || null == params)) {
			mWindowManager.removeView(mViewFloat);
			isAdd = false;
		}
	}

	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case IN_PROGRESS:
					// Reaching the total hides the overlay instead of showing it, e.g. 200 of 200
					// removes it while 150 of 200 adds it if absent; the bar and text are updated
					// either way.
					if (pojo.progress == pojo.total) {
						clear2Window();
					}else{
						add2Window();
					}
					// Resets the maximum only when the total has changed.
					if (mPro.getMax() != pojo.total) {
						mPro.setMax(pojo.total);
					}
					mPro.setProgress(pojo.progress);
					mTxt.setText(pojo.percent + "%");
					break;
				case IN_CLOSE:
					clear2Window();
					break;
			}
		}
	};

	/**
	 * Holds the latest values written by onProgress and read by the handler; percent starts as
	 * "0".
	 */
	final class ProgressPojo{
		public int progress, total;
		public String percent = "0";
	}

}
