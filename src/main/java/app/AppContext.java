/*
 * Keeps one static application Context that BaseApplication sets and clears; readers must handle
 * null before start and after termination.
 */
package app;

import android.content.Context;

/**
 * Holds the application context for code that has no Context of its own (preferences, system
 * services, files). The application sets {@link #instance} first thing in its onCreate.
 */
public final class AppContext {

    /** The application context; null until the application has started and once it has ended. */
    public static Context instance;

    private AppContext() {
    }
}
