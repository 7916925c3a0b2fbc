/*
 * Writes each move of a process to the foreground or the background as an info line of the trace
 * logger, with the process name, under the tag FgBgListener. It keeps no state.
 */
package app.monitor;

import com.alipay.mobile.common.fgbg.FgBgMonitor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Writes the app's moves between foreground and background to the trace log (EventTracker's foreground monitoring).
 */
public class FgBgListener implements FgBgMonitor.FgBgListener {

    private static final String TAG = "FgBgListener";

    @Override
    public void onMoveToForeground(String processName) {
        LoggerFactory.getTraceLogger().info(TAG, "moved to foreground: " + processName);
    }

    @Override
    public void onMoveToBackground(String processName) {
        LoggerFactory.getTraceLogger().info(TAG, "moved to background: " + processName);
    }
}
