/*
 * Parses error strings of the form "key=code message", stores the code and message in the
 * VKErrorMessage singleton, and decides from the code whether the caller must treat the failure as
 * needing further handling. saveErrorMsge and saveMianErrorMsge share the same parsing but differ
 * in when they store the message and in which check decides the result. Both checks report certain
 * codes to VKUmengCollection, tagged with the given sn, before returning. setMessageInfo clears
 * the singleton before writing, so each stored error replaces the previous one instead of merging
 * with it.
 */
package com.branenor.helper;

import com.branenor.util.Utils;
import com.branenor.util.VKUmengCollection;

public class VKErrorMessageUtil {
	  public static void setMessageInfo(int errocode, String errorMsg)
	  {
	    VKErrorMessage localManager = VKErrorMessage.getInstace();
	    localManager.clearMessage();
	    localManager.setMessage(errocode, errorMsg);
	  }
	  
	  public static void setMessageInfo(int errorCode)
	  {
	    VKErrorMessage localManager = VKErrorMessage.getInstace();
	    localManager.clearMessage();
	    localManager.setErrorCode(errorCode);
	  }
	  
	  public static int getErrorCode()
	  {
	    return VKErrorMessage.getInstace().getErrorCode();
	  }
	  
	  public static String getErrorMsage()
	  {
	    return VKErrorMessage.getInstace().getErrorMsg();
	  }
	  
	  public static void setEmptyErrorMsage()
	  {
	    VKErrorMessage.getInstace().clearMessage();
	  }
	  
	  /**
	   * Splits on single spaces. The first token is split on "=" and its second part becomes the
	   * code, and the second token becomes the message, so "code=20300 timeout" gives errcode
	   * 20300 and errmsg "timeout". Only one word of the message survives: "code=1 bad request"
	   * stores "bad". A first token without "=" leaves the code at 0, and a null error throws.
	   */
	  public static boolean saveErrorMsge(String error, String sn)
	  {
	    String[] errorMsgs = error.split(" ");
	    int errcode = 0;
	    String errmsg = "unkown";
	    if ((errorMsgs != null) && (errorMsgs.length > 0))
	    {
	      String[] codeInfo = errorMsgs[0].split("=");
	      if ((codeInfo != null) && (codeInfo.length > 1))
	      {
	        if (codeInfo[1] == null) {
	          codeInfo[1] = "";
	        }
	        // A non-numeric code part, as in "code=abc" or "code=", makes Integer.valueOf throw
	        // NumberFormatException out of this method.
	        errcode = Integer.valueOf(codeInfo[1]).intValue();
	      }
	      if (errorMsgs.length >= 2) {
	        if (errorMsgs[1] != null) {
	          errmsg = errorMsgs[1];
	        }
	      }
	    }
	    VKLogger.d("ErrorMessageUtil", "error code = " + errcode);
	    VKLogger.d("ErrorMessageUtil", "error msg = " + errmsg);
	    
	    setMessageInfo(errcode, errmsg);
	    // The result comes from the two-argument check, so a code of 0 from unparsable input, or
	    // any unlisted code, returns true.
	    return checkErrorMsge(errcode, sn);
	  }
	  
	  /**
	   * Parses exactly as saveErrorMsge does, but runs the check first and stores the message only
	   * when the check returns false. For a code the check does not list, the singleton keeps its
	   * previous contents.
	   */
	  public static boolean saveMianErrorMsge(String error, String sn)
	  {
	    boolean isNeedError = false;
	    String[] errorMsgs = error.split(" ");
	    int errcode = 0;
	    String errmsg = "unkown";
	    if ((errorMsgs != null) && (errorMsgs.length > 0))
	    {
	      String[] codeInfo = errorMsgs[0].split("=");
	      if ((codeInfo != null) && (codeInfo.length > 1))
	      {
	        if (codeInfo[1] == null) {
	          codeInfo[1] = "";
	        }
	        errcode = Integer.valueOf(codeInfo[1]).intValue();
	      }
	      if (errorMsgs.length >= 2) {
	        if (errorMsgs[1] != null) {
	          errmsg = errorMsgs[1];
	        }
	      }
	    }
	    isNeedError = checkMainErrorMsge(errcode, sn);
	    if (!isNeedError) {
	      setMessageInfo(errcode, errmsg);
	    }
	    Utils.log("saveMainErrorMsge error code = " + errcode);
	    Utils.log("saveMainErrorMsge error msg = " + errmsg);
	    return isNeedError;
	  }
	  
