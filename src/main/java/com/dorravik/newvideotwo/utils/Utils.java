/*
 * Static helpers that format the current time and date, show throttled custom toasts and loading
 * or error dialogs, read package and network details, and pick poster or banner URLs out of a
 * movie's photo list. Each dialog kind is held in a static field, so a show call replaces the
 * previous dialog and the matching close call cancels whichever one is current. addActivity and
 * exit share one static activity list. saveMovies turns downloaded MovieDetail objects into Album
 * rows, using getPosterUrl1 and getType, and also builds country, year and genre lookup rows that
 * it writes through VodDao.
 */
package com.dorravik.newvideotwo.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.newvideotwo.Constants;
import com.dorravik.newvideotwo.NewDTVApp;
import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.db.Album;
import com.dorravik.newvideotwo.db.Country;
import com.dorravik.newvideotwo.db.Type;
import com.dorravik.newvideotwo.db.VodDao;
import com.dorravik.newvideotwo.db.Year;
import com.dorravik.newvideotwo.mvp.bean.MovieDetail;
import com.dorravik.newvideotwo.mvp.bean.PhotoInfo;
import com.dorravik.newvideotwo.mvp.beanResult.GetColumnsResultData;
import com.dorravik.newvideotwo.util.LogUtil;
import com.dorravik.newvideotwo.view.LiveLoadingDialog;
import com.dorravik.newvideotwo.view.SearchLoadingDialog;
import com.dorravik.newvideotwo.view.ToastDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

	/**
	 * Reads the installed versionCode of the app's own package; if the package lookup throws
	 * NameNotFoundException, the default 0 is kept, so the result is "0".
	 */
	public static String getVersionCode() {
		Context ctx = NewDTVApp.getApp().getApplicationContext();
		int versionCode = 0;
		try {
			versionCode = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return Integer.toString(versionCode);
	}

	/**
	 * True only when there is an active network and it reports itself available; a null active
	 * network gives false.
	 */
	public static boolean hasNetwork(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			return true;
		}
		return false;
	}

	/**
	 * Always 24-hour, zero-padded on both sides of the separator: at 9:05 with ":" the result is
	 * "09:05".
	 */
	public static String getTimeNoInterval(String interval) {
		Time t = new Time();
		t.setToNow();
		return (t.hour < 10 ? "0" + t.hour + "" : t.hour + "") + interval
				+ (t.minute < 10 ? "0" + t.minute : t.minute + "");
	}

	/**
	 * Formats today in the device's default time zone, e.g. "2020-03-07" style year-month-day.
	 */
	public static String getSystemTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	/**
	 * A TIME_12_24 setting of "24" selects 24-hour output; any other value, including a null unset
	 * setting, selects 12-hour output with an am/pm suffix.
	 */
	public static String getStringTime(String interval) {
		Time t = new Time();
		t.setToNow();

		String strHour = "";
		String strMinute = "";
		String pm = "";

		String formatter = Settings.System.getString(NewDTVApp.getApp()
				.getApplicationContext().getContentResolver(),
				Settings.System.TIME_12_24);
		if (formatter != null && formatter.equals("24")) {
			strHour = (t.hour < 10 ? "0" + t.hour + "" : t.hour + "");
			strMinute = t.minute < 10 ? ("0" + t.minute) : (t.minute + "");
		} else {
			// Hours 0 through 12 are kept and 13 through 23 lose 12: at 00:30 the result is "00" +
			// interval + "30 am", at 12:10 it is "12…10 pm", at 13:05 it is "01…05 pm".
			int hour = t.hour <= 12 ? t.hour : (t.hour - 12);
			strHour = (hour < 10 ? "0" + hour + "" : hour + "");
			strMinute = t.minute < 10 ? ("0" + t.minute) : (t.minute + "");
			pm = t.hour < 12 ? " am" : " pm";
		}

		return strHour + interval + strMinute + pm;
	}

	/**
	 * Calendar numbers the days of the week from 1 for Sunday to 7 for Saturday, and each number
	 * is mapped to the Chinese character for that day. The day is computed in the fixed GMT+8 zone
	 * rather than the device zone.
	 */
	public static String StringData() {
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		if ("1".equals(mWay)) {
			mWay = "日";
		} else if ("2".equals(mWay)) {
			mWay = "一";
		} else if ("3".equals(mWay)) {
			mWay = "二";
		} else if ("4".equals(mWay)) {
			mWay = "三";
		} else if ("5".equals(mWay)) {
			mWay = "四";
		} else if ("6".equals(mWay)) {
			mWay = "五";
		} else if ("7".equals(mWay)) {
			mWay = "六";
		}
		return "周" + mWay;
	}

	/**
	 * Scratch fields shared by StringData and StringDate; each call overwrites them before
	 * reading, so they carry nothing between calls.
	 */
	private static String mWay;
	private static String mDay;
	private static String mMonth;

	/**
	 * Calendar months are zero-based, hence the +1; neither part is zero-padded, so 7 March gives
	 * "3/7".
	 */
	public static String StringDate() {
		Calendar c = Calendar.getInstance();
		mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取当前月份
		mDay = String.valueOf(c.get(Calendar.DATE));// 获取当前月份的日期号码
		return mMonth + "/" + mDay;
	}

	/**
	 * Throttle state for showToast: the text of the last shown toast and the time it was shown.
	 */
	private static String mtext = "";
	private static long start = 0;

	public static void showToast(Context context, String text, int img) {

		Long end = System.currentTimeMillis();
		long dtime = end - start;
		// The same text repeated within one second of the last shown toast is dropped. Different
		// text always shows. Dropped calls leave start unchanged, so the one-second window counts
		// from the last toast that actually appeared.
		if (dtime < 1000 && text.equals(mtext)) {
			return;
		}
		start = end;

		View view = LayoutInflater.from(context).inflate(R.layout.tv_toast,
				null);
		ImageView iv_smtv_toast = (ImageView) view
				.findViewById(R.id.iv_smtv_toast);
		TextView tv_smtv_toast = (TextView) view
				.findViewById(R.id.tv_smtv_toast);

		tv_smtv_toast.setText(text);
		iv_smtv_toast.setBackgroundResource(img);

		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
		mtext = text;

	}

	/**
	 * Shared by the loadingShow_tv and Dialog_registerSN_Show pairs, so either close method
	 * cancels whichever of the two dialogs was shown last.
	 */
	private static LiveLoadingDialog Loadingdialog = null;

	public static void loadingShow_tv(Context contexts, String strId) {
		// 清除粘性弹窗
		try {
			// Errors while dismissing the old dialog are swallowed, and the finally block clears
			// the field in every case. The null check below therefore always succeeds, and each
			// call builds a fresh dialog.
			if (Loadingdialog != null) {
				if (Loadingdialog.isShowing()) {
					Loadingdialog.dismiss();
				}
			}
		} catch (Exception e) {
		} finally {
			Loadingdialog = null;
		}

		if (Loadingdialog == null) {
			Loadingdialog = new LiveLoadingDialog(contexts,
					R.style.Exitdialog);
		}
		Loadingdialog.setLoadingMsg(strId);
		Loadingdialog.setCanceledOnTouchOutside(true);
		Loadingdialog.setCancelable(true);
		Loadingdialog.show();
	}

	/**
	 * Cancels and forgets the current shared loading dialog; calling it when none is shown does
	 * nothing.
	 */
	public static void loadingClose_Tv() {
		if (Loadingdialog != null) {
			Loadingdialog.cancel();
			Loadingdialog = null;
		}
	}

	/**
	 * Same show sequence as loadingShow_tv but with the Registerdialog style and a string resource
	 * id. Exceptions from dismiss are not caught here.
	 */
	public static void Dialog_registerSN_Show(Context contexts, int strId) {
		if (Loadingdialog != null) {
			if (Loadingdialog.isShowing()) {
				Loadingdialog.dismiss();
			}
		}
		Loadingdialog = new LiveLoadingDialog(contexts,
				R.style.Registerdialog);
		Loadingdialog.setLoadingMsg(strId);
		Loadingdialog.setCanceledOnTouchOutside(true);
		Loadingdialog.setCancelable(true);
		Loadingdialog.show();
	}

	public static void Dialog_registerSN_Close() {
		if (Loadingdialog != null) {
			Loadingdialog.cancel();
			Loadingdialog = null;
		}
	}

	/**
	 * Holds the search dialog separately from Loadingdialog, so search and general loading dialogs
	 * can be open at the same time.
	 */
	private static SearchLoadingDialog Loadingserachlog = null;

	public static void loadingSearch_tv(Context contexts, int strId) {
		if (contexts != null) {
			LogUtil.d("Utils", "show() start");
			if (Loadingserachlog != null) {
				if (Loadingserachlog.isShowing()) {
					Loadingserachlog.dismiss();
				}
			}
			Loadingserachlog = new SearchLoadingDialog(contexts, R.style.Exitdialog);
			Loadingserachlog.setLoadingMsg(strId);
			// Touches outside do not close the search dialog, but setCancelable(true) still lets
			// the back key cancel it.
			Loadingserachlog.setCanceledOnTouchOutside(false);
			Loadingserachlog.setCancelable(true);
			Loadingserachlog.show();
			LogUtil.d("Utils", "show() end");
		} else {
			LogUtil.d("Utils", "loadingSearch_tv context==null");
		}

	}

	public static void loadingSerchClose_Tv() {
		if (Loadingserachlog != null) {
			Loadingserachlog.cancel();
			Loadingserachlog = null;
		}
	}

	/**
	 * Finds the trailing run of digits and wraps it between the set and sets string resources. For
	 * "show_12" it yields set + "12" + sets. Null, empty or no trailing digits give "".
	 */
	public static String matchString(String str) {
		Pattern p = Pattern.compile("[0-9]\\d*$");
		if (!TextUtils.isEmpty(str)) {
			Matcher m = p.matcher(str);
			if (m.find()) {
				return (NewDTVApp.getApp().getApplicationContext()).getResources()
						.getString(R.string.set)
						+ m.group()
						+ (NewDTVApp.getApp().getApplicationContext()).getResources()
								.getString(R.string.sets);
			}
		}
		return "";
	}

	/**
	 * When str ends in digits, the part after the last "_" is wrapped in resource strings. With
	 * isList the suffix is the date resource, otherwise the sets resource. "ep_12" keeps "12".
	 * Without any "_", lastIndexOf gives -1, so the whole string is kept.
	 */
	public static String getVideogvDatas(String str, Boolean isList) {
		String temp = null;
		Pattern p = Pattern.compile("[0-9]\\d*$");
		Matcher m = p.matcher(str);
		if (m.find()) {
			if (!TextUtils.isEmpty(str) && !str.equals("")) {
				temp = str.substring(str.lastIndexOf("_") + 1);
				if (isList) {
					temp = (NewDTVApp.getApp().getApplicationContext()).getResources()
							.getString(R.string.set)
							+ temp
							+ (NewDTVApp.getApp().getApplicationContext()).getResources()
									.getString(R.string.date);
				} else {
					temp = (NewDTVApp.getApp().getApplicationContext()).getResources()
							.getString(R.string.set)
							+ temp
							+ (NewDTVApp.getApp().getApplicationContext()).getResources()
									.getString(R.string.sets);
				}
				return temp;
			}
		} else {
			// A string without trailing digits is returned unchanged; an empty one falls through
			// to return null.
			if (!TextUtils.isEmpty(str) && !str.equals("")) {
				return str;
			}
		}

		return temp;
	}

	/**
	 * The root is passed only so the layout's parameters resolve; attachToRoot is false, so the
	 * view is shown by the Toast and never added to root.
	 */
	public static void showExitToast(Context context,ViewGroup root){
		//加载Toast布局
		View view = LayoutInflater.from(context).inflate(R.layout.exit_toast,root,false);
		//Toast的初始化
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);
		toast.show();
	}

	/** 遍历主机所有IP地址 **/
	public static String localipget() {

		String ipaddhost = null;
		try {
			// 网络接口
			Enumeration<NetworkInterface> netInterfaces = NetworkInterface
					.getNetworkInterfaces();
			InetAddress ip = null;
			while (netInterfaces.hasMoreElements()) {
				NetworkInterface ni = netInterfaces.nextElement();
				// IP地址
				Enumeration<InetAddress> localipaddr = ni.getInetAddresses();
				// Returns the first address that is neither loopback nor link-local, in whatever
				// order the interfaces enumerate, so it may be IPv4 or IPv6. If none qualifies, or
				// enumeration throws SocketException, the result is null.
				while (localipaddr.hasMoreElements()) {
					ip = localipaddr.nextElement();
					if ((!ip.isLoopbackAddress())
							&& (!ip.isLinkLocalAddress())) {
						return ip.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException e) {
		}
		return ipaddhost;
	}

    //通过一个apk文件来返回一个包名
    public static String getPackageName(Context pContext, String strFile){
        String pkgName = null;
        PackageManager pm = pContext.getPackageManager();
        // Parses an APK file on disk, not an installed package; a file that cannot be parsed gives
        // a null PackageInfo and a null result.
        PackageInfo pInfo = pm.getPackageArchiveInfo(strFile, PackageManager.GET_ACTIVITIES);
        if(pInfo != null){
            pkgName = pInfo.applicationInfo.packageName;
        }
        return pkgName;
    }

	/**
	 * Looks up an installed package by name and returns its user-visible label; an unknown package
	 * name logs the exception and returns null.
	 */
	public static String getApkName(Context context, String pkgName) {
		PackageManager pm = context.getPackageManager();
		PackageInfo pInfo = null;
		String apkName = null;
		try {
			pInfo = pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
			if (pInfo != null) {
				apkName = pm.getApplicationLabel(pInfo.applicationInfo).toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return apkName;
	}
	//通过apk文件来获得APK Name
	public static String getAppNameByApkFile(Context context,
															String path) {
		String name = null;
		PackageManager pm = context.getPackageManager();
		// Reads the label from an APK file without installing it; null when the archive cannot be
		// parsed.
		PackageInfo pkgInfo = pm.getPackageArchiveInfo(path,
				PackageManager.GET_ACTIVITIES);
		if (pkgInfo != null) {
			name = pm.getApplicationLabel(pkgInfo.applicationInfo).toString();
		}
		return name;
	}
	/**
	 * The single error dialog shared by toastDialog, getToastDialog, both hideErrorDialog methods
	 * and isToastDialogShow.
	 */
	private static Dialog reg_fail = null;

	// 自动关闭的错误提示框
	public static void toastDialog(Context context, String str) {
		try {
			// The context must be an Activity: any other context throws ClassCastException, which
			// the generic catch prints, and then nothing is shown. A finishing activity also gets
			// no dialog.
			Activity activity = (Activity) context;
			if (!activity.isFinishing()) {
				// A previous dialog is dismissed only if it is still showing; either way the field
				// is then replaced by the new dialog.
				if (reg_fail != null) {
					if (reg_fail.isShowing()) {
						reg_fail.dismiss();
						reg_fail = null;
					}
				}
				reg_fail = new ToastDialog(context,
						R.style.error_dialog_style);
				reg_fail.setCancelable(true);
				reg_fail.setCanceledOnTouchOutside(true);
				((ToastDialog) reg_fail).setShowMsg(str);
				reg_fail.show();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Dialog getToastDialog() {
		return reg_fail;
	}

	/**
	 * Does nothing while the activity is finishing. A dialog that exists but is not showing keeps
	 * its reference, because the field is only cleared after a dismiss.
	 */
	public static void hideErrorDialog(Context context) {
		try {
			Activity activity = (Activity) context;
			if (!activity.isFinishing()) {
				if (reg_fail != null) {
					if (reg_fail.isShowing()) {
						reg_fail.dismiss();
						reg_fail = null;
					}
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same dismissal as the Context version but with no activity check, for callers that have no
	 * activity at hand.
	 */
	public static void hideErrorDialog() {
		try {
			if (reg_fail != null) {
				if (reg_fail.isShowing()) {
					reg_fail.dismiss();
					reg_fail = null;
				}
			}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * False when no dialog was ever created as well as when the dialog is hidden.
	 */
	public static boolean isToastDialogShow() {
		try {
			if (reg_fail != null) {
				if (reg_fail.isShowing()) {
					return true;
				} else {
					return false;
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The whole string must be ASCII digits; because "*" allows zero digits, the empty string
	 * returns true.
	 */
	public static boolean isNumberic(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	public static String getLanguage(Context context) {
		String lag = "";
		// Any locale language ending in "zh" maps to "zh"; every other language maps to "en".
		if (context.getResources().getConfiguration().locale.getLanguage()
				.endsWith("zh")) {
			lag = "zh";
		} else {
			lag = "en";
		}
		return lag;
	}

	/**
	 * Finishing or destroyed activities are dropped on the next add, so they do not stay referenced.
	 */
	private static List<Activity> mList = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		// Walking backwards lets remove(i) run without skipping an entry, since removal only
		// shifts indices already visited.
		for (int i = mList.size() - 1; i >= 0; i--) {
			if (mList.get(i) == null || mList.get(i).isFinishing() || mList.get(i).isDestroyed()) mList.remove(i);
		}
		mList.add(activity);
	}

	/**
	 * Finishes every tracked activity but leaves them in the list; the pruning in addActivity
	 * removes them on the next add.
	 */
	public static void exit() {
		for (Activity activity : mList) {
			if (activity != null) {
				activity.finish();
			}
		}
	}

	public static <T> boolean isObjEmpty(T t) {
		// Besides null, an object equal to "" counts as empty; for non-String types only null
		// does.
		return t == null || t.equals("");
	}

	public static <T> boolean isListEmpty(List<T> list) {
		return list == null || list.size() <= 0;
	}

	/**
	 * Stops at the first entry whose media type is "poster": its URL is prefixed with
	 * Constants.API_ROOT(), and a null URL there returns null without looking at later photos. No
	 * poster entry, or no photos, also gives null.
	 */
	public static String getPosterUrl(MovieDetail mMovieDetail) {
		if (mMovieDetail != null) {
			List<PhotoInfo> mPhotos = mMovieDetail.getPhotos();
			if (mPhotos != null && mPhotos.size() > 0) {
				for (int i = 0; i < mPhotos.size(); i++) {
					if (mPhotos.get(i).getMedia_type().equals("poster")) {
						if (mPhotos.get(i).getMedia_url() != null) {
							return Constants.API_ROOT() + mPhotos.get(i).getMedia_url();
						} else {
							return null;
						}
					}
				}
			}

		}
		return null;

	}
	
	/**
	 * Same search as getPosterUrl but returns the stored URL without the API root prefix;
	 * saveMovies stores this value as the album picture.
	 */
	public static String getPosterUrl1(MovieDetail mMovieDetail) {
		if (mMovieDetail != null) {
			List<PhotoInfo> mPhotos = mMovieDetail.getPhotos();
			if (mPhotos != null && mPhotos.size() > 0) {
				for (int i = 0; i < mPhotos.size(); i++) {
					if (mPhotos.get(i).getMedia_type().equals("poster")) {
						if (mPhotos.get(i).getMedia_url() != null) {
							return mPhotos.get(i).getMedia_url();
						} else {
							return null;
						}
					}
				}
			}

		}
		return null;

	}

	/**
	 * Despite the name, this overload picks the first "banner" entry of a column result and
	 * returns its URL unprefixed.
	 */
	public static String getPosterUrl(GetColumnsResultData mMovieDetail) {
		if (mMovieDetail != null) {
			List<PhotoInfo> mPhotos = mMovieDetail.getPhoto();
			if (mPhotos != null && mPhotos.size() > 0) {
				for (int i = 0; i < mPhotos.size(); i++) {
					if (mPhotos.get(i).getMedia_type().equals("banner")) {
						if (mPhotos.get(i).getMedia_url() != null) {
							return mPhotos.get(i).getMedia_url();
						} else {
							return null;
						}
					}
				}
			}

		}
		return null;

	}
	/**
	 * First "banner" entry of a movie, prefixed with Constants.API_ROOT(); a null URL on that
	 * entry returns null.
	 */
	public static String getBannerUrl(MovieDetail mMovieDetail) {
		if (mMovieDetail != null) {
			List<PhotoInfo> mPhotos = mMovieDetail.getPhotos();
			if (mPhotos != null && mPhotos.size() > 0) {
				for (int i = 0; i < mPhotos.size(); i++) {
					if (mPhotos.get(i).getMedia_type().equals("banner")) {
						if (mPhotos.get(i).getMedia_url() != null) {
							return Constants.API_ROOT() + mPhotos.get(i).getMedia_url();
						} else {
							return null;
						}
					}
				}
			}

		}
		return null;

	}

	public static boolean isMuted(AudioManager mAudioManager) {
		boolean flag = false;
		try {
			// isStreamMute is found by reflection and asked about the music stream. If the method
			// is missing or the invocation fails, the method falls back to false, meaning not
			// muted.
			Method isStreamMute = AudioManager.class.getMethod("isStreamMute",
					int.class);
			try {
				flag = (Boolean) isStreamMute.invoke(mAudioManager,
						AudioManager.STREAM_MUSIC);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

		catch (NoSuchMethodException e) {
			System.out.println(e);
		}
		return flag;
	}
	
	/**
	 * The category lists on NewDTVApp are tried in order and the first one containing cate
	 * decides: 0 through 5 by position, -1 when none contains it. saveMovies stores this as the
	 * album type.
	 */
	public static int getType(String cate){
		
		if(NewDTVApp.mTvCates.contains(cate)){
			return 0;
		}else if(NewDTVApp.mMovieCates.contains(cate)){
			return 1;
		}else if(NewDTVApp.mZYCates.contains(cate)){
			return 2;
		}else if(NewDTVApp.mTSCates.contains(cate)){
			return 3;
		}else if(NewDTVApp.mYSCates.contains(cate)){
			return 4;
		}else if(NewDTVApp.mCartoonCates.contains(cate)){
			return 5;
		}else{
			return -1;
		}
		
	}
	
	/**
	 * Album rows are built for the whole batch first, while the country, year and genre rows are
	 * collected in separate lists. After that, albums are written in one addAllMovies call and
	 * each lookup row is added only when its query finds no existing row. An empty input makes no
	 * DAO call. The only return value is true.
	 */
	public static boolean saveMovies(List<MovieDetail> tmp){
		VodDao dao=null;
		List<Album> albums = new ArrayList<Album>();
		Album album = null;
		
		List<Type> types = new ArrayList<Type>();
		Type type = null;
		List<Year> years = new ArrayList<Year>();
		Year year = null;
		List<Country> countries = new ArrayList<Country>();
		Country country = null;
		
		List<String> genres = null;
		List<String> categorys = null;
		String[] country2= null;
		StringBuilder temp = null;
		
		String sTemp = null;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		
		for(int i =0; i < tmp.size(); i++){
			album = new Album();
			
			album.setCategory_id(tmp.get(i).getCategory_id());
			album.setMovie_id(tmp.get(i).getMovie_id());
			album.setAlbumPic(getPosterUrl1(tmp.get(i)));
			album.setMedia_code(tmp.get(i).getMedia_code());
			album.setMedia_type(tmp.get(i).getMedia_type());
			album.setTitle(tmp.get(i).getTitle());
			album.setShort_title(tmp.get(i).getShort_title());
			album.setRelease_year(tmp.get(i).getRelease_year());
			album.setRated_stars(tmp.get(i).getRated_stars());
			album.setSequence(tmp.get(i).getSequence());
			album.setSerial_total(tmp.get(i).getSerial_total());
			album.setType(getType(tmp.get(i).getCategory_id()));
			album.setDirector(tmp.get(i).getDirector());
			album.setActors(tmp.get(i).getActors());
			
			// A release count of 0 leaves the album's serial count at its default and only logs
			// the movie id.
			if(tmp.get(i).getSerial_release_count() == 0){
				LogUtil.d("Utils","bbb movie_id="+tmp.get(i).getMovie_id());
			}else{
				album.setSerial_count(tmp.get(i).getSerial_release_count());
			}
			
			try {
				// Last update must match the yyyy-MM-dd'T'HH:mm:ss pattern after trimming; a null
				// or unparsable value stores 0 instead of epoch milliseconds.
				if(tmp.get(i).getLast_update()!=null){
					album.setLast_update(dateFormat.parse(tmp.get(i).getLast_update().trim()).getTime());
				}else{
					album.setLast_update(0);
				}
			} catch (ParseException e) {
				e.printStackTrace();
				album.setLast_update(0);
			}
			if(tmp.get(i).getTitle()!=null&&tmp.get(i).getTitle().length() > 0){
				 // Entry 0 from PinYinUtil is stored as the short name and entry 1 as the full
				 // name; an empty or null title stores "" for both.
				 String[] sa = PinYinUtil.getFullSpellAllInOne(tmp.get(i).getTitle());
				 String shortName = sa[0];
			     String fullName = sa[1];
			     album.setShort_name(shortName);
			     album.setFull_name(fullName);
			}else{
				 album.setShort_name("");
				 album.setFull_name("");
			}
			genres = tmp.get(i).getGenres();
			
			if(genres!=null&&genres.size() > 0){
				temp = new StringBuilder();
				// Every genre gets a Type row; ["drama","war"] gives the album "drama/war".
				for(int ii =0; ii<genres.size();ii++){
					temp.append((ii > 0 ? "/" : "")+genres.get(ii));
					type = new Type();
					type.t = genres.get(ii);
					types.add(type);
				}
				album.setGenres(temp.toString());
			}
			
			if(tmp.get(i).getCountry()!=null){
				// "US/UK" becomes two Country rows, while the album keeps the original combined
				// string.
				country2 = tmp.get(i).getCountry().split("/");
				if(country2!=null&&country2.length>0){
					for(int k = 0; k < country2.length; k++){
						country = new Country();
						country.cty = new String(country2[k]);
						countries.add(country);
					}
				}
				album.setCountry(tmp.get(i).getCountry());
			}
			
			
			year = new Year();
			// Every movie adds a Year row; a release year of 0 becomes "0", which is not empty and
			// so is also stored.
			year.y = Integer.toString( tmp.get(i).getRelease_year());
			years.add(year);
			
			categorys = tmp.get(i).getCategories();
			
			if(categorys!=null&&categorys.size()>0){
				temp = new StringBuilder();
				for(int t =0; t<categorys.size();t++){
					// Each category is wrapped in slashes, so ["a","b"] becomes "/a/b/". Without a
					// category list the single category id gives "/5/" in the same shape, so every
					// id is bounded by slashes on both sides.
					temp.append("/"+categorys.get(t));
				}
				temp.append("/");
				album.setCategorys(temp.toString());
			}else{
				sTemp = "/"+tmp.get(i).getCategory_id();
				album.setCategorys(sTemp+"/");
				LogUtil.d("Utils","aaa movie_id="+tmp.get(i).getMovie_id());

			}
			
			albums.add(album);
		}
		
		
		
		// Albums are written before the lookup rows, and each lookup row is checked against the
		// database by its key before it is added.
		if(albums.size() > 0){
			dao = VodDao.newInstances();

			dao.addAllMovies(albums);
			if(countries.size() > 0){
				for(int i=0; i < countries.size(); i++){
					if(!TextUtils.isEmpty(countries.get(i).cty)){
						if(dao.queryCountrylById(countries.get(i).cty)==null){
							dao.addCountry(countries.get(i));
						}
					}
				}
			}
			if(years.size() > 0){
				for(int i =0; i < years.size(); i++){
					if(!TextUtils.isEmpty(years.get(i).y)){
						if(dao.queryYearById(years.get(i).y) == null){
							dao.addYear(years.get(i));
						}
					}
				}
			}
			if(types.size() > 0){
				for(int i = 0; i < types.size(); i++){
					if(!TextUtils.isEmpty(types.get(i).t)){
						if(dao.queryTypeById(types.get(i).t) == null){
							dao.addType(types.get(i));
						}
					}
				}
			}
			// The lists are local to this call; clearing them just releases the batch entries once
			// they are written.
			albums.clear();
			countries.clear();
			types.clear();
			years.clear();
		}
		
		
		
		return true;
	}
	
	 /**
     * 全角转半角
     * @param str
     * @return 处理的结果
     */
    public static String toDBC(String str) {
        // Worked example: full-width 'Ａ' is 65313, and 65313 − 65248 = 65, which is 'A'. The
        // strict bounds convert only 65281 through 65374, and the full-width space 12288 becomes
        // an ordinary space, 32.
        char[] c = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) { 
            	//如果是全角空格，则把半角、全角切换
                c[i] = (char) 32; 
            }else if (c[i] > 65280 && c[i] < 65375) {
            	//如果在指定范围内，则切换
                c[i] = (char) (c[i] - 65248);
            }
        }
       return new String(c); 
    }
}
