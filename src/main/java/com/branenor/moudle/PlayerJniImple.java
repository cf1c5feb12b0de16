/*
 * Adapts the accelerator interface onto the native ukingjnic singleton, with each method
 * forwarding to one native call. Most methods turn the native reply text into a result: a reply
 * containing "CODE=0" counts as success (true or 1), and null or any other text gives false or -1.
 * onInit only hands the stored state-change listener to the singleton and always returns 1,
 * ignoring both ports.
 */
package com.branenor.moudle;

import com.dorravik.newvideotwo.util.LogUtil;
import com.branenor.ukingmodule.ukingjnic;

public class PlayerJniImple implements PlayerJniInterface{

	private ukingjnic.onStateChangeLisenser mLisener;
	public PlayerJniImple(ukingjnic.onStateChangeLisenser lisenser){
		mLisener=lisenser;
	}
	@Override
	public int onInit(int socketPort,int libPort) {
		ukingjnic.getInstance().setonStateChangeLisenser(mLisener);
		return 1;
	}
	@Override
	public boolean hasAuth(int type, String auSever, String sn, String pkgName) {
		// Only type and sn reach the native check; auSever and pkgName are not passed on.
		String result = ukingjnic.getInstance().playCodeAuthentication(type, sn);
		if(result!=null&&result.contains("CODE=0")){
			return true;
		}else{
			return false;
		}
	}
	@Override
	public String registerUser(String auSever, String sn, String intershort,
							   String inter5, String subdomain) {
		// Only auSever, sn and intershort are forwarded; inter5 and subdomain are unused, and the
		// native reply is returned unchanged.
		String result=ukingjnic.getInstance().registerUser(auSever, sn, intershort);
		return result;
	}
	@Override
	public int onDoWork(int type, String ShowPlay) {
		String result=ukingjnic.getInstance().startDownload(type, ShowPlay);
		LogUtil.i("PlayerJniImple", "onDoWork startDownload result="+result);
		// The null test runs first, so contains is never called on null; a match anywhere, as in
		// "X;CODE=0", gives 1.
		if(result!=null&&result.contains("CODE=0")){
			return 1;
		}else{
			return -1;
		}
	}
	@Override
	public int onDestroy(int type) {
		String result=ukingjnic.getInstance().stopDownload(type);
		if(result!=null&&result.contains("CODE=0")){
			return 1;
		}else{
			return -1;
		}
	}
	@Override
	public int onDestoryDlownloadModul(int type) {
		String result=ukingjnic.getInstance().destroyDlownloadModul(type);
		if(result!=null&&result.contains("CODE=0")){
			return 1;
		}else{
			return -1;
		}	
	}

	@Override
	public int initDownloadModul(int type, int libPort) {
		String result=ukingjnic.getInstance().initDownloadModul(type,libPort);
		LogUtil.i("PlayerJniImple", "initDownloadModul initDownloadModul result="+result);
		if(result!=null&&result.contains("CODE=0")){
			return 1;
		}else{
			return -1;
		}
	}

}
