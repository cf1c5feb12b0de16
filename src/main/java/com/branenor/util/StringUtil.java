/*
 * Small string helpers that pull an IPv4-looking address, a host, or an api path out of a URL. Two
 * further helpers save and read an "ip" value in the private kbSharedPreferences file.
 */
package com.branenor.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {



	/**截取字符串中的IP*/
	public static String subStringIp(String url){
		Pattern p = Pattern.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");
		Matcher m = p.matcher(url);
		if (m.find()) {
			return m.group();
		}
		return "";
	}
	/**截取IP或域名地址*/
	public static String subString(String url){
		int fit = url.indexOf("//");
		int fol = url.lastIndexOf(":");
		if (fit == -1 || fol < fit + 2) {
			return "";
		}
		return url.substring(fit + 2, fol);
	}
	/**
	 * 去掉参数，截取从api开始的路径
	 */
	public static String subStringApi(String url){ 
		try {
			if(url.indexOf("?") !=-1){ 
				url = url.substring(0, url.indexOf("?")); 
			} if(url.indexOf("api") !=-1){ 
				url = url.substring(url.indexOf("api")); 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	
	/** 根据接口修改ip */
	public static void setIp(Context context, String ipString) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("kbSharedPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString("ip", ipString);
		// commit() writes synchronously, so the value is on disk before the method returns.
		edit.commit();
	}
	/** 获取接口的ip */
	public static String getIp(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("kbSharedPreferences", Context.MODE_PRIVATE);
		// Returns "" when setIp has never stored a value.
		return sharedPreferences.getString("ip", "");
	}
	
}
