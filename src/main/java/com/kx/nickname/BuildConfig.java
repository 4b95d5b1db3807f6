package com.kx.nickname;

/**
 * 自动生成的不要动
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.kx.nickname";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "23.11.27";
  public static final int VERSION_CODE = 19;
  public static final Integer time = 20230714;
}
