/*
 * Runs the launch screen: it picks an auth server, activates or registers the device, then opens
 * MainActivity. A worker thread started from initView resolves a host name into m3AIPList and
 * reads the encrypted uid from shared preferences. With no uid it activates with code "0", and
 * with a uid it registers; the result listeners retry each server three times before get3AIP
 * supplies the next one. A successful registration sets bAuthDone and moves on, while the
 * countdown driven by loadImage, mHandler and onKeyDown can also open MainActivity once bAuthDone
 * is set. onPause cancels running auth tasks and onResume replays mAuthCall; a connectivity
 * receiver shows a NetworkDialog while the network is down.
 */
package com.dorravik.newvideotwo.module.welcome;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dorravik.newvideotwo.NewDTVApp;
import com.dorravik.newvideotwo.R;
import com.dorravik.newvideotwo.auth.AAAActivateResult;
import com.dorravik.newvideotwo.auth.AAAActivateTask;
import com.dorravik.newvideotwo.auth.AAARegisterResult;
import com.dorravik.newvideotwo.auth.AAARegisterTask;
import com.dorravik.newvideotwo.module.main.MainActivity;
import com.dorravik.newvideotwo.util.LogUtil;
import com.dorravik.newvideotwo.utils.MeasureUtil;
import com.dorravik.newvideotwo.utils.Utils;
import com.dorravik.newvideotwo.view.ConfirmDialog;
import com.dorravik.newvideotwo.view.NetworkDialog;
import com.branenor.helper.VKNetBossUtils;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends Activity  {
    private static final String TAG = "WelcomeActivity";
    // key used to encrypt/decrypt values stored in SP
    private static final String SP_CIPHER_KEY = "YOUR_KEY";
    private LinearLayout mLoadingLayout;
    /**
     * Activation code typed into the popup, kept after the user confirms it and passed to
     * activateAuth.
     */
    private String CODE = null;
    /**
     * Created on the first network loss and reused on later losses until the settings button drops
     * it.
     */
    private NetworkDialog mDlg = null;
    private static final int FAIL_TRY_COUNT = 3;
    //aaa注册失败/aaa激活失败，重试次数FAIL_TRY_COUNT
    private int mCountFail = 0;
    private String mUidString = "";
    private String mInputString = null;
    /**
     * Addresses resolved by getAllByName, consumed in order by get3AIP.
     */
    private List<String> m3AIPList = new ArrayList<String>();
    /**
     * Index of the next address get3AIP will hand out; it only grows.
     */
    private int m3AIPPosition=0;
    /**
     * Auth server currently passed to every task, replaced by get3AIP when a server runs out of
     * retries.
     */
    private String aaa = "203.0.113.10";
    private AAARegisterTask aaaRegisterTask = null;
    private AAAActivateTask aaaActivateTask = null;
    /**
     * Set only by a successful registration; the countdown, image-failure and key paths open
     * MainActivity only once it is true.
     */
    private boolean bAuthDone = false;
    // the last auth call, started again in onResume when onPause cancelled it
    private Runnable mAuthCall = null;
    /**
     * Raised by onPause when it cancels a running task, and cleared in onResume before mAuthCall
     * is replayed.
     */
    private boolean bAuthCancelled = false;


    /**
     * Receives countdown ticks from the thread started in loadImage; arg1 holds the seconds left.
     */
    private Handler mHandler = new  Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                mCountDownText.setText(Integer.toString(msg.arg1)+"s");
                // Locked on the activity, as the register listener and loadImage are, so reading
                // bAuthDone and clearing isRun happen together.
                synchronized(WelcomeActivity.this){
                    // At zero the countdown stops; if auth has not finished yet, the register
                    // listener opens MainActivity later instead.
                    if(msg.arg1<=0){
                        isRun = false;
                        if(bAuthDone){
                            hideBufferLoad();
                            Intent intent = new Intent(WelcomeActivity.this,
                                    MainActivity.class);

                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }
        }
    };

    private ImageView mWelcomeImage = null;
    private TextView mCountDownText = null;


    /**
     * Body of the worker thread started at the end of initView; name resolution blocks, so it
     * stays off the UI thread.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            String domainname = "vod-lookup.example";
            getAllByName(domainname);
            // This first call takes entry 0 of the resolved list, or the built-in fallback if
            // resolution found nothing, so later calls start from the second candidate.
            aaa = get3AIP();
            LogUtil.d(TAG, "m3AIPPosition="+m3AIPPosition);
            //get uid from SP
            NewDTVApp.getApp();
            // The stored uid is decrypted with the same key used to encrypt it in the activation
            // listeners.
            mUidString  = VKNetBossUtils.decrypt(NewDTVApp.sharedPre.getString("uid", ""), SP_CIPHER_KEY);
            LogUtil.d(TAG,"mUidString empty="+TextUtils.isEmpty(mUidString));

            //如果UID不存在，要进行激活
            if(mUidString.equals("")){
                LogUtil.d(TAG, "no uid,check had activated?");

                activateAuth(aaa, mActivateAuthResulFirsttListener, "0");


            }else{
                // A fresh registration starts with a zeroed failure count so it gets the full
                // three attempts.
                mCountFail = 0;
                registerAAA(aaa, mRegisterResultListener, mUidString);
            }
        }
    };
    /**
     * Seconds shown by the countdown; the countdown thread decrements it after each tick, so it is
     * used once per activity.
     */
    private int countdownNumber=3;
    /**
     * True while the countdown thread should keep ticking; cleared at zero, on image failure or
     * when a key skips ahead.
     */
    private boolean isRun = false;
    /**
     * Set when the welcome image load ends, whether it succeeded or failed.
     */
    private boolean bGotPicture = false;

    /**
     * Handles the automatic first activation started by mRunnable; unlike
     * mActivateAuthResultListener it does not retry.
     */
    AAAActivateTask.OnResultListener mActivateAuthResulFirsttListener = new AAAActivateTask.OnResultListener() {
        @Override
        public void onResult(AAAActivateResult result) {
            // The loading layout is hidden before the null check, so a null result also clears it
            // and then nothing further happens.
            hideBufferLoad();
            if (result == null) {
                return;
            }
            LogUtil.d(TAG, "code=" + result.CODE + " info=" + result.INFO);
            // An empty, missing or non-numeric CODE counts as a failure. Any failure falls through
            // to registering with userid "0".
            if ( ( !"0".equals(result.CODE) ) || ( result.CODE .length() == 0 )
                    || (result.USERID == null) || (result.USERID.length() == 0)) {
                LogUtil.d(TAG, "no active,need to activate");
                mCountFail = 0;
                registerAAA(aaa, mRegisterResultListener ,"0");

            } else {
                Toast.makeText(WelcomeActivity.this, getString(R.string.activate_login), Toast.LENGTH_SHORT).show();
                mCountFail = 0;

                //save uid to SP
                String userid = VKNetBossUtils.encrypt(result.USERID, SP_CIPHER_KEY);
                NewDTVApp.getApp();
                // commit writes synchronously, so the encrypted uid is stored before registration
                // starts.
                NewDTVApp.sharedPre.edit().putString("uid" ,userid).commit();

                //save atime to SP
                String atime = VKNetBossUtils.encrypt(result.ACTIVATETM, SP_CIPHER_KEY);
                NewDTVApp.getApp();
                NewDTVApp.sharedPre.edit().putString("atime" ,atime).commit();

                // Updated so that later register retries in mRegisterResultListener send the new
                // uid rather than the empty one.
                mUidString = result.USERID;

                registerAAA(aaa, mRegisterResultListener, result.USERID);
            }
        }
    };

    /**
     * Handles activation with a typed code from the popup, retrying on failure and moving to the
     * next server when retries run out.
     */
    AAAActivateTask.OnResultListener mActivateAuthResultListener = new AAAActivateTask.OnResultListener() {
        @Override
        public void onResult(AAAActivateResult result) {
            hideBufferLoad();
            if (result == null) {
                return;
            }
            LogUtil.d(TAG, "code=" + result.CODE + " info=" + result.INFO);
            // As in the first-activation listener, an empty or non-numeric CODE is a failure.
            if ( ( !"0".equals(result.CODE) ) || (result.CODE .length() == 0)
                    || (result.USERID == null) || (result.USERID.length() == 0)) {
                // Trace: failures one and two retry the same server, and the third makes
                // mCountFail 3, so the next server is tried with the count reset.
                mCountFail ++;
                if (mCountFail < FAIL_TRY_COUNT) {
                    LogUtil.i(TAG, "activate fail.try again mCountFail=" + mCountFail);

                    activateAuth(aaa, mActivateAuthResultListener, "0");

                } else {
                    // get3AIP returns null once every resolved address, or the single fallback,
                    // has been handed out, which ends the retries.
                    aaa = get3AIP();
                    if(aaa != null){
                        mCountFail = 0;

                        activateAuth(aaa, mActivateAuthResultListener, "0");

                    } else {
                        Toast.makeText(WelcomeActivity.this, getString(R.string.activate_fail)+" "+result.INFO, Toast.LENGTH_SHORT).show();
                        hideBufferLoad();
                        // The shared toast dialog from Utils is built and then shown; onDestroy
                        // dismisses it if it is still up.
                        Utils.toastDialog(WelcomeActivity.this, getString(R.string.str_data_loading_error));
                        Utils.getToastDialog().show();
                    }
                }
            }else {

                Toast.makeText(WelcomeActivity.this, getString(R.string.activate_login), Toast.LENGTH_SHORT).show();
                mCountFail = 0;

                //save uid to SP
                String userid = VKNetBossUtils.encrypt(result.USERID, SP_CIPHER_KEY);
                NewDTVApp.getApp();
                NewDTVApp.sharedPre.edit().putString("uid" ,userid).commit();

                //save atime to SP
                String atime = VKNetBossUtils.encrypt(result.ACTIVATETM, SP_CIPHER_KEY);
                NewDTVApp.getApp();
                NewDTVApp.sharedPre.edit().putString("atime" ,atime).commit();

                mUidString = result.USERID;

                registerAAA(aaa, mRegisterResultListener, result.USERID);
            }
        }
    };


    /**
     * Shared by every registration path; success leaves the screen at once, without waiting for
     * the countdown.
     */
    AAARegisterTask.OnResultListener mRegisterResultListener = new AAARegisterTask.OnResultListener() {
        @Override
        public void onResult(AAARegisterResult result) {
            hideBufferLoad();

            if (result == null) {
                return;
            }
            LogUtil.d(TAG, "code=" + result.CODE + " info=" + result.INFO);
            // An empty or non-numeric CODE is a failure and takes the retry branch.
            if ( ( "0".equals(result.CODE) )&&(result.CODE.length() != 0 )) {
                Toast.makeText(WelcomeActivity.this, getString(R.string.register_success), Toast.LENGTH_SHORT).show();
                // Locked on the activity so bAuthDone is set consistently with the countdown
                // handler and the image callbacks.
                synchronized(WelcomeActivity.this){
                    bAuthDone = true;
                    LogUtil.d(TAG,"bGotPicture:"+bGotPicture+" isRun:"+isRun+" count:"+countdownNumber);
                    hideBufferLoad();
                    Intent intent = new Intent(WelcomeActivity.this,
                            MainActivity.class);
                    WelcomeActivity.this.startActivity(intent);
                    WelcomeActivity.this.finish();
                }
            } else {
                mCountFail ++;
                if (mCountFail < FAIL_TRY_COUNT) {
                    LogUtil.i(TAG, "register fail.try again mCountFail=" + mCountFail);
                    // Retries reuse mUidString, which holds the uid read at start or the one
                    // returned by activation.
                    registerAAA(aaa, mRegisterResultListener, mUidString);
                } else {
                    aaa = get3AIP();
                    if(aaa != null){
                        mCountFail = 0;
                        // Each new server starts with mCountFail at zero, so it gets three
                        // attempts as well.
                        registerAAA(aaa, mRegisterResultListener, mUidString);
                    } else {

                        Toast.makeText(WelcomeActivity.this, getString(R.string.register_fail)+" "+result.INFO, Toast.LENGTH_SHORT).show();
                        hideBufferLoad();
                        Utils.toastDialog(WelcomeActivity.this, getString(R.string.str_data_loading_error));
                        Utils.getToastDialog().show();
                        // For these two result codes the stored uid entry is overwritten with an
                        // empty string through the shared editor.
                        if(("20100".equals(result.CODE))||("20001".equals(result.CODE))){
                            NewDTVApp.getApp();
                            NewDTVApp.editor.putString("uid", "").commit();
                        }
                    }
                }
            }
        }
    };

    /**
     * Starts a registration task for userid against server aaa and reports to listener.
     */
    public void registerAAA(String aaa, AAARegisterTask.OnResultListener listener,String userid) {
        // Remembers this exact call with its arguments so onResume can repeat it if onPause
        // cancels the task.
        mAuthCall = new Runnable() {
            @Override
            public void run() {
                registerAAA(aaa, listener, userid);
            }
        };
        // At most one register task runs; a running one is cancelled and replaced, so only the
        // newest call reports a result.
        if (aaaRegisterTask != null && aaaRegisterTask.getStatus() == AsyncTask.Status.RUNNING) {
            aaaRegisterTask.cancel(true);
            aaaRegisterTask = null;
        }
        aaaRegisterTask = new AAARegisterTask();
        aaaRegisterTask.setOnResultListener(listener);
        aaaRegisterTask.set3A(aaa);
        aaaRegisterTask.execute(userid);
    }

    /**
     * Starts an activation task against server aaa with code, where "0" is the automatic attempt
     * and anything else is the typed code.
     */
    public void activateAuth(String aaa, AAAActivateTask.OnResultListener listener, String code) {
        mAuthCall = new Runnable() {
            @Override
            public void run() {
                activateAuth(aaa, listener, code);
            }
        };
        if (aaaActivateTask != null && aaaActivateTask.getStatus() == AsyncTask.Status.RUNNING) {
            aaaActivateTask.cancel(true);
            aaaActivateTask = null;
        }
        aaaActivateTask = new AAAActivateTask();
        aaaActivateTask.setOnResultListener(listener);
        aaaActivateTask.set3A(aaa);
        // Sends the code with two MAC strings: getMac prefers ethernet and getMac1 prefers Wi-Fi.
        aaaActivateTask.execute(code ,getMac() ,getMac1());
    }


    /**
     * Formats eth0's hardware address as colon-separated uppercase hex, for example bytes 0x0A and
     * 0x1B give "0A:1B".
     */
    public String getEthernetMacAddress()
    {
        String mac = "";
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface nif : all) {

                if(nif.getName().equalsIgnoreCase("eth0"))
                {
                    byte[] macBytes = nif.getHardwareAddress();
                    // An eth0 with no hardware address yields an empty string, which is the only
                    // case that makes getMac fall back to Wi-Fi.
                    if (macBytes == null) {
                        return "";
                    }
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        res1.append(String.format("%02X:",b));
                    }

                    if (res1.length() > 0) {
                        // Drops the colon left after the last byte.
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    mac = res1.toString();
                    return mac;
                }
            }
        } catch (Exception ex) {
        }
        // Reached when no eth0 exists or enumeration throws; the caller then gets this fixed
        // string instead of an empty one.
        return "02:00:00:00:00:00";
    }

    /**
     * Same formatting as getEthernetMacAddress for wlan0, but every miss, error or absent address
     * returns an empty string.
     */
    public String getWifiMacAddress() {
        String mac = "";
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {

                if(nif.getName().equalsIgnoreCase("wlan0"))
                {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        res1.append(String.format("%02X:",b));
                    }

                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }

                    mac = res1.toString();
                    break;
                }
            }
        } catch (Exception ex) {
        }

        return mac;
    }

    /**
     * An empty result only comes from eth0 existing without a hardware address; when eth0 is
     * absent, the fixed default from getEthernetMacAddress is returned and Wi-Fi is never asked.
     */
    private String getMac(){
        String mac = getEthernetMacAddress();
        if(mac.isEmpty()){
            // ethernet mac is empty , get wifi mac
            mac = getWifiMacAddress();
        }
        return mac;
    }

    /**
     * If both interfaces are absent, this returns the ethernet method's fixed default.
     */
    private String getMac1(){
        String mac = getWifiMacAddress();
        if(mac.isEmpty()){
            // wifi mac is empty , get ethernet mac
            mac = getEthernetMacAddress();
        }
        return mac;
    }

    /**
     * Hands out auth servers one at a time: with two resolved addresses the calls return the
     * first, the second, then null.
     */
    private String get3AIP(){
        String ip = null;
        if(m3AIPList.size() > 0){
            if(m3AIPPosition < m3AIPList.size()){
                ip = m3AIPList.get(m3AIPPosition++);
            }
        }else{
            // With nothing resolved, the fallback is given exactly once; bumping the position
            // makes every later call return null.
            if(m3AIPPosition == 0){
                m3AIPPosition++;
                ip = "203.0.113.20";

            }
        }
        return ip;
    }

    /**
     * Appends each resolved address to m3AIPList; an unknown host throws before the loop, leaving
     * the list unchanged so get3AIP uses its fallback.
     */
    private void getAllByName(String domainname){
        InetAddress[] ipaddrs = null;
        try {
            LogUtil.d(TAG,"使用InetAddress类的方法获取网站" + domainname  + "的IP地址...");
            LogUtil.d(TAG,"总共ip个数：" + InetAddress.getAllByName(domainname).length);
            ipaddrs = InetAddress.getAllByName(domainname);
            for (int i = 0; i < ipaddrs.length; i++) {
                LogUtil.d(TAG,"第" + (i + 1) + "个ip：" + ipaddrs[i].getHostAddress());
                if(ipaddrs[i].getHostAddress() != null){
                    m3AIPList.add(ipaddrs[i].getHostAddress());
                }
            }
        } catch (UnknownHostException e) {
            LogUtil.d(TAG,"获取" + domainname + "的IP地址失败！" + "没有对应的IP！");
        }
    }

    /**
     * Checks visibility first, so repeated calls from several listeners are harmless.
     */
    private void hideBufferLoad() {
        if (mLoadingLayout != null && mLoadingLayout.getVisibility() == View.VISIBLE) {
            mLoadingLayout.clearAnimation();
            mLoadingLayout.setVisibility(View.GONE);
            LogUtil.d(TAG, "hide load");
        }
    }

    /**
     * Shown while a typed activation code is being checked.
     */
    private void showBufferLoad() {
        if (mLoadingLayout != null && mLoadingLayout.getVisibility() != View.VISIBLE) {
            mLoadingLayout.setVisibility(View.VISIBLE);
            LogUtil.d(TAG, "show load");
        }
    }

    @SuppressWarnings("rawtypes")
    public void enableShowSoftInput(EditText editText) {
        if (Build.VERSION.SDK_INT <= 10) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method method;
            try {
                // Each name is tried in its own try block, so a missing method does not stop the
                // second attempt.
                method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, true);
            } catch (Exception e) {
            }

            try {
                method = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, true);
            } catch (Exception e) {
            }
        }
    }

    View contentView;
    /**
     * Shows a popup where a 16-character activation code is typed, spaced into four groups,
     * confirmed, and then sent through activateAuth.
     */
    public void showPopupWindow(Context mContext, View parent){
        LayoutInflater layoutInflater
                = (LayoutInflater)mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.input_dialog, null, false);
        final EditText mEditText = (EditText) popupView.findViewById(R.id.input_dialog_input);
        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) mEditText.getLayoutParams();
        // Sizes are given in design units and converted by MeasureUtil for the screen.
        linearParams.width = (int) MeasureUtil.getWidthSize(600f);
        linearParams.height = (int) MeasureUtil.getHeightSize(60f);
        mEditText.setLayoutParams(linearParams);

        enableShowSoftInput(mEditText);
        // The keyboard is requested 500 ms later, after the popup has had time to be laid out and
        // focused.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask(){
            public void run(){
                InputMethodManager inputManager = (InputMethodManager)mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEditText, 0);
            }
        }, 500);

        TextView mOKTestView = (TextView)popupView.findViewById(R.id.input_dialog_ok);
        LinearLayout.LayoutParams okParams = (LinearLayout.LayoutParams) mOKTestView.getLayoutParams();
        okParams.width = (int)MeasureUtil.getWidthSize(264f);
        okParams.height = (int) MeasureUtil.getHeightSize(74f);
        mOKTestView.setLayoutParams(okParams);

        TextView mCancelTestView = (TextView) popupView.findViewById(R.id.input_dialog_cancel);
        LinearLayout.LayoutParams cancelParams = (LinearLayout.LayoutParams) mCancelTestView.getLayoutParams();
        cancelParams.width = (int)MeasureUtil.getWidthSize(264f);
        cancelParams.height = (int)MeasureUtil.getHeightSize(74f);
        mCancelTestView.setLayoutParams(okParams);

        mEditText.addTextChangedListener(new TextWatcher(){

            @Override
            public void afterTextChanged(Editable s) {
                // Inserts a space after the 4th, 9th and 14th character, so 16 characters become
                // 19: "ABCD EFGH IJKL MNOP" is 4+1+4+1+4+1+4.
                String str = s.toString();
                // a deletion back to 4/9/14 characters gets no space again
                boolean grown = (mInputString == null) || (str.length() > mInputString.length());
                mInputString = str;
                if(grown && ((mInputString.length() == 4)||(mInputString.length() == 9)||(mInputString.length() == 14))){
                    mInputString = mInputString + " ";
                    // setText calls this watcher again with one more character, which is not a
                    // grouping length, so it does not recurse further.
                    mEditText.setText(mInputString);
                    mEditText.setSelection(mInputString.length());
                }
                // Input longer than 19 is cut back to 19 and a toast tells the user the limit is
                // reached.
                if(mInputString.length() > 19){
                    String newStr = mInputString.substring(0, 19);
                    LogUtil.i(TAG, "newStr=" + newStr);
                    mEditText.setText(newStr);
                    mEditText.setSelection(newStr.length());
                    Toast.makeText(WelcomeActivity.this ,getString(R.string.had_input_16bit),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // The popup is focusable, so key events go to its views, where Back dismisses it and
        // closes the activity.
        final PopupWindow pw = new PopupWindow(popupView, (int) MeasureUtil.getWidthSize(830f), (int) MeasureUtil.getHeightSize(510f), true);
        mOKTestView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            pw.dismiss();
                            WelcomeActivity.this.finish();
                            return true;
                    }
                }
                return false;
            }
        });
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            pw.dismiss();
                            WelcomeActivity.this.finish();
                            return true;
                    }
                }
                return false;
            }
        });
        mOKTestView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            pw.dismiss();
                            WelcomeActivity.this.finish();
                            return true;
                    }
                }
                return false;
            }
        });

        mOKTestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputString = mEditText.getText().toString();
                if ((mInputString != null) && (mInputString.length() > 0) ){
                    // Only a full 19-character entry, 16 code characters plus three spaces, goes
                    // on to the confirmation dialog.
                    if(mInputString.length() != 19) {
                        Toast.makeText(WelcomeActivity.this,getResources().getString(R.string.input_16bit_code), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    final ConfirmDialog confirmDialog = new ConfirmDialog(WelcomeActivity.this, R.style.dialog,mInputString.trim());
                    confirmDialog.setPositiveButtonListener(new ConfirmDialog.DialogButtonListener() {
                        @Override
                        public void onClick(Dialog dlg, View v) {
                            // The code is stored trimmed, and the retrying listener is used so
                            // typed codes get the full failover.
                            WelcomeActivity.this.CODE = mInputString.trim();
                            LogUtil.i(TAG, "textViewOK onClick");
                            showBufferLoad();

                            activateAuth(aaa, mActivateAuthResultListener, CODE);

                            confirmDialog.dismiss();
                            pw.dismiss();
                        }
                    });
                    confirmDialog.setNegativeButtonListener(new ConfirmDialog.DialogButtonListener() {
                        @Override
                        public void onClick(Dialog dlg, View v) {
                            confirmDialog.dismiss();
                            // Declining clears the field and the stored code so the user can type
                            // again.
                            mInputString = "";
                            CODE = mInputString;
                            mEditText.setText(mInputString);
                            mEditText.setSelection(mInputString.length());
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.show();
                }else{
                    // An empty submission only shows a hint and resets the field.
                    Toast.makeText(WelcomeActivity.this,getResources().getString(R.string.input_code), Toast.LENGTH_SHORT).show();
                    mEditText.setText("");
                }
            }
        });
        mCancelTestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                WelcomeActivity.this.finish();
            }
        });
        pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The inflated root is kept in contentView so it can be used as the parent when showing
        // the popup.
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_welcome, null);
        setContentView(contentView);
        // initView starts the auth thread, so authentication begins before the network receiver is
        // registered.
        initView();
        registerNetworkReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bAuthCancelled) {
            bAuthCancelled = false;
            // bAuthCancelled is only set when a task was running, and every task start sets
            // mAuthCall first, so it is never null here.
            mAuthCall.run();
        }
    }

    @Override
    protected void onPause() {
        // Cancels pending auth tasks when leaving the foreground. Their listeners then never
        // fire, so onResume starts the cancelled call again.
        if (aaaRegisterTask != null && aaaRegisterTask.getStatus() == AsyncTask.Status.RUNNING) {
            aaaRegisterTask.cancel(true);
            aaaRegisterTask = null;
            bAuthCancelled = true;
        }
        if (aaaActivateTask != null && aaaActivateTask.getStatus() == AsyncTask.Status.RUNNING) {
            aaaActivateTask.cancel(true);
            aaaActivateTask = null;
            bAuthCancelled = true;
        }
        super.onPause();
    }

    /**
     * Loads path into imageView with no disk cache. Success shows the image and starts the
     * countdown thread; failure skips the countdown.
     */
    public void loadImage(final String path, final ImageView imageView,
                          Context context, final int placeId) {

        Glide.with(context)
                .load(path)
                .placeholder(placeId)
                .error(placeId)
                .diskCacheStrategy(DiskCacheStrategy.NONE) //不做磁盘缓存
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        LogUtil.d(TAG, "onResourceReady" + " loadImage url=" + path);
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageDrawable(resource);
                        // Set under the activity lock that the handler and register listener also
                        // use.
                        synchronized(WelcomeActivity.this){
                            bGotPicture = true;
                            isRun = true;
                        }
                        mCountDownText.setVisibility(View.VISIBLE);
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                // Ticks 3, 2, 1 and 0 one second apart, then stops once
                                // countdownNumber reaches -1 or isRun is cleared.
                                while(countdownNumber >= 0 && isRun){
                                    Message msg = mHandler.obtainMessage();
                                    msg.arg1 = countdownNumber--;
                                    msg.what = 1;
                                    mHandler.sendMessage(msg);
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).start();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        LogUtil.d(TAG, "onLoadFailed" + " loadImage url=" + path);
                        synchronized (WelcomeActivity.this){
                            isRun = false;
                            bGotPicture = true;
                        }
                        // With no image, MainActivity opens here only if auth already finished;
                        // otherwise the register listener opens it on success.
                        if(bAuthDone){
                            hideBufferLoad();
                            Intent intent = new Intent(WelcomeActivity.this,
                                    MainActivity.class);

                            startActivity(intent);
                            finish();
                        }

                    }
                });
    }

    /**
     * Binds the views, shows the app version as "V:" plus versionName, then starts the auth
     * thread.
     */
    protected void initView() {
        mWelcomeImage = (ImageView) findViewById(R.id.welcome_date);
        mLoadingLayout=(LinearLayout)findViewById(R.id.LoadingLayout);
        mCountDownText = (TextView) findViewById(R.id.count_down);


        TextView version = (TextView) findViewById(R.id.tv_version);
        String pkName = this.getPackageName();
        try {
            if (!TextUtils.isEmpty(pkName)) {
                String versionName = this.getPackageManager().getPackageInfo(pkName, PackageManager.GET_ACTIVITIES).versionName;
                if (versionName != null) version.setText("V:" + versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        new Thread(mRunnable).start();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    // 监听按键 back/enter 处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK :
            case KeyEvent.KEYCODE_ENTER :
                // Back or Enter skips the rest of the countdown only while it is running and auth
                // is done; otherwise control falls through to default and the system handles the
                // key.
                if(event.getAction() == KeyEvent.ACTION_DOWN && isRun && bAuthDone){
                    isRun = false;
                    hideBufferLoad();
                    startActivity(new Intent(this,MainActivity.class));
                    finish();
                    return true;
                }
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        // Dismisses the shared error dialog from Utils so it does not outlive this activity.
        Dialog dialog = Utils.getToastDialog();
        if(dialog != null){
            if(dialog.isShowing()){
                dialog.dismiss();
            }
        }
        unRegisterNetworkReceiver();
        super.onDestroy();
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    // 注册网络状态变化监听
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
    }

    // 取消注册网络状态变化监听
    private void unRegisterNetworkReceiver() {
        unregisterReceiver(receiver);
        // The receiver reference is dropped after unregistering; registration happens only in
        // onCreate, so this runs once per instance.
        receiver = null;
    }

    /**
     * Reacts to connectivity changes: a usable network hides the dialog, and a loss shows it,
     * creating it only the first time.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {

            try {
                String action = intent.getAction();

                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                    ConnectivityManager conn = (ConnectivityManager) getApplicationContext()
                            .getSystemService(
                                    getApplicationContext().CONNECTIVITY_SERVICE);

                    NetworkInfo networkInfo = conn.getActiveNetworkInfo();

                    if (networkInfo != null && networkInfo.isAvailable()) {

                        LogUtil.d(TAG, "NET UP  network is ok.");
                        if (mDlg != null && mDlg.isShowing()) {
                            mDlg.dismiss();
                        }
                    } else {

                        LogUtil.e(TAG, "NET DOWN");
                        if (mDlg == null) {
                            LogUtil.e(TAG, "mDlg == null NET DOWN");
                            mDlg = new NetworkDialog(WelcomeActivity.this,
                                    R.style.dialog);
                            mDlg.setNegativeButtonListener(networkExitBotton);
                            mDlg.setPositiveButtonListener(networkSettingBotton);
                            mDlg.show();
                        } else {

                            LogUtil.e(TAG, "mDlg != null NET DOWN");
                            mDlg.show();
                        }


                    }
                }

            } catch (Exception e) {
                LogUtil.e(TAG, "error");
            }

        }
    };

    // 断网 setNegativeButtonListener
    private NetworkDialog.DialogButtonListener networkExitBotton = new NetworkDialog.DialogButtonListener() {

        @Override
        public void onClick(Dialog dlg, View v) {

            // Exit is honoured only while the dialog exists; it closes the dialog and ends the
            // activity.
            if (mDlg != null) {
                mDlg.dismiss();
                finish();

            }
        }
    };

    // 断网 setPositiveButtonListener
    private NetworkDialog.DialogButtonListener networkSettingBotton = new NetworkDialog.DialogButtonListener() {

        @Override
        public void onClick(Dialog dlg, View v) {

            // Opens the system Settings activity by explicit component name.
            Intent intent = new Intent();
            intent.setClassName("com.android.settings",
                    "com.android.settings.Settings");
            startActivity(intent);
            if (mDlg != null) {
                mDlg.dismiss();
                // Dropping the dialog means the next network loss builds a new one with fresh
                // listeners.
                mDlg = null;
                if (mLoadingLayout != null) {
                    // The loading layout is shown while the user fixes the network, and a later
                    // auth result hides it again.
                    mLoadingLayout.setVisibility(View.VISIBLE);
                }

            }
        }
    };
}
