/*
 * Moves the selection of a five-column grid two rows (ten items) for each up or down press, using
 * a smooth scroll, and treats the right key in the last column as a special case. dispatchKeyEvent
 * chooses the case by checking whether the selected item's bottom lies past half the screen height
 * (getItemCurrentRow). It then calls smoothScrollBy and posts a runnable that shifts the selection
 * 500 ms later. The two filling flags are always set and cleared together, and they block further
 * up and down presses until that runnable has run.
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

public class GrapeGridview extends BaseGridView {

	private String TAG = "GrapeGridview";
	/**
	 * Subtracted from 606 to get the scroll distance; each constructor sets it to 10 dp in pixels,
	 * passed through MeasureUtil.getHeightSize.
	 */
	private int verHeight = 10;
	private int halfHeight;
	private int LastNumber; //最后一行的个数
	private int NumberLine; //当前所在行(从1开始)
	public GrapeGridview(Context context) {
		super(context);
		verHeight = (int) MeasureUtil.getHeightSize(ViewUtil.DipToPixels(context, 10));
	}

	 
	
	public GrapeGridview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		verHeight = (int) MeasureUtil.getHeightSize(ViewUtil.DipToPixels(context, 10));
	}

	public GrapeGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
		verHeight = (int) MeasureUtil.getHeightSize(ViewUtil.DipToPixels(context, 10));
	}
	/**
	 * Runs 500 ms after a down scroll begins: moves ten ahead if that index exists, then releases
	 * the lock.
	 */
	private Runnable downRunable = new Runnable() {
		
		@Override
		public void run() {
			if(getSelectedItemPosition()+10 < getCount())
				setSelection(getSelectedItemPosition()+10);

			setFillingFalse();
		}
	};
	private boolean isDownfilling =false;
	private boolean isUpfilling = false;
	/**
	 * Makes the same ten-item move for the right key but leaves the lock alone, since that key
	 * never takes it.
	 */
	private Runnable pageRunable = new Runnable() {
		
		@Override
		public void run() {
			if(getSelectedItemPosition()+10 < getCount())
				setSelection(getSelectedItemPosition()+10);
		}
	};
	private Runnable upRunable = new Runnable() {
		
		@Override
		public void run() {
			if(getSelectedItemPosition()-10 >= 0 )
				setSelection(getSelectedItemPosition()-10);
			setFillingFalse();
		}
	};
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (isUpfilling ||isDownfilling)
					return true;
				setFillingTure();
				// Upper half with at least two rows above: position 12 scrolls and later lands on
				// 2, while position 7 falls through to the default handling.
				if (!getItemCurrentRow() && getSelectedItemPosition() > 9) {
					smoothScrollBy(verHeight-606,800);
					postDelayed(upRunable, 500);
					return true;
				} else {
					setFillingFalse();
					return super.dispatchKeyEvent(event);
				}
			}
			return true;
	     }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {

				if (isUpfilling ||isDownfilling)
					return true;
				setFillingTure();
				// Lower half with ten more items: with 23 items, position 12 qualifies (22 <= 22)
				// and position 13 does not.
				if (getItemCurrentRow()&& getSelectedItemPosition() <= getCount()-11) {
					smoothScrollBy(606-verHeight,800);
					postDelayed(downRunable, 500);
					return true;
				} else {
					setFillingFalse();
					return super.dispatchKeyEvent(event);
				}
			}
			return true;
		}else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
			// In the first column the key is returned unhandled, skipping the grid's own handling.
			if (getSelectedItemPosition()  % 5 == 0)// left
				return false;
		}else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if(event.getAction() != KeyEvent.ACTION_DOWN)
				 return true;
			if(getSelectedItemPosition()  % 5 == 4){
				if(!getItemCurrentRow()){
					LastNumber = getCount()%5 !=0 ?getCount()%5 : 5;
				 	NumberLine = getSelectedItemPosition()/5 +1;
					 if(getSelectedItemPosition() >= getNumColumns()*NumberLine-1 ){
						 // Upper half: both branches select the next item if it exists, which is
						 // the first item of the following row.
						 if(getSelectedItemPosition() >= getCount()-1 - LastNumber){
							 if(getSelectedItemPosition()+1<getCount())
							 setSelection(getSelectedItemPosition()+1);
						 }else{
							 if(getSelectedItemPosition()<getCount()-1 && getSelectedItemPosition()+1<getCount()){
								 setSelection(getSelectedItemPosition()+1);
							}
						 }
					 }
				}else{
					if(getItemCurrentRow()){
						LastNumber = getCount()%5 !=0 ?getCount()%5 : 5;
					 	NumberLine = getSelectedItemPosition()/5 +1;
						 if(getSelectedItemPosition() >= getNumColumns()*NumberLine-1 ){
							 // Lower half: near the end, step to the next item; otherwise, if ten
							 // more items exist, scroll and let pageRunable jump ten. With 23
							 // items, position 9 gives 9 < 19 and 19 <= 22, so it scrolls.
							 if(getSelectedItemPosition() >= getCount()-1 - LastNumber){
								 if(getSelectedItemPosition()+1<getCount())
								 setSelection(getSelectedItemPosition()+1);
							 }else{
								 if(getSelectedItemPosition()+10 <=getCount()-1){
									 smoothScrollBy(606-verHeight,800);
										postDelayed(pageRunable, 500);
								 }
								
							}
						 }
					}
				}
					
	
 		}
		}
		
		
		return super.dispatchKeyEvent(event);
	}
	
	
	private void setFillingTure(){
		isUpfilling =true;
		isDownfilling=true;
	}
	private void setFillingFalse(){
		isUpfilling =false;
		isDownfilling=false;
	}
	
	/**
	 * True when the selected child's bottom, in this view's coordinates, lies below half the
	 * display height; false when nothing is selected.
	 */
	public boolean getItemCurrentRow(){
		if(getSelectedView() == null)
			return false;

         if(getSelectedView().getBottom() > getHalfHeigh())
             return true;

		return false;
	}
	
	/**
	 * Computed from the default display and cached; a zero result is recomputed on the next call.
	 */
	private int getHalfHeigh(){
		if(halfHeight > 0)
			return halfHeight;
		WindowManager wm = (WindowManager) NewDTVApp.getApp().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		halfHeight = metrics.heightPixels/2;
		return halfHeight;
	}

}
