/*
 * Base for the app's activities: it shows a dialog when the network drops, passes speaker
 * broadcasts to subclasses, and polls for a newer APK, then downloads and installs it. onResume
 * registers the connectivity and speaker receivers and posts the update check. onPause unregisters
 * them and drops any pending checks. The check goes through GetApkInfoPresenter, whose callbacks
 * either reschedule it or start downloadApkThread. That thread streams the file and broadcasts
 * success or failure to the download receiver registered in onCreate, which installs the APK.
 * Download progress lives in static fields shared by every activity instance and the thread.
 */
package com.dorravik.newvideotwo.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dorravik.newvideotwo.NewDTVApp;
import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.module.category.NewSearchActivity;
import com.dorravik.newvideotwo.module.category.NewVodTypeActivity;
import com.dorravik.newvideotwo.module.main.MainActivity;
import com.dorravik.newvideotwo.mvp.bean.ApkInfoItem;
import com.dorravik.newvideotwo.mvp.presenter.GetApkInfoPresenter;
import com.dorravik.newvideotwo.mvp.view.IGetApkInfoView;
import com.dorravik.newvideotwo.util.LogUtil;
import com.dorravik.newvideotwo.view.FloatWindows;
import com.dorravik.newvideotwo.view.NetworkDialog;
import com.branenor.util.InstallApkUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends FragmentActivity implements  IGetApkInfoView {
	
	protected void showToast(String txt){
		Toast.makeText(this, txt , Toast.LENGTH_SHORT).show();
	}
	
	public void startActivity(Class mClass) {
		startActivity(new Intent(this, mClass));
	}

	private final static String TAG = "BaseActivity";
	
	/**
	 * Built on the first network loss and reused after that; both button listeners null it, so the
	 * next loss builds a fresh dialog.
	 */
	private NetworkDialog mDlg = null;
	/**
	 * When true, the download loop stops after its current chunk; it is set by cancelFloatWindow
	 * or on completion, and cleared before each new download.
	 */
	private boolean cancelUpdate = false;
	/**
	 * Created at field init with this activity as its view; onDestroy aborts and nulls it, which
	 * is why mCheckUpdate tests it for null.
	 */
	private GetApkInfoPresenter getApkInfoPresenter = new GetApkInfoPresenter(this);
	
	/**
	 * Broadcast actions sent by downloadApkThread and handled by mReceiver.
	 */
	public static final String DOWNLOAD_ACTION_COMPELETE = "WonderfulVideo.download.compelet";
	public static final String DOWNLOAD_ACTION_START = "WonderfulVideo.download.start";
	public static final String DOWNLOAD_ACTION_CANCEL = "WonderfulVideo.download.cancel";
	public static final String DOWNLOAD_ACTION_FAILED = "WonderfulVideo.download.failed";

	public static final String HOME_DOWNLOAD_ACTION_COMPELETE = "wonderfulhome.download.compelete";
	
	/**
	 * Speaker broadcast actions, handled by mInputReceiver only while the activity is resumed.
	 */
	public static final String HOME_SPK_INPUT_ACTION = "wonderfulvideohls.speaker.input";
	public static final String HOME_SPK_PLAY_ACTION = "wonderfulvideohls.speaker.play";
	
	
	/**
	 * Static, so shared by all activities: 1 is set when a download starts, 2 when it finishes, 3
	 * when it fails, and 0 after install. A new download starts only when the status is neither 1
	 * nor 2.
	 */
	public static int mDownloadStatus = 0;	
	/**
	 * Version of the APK being or last downloaded; it is reset to 0 on failure so a retry is not
	 * mistaken for a finished download.
	 */
	public static int mDownloadVersion = 0;
	/**
	 * Set once a download finishes; together with mDownloadVersion it stops onSucceedGetApkInfo
	 * from downloading the same version again.
	 */
	public static boolean bDownloadDone = false;
	/**
	 * Input broadcasts become OnSpeakerInput("search", code); play broadcasts pass their own
	 * "action" and "PlayIndex" extras through.
	 */
	private BroadcastReceiver mInputReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(TAG, "action:" + intent.getAction());
			if(intent.getAction().equals(HOME_SPK_INPUT_ACTION)) {
				String code = intent.getStringExtra("code");
				LogUtil.i(TAG,  "SPK INPUT code:" + code);
				OnSpeakerInput("search", code);
			}
			else if(intent.getAction().equals(HOME_SPK_PLAY_ACTION)) {
				
				String action = intent.getStringExtra("action");
				
				String PlayIndex = intent.getStringExtra("PlayIndex");
				
				LogUtil.i(TAG,  "SPK PLAY action:" + action + " index:" + PlayIndex);
				OnSpeakerInput(action, PlayIndex);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LogUtil.i(TAG, "class name activity: " + getClass().getName());

		// The download receiver is registered here and unregistered only in onDestroy, so a
		// finished download can still be installed while the activity is paused.
		IntentFilter filter = new IntentFilter();

		filter.addAction(DOWNLOAD_ACTION_COMPELETE);
		filter.addAction(DOWNLOAD_ACTION_FAILED);
		
		registerReceiver(mReceiver, filter);

		// Cached so onSucceedGetApkInfo can compare it with the server version.
		versioncode = getVersionCode(this);
	}

	/**
	 * Returns 0 if the package lookup fails, which makes any positive server version look newer.
	 */
	private int getVersionCode(Context context) {
		int code = 0;
		try {
			code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * Empty hook for subclasses; activities that don't override it ignore speaker broadcasts.
	 */
	protected void OnSpeakerInput(String action, String data) {

	}

	@Override
	protected void onStart() {
		super.onStart();
		if(this instanceof MainActivity){
			LogUtil.d(TAG, MainActivity.class.getSimpleName() + " onStart");
		}else if(this instanceof   NewSearchActivity){
			LogUtil.d(TAG,    NewSearchActivity.class.getSimpleName() + " onStart");
		}else if(this instanceof   NewVodTypeActivity){
			LogUtil.d(TAG,    NewVodTypeActivity.class.getSimpleName() + " onStart");
		}
	}

	@Override
	public void onTrimMemory(int level) {
		LogUtil.d(TAG,"level="+level);
		super.onTrimMemory(level);
		// the UI is hidden: drop the image memory cache
		if (level == TRIM_MEMORY_UI_HIDDEN) {
			Glide.get(this).clearMemory();
		}
		// Runs for every level, so Glide can trim its caches by severity even when they were not
		// cleared above.
		Glide.get(this).trimMemory(level);
	}

	
	@Override
	protected void onDestroy() {
		
		// mReceiver is nulled after unregistering so a repeated call does not unregister it twice.
		if(mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		// Aborting the request and removing queued mCheckUpdate posts come before nulling the
		// presenter; mCheckUpdate also tests it for null.
		getApkInfoPresenter.Abort();
		mHander.removeCallbacksAndMessages(null);
		getApkInfoPresenter = null;
		mDlg = null;
		Glide.get(getApplicationContext()).clearMemory();
		super.onDestroy();
		;
	}
	
	private void registerNetworkReceiver()
	{
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(receiver, filter);
	}
	
    
	private void unRegisterNetworkReceiver() {
		if(receiver != null) {
			unregisterReceiver(receiver);
		}
	}
	
	
	@Override
	protected void onPause() {
	    LogUtil.d(TAG, "onPause");
	    super.onPause();
		// Both receivers registered in onResume are removed here, and pending checks are
		// cancelled, so update polling runs only while the activity is in the foreground.
		unregisterReceiver(mInputReceiver);
		unRegisterNetworkReceiver();
		mHander.removeCallbacksAndMessages(null);
	}
	
	@Override
	protected void onResume() {
	    LogUtil.d(TAG, "onResume");
	    super.onResume();
	    registerNetworkReceiver();
		IntentFilter filter = new IntentFilter(HOME_SPK_INPUT_ACTION);
		filter.addAction(HOME_SPK_PLAY_ACTION);
		registerReceiver(mInputReceiver, filter);
		// Each resume runs one check at once; later checks are scheduled by the presenter
		// callbacks.
		mHander.post(mCheckUpdate);
	}
	
	/**
	 * If a network is available, the dialog is hidden when showing. Otherwise a NetworkDialog is
	 * shown; it is built with its two button listeners only if none exists yet.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo info = cm.getActiveNetworkInfo();
					if (info != null && info.isAvailable()) {
						LogUtil.d(TAG, "NET UP  network is ok.");
						if(mDlg!= null && mDlg.isShowing()){
							mDlg.dismiss();
						}
					} else {
						LogUtil.e(TAG, "NET DOWN");
						if(mDlg ==null){
							LogUtil.e(TAG, "mDlg == null NET DOWN");
							mDlg = new NetworkDialog(BaseActivity.this, R.style.dialog);
							mDlg.setNegativeButtonListener(networkExitBotton);
							mDlg.setPositiveButtonListener(networkSettingBotton);
							mDlg.show();
						}else{
							LogUtil.e(TAG, "mDlg != null NET DOWN");
							mDlg.show();
						}
					}
				}
			}catch(Exception e){
				// Any exception in the handler is logged and swallowed, so it does not leave
				// onReceive.
				LogUtil.e(TAG,"error");
			}
		}
	};

	
	/**
	 * Dismisses and forgets the dialog, then finishes the activity; it does nothing if the dialog
	 * was already cleared.
	 */
	private NetworkDialog.DialogButtonListener networkExitBotton = new NetworkDialog.DialogButtonListener() {

		@Override
		public void onClick(Dialog dialog, View view) {
			
			if(mDlg!=null){
				mDlg.dismiss();
				mDlg = null;
				finish();
			}
		}
		
	};

	private NetworkDialog.DialogButtonListener networkSettingBotton = new NetworkDialog.DialogButtonListener() {
		
		@Override
		public void onClick(Dialog dialog, View view) {
			
    		Intent intent = new Intent();
    		
            // Opens the system Settings app by its explicit component. The dialog is then dropped,
            // so a later loss builds a new one.
            intent.setClassName("com.android.settings","com.android.settings.Settings");
            startActivity(intent);
			if(mDlg!=null){
				mDlg.dismiss();
				mDlg = null;
			}
		}
	};
	
	/**
	 * Asks the presenter for the latest APK info. The answer arrives in onSucceedGetApkInfo or
	 * showErrDialogGetApkInfo, which repost this runnable.
	 */
	private Runnable mCheckUpdate = new Runnable()
	{
		public void run()
		{
			if(getApkInfoPresenter != null) {
				getApkInfoPresenter.requestData(false);
			}
		}		
	};
	
	/**
	 * Created on the main thread at construction; it carries every mCheckUpdate post.
	 */
	private Handler mHander = new Handler();
	private int versioncode = 0;
	
	/**
	 * Polling goes on every five minutes (300000 ms) when there is no newer version, or when that
	 * version is already downloaded. When a newer version with a path arrives and status is not 1
	 * or 2, a download starts and nothing is reposted. Example: installed 10, server "12", status
	 * 0: toast, download, mDownloadVersion becomes 12.
	 */
	@Override
	public void onSucceedGetApkInfo(ApkInfoItem apkInfoItem, int requestNo) {
        if(apkInfoItem!= null){
	        LogUtil.i(TAG, "CHECK_UPDATE versioncode="+versioncode+" updateInfo.getVersioncode()="+apkInfoItem.getVersioncode());   
	        if (versioncode < Integer.valueOf(apkInfoItem.getVersioncode()) && apkInfoItem.getApk_path() != null) {
	        	// Same version already downloaded: skip the download and check again in five
	        	// minutes.
	        	if(bDownloadDone && mDownloadVersion == Integer.valueOf(apkInfoItem.getVersioncode())) {
	        		mHander.postDelayed(mCheckUpdate, 5 * 60 * 1000);
	        		return;
	        	}
	        	
	        	if(mDownloadStatus != 1 && mDownloadStatus != 2)
	        	{
	        		Toast.makeText(NewDTVApp.getApp(), getString(R.string.force_update), Toast.LENGTH_LONG).show();
	        		downloadApk(apkInfoItem.getApk_path());
		        	mDownloadVersion = Integer.valueOf(apkInfoItem.getVersioncode());
	        	}
            }else{
            	mHander.postDelayed(mCheckUpdate, 300*1000);
            }
       }
	}
	
	@Override
	public void showErrDialogGetApkInfo(String errMsg, int requestNo) {
		// A failed request is retried after five minutes.
		mHander.postDelayed(mCheckUpdate, 300*1000);
	}
	
	/**
	 * Targets filesDir/download/<package>.apk, starts the download thread and marks status 1.
	 */
	private void downloadApk(String url){
        
        LogUtil.i(TAG, "downloadApk url="+url);

        File file = new File(getFilesDir() +"/download");
        
        // Creates the directory when it is missing or a plain file sits at the path; mode 755 lets
        // other processes traverse and read it.
        if(!file.exists() || file.isFile()){
            file.mkdirs();
            chmodPath(file.getAbsolutePath());
        }

		ApkInfoItem applitem = new ApkInfoItem();
		applitem.setPackageName(getPackageName());
		applitem.setApk_path(url);
		applitem.setFile(file.getAbsolutePath() + "/" + applitem.getPackageName() + ".apk");
		
		
		File apkfile = new File(applitem.getFile());
		LogUtil.e("判断文件是否存在", "paht="+applitem.getFile());
		
		// For a new target, a test create, chmod and delete checks the path; if that throws, the
		// target falls back to the files directory itself. A file left by an earlier download is
		// deleted so the new one starts empty.
		if (!apkfile.exists()) {
			LogUtil.e("文件是否存在", "文件不存在！");
			try {
				apkfile.createNewFile();
				chmodPath(applitem.getFile());
				apkfile.delete();
			} catch (Exception e) {
				// 尝试使用file路径
				applitem.setFile(new File(getFilesDir().toString()).getAbsolutePath() + "/" + applitem.getPackageName() + ".apk");
			}
		}else{
		    deleteApk(apkfile);
		}
		
		// Cleared before the start so an earlier cancel or completion does not stop the new thread
		// at once.
		cancelUpdate = false;
		mdownloadApkThread = new downloadApkThread(getApplicationContext(), applitem);
		mdownloadApkThread.start();
		mDownloadStatus = 1;
	}

    /**
     * Runs the shell chmod and waits for it; returns true only on exit code 0, and false on a
     * non-zero exit or any exception.
     */
    public static boolean chmodPath(String path)
    {
        boolean ret = false;
        try {
            Process p = Runtime.getRuntime().exec("chmod 755 " + path);
            if (0 == p.waitFor()) { 
                ret = true;
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    
	
	private void deleteApk(File apkfile){
		if(apkfile.exists()){
			apkfile.delete();
		}
	}
	private downloadApkThread mdownloadApkThread = null;
	/**
	 * Inner thread that shares the outer cancelUpdate and the static status fields. It streams the
	 * URL into the target file in 1024-byte chunks and reports progress to a FloatWindows overlay.
	 * At end of stream it marks the download done and builds the completion intent with the
	 * ApkInfoItem under "apk".
	 */
	public class downloadApkThread extends Thread {
		private ApkInfoItem appInfo = null;
		private FloatWindows mFloadtWindows = null;
		private Context mContext;
		
		public downloadApkThread(Context context, ApkInfoItem info){
			LogUtil.d(TAG, "downloadApkThread");
			mContext = context;
			appInfo = info;
			mFloadtWindows = new FloatWindows() ;
			mFloadtWindows.initFloat();
		}
		
		/**
		 * The loop sees cancelUpdate after its current chunk and leaves without broadcasting; the
		 * overlay is released and the app's thread reference is cleared.
		 */
		public void cancelFloatWindow() {
			cancelUpdate = true;
            if(mFloadtWindows != null) {
            	 mFloadtWindows.releaseFloat();
            	 mFloadtWindows = null;
            }
            NewDTVApp.getApp().setmDownloadApkThread(null);
		}

		@Override
		public void run() {
			LogUtil.d(TAG, "downloadApkThread run");
			Intent intent = null;
			
			try {
				if(appInfo == null) {
					return;
				}
				
				URL url = new URL(appInfo.getApk_path()); 					
				HttpURLConnection conn = (HttpURLConnection) url.openConnection(); 
				conn.setRequestProperty("User-Agent", "Crowne");

				conn.connect(); 
				
				// -1 when the server sends no length; it is passed as-is to onProgress.
				int size = conn.getContentLength(); 
				InputStream is = conn.getInputStream();

				File file = new File(appInfo.getFile());								
				file.createNewFile();
				
				chmodPath(file.getAbsolutePath());
				
				// "rw" mode writes from offset 0 over whatever the file already holds.
				RandomAccessFile accessfile = new RandomAccessFile(appInfo.getFile(), "rw");

				int len = 0; 
				int total = 0;			
				byte[] buf = new byte[1024]; 
			
				while (true) {
					len = is.read(buf);
					total += len;

					// read returns -1 at end of stream, which ends the loop as a completed
					// download.
					if (len <= 0) {
						bDownloadDone = true;					
						if (mFloadtWindows != null) {
							mFloadtWindows.onFinish(total);
						}
						
						LogUtil.i(TAG, "download finish!");
						
						intent = new Intent(BaseActivity.DOWNLOAD_ACTION_COMPELETE);
						intent.putExtra("start", true);
						intent.putExtra("pname", appInfo.getPackageName());
						intent.putExtra("apk", appInfo);
						
						mDownloadStatus = 2;	
						cancelUpdate = true;
						break;
					}

					accessfile.write(buf, 0, len);					
					
					if (mFloadtWindows != null)
						mFloadtWindows.onProgress(total, size);					
					
					// Checked after each write, so a cancel takes effect within one chunk and
					// leaves a partial file with no broadcast.
					if (cancelUpdate) {
						intent = null;
						break;
					}
				}
				
				accessfile.close();
				is.close();
				conn.disconnect();

			} catch (MalformedURLException e) {
				// Failure sends the package under "pkg", and sets version 0 and status 3, so a
				// later successful check can start a new download.
				intent = new Intent(BaseActivity.DOWNLOAD_ACTION_FAILED);
				intent.putExtra("pkg", appInfo.getPackageName());
	
				e.printStackTrace();
				
				mDownloadVersion = 0;
				mDownloadStatus = 3;
			} catch (IOException e) {
				intent = new Intent(BaseActivity.DOWNLOAD_ACTION_FAILED);
				intent.putExtra("pkg", appInfo.getPackageName());
	
				e.printStackTrace();
				
				mDownloadVersion = 0;
				mDownloadStatus = 3;
			}		
			
			// Reached after success, failure or cancel; the intent is null after a cancel, so
			// nothing is sent then.
			NewDTVApp.getApp().setmDownloadApkThread(null);
			if(intent != null)
				mContext.sendBroadcast(intent);
			if (mFloadtWindows != null){				
				mFloadtWindows.releaseFloat();
			}
		}
	}
	
	/**
	 * Installs through InstallApkUtils when the file exists and resets status to 0 so the next
	 * update can download. A missing file leaves the status unchanged.
	 */
	public void installApk(ApkInfoItem pkg){
		LogUtil.i(TAG, "installApk ");
		File file = new File(pkg.getFile());
		if (!file.exists()) {
			return;
		}

	    InstallApkUtils.install(this, file);
		mDownloadStatus = 0;
		return;
	}

	public void installApk(){
		LogUtil.i(TAG, "installApk ");
		File file = new File(getFilesDir() + "/download/" + getPackageName() + ".apk");
		if (!file.exists()) {
			return;
		}

	    Intent intent = new Intent(Intent.ACTION_VIEW);
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    intent.setDataAndType(Uri.parse("file://"+ file.toString()),	"application/vnd.android.package-archive" );
		startActivity(intent);
		mDownloadStatus = 0;
		return;
	}
	
	/**
	 * On completion, reads the serialized ApkInfoItem from the "apk" extra and installs it;
	 * failure is only logged.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(BaseActivity.DOWNLOAD_ACTION_COMPELETE)) {
				LogUtil.i(TAG, "DOWNLOAD_ACTION_COMPELETE!!!");
				ApkInfoItem appInfo = (ApkInfoItem)intent.getSerializableExtra("apk");
				installApk(appInfo);
		    }
			else if (intent.getAction().equals(BaseActivity.DOWNLOAD_ACTION_FAILED)) {
				LogUtil.i(TAG, "DOWNLOAD_ACTION_FAILED!!!");
		    }
		}
	};
	
	@Subscribe
	public void onEvent(Object obj)
	{

	}
	
	
}
