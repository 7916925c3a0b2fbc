/*
 * Logging facade in which every method has an empty body, so calls record nothing. Callers still
 * pay for building their message strings, because concatenation happens before the call.
 */
package task;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-common", ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilesdk-common")
public class TaskLog {
    /**
     * Public and mutable, but no method in this class reads it.
     */
    public static boolean enabled = false;

    public static void verbose(String tag, String msg) {
    }

    public static void verbose(String tag, String msg, Throwable tr) {
    }

    public static void debug(String tag, String msg) {
    }

    public static void debug(String tag, String msg, Throwable tr) {
    }

    public static void info(String tag, String msg) {
    }

    public static void info(String tag, String msg, Throwable tr) {
    }

    public static void warn(String tag, String msg) {
    }

    public static void warn(String tag, String msg, Throwable tr) {
    }

    public static void error(String tag, String msg) {
    }

    public static void error(String tag, String msg, Throwable tr) {
    }
}
