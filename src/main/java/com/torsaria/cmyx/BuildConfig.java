package com.torsaria.cmyx;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torsaria.cmyx";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yingyongbao";
  public static final int VERSION_CODE = 59;
  public static final String VERSION_NAME = "2.5.9";
}
