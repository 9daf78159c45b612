package com.pellezo.power;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.pellezo.retailer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "retailer";
  public static final int VERSION_CODE = 16;
  public static final String VERSION_NAME = "1.6";
  public static final boolean ENABLE_CRASHLYTICS = true;
}
