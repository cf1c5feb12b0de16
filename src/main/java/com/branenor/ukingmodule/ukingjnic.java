/*
 * Wraps a native proxy library as a lazily created singleton, so every caller shares one instance
 * and one event listener. Both shared libraries load once when the class initializes. Each public
 * method passes its arguments, and in some cases the app's files directory, to one native method
 * and returns that method's string unchanged. initDownloadModul hands this instance to native code
 * as module_ref. Events that arrive through postEventFromNative with that object are sent to the
 * listener set by setonStateChangeLisenser, or only logged if none is set.
 */
package com.branenor.ukingmodule;

import com.dorravik.newvideotwo.NewDTVApp;
import com.dorravik.newvideotwo.util.LogUtil;

public class ukingjnic {


    /**
     * Stays null until setonStateChangeLisenser is called; while it is null, handle_events logs
     * the event and drops it.
     */
    private onStateChangeLisenser monStateChangeLisenser;

    private static String TAG = "ukingjnic";
    /**
     * Holds the playport value from the most recent initDownloadModul call.
     */
    private int PORT ;
    /**
     * Holds the string returned by native_newmodule during the most recent initDownloadModul call.
     */
    private String RETURN_ID;

    static {
        // Runs once at class initialization, so both libraries are loaded before any native method
        // can be called; the C++ runtime is loaded ahead of the proxy library.
        System.loadLibrary("c++_shared");
        System.loadLibrary("BraneNor_STBProxy");
    }


    /**
     * volatile makes a thread that reads a non-null value in getInstance also see the fully
     * constructed object.
     */
    private static volatile ukingjnic instance;

    /**
     * 获取单例
     * @return
     */
    public static ukingjnic getInstance(){

        if (instance == null) {
            synchronized (ukingjnic.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from creating two instances.
                if (instance == null) {
                    instance = new ukingjnic();
                }
            }
        }
        return instance;
    }


    private ukingjnic()
    {
    }

    /**
     * module_ref must be a ukingjnic, such as the object passed to native_newmodule; another type
     * throws ClassCastException, and a null value is logged and ignored.
     */
    public static void postEventFromNative(Object module_ref,int msgWhat,String msgContent)
    {

        LogUtil.i(TAG,"msgWhat="+msgWhat+",msgContent="+msgContent);
        ukingjnic mp = (ukingjnic) module_ref;
        if (mp == null) {
            LogUtil.i(TAG,"mp is null");
            return;
        }


        mp.handle_events(msgWhat,msgContent);

    }


    public void handle_events(int what, String msgContent) throws IllegalStateException{

        // The listener runs on the same thread that delivered the event, with the code and text
        // passed through unchanged.
        if (monStateChangeLisenser != null){
            monStateChangeLisenser.StateChanged(what, msgContent);
        }else{

            LogUtil.i(TAG,"monStateChangeLisenser is null");
        }


    }

    public void setonStateChangeLisenser(onStateChangeLisenser listener) {

        monStateChangeLisenser = listener;
    }

    public String activateAuth(String authserver, String apksn, String activatecode)
    {
        return native_activateauth(authserver, apksn, activatecode);
    }

    public String registerUser(String authserver, String uid, String apksn)
    {
        // The app's absolute files directory is passed as appdir, giving native code a writable
        // location.
        return native_registerauth(authserver, uid, apksn, NewDTVApp.getApp().getFilesDir().getAbsolutePath());
    }

    /**
     * Passing this as module_ref lets later native events be routed back to this instance and its
     * listener. PORT and RETURN_ID are written before the result is returned.
     */
    public String initDownloadModul(int port, int playport)throws IllegalStateException
    {
        PORT = playport;
        RETURN_ID = native_newmodule(this, port, playport);
        return RETURN_ID;
    }

    public String playCodeAuthentication(int flag, String code)
    {
        return native_codeauthentication(flag,code);
    }
    public String startGetPlayURL(int flag, String code)throws IllegalStateException
    {
        return native_getplayurl(flag,code, NewDTVApp.getApp().getFilesDir().getAbsolutePath());
    }



    public String startDownload(int flag,String jsonStr)throws IllegalStateException
    {
        return native_startdownload(flag, jsonStr, NewDTVApp.getApp().getFilesDir().getAbsolutePath());
    }

    public String stopDownload(int flag)
    {
        // The flag is passed to native code as its port argument, as it is in
        // playCodeAuthentication, startGetPlayURL, startDownload and destroyDlownloadModul.
        return native_closecontent(flag);
    }

    public String destroyDlownloadModul(int flag)
    {
        return  native_releasemodule(flag);
    }


    private native String native_activateauth(String authserver, String apksn, String activatecode);
    private native String native_registerauth(String authserver, String uid, String apksn, String appdir);

    private native String native_newmodule(Object module_ref,int port,int localProxyPort);
    private native String native_codeauthentication(int port,String code);
    private native String native_startdownload(int port, String code, String appdir);
    private native String native_closecontent(int port);
    private native String native_getplayurl(int port,String code, String appdir);
    private native String native_releasemodule(int port);

    /**
     * Callback for native events; what is an integer code and msgContent is the text that came
     * with it.
     */
    public interface onStateChangeLisenser {
        public void StateChanged(int what, String msgContent);

    }
}
