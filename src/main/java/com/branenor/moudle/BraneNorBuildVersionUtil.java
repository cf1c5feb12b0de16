/*
 * Returns true only when the Android release string is exactly "4.4.2"; 4.0.4, 4.2.2 and any other
 * release give false.
 */
package com.branenor.moudle;

import android.os.Build;

public class BraneNorBuildVersionUtil {
  /**
   * 
   * @Title: IsHtv3
   * @return boolean：是否是HTV3.0系列盒子
   */
  public static boolean IsHtv3(){
    if(Build.VERSION.RELEASE.equals("4.0.4"))
      return false;
    if(Build.VERSION.RELEASE.equals("4.2.2"))
      return false;
    if(Build.VERSION.RELEASE.equals("4.4.2"))
      return true;
    return false;
  }
}
