/*
 * Declares the activation and registration calls that VKPortalImple and VKPortalProxy both
 * implement.
 */
package com.branenor.helper;

/**
 * 远程接口
 */
public interface VKPortalInterface {
	public String activateAuth(String authserver,String apktype,String activatecode);
	public String registerUser(String authserver,String uid,String apksn);
}
