package com.dorravik.mynatsclient;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.dorravik.mynatsclient";
  public static final String BUILD_TYPE = "release";
  public static final String DOMAIN_MSG_IP = "203.0.113.10";
  public static final String DOMAIN_MSG_PORT = "15672";
  public static final String DOMAIN_MSG_USER_NAME = "admin";
  public static final String DOMAIN_MSG_USER_PASSWD = "YOUR_PASSWORD";
}
