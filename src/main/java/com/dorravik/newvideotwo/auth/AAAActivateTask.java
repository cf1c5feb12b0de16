/*
 * Sends an activation request on a background thread and turns the reply into an
 * AAAActivateResult. set3A must be called before execute, and the first execute argument is the
 * activation code. The reply is split on '&' into KEY=VALUE pairs, and each recognised key fills
 * one field. The listener gets the result on the main thread unless the task was cancelled. It
 * gets null when no address was set or the reply was empty.
 */
package com.dorravik.newvideotwo.auth;

import android.os.AsyncTask;

import com.dorravik.newvideotwo.NewDTVApp;
import com.dorravik.newvideotwo.util.LogUtil;
import com.dorravik.newvideotwo.utils.AppUtils;
import com.branenor.helper.VKPortalProxy;

public class AAAActivateTask extends AsyncTask<String, Void, AAAActivateResult> {

	public static final String TAG = "RequestAuthDataTask";
	
	private OnResultListener onResultListener;
	/**
	 * While null, doInBackground returns null without sending any request.
	 */
	private String m3A = null;

	public AAAActivateTask() {
	}

	public void set3A(String aaa) {
		m3A = aaa;
	}

	public AAAActivateTask setOnResultListener(
			OnResultListener onResultListener) {
		this.onResultListener = onResultListener;
		return this;
	}

	@Override
	protected AAAActivateResult doInBackground(String... params) {
		if (m3A == null) {
			return null;
		}
		AAAActivateResult aaaReg = null;
		LogUtil.d(TAG, "aaa domain1="+m3A);
		LogUtil.d(TAG, "packageName="+AppUtils.getPackageName(NewDTVApp.getApp()));
		// Used only when execute is called without arguments.
		String code = "YOUR_ACTIVATION_CODE";
		if (params!=null && params.length > 0) {
			code = params[0];
		}
		LogUtil.d(TAG, "aaa code="+code);
		// A blocking call, made here because doInBackground runs off the main thread.
		String result=new VKPortalProxy(AppUtils.getVKAddrSharedPreferences(NewDTVApp.getApp())).activateAuth(m3A, AppUtils.getPackageName(NewDTVApp.getApp()), code);
		LogUtil.d(TAG, "result="+result);
		if (result!=null && result.length()>0) {
			aaaReg = new AAAActivateResult();
			// response is a list of KEY=VALUE pairs separated by '&'
			String[] keyValues=result.split("&");
			// Cancelling stops the loop, so later fields stay null.
			for (int i = 0; i < keyValues.length && !isCancelled(); i++) {
				if (keyValues[i].regionMatches(false, 0,  "CODE", 0, "CODE".length())) {
					// Skips the key and one separator character, for example "CODE=0" gives "0".
					aaaReg.CODE=keyValues[i].substring("CODE".length()+1);
					LogUtil.d(TAG, "CODE="+aaaReg.CODE);
				} else if (keyValues[i].regionMatches(false, 0, "INFO", 0, "INFO".length())) {
					aaaReg.INFO=keyValues[i].substring("INFO".length()+1);
					LogUtil.d(TAG, "INFO="+aaaReg.INFO);
				} else if (keyValues[i].regionMatches(false, 0, "USERID", 0, 5)) {
					aaaReg.USERID=keyValues[i].substring("USERID".length()+1);
					LogUtil.d(TAG, "USERID="+aaaReg.USERID);
				} else if (keyValues[i].regionMatches(false, 0, "ACTIVATETM", 0, 4)) {
					aaaReg.ACTIVATETM=keyValues[i].substring("ACTIVATETM".length()+1);
					LogUtil.d(TAG, "ACTIVATETM="+aaaReg.ACTIVATETM);
				}
			}
		}
		return aaaReg;
	}

	@Override
	protected void onPostExecute(AAAActivateResult result) {
		super.onPostExecute(result);
		// A cancelled task never calls the listener.
		if (isCancelled()) {
			return;
		}
		if (onResultListener != null) {
			onResultListener.onResult(result);
		}
	}

	public interface OnResultListener {
		public void onResult(AAAActivateResult result);
	}

}
