/*
 * Counts the times the join-activity panel's ad area is laid out and logs each count.
 */
package app.util;

import app.common.Logger;

/**
 * Exposure report of the ad area of the join-activity panel. Ads answer "no ad" in this build, so
 * a report only counts and logs that the panel was laid out.
 */
public final class StatUtils {

    private static final String TAG = "StatUtils";

    private static int reportCount;

    private StatUtils() {
    }

    /**
     * Making this synchronized keeps the increment and the logged count consistent when reports
     * come from several threads.
     */
    public static synchronized void report() {
        reportCount++;
        Logger.logDebug(TAG, "ad area laid out, no ad to report (" + reportCount + ")");
    }
}
