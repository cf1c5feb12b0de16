/*
 * Reads /proc/net/dev and returns the total bytes received and sent on one interface since boot. A
 * caller has to sample twice and take the difference to get a rate.
 */
package com.dorravik.newvideotwo.utils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class NetSpeed {
	/**
	 * 读取指定网卡的累计流量
	 * speed[0]:接收字节数
	 * speed[1]:发送字节数
	 * @param net_name 网卡名
	 * @return
	 */
	public static long[] getSpeed(String net_name){
		long[] speed = new long[2];
		String line = null;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader("/proc/net/dev"));
			String str;
            while ((str = br.readLine()) != null){
                // Takes the first line that contains the name anywhere as a substring.
                if(str.contains(net_name)){
                    line = str;
                    break;
                }
            }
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
		
		// An interface that is not listed, or an unreadable file, gives {0, 0}.
		if(line==null||line.equals("")){
			return speed;
		}
		
		String totalStatus = line;
        String totalStatuskb = totalStatus.substring(totalStatus.indexOf(":") + 1, totalStatus.length());// 脱头
        // Splits on single spaces; the loop below drops the empty tokens left by runs of spaces.
        String[] temp = totalStatuskb.split("\\ ");// 按空格拆分

        int k = 0;// 去空,放进arraytemp

        String[] arraytemp = new String[16];
        for (int p = 0; p < temp.length; p++) {
            if (temp[p].length() > 0) {
                if (k > 16)
                    break;
                arraytemp[k] = temp[p];
                k++;
            }

        }

        // After the colon, field 0 is received bytes and field 8 is transmitted bytes. For
        // example, "eth0: 1000 10 0 0 0 0 0 0 2000 20 ..." gives {1000, 2000}.
        speed[0] = Long.parseLong(arraytemp[0]);
        speed[1] = Long.parseLong(arraytemp[8]);

		return speed;
		
	} 
}
