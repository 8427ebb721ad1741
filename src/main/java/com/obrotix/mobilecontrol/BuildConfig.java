package com.obrotix.mobilecontrol;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obrotix.mobilecontrol";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gdzj";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "1.1.14";
}
