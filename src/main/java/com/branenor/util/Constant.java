/*
 * Shared string keys for SharedPreferences entries, the path of the address service that Utils
 * appends to a host, and two public website URLs that TimeUtils reads network time from.
 */
package com.branenor.util;

public class Constant {
	/** 解析后ip和port列表 */
	public static String IP_PORT_LIST = "ip_port_list";
	/** 新缓存北京时间 */
	public static final String BEIJING_TIME = "beijing_time";

	/** 缓存当前3A地址 */
	public static final String GROUPING_ADDRESS = "grouping_address_new";
	/**服务地址*/
	public static final String GROUPING_SERVICE = "/getAddress?values=";

	public static final int TAG_HANDLER_BAIDU_TIME = 1;
	/** google地址 */
	public static String googleUrl = "http://www.google.com";
	/** baidu地址 */
	public static String baiduUrl = "http://www.baidu.com";
	/** 缓存北京时间 */
	public static final String NEW_REGISTER_CACHE_TIME = "new_register_net_cache_time";
	

}
