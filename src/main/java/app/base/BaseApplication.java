/*
 * Application base that publishes itself through AppContext.instance for the whole process
 * lifetime and leaves push binding and unbinding to subclasses.
 */
package app.base;

import android.app.Application;
import android.content.Context;

import app.AppContext;

/**
 * Application base: publishes the application context for code without a Context of its own
 * ({@link AppContext#instance}) as early as possible, and declares the push hooks the app
 * implements.
 */
public abstract class BaseApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set already here because attachBaseContext runs before content providers start and
        // before onCreate, so code running that early finds a context.
        AppContext.instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.instance = this;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Cleared so readers see null once the application has ended.
        AppContext.instance = null;
    }

    /**
     * Removes the push binding (alias/tag) of a user, e.g. when the user logs out.
     */
    public abstract void clearPush(Context context, String tag);

    /**
     * Binds push messages to the logged-in user.
     */
    public abstract void initPushSetting();
}