	  /**
	   * Returns false for the ten listed codes, first reporting six of them to VKUmengCollection,
	   * and returns true for any other code.
	   */
	  private static boolean checkMainErrorMsge(int code, String sn)
	  {
	    switch (code)
	    {
	    case 20000: 
	      VKUmengCollection.CollectionErrInfoMsg(null, sn, VKUmengCollection.ErrorKeyCode.ERCODE_EA1);
	      return false;
	    case 20200: 
	      return false;
	    case 20300: 
	      VKUmengCollection.CollectionErrInfoMsg(null, sn, VKUmengCollection.ErrorKeyCode.ERCODE_EA5);
	      return false;
	    case 20400: 
	      return false;
	    case 20500: 
	      VKUmengCollection.CollectionErrInfoMsg(null, sn, VKUmengCollection.ErrorKeyCode.ERCODE_EA7);
	      return false;
	    case 22000: 
	      return false;
	    case 21900: 
	      VKUmengCollection.CollectionErrInfoMsg(null, sn, VKUmengCollection.ErrorKeyCode.ERCODE_ED2);
	      return false;
	    case 23000: 
	      VKUmengCollection.CollectionErrInfoMsg(null, sn, VKUmengCollection.ErrorKeyCode.ERCODE_EA8);
	      return false;
	    case 21800: 
	      return false;
	    case 24000: 
	      VKUmengCollection.CollectionErrInfoMsg(null, sn, VKUmengCollection.ErrorKeyCode.ERCODE_EA9);
	      return false;
	    }
	    return true;
	  }
	  
	  /**
	   * Returns true only for 20200, 20300 and 20400. Apart from the log line it has no side
	   * effects and stores nothing.
	   */
	  public static boolean checkErrorMsge(int code)
	  {
	    boolean notExist = false;
	    switch (code)
	    {
	    case 20200: 
	      notExist = true;
	      break;
	    case 20300: 
	      notExist = true;
	      break;
	    case 20400: 
	      notExist = true;
	      break;
	    }
	    Utils.log("主AAA注册失败，检查错误码是否可以用缓存，checkErrorMsge=" + code + "notExist=" + notExist);
	    return notExist;
	  }
	  
	  /**
	   * Differs from checkMainErrorMsge. Here 20300 returns true after being reported, and 20200
	   * and 20400 are not listed, so they also return true. False comes only for 20000, 20500,
	   * 21900, 22000, 23000, 24000 and 21800.
	   */
	  private static boolean checkErrorMsge(int code, String sn)
	  {
	    switch (code)
	    {
	    case 20000: 
	      VKUmengCollection.CollectionErrInfoMsg(null, sn, VKUmengCollection.ErrorKeyCode.ERCODE_EA1);
	      return false;
	    case 20300: 
	      VKUmengCollection.CollectionErrInfoMsg(null, sn, VKUmengCollection.ErrorKeyCode.ERCODE_EA5);
	      return true;
	    case 20500: 
	      VKUmengCollection.CollectionErrInfoMsg(null, sn, VKUmengCollection.ErrorKeyCode.ERCODE_EA7);
	      return false;
	    case 21900: 
	      VKUmengCollection.CollectionErrInfoMsg(null, sn, VKUmengCollection.ErrorKeyCode.ERCODE_ED2);
	      return false;
	    case 22000: 
	      return false;
	    case 23000: 
	      VKUmengCollection.CollectionErrInfoMsg(null, sn, VKUmengCollection.ErrorKeyCode.ERCODE_EA8);
	      return false;
	    case 24000: 
	      VKUmengCollection.CollectionErrInfoMsg(null, sn, VKUmengCollection.ErrorKeyCode.ERCODE_EA9);
	      return false;
	    case 21800: 
	      return false;
	    }
	    return true;
	  }

}
