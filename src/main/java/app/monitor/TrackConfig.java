/*
 * Holds four tracking switches with their defaults: page tracking, click tracking and foreground
 * monitoring are on, and activity-label collection is off.
 */
package app.monitor;

/**
 * What automatic tracking collects: page views, clicks, activity labels, and whether the app's
 * moves between foreground and background are watched.
 */
public class TrackConfig {
    /**
     * Each switch is read through its is-getter; only page and click tracking have setters.
     */
    private boolean autoTrackPage = true;
    private boolean autoTrackClick = true;
    private boolean collectActivityLabel = false;
    private boolean monitorForeground = true;

    public boolean isAutoTrackPage() {
        return autoTrackPage;
    }

    public void setAutoTrackPage(boolean autoTrackPage) {
        this.autoTrackPage = autoTrackPage;
    }

    public boolean isAutoTrackClick() {
        return autoTrackClick;
    }

    public void setAutoTrackClick(boolean autoTrackClick) {
        this.autoTrackClick = autoTrackClick;
    }

    public boolean isCollectActivityLabel() {
        return collectActivityLabel;
    }

    public boolean isMonitorForeground() {
        return monitorForeground;
    }
}
