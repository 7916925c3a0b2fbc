/*
 * Helpers for launch reporting. They read the app's version name, decide whether this is the first
 * start of that version, and replace the log context's device ID with the one DeviceInfo reports.
 * isFirstStart caches its answer in a static field, so every call in a process returns the same
 * result even after the stored flag has been switched off.
 */
package app.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", BundleName = "com-mpaas-mas-adapter-mpaasmasadapter", Product = ":com-mpaas-mas-adapter-mpaasmasadapter")
public class MasUtil {

    public static final String TAG = "MasUtil";
    public static final String FIRST_START_KEY = "key_is_first_start";
    public static Boolean firstStartCache = null;

    public static String getVersionName(Context context) {
        try {
            // Any lookup failure prints the stack trace and falls through to the fallback return
            // below.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isFirstStart(Context context) {
        if (null == firstStartCache) {
            SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
            // The key includes the version name, for example "key_is_first_start_2.1.0", so each
            // new version counts as a first start once.
            String key = FIRST_START_KEY + "_" + MasUtil.getVersionName(context);
            boolean firstStart = shared.getBoolean(key, true);
            if (null == firstStartCache) {
                firstStartCache = firstStart;
                // set to second start.
                if (firstStart) {
                    shared.edit().putBoolean(key, false).apply();
                }
            }
        }
        return firstStartCache;
    }

    /**
     * Replaces the log context's deviceId with the one from DeviceInfo, retrying once after a short wait.
     */
    public static void fixDeviceId() {
        String deviceId = readDeviceId();
        // A null or empty ID gets one retry after 2.5 s. The sleep blocks whichever thread calls
        // this method.
        if (TextUtils.isEmpty(deviceId)) {
            try {
                Thread.sleep(2500);
            } catch (InterruptedException ie) {
                EventTracker.logWarn(TAG, "fix deviceId sleep fail  " + ie.getMessage());
            }
            deviceId = readDeviceId();
        }

        String oldDeviceId = LoggerFactory.getLogContext().getDeviceId();
        // The log context changes only when the new ID is non-empty and differs from the current
        // one, so an empty read never clears an existing ID.
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.equals(deviceId, oldDeviceId)) {
            LoggerFactory.getTraceLogger().info(TAG, "fix deviceId [" + oldDeviceId + "] to [" + deviceId + "].");
            LoggerFactory.getLogContext().setDeviceId(deviceId);
        }
    }

    public static String readDeviceId() {
        String did = "";
        try {
            did = DeviceInfo.getInstance().getmDid();
        } catch (Exception e) {
            EventTracker.logWarn(TAG, "fix deviceId meet [ex:]  " + e.getMessage());
        }
        return did;
    }
}
