/*
 * Requests the grouping address for a serial number. The request builds {"sn": sn}, DES-encrypts
 * it with ENTRY_KEY, appends it to the main address and the service path, makes an HTTP GET, and
 * decrypts the reply into JSON. Address lists are cached in SharedPreferences under
 * GROUPING_ADDRESS as whitespace-free JSON; "host:port,host:port" text is parsed into IpInfo
 * lists. A DNS lookup of the request host runs after each fetch so that a failed resolution is
 * logged and reported.
 */
package com.branenor.util;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;

import com.branenor.helper.VKErrorMessageUtil;
import com.branenor.helper.VKLogger;
import com.branenor.moudle.IpInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	/** 3A地址的透传key */
	public static final String ENTRY_KEY = "aaa-addr";
	private static String TAG = "VKPortalProxy";

	/**
	 * 保存3A地址到json
	 * @param mCacheList
	 * @return
	 */
	public static String saveDateJson(ArrayList<IpInfo> mCacheList) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(Constant.IP_PORT_LIST, mCacheList);
			return String.valueOf(jsonObject);
		} catch (JSONException e) {
			log("保存到json失败");
			e.printStackTrace();
		}
		// Returns null only when JSONObject.put throws; replaceBlank turns that null into "".
		return  null;
	}

	public static JSONObject getGrouping3AaddressFromNet(String mMainSN, String mMainAddress) throws Exception {
			log("从网络中获取3A地址");
			JSONObject snJson = new JSONObject();
			snJson.put("sn", mMainSN);
			String encryptSN = DES.encryptDESURL(snJson.toString(), ENTRY_KEY);
			String url = mMainAddress + Constant.GROUPING_SERVICE + encryptSN;
		if (!mMainAddress.startsWith("http://")) {
			url = "http://" + mMainAddress + Constant.GROUPING_SERVICE + encryptSN;
		}
			log("访问的address是 " + url);
			String dal = getFromNet(url);
			// The response body is treated as URL-safe Base64 DES ciphertext; a network,
			// decryption or JSON failure propagates to the caller.
			String decryURL = DES.decryptDESURL(dal, ENTRY_KEY);
			JSONObject result = new JSONObject(decryURL);
		log("result="+decryURL);
			return result;
	}
	/**
	 * Reads the whole body into memory in 1 KB chunks, with 30-second connect and read timeouts,
	 * and decodes it in the platform default charset.
	 */
	private static String getFromNet(String app) throws Exception {
		long startTime = System.currentTimeMillis();
		URL getUrl = new URL(app);
		HttpURLConnection connection = (HttpURLConnection) getUrl.openConnection();
		connection.setConnectTimeout(30 * 1000);
		connection.setReadTimeout(30 * 1000);
		byte[] b = new byte[1024];
		int len;
		InputStream inputStream = connection.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		while ((len = inputStream.read(b)) != -1) {
			out.write(b, 0, len);
		}
		inputStream.close();
		out.close();
		long endTime = System.currentTimeMillis();
		String typeusername = StringUtil.subString(app);
		if (typeusername != null) {
			// The host between "//" and the last ":" is resolved so that a DNS failure is logged
			// and reported.
			domain2ip(typeusername);
		}
		return new String(out.toByteArray());
	}

	public static String domain2ip(String mainAddress) {

		if (isIP(mainAddress)) {
			log("是ip地址,直接返回，无需解析");
			return mainAddress;
		}

		// permitAll lifts StrictMode checks on the calling thread for the rest of its life, so a
		// lookup on the main thread is not rejected.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		}
		String ip = null;

		try {
			log("开始解析" + mainAddress);
			// getByName can block on DNS; getHostAddress gives the textual form of the first
			// address found.
			InetAddress address = InetAddress.getByName(mainAddress);
			ip = address.getHostAddress();
			return ip;
		} catch (UnknownHostException e) {
			log(" DNS解析失败");
			reportErrorMessage(mainAddress);
		}
		// Reached only after an UnknownHostException, which has already been reported.
		return null;
	}

	public static void reportErrorMessage(String domain) {

		VKUmengCollection.collectionsDNSError(domain);
		// Records error code 20210 along with the DNS-error event for the domain.
		VKErrorMessageUtil.setMessageInfo(20210, "address parse failed");

	}

	/** 打印LOG */
	public static void log(String mess) {
		// Every message is written at error level under the VKPortalProxy tag.
		VKLogger.e(TAG, mess);
	}

	public static void cacheDefault3AAddress(String mMainAddress, String mSecondAddress, int mDownloadPort, SharedPreferences sharedAAA) {
		ArrayList<IpInfo> mList = new ArrayList<>();
		mList.add(new IpInfo(mMainAddress, String.valueOf(mDownloadPort)));
		mList.add(new IpInfo(mSecondAddress, String.valueOf(mDownloadPort)));
		// Both entries share mDownloadPort; replaceBlank removes all whitespace from the JSON
		// before it is stored.
		sharedAAA.edit().putString(Constant.GROUPING_ADDRESS, replaceBlank(saveDateJson(mList))).commit();
	}

	public static void set3AAddressCache(String mCacheAddres, String address, SharedPreferences sharedAAA) {
		ArrayList<IpInfo> mCacheList = new ArrayList<>();
		log("原缓存中的地址=" + mCacheAddres);
		log("新缓存的地址=" + address);
		mCacheList = getResolveAddress(address);
		// 判断新缓存的地址就一个的情况
		if (mCacheList.size() == 1) {
			log("新缓存的地址只有一个，将原缓存中的第二个地址添加进新的缓存");
			ArrayList<IpInfo> resolveAddress = getResolveAddress(mCacheAddres);
			mCacheList.add(resolveAddress.get(1));
		}
		String newCache = replaceBlank(saveDateJson(mCacheList));
		log("新的缓存为=" + newCache);
		sharedAAA.edit().putString(Constant.GROUPING_ADDRESS, newCache).commit();
	}

	public static ArrayList<IpInfo> getResolveAddress(String address) {
		ArrayList<IpInfo> arrayList = new ArrayList<IpInfo>();
		// Example: "a:1,b:2" gives IpInfo(a,1) and IpInfo(b,2); "a:1:9" keeps only a and 1; "a"
		// uses the one-argument IpInfo constructor.
		if (address.contains(",")) {
			String[] split = address.split(",");
			for (String string : split) {
				String[] split2 = string.split(":");
				IpInfo ipInfo = null;
				if (split2.length > 1 && split2[1] != null) {
					ipInfo = new IpInfo(split2[0], split2[1]);
				} else if (split2[0] != null) {
					ipInfo = new IpInfo(split2[0]);
				}
				if (ipInfo != null) {
					arrayList.add(ipInfo);
				}
			}
		} else {
			// An empty address still splits into one empty part, so a single IpInfo("") is
			// returned.
			String[] split = address.split(":");
			IpInfo ipInfo = null;
			if (split != null && split.length > 0) {
				if (split.length > 1 && split[1] != null) {
					ipInfo = new IpInfo(split[0], split[1]);
				} else if (split[0] != null) {
					ipInfo = new IpInfo(split[0]);
				}
				if (ipInfo != null) {
					arrayList.add(ipInfo);
				}
			}
		}
		return arrayList;
	}
	/** 去换行 */
	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			// \s matches every whitespace character, so spaces are removed as well as line breaks;
			// null input returns "".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}
	/**
	 * 判断是否是IP地址
	 * 
	 * @param addr
	 * @return
	 */
	public static boolean isIP(String addr) {
		// Strings shorter than 7 or longer than 15 characters are rejected before the regex runs.
		if (addr.length() < 7 || addr.length() > 15 || "".equals(addr)) {
			return false;
		}
		String rexp = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
		Pattern pat = Pattern.compile(rexp);
		Matcher mat = pat.matcher(addr);
		// find() accepts a match anywhere in the string, not only one spanning the whole string.
		boolean ipAddress = mat.find();
		return ipAddress;
	}
}
