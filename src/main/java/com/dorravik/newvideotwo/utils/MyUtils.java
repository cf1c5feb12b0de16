/*
 * Static helpers for device, app and time-zone info, memory and CPU readings, and small view and
 * text tweaks. getUsedCPU keeps the previous /proc/stat counters in static fields, so each call
 * measures CPU use since the call before it. The first call measures from zero, which gives the
 * average since boot.
 */
package com.dorravik.newvideotwo.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.newvideotwo.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.TimeZone;

public class MyUtils {
	/**
	 * Counter values from the previous getUsedCPU call, used as the base for the next difference.
	 */
	private static long mBaseUserTime;
	private static long mBaseSystemTime;
	private static long mBaseIoWaitTime;
	private static long mBaseIrqTime;
	private static long mBaseSoftIrqTime;
	private static long mBaseIdleTime;

	public static int getSDKVersion() {
		int version = 0;

		try {
			// Parses the legacy string form of the SDK level; a value that is not a number leaves
			// 0.
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException ex) {
			// 不作处理
		}

		return version;
	}

	public static String getAppVersion(Context context) {
		String version = "";

		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			// Returns "" if the package lookup throws.
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return version;
	}

	public static int getTimeZone() {
		TimeZone tz = TimeZone.getDefault();
		int gmtOffset = tz.getRawOffset();
		// Raw offset in hours, truncated and ignoring daylight saving; for example, UTC+5:30 is
		// 19800000 ms, which gives 5.
		gmtOffset = gmtOffset / 3600000;
		return gmtOffset;
	}

	private static MemoryInfo getMemoryInfo(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		MemoryInfo mi = new MemoryInfo();

		// Without an ActivityManager the MemoryInfo is returned unfilled, so every memory getter
		// sees zeros.
		if (null != am) {
			am.getMemoryInfo(mi);
		}

		return mi;
	}

	/**
	 * 获取系统总内存数
	 * 
	 * @param context
	 *            上下文
	 * @return 内存数(字节)
	 */
	public static long getTotalMemory(Context context) {
		return getMemoryInfo(context).totalMem;
	}

	/**
	 * 获取系统已用内存数
	 * 
	 * @param context
	 *            上下文
	 * @return 内存数(字节)
	 */
	public static long getUsedMemory(Context context) {
		// Bytes in use, as total minus available; each call queries MemoryInfo again.
		return getTotalMemory(context) - getAvailMemory(context);
	}

	/**
	 * 获取系统可用内存数
	 * 
	 * @param context
	 *            上下文
	 * @return 内存数(字节)
	 */
	public static long getAvailMemory(Context context) {
		MemoryInfo mi = getMemoryInfo(context);
		return mi.availMem;
	}

	private static boolean readStat(long[] sysCPU) {
		try {
			FileReader fr = new FileReader("/proc/stat");

			BufferedReader bufferedReader = new BufferedReader(fr);
			String string = bufferedReader.readLine();
			bufferedReader.close();
			// The first line reads like "cpu  user nice system idle iowait irq softirq ...".
			// Splitting on single spaces leaves "cpu" and an empty token first, so the counters
			// start at index 2.
			String[] tok = string.split(" ");

			if (sysCPU != null) {
				for (int i = 2; i < tok.length; i++) {
					// Fills at most sysCPU.length counters and ignores any later columns.
					if ((i - 2) >= sysCPU.length) {
						break;
					}

					sysCPU[i - 2] = Long.parseLong(tok[i]);
				}
			}
			return true;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}

	public static int getUsedCPU() {
		long[] cpu = new long[7];
		int usedCPU = 0;

		if (readStat(cpu)) {
			// User time includes nice time (cpu[0] + cpu[1]); the rest follow the /proc/stat
			// column order.
			long user = cpu[0] + cpu[1];
			long system = cpu[2];
			long idleTime = cpu[3];
			long ioWaitTime = cpu[4];
			long irqTime = cpu[5];
			long softIrqTime = cpu[6];

			long diffUser = (int) (user - mBaseUserTime);
			long diffSystem = (int) (system - mBaseSystemTime);
			long diffIoWait = (int) (ioWaitTime - mBaseIoWaitTime);
			long diffIrq = (int) (irqTime - mBaseIrqTime);
			long diffSoftIrq = (int) (softIrqTime - mBaseSoftIrqTime);
			long diffIdle = (int) (idleTime - mBaseIdleTime);
			long diffTotal = diffUser + diffSystem + diffIoWait + diffIrq
					+ diffSoftIrq + diffIdle;
			// Busy share as a percentage, e.g. total 200 with idle 150 gives 25. If no ticks
			// passed, diffTotal is 0 and the result stays 0.
			if (diffTotal != 0) {
				usedCPU = (int) ((diffTotal - diffIdle) * 100 / diffTotal);
			}

			// Saves this reading as the base for the next call.
			mBaseUserTime = user;
			mBaseSystemTime = system;
			mBaseIoWaitTime = ioWaitTime;
			mBaseIrqTime = irqTime;
			mBaseSoftIrqTime = softIrqTime;
			mBaseIdleTime = idleTime;
		}

		return usedCPU;
	}

	public static void toast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * 设置ImageView灰度，加上灰色滤镜
	 * 
	 * @param view
	 * @param gray
	 *            是否置灰
	 */
	public static void setImageViewGray(ImageView view, boolean gray) {
		if (gray) {
			view.setColorFilter(view.getContext().getResources()
					.getColor(R.color.black2));
		} else {
			view.clearColorFilter();
		}
	}

	public static String getDuration(long totalSeconds) {
		if (totalSeconds <= 0) {
			return new StringBuilder().append("00").append(":").append("00")
					.append(":").append("00").toString();
		}

		// Hours are not capped at 24: 3725 gives "01:02:05" and 360000 gives "100:00:00".
		return String.format("%1$02d:%2$02d:%3$02d", totalSeconds / 3600,
				(totalSeconds % 3600) / 60, totalSeconds % 60);
	}

	public static void setVisibility(View view, int visibility) {
		// A null view is ignored, and setVisibility runs only when the value actually changes.
		if (null != view && view.getVisibility() != visibility) {
			view.setVisibility(visibility);
		}
	}

	public static boolean setText(TextView view, String text) {
		boolean bResult = true;

		if (null != view) {
			// Empty text or the literal "null" is shown as blank, and the method returns false.
			if (TextUtils.isEmpty(text) || "null".equalsIgnoreCase(text)) {
				text = "";
				bResult = false;
			}

			// Strips one leading and one trailing comma, then checks again. For example, ",a,"
			// shows "a" and returns true, while "," shows "" and returns false. A null view
			// returns true.
			if (text.startsWith(",")) {
				text = text.substring(1);
			}

			if (text.endsWith(",")) {
				text = text.substring(0, text.length() - 1);
			}

			if (TextUtils.isEmpty(text) || "null".equalsIgnoreCase(text)) {
				text = "";
				bResult = false;
			}

			view.setText(text);
		}

		return bResult;
	}
	
	public static boolean deleteFiles(final String path){
		boolean ret = false;
		
		File file = new File(path);
		// Deletes only an existing regular file; a directory or a missing path returns false.
		if (file.isFile() && file.exists()) {
			ret = file.delete();
		}
		return ret;
	}
	
	public static int getMB(long size){
		// Truncates to whole MiB; for example, 5,767,168 bytes gives 5.
		return (int) (size / 1024f / 1024f);
	}
}
