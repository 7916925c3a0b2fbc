package cn.solnoto.banma.bmfeedback;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "yingyongbao";
  public static final String LIBRARY_PACKAGE_NAME = "cn.solnoto.banma.bmfeedback";
}
