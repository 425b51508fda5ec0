package com.calverex.sdk.network;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String STORAGE_PACKAGE = "com.calverex.sdk.storage";
  public static final String VERSION_NAME = "260914.1149";
}
