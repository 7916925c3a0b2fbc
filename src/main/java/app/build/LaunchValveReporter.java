/*
 * A Runnable that, when run, reads the current elapsed-realtime clock, stores it as the last
 * launch time in EventTracker and logs the value under this class's tag.
 */
package app.build;

import android.os.SystemClock;

import com.alipay.mobile.framework.MpaasClassInfo;

import app.monitor.EventTracker;

@MpaasClassInfo(BundleName = "com-mpaas-mas-adapter-mpaasmasadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mas-adapter-mpaasmasadapter")
public class LaunchValveReporter implements Runnable {
    public static final String TAG = "ClientLaunchValve";

    @Override
    public void run() {
        // elapsedRealtime counts milliseconds since boot, including deep sleep, and ignores
        // wall-clock changes, so the stored value only compares with other elapsedRealtime
        // readings.
        long timestamp = SystemClock.elapsedRealtime();
        EventTracker.setLastLaunchTime(timestamp);
        EventTracker.logInfo(TAG, "setLastReportClientLaunchTime = " + timestamp);
    }
}
