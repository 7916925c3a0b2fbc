package display;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import e.o0_2;
import e.q0_2;
import e.u_2;
import e.w0_2;

import java.util.WeakHashMap;

/**
 * One instance per Context, cached in a WeakHashMap.
 */
public final class DisplayManagerCompat {
    public static final String PRESENTATION_CATEGORY = "android.hardware.display.category.PRESENTATION";
    public static final WeakHashMap<Context, DisplayManagerCompat> instances = new WeakHashMap<>();
    public final Context context;

    @w0_2(17)
    public static class DisplayManagerApi17 {
        @u_2
        public static Display getDisplay(DisplayManager displayManager, int i) {
            return displayManager.getDisplay(i);
        }

        @u_2
        public static Display[] getDisplays(DisplayManager displayManager) {
            return displayManager.getDisplays();
        }
    }

    public DisplayManagerCompat(Context context) {
        this.context = context;
    }

    @o0_2
    public static DisplayManagerCompat getInstance(@o0_2 Context context) {
        DisplayManagerCompat displayManagerCompat;
        // WeakHashMap is not thread-safe. The lock makes the lookup and the insert one step, so
        // concurrent callers get the same instance.
        synchronized (instances) {
            displayManagerCompat = instances.get(context);
            if (displayManagerCompat == null) {
                displayManagerCompat = new DisplayManagerCompat(context);
                instances.put(context, displayManagerCompat);
            }
        }
        return displayManagerCompat;
    }

    @q0_2
    public Display getDisplay(int i) {
        // The DisplayManager is looked up again on every call rather than cached.
        return DisplayManagerApi17.getDisplay((DisplayManager) this.context.getSystemService("display"), i);
    }

    @o0_2
    public Display[] getDisplays() {
        return DisplayManagerApi17.getDisplays((DisplayManager) this.context.getSystemService("display"));
    }

    @o0_2
    public Display[] getDisplays(@q0_2 String str) {
        return DisplayManagerApi17.getDisplays((DisplayManager) this.context.getSystemService("display"));
    }
}
