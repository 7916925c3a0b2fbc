/*
 * Compile-time constants: a debug switch that is off, a package name and a channel string.
 */
package appconfig;

public final class AppConstants {
    public static final boolean DEBUG_MODE = false;
    public static final String PACKAGE_NAME = "com.imagezoom";
    public static final String CHANNEL = "yingyongbao";
}
