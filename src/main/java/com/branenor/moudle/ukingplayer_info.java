/*
 * Holds integer message codes for connection, authorization, resource, memory and library
 * failures; each constant's comment names its condition.
 */
package com.branenor.moudle;

/**
 * BraneNorPlayerMessageService's test client sends the text "21000", which equals
 * branenorMSG_MOLLOCFAILE.
 */
public class ukingplayer_info {
	/**连接超时**/
	public static final int branenorMSG_CONNECTTIMEOUT=20600;
	
	/**连接授权失败**/
	public static final int branenorMSG_CONNECTAUTHFAILED=20700;
	
	/**EMS资源不足**/
	public static final int branenorMSG_EMS_LOWRESOURCE=20800;
	
	/**GSLB无此文件**/
	public static final int branenorMSG_GSLB_NO_PROGRAM=20900;
	
	/**码率错误**/
	public static final int branenorMSG_SPPED_ERROR=21100;
	
	/**内存分配失败**/
	public static final int branenorMSG_MOLLOCFAILE=21000;
	
	/**Lib库退出**/
	public static final int branenorMSG_LIBEXIT=21010;
	
	/**Lib未授权**/
	public static final int branenorMSG_UNAUTH_ERROR=21500;
	
	/**授权过期**/
	public static final int branenorMSG_LICENSE_EXPIRED=21600;
	
	/**资源没有找到**/
	public static final int branenorMSG_RESOURCE_NOT_FOUND=21700;
	
	/**推流没有流**/
	public static final int branenorMSG_NO_PUSH_TSTREAM=21710;
}
