/*
 * Splits names of the form "chinese[english]": for "abc[News]", getChineseName returns "abc" and
 * getEnglishName returns "News". Without "[", both return the input unchanged, null included; a
 * missing "]" makes the English part run to the end.
 */
package com.dorravik.newvideotwo.utils;

public class StringUtils {

  public static String getChineseName(String internalName){
    int index = -1;
    String chineseName = internalName;
    if (chineseName != null && (index = chineseName.indexOf("[")) >= 0){
      chineseName = chineseName.substring(0,index);
    }
    return chineseName;
  }

    public static String getEnglishName(String internalName){
      int index = -1;
      int end  = -1;
      String englishName = internalName;
      if (englishName != null && (index = englishName.indexOf("[")) >= 0){
        end = englishName.indexOf("]",index);
        if (end < 0){
          end = englishName.length();
        }
        englishName = englishName.substring(index+1,end);
      }
      return englishName;
  }
}
