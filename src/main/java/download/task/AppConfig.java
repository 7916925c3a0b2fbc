/*
 * Holds compile-time constants: a debug switch set off, a package name, and a channel string.
 */
package download.task;

public final class AppConfig {
    public static final boolean debugEnabled = false;
    public static final String packageName = "p.norvaria.skydownload";
    /**
     * 渠道
     */
    public static final String channel = "yingyongbao";
}
