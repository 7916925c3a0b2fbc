/*
 * Puts the process-wide static state back to a fresh launch before the app's own start-up runs.
 * Robolectric's per-test Application does not otherwise start from that state.
 */
package run;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.umeng.commonsdk.UMConfigure;

import broadcast.LocalBroadcastHelper;
import cn.solnoto.banma.activity.BMApplication;

/**
 * The tests' Application (robolectric.properties): the app's own, started as in a new process. Robolectric creates
 * an Application for each test in one JVM, where a phone starts a process; the static state a process starts without
 * is cleared first: the Umeng SDK's flag that it has been initialised (else every later test's Application skips the
 * app's setup, BMApplication.shouldInit) and the local broadcast managers (else screens of earlier tests still
 * receive this one's broadcasts).
 */
public class TestApplication extends BMApplication {
    @Override
    public void onCreate() {
        // The resets come before super.onCreate() so that the app's setup sees them; done
        // afterwards, they would be too late for this test's start-up.
        UMConfigure.isInit = false;
        clear(LocalBroadcastManager.class, "mInstance");
        clear(LocalBroadcastHelper.class, "instance");
        super.onCreate();
    }

    /**
     * Sets a static field of owner to null by reflection, using setAccessible to reach private
     * fields. A field name that does not exist throws IllegalStateException, so the test fails
     * instead of running with the old state left in place.
     */
    private static void clear(Class<?> owner, String field) {
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
