/*
 * Collects static helpers: in-place list de-duplication, shell commands for chmod and a root
 * package install, layout setters that scale design-size values through MeasureUtil, and a check
 * for a running service. The layout setters share one rule. Each casts the view's current
 * LayoutParams to the parent type named in the method and applies every argument that is not -1,
 * scaling horizontal values by getWidthSize and vertical ones by getHeightSize. It then calls
 * setLayoutParams so the change takes effect.
 */
package com.dorravik.newvideotwo.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorravik.newvideotwo.util.LogUtil;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Tools {

  /**
   * 字符串去重，如果不需要保证顺序可以用HashSet
   *
   * @param listRawData
   */
  public static List<String> removeDuplicateString(List<String> listRawData)
  {
    // The LinkedHashSet keeps the first occurrence of each value in its original order, so [b, a,
    // b, c, a] becomes [b, a, c]. The result is written back into the same list, which is also
    // returned; the list must allow clear and addAll, so a fixed-size or unmodifiable list throws.
    Set<String> set = new LinkedHashSet<String>();
    set.addAll(listRawData);

    listRawData.clear();
    listRawData.addAll(set);
    return listRawData;
  }

  /**
   * 整数去重，如果不需要保证顺序可以用HashSet
   *
   * @param listRawData
   */
  public static List<Integer> removeDuplicateInt(List<Integer> listRawData)
  {
    // Same in-place, order-keeping de-duplication as removeDuplicateString, with values compared
    // by Integer.equals.
    Set<Integer> set = new LinkedHashSet<Integer>();
    set.addAll(listRawData);

    listRawData.clear();
    listRawData.addAll(set);
    return listRawData;
  }

  /***
   * 修改可执行文件执行权限
   * */
  public static boolean chmodPath(String filePath) {
    // Runtime.exec(String) splits this command on whitespace, so filePath must not contain spaces,
    // or its pieces become separate arguments. The -R flag applies mode 777 to everything below a
    // directory.
    String command = "chmod -R 777 " + filePath;
    Runtime runtime = Runtime.getRuntime();
    try {
      Process proc = runtime.exec(command);
      // waitFor blocks the caller until chmod exits; only exit code 0 counts as success, and any
      // other code or an exception gives false.
      if (proc.waitFor() == 0) {
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return false;
  }

  //要相对编程，封装了一下修改布局的参数
  public static void setRelativeLayoutParam(View view, int w, int h, int l, int t) {
    // The cast throws ClassCastException unless the view's parent is a RelativeLayout. A value of
    // -1 for any argument leaves that value as it was, e.g. w = -1, h = 50 changes only the
    // height.
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
    if (l != -1) {
      lp.leftMargin = (int) MeasureUtil.getWidthSize(l);
    }
    if (t != -1) {
      lp.topMargin = (int) MeasureUtil.getHeightSize(t);
    }
    if (w != -1)
      lp.width = (int) MeasureUtil.getWidthSize(w);
    if (h != -1)
      lp.height = (int) MeasureUtil.getHeightSize(h);
    view.setLayoutParams(lp);
  }

  /**
   * Same as setRelativeLayoutParam but sets the right margin in place of the left.
   */
  public static void setRelativeLayoutParam2(View view, int w, int h, int r, int t) {
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
    if (r != -1) {
      lp.rightMargin = (int) MeasureUtil.getWidthSize(r);
    }
    if (t != -1) {
      lp.topMargin = (int) MeasureUtil.getHeightSize(t);
    }
    if (w != -1)
      lp.width = (int) MeasureUtil.getWidthSize(w);
    if (h != -1)
      lp.height = (int) MeasureUtil.getHeightSize(h);
    view.setLayoutParams(lp);
  }

  /**
   * Sets right and bottom margins, for views placed from the lower right corner.
   */
  public static void setRelativeLayoutParam3(View view, int w, int h, int r, int b) {
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
    if (r != -1) {
      lp.rightMargin = (int) MeasureUtil.getWidthSize(r);
    }
    if (b != -1) {
      lp.bottomMargin = (int) MeasureUtil.getHeightSize(b);
    }
    if (w != -1)
      lp.width = (int) MeasureUtil.getWidthSize(w);
    if (h != -1)
      lp.height = (int) MeasureUtil.getHeightSize(h);
    view.setLayoutParams(lp);
  }

  /**
   * Sets all four margins; each of l, t, r, b is skipped when -1.
   */
  public static void setRelativeLayoutParamAll(View view, int w, int h, int l, int t, int r, int b) {
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
    if (l != -1) {
      lp.leftMargin = (int) MeasureUtil.getWidthSize(l);
    }
    if (t != -1) {
      lp.topMargin = (int) MeasureUtil.getHeightSize(t);
    }
    if (r != -1) {
      lp.rightMargin = (int) MeasureUtil.getWidthSize(r);
    }
    if (b != -1) {
      lp.bottomMargin = (int) MeasureUtil.getHeightSize(b);
    }
    if (w != -1)
      lp.width = (int) MeasureUtil.getWidthSize(w);
    if (h != -1)
      lp.height = (int) MeasureUtil.getHeightSize(h);
    view.setLayoutParams(lp);
  }

  //要相对编程，封装了一下修改布局的参数
  public static void setLinearLayoutParam(View view, int w, int h, int l, int t) {
    // Requires a LinearLayout parent, otherwise the cast throws; same -1 rule as the
    // RelativeLayout setters.
    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
    if (l != -1) {
      lp.leftMargin = (int) MeasureUtil.getWidthSize(l);
    }
    if (t != -1) {
      lp.topMargin = (int) MeasureUtil.getHeightSize(t);
    }
    if (w != -1)
      lp.width = (int) MeasureUtil.getWidthSize(w);
    if (h != -1)
      lp.height = (int) MeasureUtil.getHeightSize(h);
    view.setLayoutParams(lp);
  }

  public static void setLinearLayoutParam2(View view, int w, int h, int r, int t) {
    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
    if (r != -1) {
      lp.rightMargin = (int) MeasureUtil.getWidthSize(r);
    }
    if (t != -1) {
      lp.topMargin = (int) MeasureUtil.getHeightSize(t);
    }
    if (w != -1)
      lp.width = (int) MeasureUtil.getWidthSize(w);
    if (h != -1)
      lp.height = (int) MeasureUtil.getHeightSize(h);
    view.setLayoutParams(lp);
  }

  public static void setLinearLayoutParam3(View view, int w, int h, int r, int b) {
    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
    if (r != -1) {
      lp.rightMargin = (int) MeasureUtil.getWidthSize(r);
    }
    if (b != -1) {
      lp.bottomMargin = (int) MeasureUtil.getHeightSize(b);
    }
    if (w != -1)
      lp.width = (int) MeasureUtil.getWidthSize(w);
    if (h != -1)
      lp.height = (int) MeasureUtil.getHeightSize(h);
    view.setLayoutParams(lp);
  }

  public static void setLinearLayoutParamAll(View view, int w, int h, int l, int t, int r, int b) {
    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
    if (l != -1) {
      lp.leftMargin = (int) MeasureUtil.getWidthSize(l);
    }
    if (t != -1) {
      lp.topMargin = (int) MeasureUtil.getHeightSize(t);
    }
    if (r != -1) {
      lp.rightMargin = (int) MeasureUtil.getWidthSize(r);
    }
    if (b != -1) {
      lp.bottomMargin = (int) MeasureUtil.getHeightSize(b);
    }
    if (w != -1)
      lp.width = (int) MeasureUtil.getWidthSize(w);
    if (h != -1)
      lp.height = (int) MeasureUtil.getHeightSize(h);
    view.setLayoutParams(lp);
  }

  //要相对编程，封装了一下修改布局的参数
  public static void setFrameLayoutParam(View view, int w, int h, int l, int t) {
    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
    if (l != -1) {
      lp.leftMargin = (int) MeasureUtil.getWidthSize(l);
    }
    if (t != -1) {
      lp.topMargin = (int) MeasureUtil.getHeightSize(t);
    }
    if (w != -1)
      lp.width = (int) MeasureUtil.getWidthSize(w);
    if (h != -1)
      lp.height = (int) MeasureUtil.getHeightSize(h);
    view.setLayoutParams(lp);
  }

  /**
   * Takes right and bottom margins, not left and top, unlike setFrameLayoutParam.
   */
  public static void setFrameLayoutParam2(View view, int w, int h, int r, int b) {
    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
    if (r != -1) {
      lp.rightMargin = (int) MeasureUtil.getWidthSize(r);
    }
    if (b != -1) {
      lp.bottomMargin = (int) MeasureUtil.getHeightSize(b);
    }
    if (w != -1)
      lp.width = (int) MeasureUtil.getWidthSize(w);
    if (h != -1)
      lp.height = (int) MeasureUtil.getHeightSize(h);
    view.setLayoutParams(lp);
  }

  public static void setGridLayoutManagerLayoutParam(View view, int w, int h, int l, int t) {
    // For an item view inside a RecyclerView using GridLayoutManager, whose LayoutParams type this
    // cast needs.
    GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
    if (l != -1) {
      lp.leftMargin = (int) MeasureUtil.getWidthSize(l);
    }
    if (t != -1) {
      lp.topMargin = (int) MeasureUtil.getHeightSize(t);
    }
    if (w != -1)
      lp.width = (int) MeasureUtil.getWidthSize(w);
    if (h != -1)
      lp.height = (int) MeasureUtil.getHeightSize(h);
    view.setLayoutParams(lp);
  }

  /**
   * 按屏幕比例换算后设置内边距，参数顺序为 l, r, t, b，按 left, top, right, bottom 传给 setPadding
   */
  public static void setPadding(View view, int l, int r, int t, int b) {
    view.setPadding((int) MeasureUtil.getWidthSize(l), (int) MeasureUtil.getHeightSize(t), (int) MeasureUtil.getWidthSize(r),
        (int) MeasureUtil.getHeightSize(b));
  }


  public static boolean isServiceRunning2(Context mContext, String serviceName) {
    boolean isWork = false;
    // "".equals runs first and is false for null, so an empty or null name returns false without
    // an exception.
    if ("".equals(serviceName) || serviceName == null) {
      return false;
    }
    ActivityManager myAM = (ActivityManager) mContext
        .getSystemService(Context.ACTIVITY_SERVICE);
    // At most 1000 running services are returned and checked.
    List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(1000);
    if (myList.size() <= 0) {
      return false;
    }
    for (int i = 0; i < myList.size(); i++) {
      // serviceName must be the fully qualified class name, since it is compared exactly with
      // ComponentName.getClassName.
      String mName = myList.get(i).service.getClassName().toString();
      if (mName.equals(serviceName)) {
        isWork = true;
        break;
      }
    }
    return isWork;
  }

  public static boolean installApkInRoot(File filename, final Context context) {

    boolean bInstallSpeedTest = false;

    // The File is turned into its path by string concatenation; the pm -r flag reinstalls over an
    // existing copy of the app.
    String command = "pm install -r " + filename;
    VirtualTerminal vt = null;
    try {
      // Runs the command through a VirtualTerminal opened with su, so the device must grant root;
      // any exception leaves the result false.
      vt = new VirtualTerminal("su");

      bInstallSpeedTest = vt.runCommand(command).success();

      LogUtil.d("Tools", "bInstallSpeedTest ret=" + bInstallSpeedTest);
      vt.shutdown();
    } catch (Exception e) {
      e.printStackTrace();

    }
    return  bInstallSpeedTest;
  }

}
