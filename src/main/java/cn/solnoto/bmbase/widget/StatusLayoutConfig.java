/*
 * Holds only the OnRetryListener callback type; the class itself stores no settings or state.
 */
package cn.solnoto.bmbase.widget;

/**
 * Settings shared by the status layouts.
 */
public class StatusLayoutConfig {

    /**
     * Called when the user taps the "retry" message of a failed load.
     */
    public interface OnRetryListener {
        void onRetryClick();
    }
}
