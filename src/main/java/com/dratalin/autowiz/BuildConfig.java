package com.dratalin.autowiz;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dratalin.autowiz";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "autowiz";
  public static final int VERSION_CODE = 76;
  public static final String VERSION_NAME = "3.9.6";
  public static final String TERMS = "http://www.app.example/termsofuse.html";
  public static final String PRIVACY = "http://app.example/privacy.html";
  public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
  public static final String APP_ID = "1";
  public static final String APP_WEBSITE = "http://app.example/";
  public static final String HOST = "android-app://com.dratalin.autowiz/http/host/path";
  public static final String COUNTRY = "INDIA";
}
