/*
 * Turns a string of Chinese characters into pinyin with the Pinyin library, as the first letter of
 * each character, as full syllables, or both in one pass. Characters with code 128 or below are
 * copied unchanged, and a null input throws at toCharArray.
 */
package com.dorravik.newvideotwo.utils;

import com.github.promeg.pinyinhelper.Pinyin;

public class PinYinUtil {

  /**
   * 获取汉字串拼音首字母，非单词字符被去掉
   *
   * @param chinese 汉字串
   * @return 拼音首字母串
   */
  public static String getFirstSpell(String chinese) {
    StringBuffer pybf = new StringBuffer();
    char[] arr = chinese.toCharArray();
    for (int i = 0; i < arr.length; i++) {
      // Only characters above 128 go to Pinyin.toPinyin; a null result is dropped here, whereas
      // getFullSpell keeps the raw character.
      if (arr[i] > 128) {
        String temp = Pinyin.toPinyin(arr[i]);
        if (temp != null) {
          pybf.append(temp.charAt(0));
        }
      } else {
        pybf.append(arr[i]);
      }
    }
    // \\W removes every character other than ASCII letters, digits and underscore, so "A-1 b"
    // becomes "A1b".
    return pybf.toString().replaceAll("\\W", "").trim();
  }

  public static String getFullSpell(String chinese) {
    StringBuffer pybf = new StringBuffer();
    char[] arr = chinese.toCharArray();
    for (int i = 0; i < arr.length; i++) {
      if (arr[i] > 128) {
        String temp = Pinyin.toPinyin(arr[i]);
        if (temp != null) {
          pybf.append(temp);
        } else {
          pybf.append(arr[i]);
        }
      } else {
        pybf.append(arr[i]);
      }
    }
    return pybf.toString();
  }

  /**
   * return String[0]是首字母串 String[1]是全拼音
   *
   * @param chinese
   * @return
   */
  public static String[] getFullSpellAllInOne(String chinese) {
    StringBuffer pybf0 = new StringBuffer();
    StringBuffer pybf1 = new StringBuffer();
    char[] arr = chinese.toCharArray();
    for (int i = 0; i < arr.length; i++) {
      if (arr[i] > 128) {
        String temp = Pinyin.toPinyin(arr[i]);
        if (temp != null) {
          pybf1.append(temp);
          // Unlike getFirstSpell, this initials string keeps spaces and punctuation, since no \\W
          // filtering is applied.
          pybf0.append(temp.charAt(0));
        } else {
          pybf1.append(arr[i]);
          pybf0.append(arr[i]);
        }
      } else {
        pybf1.append(arr[i]);
        pybf0.append(arr[i]);
      }
    }
    return new String[]{pybf0.toString(), pybf1.toString()};
  }

}
