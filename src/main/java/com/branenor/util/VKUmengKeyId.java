/*
 * Fixed error-code key strings, kept in one place so callers share one spelling.
 */
package com.branenor.util;

/**
 * 友盟KeyId类
 */
public class VKUmengKeyId {


    public static final String ERCODE_EA1 = "ERCODE_EA1";
    public static final String ERCODE_EA5 = "ERCODE_EA5";
    public static final String ERCODE_EA7 = "ERCODE_EA7";
    public static final String ERCODE_EB2 = "ERCODE_EB2";
    public static final String ERCODE_EC1 = "ERCODE_EC1";
    public static final String ERCODE_EC2 = "ERCODE_EC2";
    public static final String ERCODE_EC7 = "ERCODE_EC7";
    public static final String ERCODE_ED2 = "ERCODE_ED2";
    /**
     * Its value is "ERCODE_EA8", so it does not match its own name the way the other constants do.
     */
    public static final String ERCODE_ED4 = "ERCODE_EA8";

}
