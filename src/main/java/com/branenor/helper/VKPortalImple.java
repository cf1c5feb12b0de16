/*
 * Forwards activation and registration calls to the ukingjnic singleton and decides whether
 * registration may fall back to cached data. whether_can_cached inspects the shared
 * VKConstant.strAAARegisterInfo. When that info is empty, or carries an error that
 * VKErrorMessageUtil accepts, it decrypts the "authString" preference with sn and installs the
 * result as the current info. It reports the outcome through the caller's initApplicationParameter
 * callback.
 */
package com.branenor.helper;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.branenor.ukingmodule.ukingjnic;
import com.branenor.util.Utils;
import com.branenor.util.VKConstant;

import java.util.HashMap;

public class VKPortalImple implements VKPortalInterface {
	private String TAG = "VKPortalImple";

	@Override
	public String activateAuth(String authserver, String apktype,
			String activatecode) {
		return ukingjnic.getInstance().activateAuth(authserver, apktype,
				activatecode);
	}

	@Override
	public String registerUser(String authserver, String uid, String apksn) {
		return ukingjnic.getInstance().registerUser(authserver, uid, apksn);
	}


	/**
	 * 加密保存注册信息，并初始化参数
	 * @param sharedPre
	 * @param result
	 * @param initParams
	 * @param sn
	 */
	private void saveAndInitRegister(SharedPreferences sharedPre,
			String result, initApplicationParameter initParams,String sn) {
		// Each "key=value" pair from result is encrypted with sn, stored under its key and also
		// collected here; initParams gets only the encrypted values. Pieces without "=" are
		// skipped, and the value keeps any further "=".
		HashMap<String, String> map = new HashMap();
		// result must be non-null; an empty string gives one piece with no "=", so initParams then
		// receives an empty map.
		String[] values = result.split("&");
		if (values != null && values.length > 0) {
			for (String msg : values) {
				String[] ms = msg.split("=", 2);
				if (ms != null && ms.length > 1) {
					if (ms[1] == null) {
						ms[1] = "";
					}
					String info = VKNetBossUtils.encrypt(ms[1], sn);
					map.put(ms[0], info);
					// Each key gets its own synchronous commit, so keys written before a later
					// step throws stay stored.
					sharedPre.edit().putString(ms[0], info).commit();
				}
			}
		}

		initParams.initApplicationParameters(map);
	}

	/**
	 * 
	 * @param onCache
	 */
	private void clearSpRegister(boolean onCache,SharedPreferences sharedPre) {
		if (!onCache) {
			// 注册错误时,需要删除本地的注册缓存数据
			VKLogger.d(TAG, "clear register info--");
			// Wipes every key in this preferences file, not only the registration entries.
			sharedPre.edit().clear().commit();
		}
	}


	/**
	 * 判断能够使用缓存的地址
	 * @param sharedPre
	 * @return
	 */
	public boolean whether_can_cached(SharedPreferences sharedPre,int type,int port,initApplicationParameter initParams,String sn) {
		boolean onCache = false;
		boolean readCache;
		// Outcomes: null or "" reads the cache; non-empty text without "ERROR_CODE" keeps
		// readCache false; text with "ERROR_CODE" reads the cache only if checkErrorMsge accepts
		// the current error code.
		if (VKConstant.strAAARegisterInfo == null||!VKConstant.strAAARegisterInfo.contains("ERROR_CODE")) {
			readCache = TextUtils.isEmpty(VKConstant.strAAARegisterInfo);
		}else {
			readCache = VKErrorMessageUtil.checkErrorMsge(VKErrorMessageUtil
					.getErrorCode());
		}
		// 当1.报错  2.为空时 进入，开始在本地存储中取缓存信息
		if (readCache) {
			String preRegisterInfo = sharedPre.getString("authString", "");
			String result = VKNetBossUtils.decrypt(preRegisterInfo, sn);
			Utils.log("註冊失败,获取本地存储result="+result);
			// Only a non-empty decryption result replaces the global info; otherwise onCache stays
			// false.
			if (!TextUtils.isEmpty(result)) {
				// 错误信息，有脏数据, 本地存储类型一样,就仍然可以使用
				VKConstant.strAAARegisterInfo = result;
				onCache = true;
			}
		}

		if (onCache) {
			Utils.log("可以用AAA緩存");
			// 如果是缓存，初始化默认错误码
			VKErrorMessageUtil.setEmptyErrorMsage();
		}else {
			Utils.log("不能用AAA緩存");
		}
		initParams.setRegisterState(onCache);
	
		return onCache;
	}

	/**
	 * 接口回调
	 */
	public static interface initApplicationParameter {
		public void initApplicationParameters(
				HashMap<String, String> applicationParametersMap);
		public void setRegisterState(Boolean state);
	}


}
