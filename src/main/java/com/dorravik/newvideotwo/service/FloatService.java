/*
 * A self-rescheduling Runnable on the main looper ticks once a second while the service exists.
 * Each tick sums the first counter value of each listed interface and turns the growth since the
 * previous tick into bytes per second. It then sends the formatted rate as a broadcast. onCreate
 * starts the loop, onDestroy removes the pending tick, and binding is refused.
 */
package com.dorravik.newvideotwo.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dorravik.newvideotwo.util.LogUtil;
import com.dorravik.newvideotwo.utils.NetSpeed;

import java.util.Locale;

/**
 * Measures the download speed once a second from the byte counters of /proc/net/dev (NetSpeed) and
 * broadcasts it as text within the app; NetSpeedUtil shows it in the player's TextViews.
 */
public class FloatService extends Service {

    private static final String TAG = "FloatService";
    public static final String ActionNetSpeedChanged = "com.dorravik.newvideotwo.action.NET_SPEED_CHANGED";
    public static final String KeyNetSpeedChanged = "net_speed";

    /**
     * Interfaces whose counters are summed; one whose read throws adds nothing for that tick.
     */
    private static final String[] NET_NAMES = {"eth0", "wlan0"};
    private static final long INTERVAL = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * -1 means no sample yet, so the first tick only records a baseline and broadcasts nothing.
     */
    private long mLastRxBytes = -1;
    private long mLastTime;

    private final Runnable mMeasure = new Runnable() {
        @Override
        public void run() {
            long rx = 0;
            for (String name : NET_NAMES) {
                try {
                    rx += NetSpeed.getSpeed(name)[0];
                } catch (RuntimeException e) {
                    LogUtil.e(TAG, "read " + name + " failed: " + e);
                }
            }
            long now = System.currentTimeMillis();
            // now > mLastTime keeps the division below away from a zero or backward clock step.
            if (mLastRxBytes >= 0 && now > mLastTime) {
                // A sum smaller than last time, from a counter reset or a failed read, counts as
                // 0. Example: 512000 more bytes after 1000 ms gives 512000 * 1000 / 1000 = 512000
                // B/s.
                long bytesPerSecond = Math.max(0, rx - mLastRxBytes) * 1000 / (now - mLastTime);
                Intent intent = new Intent(ActionNetSpeedChanged);
                intent.putExtra(KeyNetSpeedChanged, formatSpeed(bytesPerSecond));
                // setPackage limits delivery to receivers in this app.
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            }
            mLastRxBytes = rx;
            mLastTime = now;
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d(TAG, "onCreate");
        mHandler.post(mMeasure);
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mMeasure);
        LogUtil.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Below 1 MiB/s the result is whole KB, truncated: 512000 gives 500KB/s. From 1048576 up it
     * has one decimal of MB: 1572864 gives 1.5MB/s.
     */
    private static String formatSpeed(long bytesPerSecond) {
        if (bytesPerSecond >= 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB/s", bytesPerSecond / (1024f * 1024f));
        }
        return (bytesPerSecond / 1024) + "KB/s";
    }
}
