/*
 * A static-only holder: the private constructor blocks instances, and run has an empty body.
 */
package app.startup;

/**
 * The last step of the application's start-up, called once every helper, the image loader and the
 * lifecycle callbacks are set up. No start-up work is queued behind them yet.
 */
public final class StartupTasks {

    private StartupTasks() {
    }

    public static void run() {
    }
}
