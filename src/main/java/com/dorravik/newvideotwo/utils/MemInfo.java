/*
 * Reports available memory through ActivityManager and total memory from the first line of
 * /proc/meminfo, both in KB.
 */
package com.dorravik.newvideotwo.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class MemInfo {

	/** 获取当前可用内存，返回数据以KB为单位。
	 * @param mContext
	 * @return
	 */
	public static long getmem_UNUSED(Context mContext) { 
		long MEM_UNUSED;
		// 得到ActivityManager
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// 创建ActivityManager.MemoryInfo对象
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi); 
		// 取得剩余的内存空间 
		MEM_UNUSED = mi.availMem / 1024; 
		return MEM_UNUSED;
		}
	
	/** 系统内存大小
	 * 系统总内存。
	 * @return
	 */
	public static long getmem_TOLAL() {
		long mTotal;
		// /proc/meminfo读出的内核信息进行分析
		String path = "/proc/meminfo";
		String  con = null;
		BufferedReader br = null;
		try {
		br = new BufferedReader(new FileReader(path), 8);
		con = br.readLine();
		} catch (FileNotFoundException e) {
		e.printStackTrace();
		} catch (IOException e) {
		e.printStackTrace();
		}finally{
			
			if(br!=null){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// If the file could not be read or the line is empty, the result is 0.
		if(con==null||con.equals("")){
			return 0;
		}
		// Expects a line such as "MemTotal: 2048000 kB". The text between ':' and the first 'k' is
		// trimmed and parsed, giving 2048000 KB.
		mTotal = Integer.parseInt(con.substring(con.indexOf(':')+1, con.indexOf('k')).trim());

		return mTotal;
	}
}
