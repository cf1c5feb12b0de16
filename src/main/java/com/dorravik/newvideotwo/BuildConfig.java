package com.dorravik.newvideotwo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorravik.newvideotwo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "outnet";
  public static final int VERSION_CODE = 233;
  public static final String VERSION_NAME = "84.9.6";
  public static final Boolean isDebug = false;
  public static final String DOMAIN_AAA_0 = "aaa.example";
  public static final String DOMAIN_AAA_1 = "203.0.113.10";
  public static final String DOMAIN_AAA_2 = "203.0.113.20";
  public static final String DOMAIN_PICTURE = "http://images.example/pictures/first_page.jpg";
}
