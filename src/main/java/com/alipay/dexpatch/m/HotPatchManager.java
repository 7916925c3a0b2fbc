/*
 * Decides at startup whether hot patching is available by trying to load one class through the
 * application class loader, and keeps the result in a static field. init must run first, because
 * setupDexPatchLogging and setupExceptionHandler both return at once while that field is null.
 * Logging setup passes the logger to DexPatchLogger and then signals three compat classes by
 * reflection. Exception setup reports any earlier crash stack and any fuse state to the monitor,
 * then takes the handler down.
 */
package com.alipay.dexpatch.m;

import android.app.Application;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName="android-phone-mobilesdk-framework", ExportJarName="unknown", Level="framework", Product=":android-phone-mobilesdk-framework")
public class HotPatchManager {
    /**
     * Stays null until init finds the class, and its being non-null is the only test
     * isHotPatchEnable makes.
     */
    private static Class<?> alipayAndfixClass = null;

    public static Class<?> getAlipayAndfixManager() {
        return alipayAndfixClass;
    }

    public static void init(Application app) {
        try {
            alipayAndfixClass = app.getClassLoader().loadClass("com.alipay.euler.andfix.AlipayAndfixManager");
        } catch (ClassNotFoundException e) {

        }
    }

    public static boolean isHotPatchEnable() {
        return alipayAndfixClass != null;
    }

    public static void setupDexPatchLogging(Application app, Object logger) {
        if (!isHotPatchEnable()) {
            return;
        }
        ClassLoader classLoader = app.getClassLoader();
        // The calls run in order, so the first one that throws skips the rest, and the error is
        // only logged as a warning.
        try {
            DexPatchLogger.setLogger(logger);
            DexPatchLogger.noteLoggerInited();
            //noinspection JavaReflectionMemberAccess
            classLoader.loadClass("com.alipay.dexpatch.compat.LoggerImpl").getDeclaredMethod("noteLoggerInited").invoke(null);
            classLoader.loadClass("com.alipay.dexpatch.compat.ContextImpl").getDeclaredMethod("setOuterEnvInited").invoke(null);
            classLoader.loadClass("com.alipay.dexpatch.compat.MonitorImpl").getDeclaredMethod("noteLoggerInited").invoke(null);
        } catch (Throwable e) {
            TraceLogger.w("DynamicRelease", e);
        }
    }

    public static void setupExceptionHandler(Application app) {
        if (!isHotPatchEnable()) {
            return;
        }
        DexPatchExceptionHandler andFixExceptionHandler = DexPatchExceptionHandler.createInstance(app);
        String stackFrame;
        // A null or empty crash string skips this report; otherwise the stack is sent as the event
        // with code 1000.
        if (!TextUtils.isEmpty((stackFrame = andFixExceptionHandler.getLastCrashInfo()))) {
            // 存在上次crash信息
            Map<String, String> params = new HashMap<String, String>();
            params.put("stackFrame", stackFrame);
            MonitorLogger.mtBizReport("BIZ_FRAME", "FRAME_DEXPATCH", "1000", params);
            DexPatchLogger.warn("DynamicRelease", "report FRAME_DEXPATCH 1000" + stackFrame);
            // Flushing comes before the upload so that the event just queued is included in the
            // keybiztrace upload.
            MonitorLogger.flush(false);
            MonitorLogger.upload("keybiztrace");
        }
        if (andFixExceptionHandler.shouldReportFuse()) {
            MonitorLogger.mtBizReport("BIZ_FRAME", "FRAME_DEXPATCH", "1001");
            DexPatchLogger.warn("DynamicRelease", "report FRAME_DEXPATCH 1001");
            MonitorLogger.flush(false);
            MonitorLogger.upload("keybiztrace");
        }
        // The handler is always taken down, whether or not anything was reported.
        andFixExceptionHandler.takeDown();
    }
}
