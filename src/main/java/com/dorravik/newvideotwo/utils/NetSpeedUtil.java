/*
 * Shows the speed text from FloatService.ActionNetSpeedChanged broadcasts on a list of TextViews.
 * The constructors fill textList, and addNetSpeedLister and removeNetSpeedLister change it later.
 * registerNetSpeedReceiver must be called before any update can arrive, and must be paired with
 * unregisterNetSpeedReceiver, which throws if the receiver is not registered. Each accepted
 * broadcast writes the same string to every view in the list.
 */
package com.dorravik.newvideotwo.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.dorravik.newvideotwo.service.FloatService;

import java.util.ArrayList;
import java.util.List;

public class NetSpeedUtil {

  private Context context;
  private List<TextView> textList;
  /**
   * Time in milliseconds of the last accepted broadcast; it starts at 0, so the first broadcast
   * always passes the one-second check.
   */
  private long curTime;

  public NetSpeedUtil(Context context, TextView t_net_speed, TextView t_buff_speed) {
    this.context = context;
    if (textList == null) {
      textList = new ArrayList<>();
    }
    textList.add(t_buff_speed);
    textList.add(t_net_speed);
  }

  public NetSpeedUtil(Context context, TextView t_net_speed, TextView t_buff_speed, TextView t_win_buff_speed) {
    this.context = context;
    if (textList == null) {
      textList = new ArrayList<>();
    }
    textList.add(t_buff_speed);
    textList.add(t_net_speed);
    textList.add(t_win_buff_speed);
  }

  /**
   * 增加速度显示列表监听
   *
   * @param t_show_speed
   */
  public void addNetSpeedLister(TextView t_show_speed) {
    if (textList == null) {
      textList = new ArrayList<>();
    }
    textList.add(t_show_speed);
  }

  /**
   * 移除速度显示列表监听
   *
   * @param t_show_speed
   */
  public void removeNetSpeedLister(TextView t_show_speed) {
    // remove drops only the first occurrence, so a view added twice keeps receiving text.
    if (textList != null) {
      textList.remove(t_show_speed);
    }
  }

  public BroadcastReceiver netSpeedReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals(FloatService.ActionNetSpeedChanged)) {
        String speed = intent
            .getStringExtra(FloatService.KeyNetSpeedChanged);
        if (textList == null) {return;}
        long curT = System.currentTimeMillis();
        int internal = 1 * 1000; //1秒刷新一次文字
        // A broadcast arriving less than 1000 ms after the last accepted one is dropped, not
        // deferred: with curTime at 5000, one at 5600 is ignored and one at 6000 is shown.
        if (curT - curTime < internal) {return;}
        curTime = curT;
        for (int i = 0; i < textList.size(); i++) {
          TextView t_net_speed = textList.get(i);
          t_net_speed.setText(speed + "");
        }
      }
    }
  };

  public void registerNetSpeedReceiver() {
    context.registerReceiver(netSpeedReceiver, new IntentFilter(
        FloatService.ActionNetSpeedChanged));
  }

  public void unregisterNetSpeedReceiver() {
    context.unregisterReceiver(netSpeedReceiver);
  }

}
