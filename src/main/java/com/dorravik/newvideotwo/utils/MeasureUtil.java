/*
 * Caches screen size, density and font scale once through init, then derives unit conversions and
 * scale ratios from those cached values. Most getters call checkInit and throw until init has run.
 * setTextSize and the frontSize and touch getters do not check, so before init they work with
 * zeros.
 */
package com.dorravik.newvideotwo.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.reflect.Method;

public class MeasureUtil
{
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	private static float density = 1.0f;
	private static float scaleDensity = 1.0f;
	/**
	 * Set once init completes; later init calls return at once, so the values never refresh after
	 * a rotation or a display change.
	 */
	private static boolean init = false;
	private static float frontSize;
	private static float touchHeight;
	private static float touchWidth;
	
	public static float getFrontSize() {
		return frontSize;
	}

	public static float getTouchHeight() {
		return touchHeight;
	}

	public static float getTouchWidth() {
		return touchWidth;
	}

	private MeasureUtil()
	{
		throw new SecurityException("Are not allowed to create an instance!");
	}

	public static final void init(Context context)
	{
		if (init)
		{
			return;
		}

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(dm);
		screenWidth = dm.widthPixels;
		// Screen height is read in a different way for each API level. On 17 and above
		// getRealMetrics gives the full panel height, including system bars. If the reflective
		// call fails, height stays 0.
		if (Build.VERSION.SDK_INT == 13)
		{
			try
			{
				Method method = display.getClass().getMethod("getRealHeight");
				screenHeight = (Integer) method.invoke(display);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		} else if (Build.VERSION.SDK_INT > 13
				&& Build.VERSION.SDK_INT < 17)
		{
			try
			{
				Method method = display.getClass().getMethod("getRawHeight");
				screenHeight = (Integer) method.invoke(display);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		} else if (Build.VERSION.SDK_INT >= 17)
		{
			try
			{
				Method method = display.getClass().getMethod("getRealMetrics",
						DisplayMetrics.class);
				method.invoke(display, dm);
				screenHeight = dm.heightPixels;
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		} else
		{
			screenHeight = dm.heightPixels;
		}
		density = dm.density;
		scaleDensity = dm.scaledDensity;
		init = true;
		// Screen width in dp divided by 1280; for example, 1920 px at density 1.5 gives 1280 dp
		// and a factor of 1.0.
		frontSize = (screenWidth / (dm.density))/1280;
		// Integer division before the float store, so 1080 / 6 gives 180 and 1081 / 6 also gives
		// 180.
		touchHeight = screenHeight/6;
		touchWidth = screenWidth/6;
	}

	public static final float dp2px(float dp)
	{
		checkInit();
		return dp * density;
	}

	public static final void setTextSize(TextView text,float size){
		// Scales a dp size by frontSize; with frontSize 1.0, a size of 20 gives 20 dp.
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,frontSize*size);
	}
	
	public static final float px2dp(float px)
	{
		checkInit();
		return px / density;
	}
	
	public static float px2sp(float pxValue)   
    {  
		checkInit();
        return (pxValue / scaleDensity);  
    }
	
	public static float sp2px(float spValue)   
    {  
		checkInit();
        return (spValue * scaleDensity);  
    }
	
	public static float dp2sp(float dpValue)   
    {  
		checkInit();
        // Converts by passing through pixels: dp * density gives pixels, then dividing by
        // scaleDensity gives sp.
        return (dpValue * density / scaleDensity);  
    }
	
	public static float sp2dp(float spValue)   
    {  
		checkInit();
        return (spValue * scaleDensity / density);  
    }

	public static final float getWidthRatio()
	{
		checkInit();
		// Ratio to a 1920-pixel reference width; for example, a 1280 px screen gives about 0.667.
		return screenWidth / 1920f;
	}

	public static final float getWidthSize(float dp)
	{
		return getWidthRatio() * dp;
	}

	public static final float getWidthSize(Context context, int id)
	{
		// Scales the dimension's pixel size, not a dp value, by the width ratio.
		return getWidthSize(context.getResources().getDimensionPixelSize(id));
	}
	
	public static final int getScreenWidth()
	{
		checkInit();
		return screenWidth;
	}
	
	public static final int getScreenHeight()
	{
		checkInit();
		return screenHeight;
	}

	public static final float getHeightRatio()
	{
		checkInit();
		// Ratio to a 1080-pixel reference height; for example, a 720 px screen gives about 0.667.
		return screenHeight / 1080f;
	}

	public static final float getHeightSize(float dp)
	{
		return getHeightRatio() * dp;
	}

	public static final float getHeightSize(Context context, int id)
	{
		return getHeightSize(context.getResources().getDimensionPixelSize(id));
	}

	private static final void checkInit()
	{
		if (!init)
		{
			throw new ExceptionInInitializerError(
					"After initialization using the methods of this class.");
		}
	}
}
