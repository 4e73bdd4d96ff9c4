package com.cyratra.newrs485settings;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.cyratra.newrs485settings";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "yz300_qgn";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
