/*
 * Turns the system broadcast sent when system dialogs close into Home-key callbacks, using one
 * receiver registered on the given Context. startListen and stopListen must be called in pairs on
 * the same observer, since the receiver is kept only in mReceiver.
 */
package com.branenor.udppush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches ACTION_CLOSE_SYSTEM_DIALOGS and tells its listener when the reason is the Home key
 * ("homekey") or a long press of it ("recentapps").
 */
public class HomeKeyObserver {

  private static final String KEY_REASON = "reason";
  private static final String REASON_HOME_KEY = "homekey";
  private static final String REASON_RECENT_APPS = "recentapps";

  public interface OnHomeKeyListener {
    void onHomeKeyPressed();

    void onHomeKeyLongPressed();
  }

  private final Context mContext;
  private OnHomeKeyListener mListener;
  private BroadcastReceiver mReceiver;

  public HomeKeyObserver(Context context) {
    mContext = context;
  }

  public void setHomeKeyListener(OnHomeKeyListener listener) {
    mListener = listener;
  }

  public void startListen() {
    // A second start while already listening is ignored, so the receiver is never registered
    // twice.
    if (mReceiver != null) {
      return;
    }
    mReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra(KEY_REASON);
        // The listener is read when each broadcast arrives, so setHomeKeyListener may be called
        // before or after startListen; other reasons are ignored.
        if (mListener == null || reason == null) {
          return;
        }
        if (REASON_HOME_KEY.equals(reason)) {
          mListener.onHomeKeyPressed();
        } else if (REASON_RECENT_APPS.equals(reason)) {
          mListener.onHomeKeyLongPressed();
        }
      }
    };
    mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
  }

  public void stopListen() {
    if (mReceiver != null) {
      mContext.unregisterReceiver(mReceiver);
      // Cleared so that a later startListen registers anew.
      mReceiver = null;
    }
  }
}
