package task;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-common", ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilesdk-common")
public class TaskLog {
    public static boolean enabled = false;

    public static void verbose(String str, String str2) {
    }

    public static void verbose(String str, String str2, Throwable th) {
    }

    public static void debug(String str, String str2) {
    }

    public static void debug(String str, String str2, Throwable th) {
    }

    public static void info(String str, String str2) {
    }

    public static void info(String str, String str2, Throwable th) {
    }

    public static void warn(String str, String str2) {
    }

    public static void warn(String str, String str2, Throwable th) {
    }

    public static void error(String str, String str2) {
    }

    public static void error(String str, String str2, Throwable th) {
    }
}
