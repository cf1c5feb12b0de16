/*
 * Gets network time by connecting to a URL and reading the HTTP Date header, then formats it as
 * yyyy-MM-dd HH:mm:ss text. The time is returned directly or cached in SharedPreferences from a
 * background thread. isThan24Hours compares two such strings to decide whether at least a day has
 * passed. Only getBeiJingTime fixes the zone at GMT+08; the other methods format in the device's
 * default zone.
 */
package com.branenor.util;

import android.content.SharedPreferences;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
	/** 日期格式 */
	public static final String DEFAULT_STR = "yyyy-MM-dd HH:mm:ss";
	/** 日期格式化 */
	public static final SimpleDateFormat DEFAULT_SDF = new SimpleDateFormat(DEFAULT_STR, Locale.getDefault());

	/**
	 * 网络时间是否超过24小时
	 * @param lastTime
	 * @param nowTime
	 * @return
	 */
	public static boolean isThan24Hours(String lastTime, String nowTime) {
		long nowTiem = 0;
		long lastTiem = 0;
		try {
			// A single M and d still parse zero-padded months and days, so strings produced with
			// DEFAULT_STR are accepted.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
			Date dNow = sdf.parse(nowTime);
			Date dLast = sdf.parse(lastTime);
			nowTiem = dNow.getTime();
			lastTiem = dLast.getTime();
		} catch (Exception e) {
			e.printStackTrace();
			// If either string fails to parse, the result is false, the same as "less than 24
			// hours".
			return false;
		}
		long res = (nowTiem - lastTiem); 
		// Converts milliseconds to hours: a difference of 86,400,000 ms gives 24.0, which returns
		// true. A negative difference (lastTime after nowTime) returns false.
		double resSeconde = res * 1.0 / (1000 * 60 * 60);
		if (resSeconde >= 24) {
			return true;
		}
		return false;
	}
	/**
	 * 从url获取网站的时间
	 *
	 * @param webUrl
	 */
	public static void getWebsiteDatetime(final String webUrl, final String cacheDataSp, final SharedPreferences sp) {
		// The request runs on a new thread so the caller is not blocked; the result is delivered
		// only through sp.
		new Thread() {
			@Override
			public void run() {
				URL Url;
				URLConnection uc;
				try {
					if (null != webUrl) {
						Url = new URL(webUrl);
						uc = Url.openConnection();// 生成连接对象
						uc.connect();// 发出连接
						// getDate returns 0 when the response has no Date header, in which case
						// the start of the epoch is what gets formatted.
						long ld = uc.getDate(); // 取得网站日期时间
						sp.edit().putString(cacheDataSp, new SimpleDateFormat(DEFAULT_STR, Locale.CHINA).format(new Date(ld))).commit();
					}else{
						// Storing a null string through the SharedPreferences editor removes the
						// cached key.
						sp.edit().putString(cacheDataSp, null).commit();
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Performs network I/O on the calling thread; it returns null on a malformed URL or an I/O
	 * failure.
	 */
	public static String getWebTime(String webUrl){
		URL Url;
		URLConnection uc;
		try {
			Url = new URL(webUrl);
			uc = Url.openConnection();// 生成连接对象
			uc.connect();// 发出连接
			long ld = uc.getDate(); // 取得网站日期时间
			return new SimpleDateFormat(DEFAULT_STR, Locale.CHINA).format(new Date(ld));
		} catch (MalformedURLException e) {
			Utils.log("抛异常MalformedURLException");
			e.printStackTrace();
		} catch (IOException e) {
			Utils.log("抛异常IOException");
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Saves the given time text under NEW_REGISTER_CACHE_TIME and commits synchronously.
	 */
	public static void setBJCacheTime(SharedPreferences sharedAAA, String mainCahceTime) {
		sharedAAA.edit().putString(Constant.NEW_REGISTER_CACHE_TIME, mainCahceTime).commit();
	}

	/**
	 * 获取北京时间
	 * @param url
	 * @return
	 */
	public static String getBeiJingTime(String url) {
		try {
			URL mURL = new URL(url);
			HttpURLConnection httpURLConnection = (HttpURLConnection) mURL.openConnection();
			int timeOut = 15000;
			// Uses exact string equality, so only the baiduUrl constant itself gets the shorter
			// 10-second connect and read timeouts.
			if (url.equals(Constant.baiduUrl)) {
				timeOut = 10000;
			}
			httpURLConnection.setConnectTimeout(timeOut);
			httpURLConnection.setReadTimeout(timeOut);
			httpURLConnection.connect();
			long timeBeiJingDate = httpURLConnection.getDate();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			// Fixing the zone at GMT+08 gives the same text whatever zone the device is set to.
			simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
			String timeBeiJingDateString = simpleDateFormat.format(new Date(timeBeiJingDate));
			return timeBeiJingDateString;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";

	}

}
