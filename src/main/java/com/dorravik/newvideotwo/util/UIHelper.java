package com.dorravik.newvideotwo.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dorravik.newvideotwo.NewDTVApp;
import com.dorravik.newvideotwo.R;

public class UIHelper {

    /**
     * 服务器连接失败提示; may be called from a worker thread, so the toast is posted to the main looper.
     */
    public static void toastServerConnectErr() {
        // A new Handler per call; the toast always shows on the main thread, whatever thread
        // calls.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The application context lets the toast outlive the screen that asked for it.
                Toast.makeText(NewDTVApp.getApp(), R.string.str_data_loading_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
