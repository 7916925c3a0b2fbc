package cn.solnoto.banma;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.solnoto.banma";
  public static final String BUILD_TYPE = "yingyongbao";
  public static final int VERSION_CODE = 203;
  public static final String VERSION_NAME = "5.9.4";
}
