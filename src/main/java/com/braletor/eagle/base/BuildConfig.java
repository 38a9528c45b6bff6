package com.braletor.eagle.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.braletor.eagle.base";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";

  public static final String BASE_URL = "https://www.eagle-app.example/eagle-frontap/";//正式
  public static final String NEW_URL = "https://www.eagle-app.example/eagle-frontap/jiabei/stock/news/detail";
  public static final String STATIC_URL = "https://www.eagle-app.example/";
}
