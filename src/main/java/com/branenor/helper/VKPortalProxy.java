/*
 * Forwards activateAuth and registerUser to a VKPortalImple and adds a private fallback chain for
 * registration against address groups. isGet3ARegisterAddress reads a cached group string, queries
 * the primary and then the backup group host, and hands the JSON to deal3ARegisterResult. A null
 * response leads to fetching network time, a 24-hour check against the last cached registration
 * time, and then registerUserByDefault. Outcomes go out through setRegisterState and
 * VKErrorMessageUtil error codes. ip1, ip2, baiduTime and currentTime are instance fields that
 * later steps read after earlier steps overwrite them.
 */
package com.branenor.helper;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.branenor.helper.VKPortalImple.initApplicationParameter;
import com.branenor.moudle.IpInfo;
import com.branenor.util.Constant;
import com.branenor.util.TimeUtils;
import com.branenor.util.Utils;
import com.branenor.util.VKConstant;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VKPortalProxy implements VKPortalInterface {
	/**
	*注册信息的本地存储
	*/
	private SharedPreferences sharedAAA;

	private VKPortalInterface mVKPortalImple = null;
	
	/**主地址*/
	private  String mMainAddress = null ;
	
	/**备用地址*/
	private String mSecondAddress = null;
	/**百度时间*/
	private String baiduTime = null;
	/**服务器返回的时间*/
	private String currentTime = null;
	/**第一个地址*/
	private String ip1;
	/**第二个地址*/
	private String ip2;
	/**是否联网*/
	private boolean isNoResponse =true;
	/**
	 * The chain reads and writes its cache keys ("beijing_time", "new_register_net_cache_time",
	 * "grouping_address_new") in sharedAAA, while the sharedPre parameters of the private methods
	 * are only passed on to whether_can_cached.
	 */
	public VKPortalProxy(SharedPreferences sharedPre) {
		mVKPortalImple = new VKPortalImple();
		sharedAAA = sharedPre;
	}
	
	@Override
	public String activateAuth(String authserver, String apktype,
			String activatecode) {
		 String  result= null;
		if(mVKPortalImple != null){
			result = mVKPortalImple.activateAuth( authserver, apktype,
					 activatecode);
		}
        return result;
	}

	@Override
	public String registerUser(String authserver, String uid, String apksn) {
		
		String result = null;
		
		if(mVKPortalImple != null){
			result = mVKPortalImple.registerUser(authserver, uid, apksn);
		}
		return result;
	}

	/**
	 * 先去网络获取时间
	 *
	 */
	private boolean isGetNetTime(String strSN,String PackageName,SharedPreferences sharedPre,int type, int port, int count, initApplicationParameter initParams,String sn) {
		// The time source that last answered is stored under "beijing_time" and tried first; any
		// stored value other than baiduUrl, not only googleUrl, gives the Google-first order.
		String url = sharedAAA.getString("beijing_time", null);
		Utils.log("缓存的时间类型为 = "+url);
		if (TextUtils.isEmpty(url)) {
			// 1.百度 ,2.google
			url = Constant.baiduUrl;
		}
		if (url.equals(Constant.baiduUrl)) {
			return getTimeByType(strSN,PackageName,sharedPre,type, port, count, initParams,sn, Constant.baiduUrl, Constant.googleUrl);
		}else {
			return getTimeByType(strSN,PackageName,sharedPre,type, port, count, initParams,sn, Constant.googleUrl, Constant.baiduUrl);
		}

	}

	/**
	 * 使用百度或谷歌接口去分别获取北京时间，并保存缓存
	 * @param sharedPre
	 * @param type
	 * @param port
	 * @param count
	 * @param initParams
	 * @param webUrl1 
	 * @param webUrl2
	 * @return
	 */
	private boolean getTimeByType(String strSN,String PackageName,SharedPreferences sharedPre,int type, int port, int count, initApplicationParameter initParams,String sn, String webUrl1, String webUrl2) {
		baiduTime = TimeUtils.getBeiJingTime(webUrl1);
		// A fetch counts as failed when its text is empty or equals the fixed timestamp string; if
		// both sources fail, error 90001 is set and state false is reported.
		if (TextUtils.isEmpty(baiduTime)||baiduTime.equals("1970-01-01 08:00:00")) {
			Utils.log("根据"+webUrl1 +"获取的时间为空，现在根据"+webUrl2+"获取");
			baiduTime = TimeUtils.getBeiJingTime(webUrl2);
			Utils.log("当前"+webUrl2 +"时间为 = "+baiduTime);
			if (TextUtils.isEmpty(baiduTime)||baiduTime.equals("1970-01-01 08:00:00")) {
				Utils.log("获取网络时间为空，直接返回false");
				Utils.log("无网络，需要返回错误码于"+90001);
				VKErrorMessageUtil.setMessageInfo(90001);
				initParams.setRegisterState(false);
				return false;
			}else {
				sharedAAA.edit().putString("beijing_time", webUrl2).commit();
				Utils.log("根据"+webUrl2 +"获取的时间 = "+baiduTime);
			}
		}else {
			// 缓存时间类型
			sharedAAA.edit().putString("beijing_time", webUrl1).commit();
			Utils.log("根据"+webUrl1 +"获取的时间 = "+baiduTime);
		}

		// baiduTime must be assigned before this call, because isThan24Hours compares the cached
		// registration time against that field.
		return isThan24Hours(strSN,PackageName,sharedPre,type, port, count, initParams,sn);
	}

	/**
	 * 
	* <p>标题: isThan24Hours</p>
	* <p>功能: 判断缓存的时间是否在24小时以内</p>
	* <p>参数:</p>
	 */
	private boolean isThan24Hours(String strSN,String PackageName,SharedPreferences sharedPre, int type, int port, int count, initApplicationParameter initParams,String sn) {
		// 缓存时间
		String cacheTime = sharedAAA.getString("new_register_net_cache_time", null);
		Utils.log("上次注册成功的缓存时间="+cacheTime);
		// A missing cache time, or a false result from TimeUtils.isThan24Hours, ends with error
		// 90000 and state false; only a true result goes on to registerUserByDefault.
		if (TextUtils.isEmpty(cacheTime)) {
			Utils.log("缓存时间不存在，需要返回错误码于"+90000);
			VKErrorMessageUtil.setMessageInfo(90000);
			initParams.setRegisterState(false);
			return false;
		}
		Utils.log("当前时间="+baiduTime);
		boolean isThan24Hours = TimeUtils.isThan24Hours(cacheTime, baiduTime);
		Utils.log("是否超过24小时="+isThan24Hours);
		if (isThan24Hours) {
			// 超时，使用默认的主备地址注册
			isNoResponse = true;
			return  registerUserByDefault(strSN,PackageName,sharedPre, type, port, initParams,sn);
		} else {
			// 没有超过24小时，返回错误码
			Utils.log("缓存时间没有超过24小时，需要返回错误码于"+90000);
			VKErrorMessageUtil.setMessageInfo(90000);
			initParams.setRegisterState(false);
			return  false;
		}
	}

	/**
	 * 获取3A分组地址，并处理返回结果
	 */
	private boolean isGet3ARegisterAddress(String strSN, String PackageName,SharedPreferences sharedPre,int type, int port, int count, initApplicationParameter initParams,String sn) {
		// 从缓存获取地址
		String authAddress = sharedAAA.getString("grouping_address_new", null);//这里得到的地址是分组地址
		Utils.log("从缓存拿到的3A分组地址="+authAddress);
		// Preconditions: "grouping_address_new" must exist, be longer than the stripped prefix
		// (Constant.IP_PORT_LIST's length plus 6) and 3-character suffix, and contain a comma;
		// otherwise this line or the split throws outside the try.
		authAddress = authAddress.substring(Constant.IP_PORT_LIST.length() + 6,
				authAddress.length() - 3);//我们需要的是提取这个分组的主备域名
		String address1 = authAddress.split(",")[0].trim();
		String address2 = authAddress.split(",")[1].trim();
		Utils.log("---------------address1=" + address1);
		Utils.log("---------------address2=" + address2);
		
		try {
			JSONObject orignJson;
			// An empty primary host is turned into an exception so the catch below moves to the
			// backup lookup, as do a failed fetch, a null response and any exception from
			// deal3ARegisterResult.
			if (!TextUtils.isEmpty(address1)) {
				orignJson = Utils.getGrouping3AaddressFromNet(strSN, address1);
			}else {
				Utils.log("主域名不存在");
				throw new NullPointerException("mainAddress is null");
			}
			Utils.log("从主域名获取数据完成 "+orignJson.toString());
			
			return deal3ARegisterResult(authAddress, orignJson, strSN, PackageName, sharedPre, type, port, count, initParams, sn) ;

		} catch (Exception e) {
			e.printStackTrace();
			Utils.log("主地址异常 "+e.getMessage());
		}
		// Reached only when the primary path threw; address2 is queried and its JSON only logged,
		// not passed to deal3ARegisterResult.
		JSONObject json = null;
		try {
			 json = Utils.getGrouping3AaddressFromNet(strSN, address2);
			Utils.log("主域名异常，从备用地址获取数据完成" + json.toString());
		} catch (Exception e) {
			e.printStackTrace();
			Utils.log("备用的地址也失败了！");
		}
		return true;

	}

	/**
	 * 处理服务器返回的注册信息
	 * @param cacheAddress
	 * @param orignJson
	 * @param strSN
	 * @param PackageName
	 * @param sharedPre
	 * @param type
	 * @param port
	 * @param count
	 * @param initParams
	 * @param key
	 * @return
	 */
	private boolean  deal3ARegisterResult(String cacheAddress, JSONObject orignJson, String strSN, String PackageName, SharedPreferences sharedPre, int type, int port, int count, initApplicationParameter initParams,String key) {
		if (orignJson == null) {
			//没有结果时先获取网络时间
			return isGetNetTime(strSN, PackageName, sharedPre, type, port, count, initParams,key);
		}else {
			try {
				Utils.log("开始处理结果 "+orignJson.toString());
				int status = orignJson.getInt("status");
				Utils.log("status== " + status);
				
				//服务器时间
				Utils.log("判断服务器中返回的值中是否包含时间这个字段");
				// currentTime is an instance field, so when the response lacks the field it keeps
				// the value from an earlier response.
				if(orignJson.toString().contains("current_time")){
					Utils.log("包含");
					currentTime = orignJson.getString("current_time");
				}else{
					Utils.log("不包含");
				}
		        Utils.log("currentTime== " +currentTime);
				// Status routing: 0 stores the new group address and probes its hosts, 1 sets
				// error 20000, and any other value clears isNoResponse and reruns registration
				// with the default addresses.
				if (status == 0) {// 返回3A地址
					
					Utils.log("成功拿到分组3A地址");
				    String aaa=orignJson.getString("aaa");
				    Utils.log("分组3A地址="+aaa);
				    Utils.set3AAddressCache(cacheAddress,aaa,sharedAAA);
				    String cacheAddress1 = sharedAAA.getString("grouping_address_new", null);
					String AAAaddress = cacheAddress1.substring(Constant.IP_PORT_LIST.length() + 6,cacheAddress1.length() - 3);
					Utils.log("AAAaddress=="+AAAaddress);
					ArrayList<IpInfo> ipInfos = Utils.getResolveAddress(AAAaddress);
					
					Utils.log("开始检查3A注册是否成功");
					// Resolution must yield at least two entries; an IndexOutOfBoundsException
					// here is not a JSONException, so it escapes to the catch in
					// isGet3ARegisterAddress and triggers the backup lookup.
					String address1 = ipInfos.get(0).getIp().trim();
					String address2 = ipInfos.get(1).getIp().trim();
					Utils.log("第一个地址是="+address1);
				    Utils.log("第二个地址是="+address2);
				    ip1 = Utils.domain2ip(address1);
				    Utils.log("ip1="+ip1);

				    // Only a resolved ip1 together with need_backup_register returning false ends
				    // in the cache check; every other path resolves ip2 and returns false.
				    if (!TextUtils.isEmpty(ip1)) {
						if (need_backup_register(strSN)) {
							  //需要直接使用备用地址注册
							Utils.log("新地址1注册失败，需要使用新地址2注册");
						}else {
							Utils.log("新地址1注册失败，不需要使用新地址2注册");
							return new VKPortalImple().whether_can_cached(sharedPre, type, port, initParams,key);
						}
					}
				    ip2 = Utils.domain2ip(address2);
				    Utils.log("ip2="+ip2);


				    Utils.log("新地址1注册结果：3A注册失败，使用新地址2注册");
				    if (TextUtils.isEmpty(ip2)) {
				    	Utils.log("第二个地址不存在");
				    	return false;
					}
				    Utils.log("新地址2注册结果：3A注册失败");
			
					return false;

				} else if (1 == status) {
					Utils.log("错误1，需要返回错误码于"+20000);
					VKErrorMessageUtil.setMessageInfo(20000);
					initParams.setRegisterState(false);
					return false;
				} else {
					// 注册失败时重新进行注册
					isNoResponse = false;
					return  registerUserByDefault(strSN,PackageName,sharedPre, type, port, initParams,key);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}



	
	/**
	 * 直接使用主备默认地址注册
	 * @param strSN
	 * @param PackageName
	 * @param sharedPre
	 * @param type
	 * @param port
	 * @param initParams
	 * @param sn
	 * @return
	 */
	private boolean registerUserByDefault(String strSN, String PackageName,SharedPreferences sharedPre,int type, int port, initApplicationParameter initParams,String sn) {
		Utils.cacheDefault3AAddress(mMainAddress, mSecondAddress, 8095, sharedAAA);
		boolean mSucessMain = false;
		boolean mSucessSecond = false;
		Utils.log("将主备域名转化为IP地址");
		ip1 = Utils.domain2ip(mMainAddress);

		if (!TextUtils.isEmpty(ip1)) {
			Utils.log("使用默认主地址进行注册"+" ip1="+ip1);
			Utils.log("主默认地址注册  "+mSucessMain);
		}

		// Same tail as the status-0 branch: a backup request resolves ip2 and returns false,
		// otherwise whether_can_cached decides.
		if (need_backup_register(strSN)) {
			
			Utils.log("内置主域名注册失败，需要使用默认备用地址进行注册");
			ip2 = Utils.domain2ip(mSecondAddress);
			if (!TextUtils.isEmpty(ip2)) {
				Utils.log("使用默认备用地址进行注册"+"  ip2="+ip2);
				Utils.log("备用默认地址注册 "+mSucessSecond);
			}
			return false;
		}else {
			Utils.log("内置主域名注册失败，不需要使用默认备用地址进行注册");
			// A fresh VKPortalImple suffices because whether_can_cached works only on its
			// arguments and static helpers.
			return new VKPortalImple().whether_can_cached(sharedPre, type, port, initParams,sn);
		}
	}


	private boolean need_backup_register(String sn) {
		// Without an "ERROR_CODE" marker in the global registration info, null included, a backup
		// attempt is always requested; otherwise saveMianErrorMsge decides from that info and sn.
		if (VKConstant.strAAARegisterInfo!=null&&VKConstant.strAAARegisterInfo.contains("ERROR_CODE")) {		
			boolean check = VKErrorMessageUtil.saveMianErrorMsge( VKConstant.strAAARegisterInfo,sn);
			return check;
		}else {
			
			return true;
		}
		
	}
}
