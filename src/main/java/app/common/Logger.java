/*
 * Offers level-named logging entry points used by the other utilities, but every level method has
 * an empty body, so each call returns without output.
 */
package app.common;

public class Logger {
    public static void logDebug(String tag,String msg) {
    }
    public static void logDebugObject(String tag,Object msg) {
    }
    public static void logError(String tag,String msg) {
    }
    public static void logVerbose(String tag,String msg) {
    }
    public static void logVerboseObject(String tag,Object msg) {
    }
    public static void logWarnObject(String tag,Object msg) {
    }
    public static void logInfo(String tag,String msg) {
    }
    public static void logInfoObject(String tag,Object msg) {
    }
    /**
     * The short aliases v, d, debug, info, e and error only forward to the matching level method,
     * so what they produce depends entirely on those bodies.
     */
    public static void v(String tag,String msg) {
        logVerbose(tag, msg);
    }
    public static void d(String tag,String msg) {
        logDebug(tag, msg);
    }
    public static void debug(String tag,String msg) {
        logDebug(tag, msg);
    }
    public static void info(String tag,String msg) {
        logInfo(tag, msg);
    }
    public static void e(String tag,String msg) {
        logError(tag, msg);
    }
    public static void error(String tag,String msg) {
        logError(tag, msg);
    }
}
