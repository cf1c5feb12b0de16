/*
 * Registers the user with the server on a background thread and applies the reply as it is parsed.
 * set3A must be called before execute. The code comes from the first argument, or else from the
 * stored "uid" preference passed through VKNetBossUtils.decrypt. The app token is cleared before
 * the request. The TOKEN, AUTHTM and EPGSVR values are then pushed into the application object and
 * saved encrypted in shared preferences, while the other keys are only copied into the
 * AAARegisterResult that the listener gets on the main thread.
 */
package com.dorravik.newvideotwo.auth;

import android.os.AsyncTask;

import com.dorravik.newvideotwo.NewDTVApp;
import com.dorravik.newvideotwo.util.LogUtil;
import com.dorravik.newvideotwo.utils.AppUtils;
import com.branenor.helper.VKNetBossUtils;
import com.branenor.helper.VKPortalProxy;

public class AAARegisterTask extends AsyncTask<String, Void, AAARegisterResult> {

	private static final String TAG = "AAARegisterTask";
	
	private OnResultListener onResultListener;
	/**
	 * While null, doInBackground returns null before touching the token or sending anything.
	 */
	private String m3A = null;

	public AAARegisterTask() {
	}

	public void set3A(String aaa) {
		m3A = aaa;
	}

	public AAARegisterTask setOnResultListener(OnResultListener onResultListener) {
		this.onResultListener = onResultListener;
		return this;
	}

	@Override
	protected AAARegisterResult doInBackground(String... params) {
		if (m3A == null) {
			return null;
		}
		AAARegisterResult aaaReg = null;
		LogUtil.d(TAG, "aaa domain1="+m3A);
		LogUtil.d(TAG, "packageName="+AppUtils.getPackageName(NewDTVApp.getApp()));
		String code;
		if (params!=null && params.length > 0) {
			code = params[0];
		} else {
			// A missing "uid" preference passes an empty string to decrypt.
			code = VKNetBossUtils.decrypt(NewDTVApp.sharedPre.getString("uid", ""),"YOUR_KEY");
		}
		LogUtil.d(TAG, "code="+code);
		// Cleared before the request, so a failed request or a reply without TOKEN leaves the app
		// with no token.
		NewDTVApp.getApp().setToken(null);
		NewDTVApp.getApp();
		String result=new VKPortalProxy(NewDTVApp.sharedPre).registerUser(m3A, code, AppUtils.getPackageName(NewDTVApp.getApp()));
		LogUtil.d(TAG, "result received="+(result != null));
		if (result!=null && result.length()>0) {
			aaaReg = new AAARegisterResult();
			// response is a list of KEY=VALUE pairs separated by '&'
			String[] keyValues=result.split("&");
			// Pairs are handled in reply order and each one's side effects happen at once. A
			// cancel mid-loop stops further parsing, but pairs already handled stay saved.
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
				} else if (keyValues[i].regionMatches(false, 0, "AUTHTM", 0, "AUTHTM".length())) {
					aaaReg.AUTHTM=keyValues[i].substring("AUTHTM".length()+1);
					LogUtil.d(TAG, "AUTHTM="+aaaReg.AUTHTM);
					String mAuthtime = VKNetBossUtils.encrypt(aaaReg.AUTHTM, "YOUR_KEY");
					// commit writes synchronously, which is acceptable here on the background
					// thread.
					NewDTVApp.getApp().sharedPre.edit().putString("auth_time",mAuthtime).commit();
				} else if (keyValues[i].regionMatches(false, 0, "TOKEN", 0, "TOKEN".length())) {
					aaaReg.TOKEN=keyValues[i].substring("TOKEN".length()+1);
					LogUtil.d(TAG, "TOKEN received");
					// The token is kept both in memory on the app object and as an encrypted copy
					// under "authString".
					NewDTVApp.getApp().setToken(aaaReg.TOKEN);
					String mAuthString = VKNetBossUtils.encrypt(aaaReg.TOKEN, "YOUR_KEY");
					NewDTVApp.getApp().sharedPre.edit().putString("authString", mAuthString).commit();
				} else if (keyValues[i].regionMatches(false, 0, "EPGSVR", 0, "EPGSVR".length())) {
					aaaReg.EPGSVR=keyValues[i].substring("EPGSVR".length()+1);
					LogUtil.d(TAG, "EPGSVR="+aaaReg.EPGSVR);
					// The server value is parsed, then saved encrypted as "epgip", and only after
					// that is setmEpgServer called.
					NewDTVApp.getApp().parseEpgserver(aaaReg.EPGSVR);
					String mEpgIp1 = aaaReg.EPGSVR;
					String mEpgIp = VKNetBossUtils.encrypt(mEpgIp1, "YOUR_KEY");
					NewDTVApp.getApp().editor.putString("epgip", mEpgIp).commit();
					NewDTVApp.getApp().setmEpgServer();
				} else if (keyValues[i].regionMatches(false, 0, "VODGSLBSVR", 0, "VODGSLBSVR".length())) {
					aaaReg.VODGSLBSVR=keyValues[i].substring("VODGSLBSVR".length()+1);
					LogUtil.d(TAG, "VODGSLBSVR="+aaaReg.VODGSLBSVR);
				} else if (keyValues[i].regionMatches(false, 0, "LIVEGSLBSVR", 0, "LIVEGSLBSVR".length())) {
					aaaReg.LIVEGSLBSVR=keyValues[i].substring("LIVEGSLBSVR".length()+1);
					LogUtil.d(TAG, "LIVEGSLBSVR="+aaaReg.LIVEGSLBSVR);
				} else if (keyValues[i].regionMatches(false, 0, "AREAID", 0, "AREAID".length())) {
					aaaReg.AREAID=keyValues[i].substring("AREAID".length()+1);
					LogUtil.d(TAG, "AREAID="+aaaReg.AREAID);
				}
			}
		}
		return aaaReg;
	}

	@Override
	protected void onPostExecute(AAARegisterResult result) {
		super.onPostExecute(result);
		// Skipping the listener does not undo the token and preference writes already made in
		// doInBackground.
		if (isCancelled()) {
			return;
		}
		if (onResultListener != null) {
			onResultListener.onResult(result);
		}
	}

	public interface OnResultListener {
		public void onResult(AAARegisterResult result);
	}

}
