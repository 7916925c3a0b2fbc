/*
 * Gives one cached wrapper per Context and answers display queries through it. Each query fetches
 * the platform DisplayManager from the stored context and forwards to it through a nested helper
 * class. The cache holds its keys weakly, so entries for unreachable contexts can be dropped.
 * Lookups and inserts share one lock.
 */
package display;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresApi;

import java.util.WeakHashMap;

public final class DisplayManagerCompat {
    public static final String PRESENTATION_CATEGORY = "android.hardware.display.category.PRESENTATION";
    public static final WeakHashMap<Context, DisplayManagerCompat> instances = new WeakHashMap<>();
    public final Context context;

    /**
     * Keeps the API 17 DisplayManager calls in a class of their own, marked as requiring that
     * level and not to be inlined into callers.
     */
    @RequiresApi(17)
    public static class DisplayManagerApi17 {
        @DoNotInline
        public static Display getDisplay(DisplayManager displayManager, int i) {
            return displayManager.getDisplay(i);
        }

        @DoNotInline
        public static Display[] getDisplays(DisplayManager displayManager) {
            return displayManager.getDisplays();
        }

        @DoNotInline
        public static Display[] getDisplays(DisplayManager displayManager, String category) {
            return displayManager.getDisplays(category);
        }
    }

    public DisplayManagerCompat(Context context) {
        this.context = context;
    }

    @NonNull
    public static DisplayManagerCompat getInstance(@NonNull Context context) {
        DisplayManagerCompat displayManagerCompat;
        // Lookup and insert happen under the map's lock, so two threads cannot build separate
        // wrappers for one context.
        synchronized (instances) {
            displayManagerCompat = instances.get(context);
            if (displayManagerCompat == null) {
                // The wrapper keeps the application context when there is one, and falls back to
                // the given context.
                Context appContext = context.getApplicationContext();
                displayManagerCompat = new DisplayManagerCompat(appContext != null ? appContext : context);
                instances.put(context, displayManagerCompat);
            }
        }
        return displayManagerCompat;
    }

    @Nullable
    public Display getDisplay(int i) {
        return DisplayManagerApi17.getDisplay((DisplayManager) this.context.getSystemService("display"), i);
    }

    @NonNull
    public Display[] getDisplays() {
        return DisplayManagerApi17.getDisplays((DisplayManager) this.context.getSystemService("display"));
    }

    @NonNull
    public Display[] getDisplays(@Nullable String str) {
        return DisplayManagerApi17.getDisplays((DisplayManager) this.context.getSystemService("display"), str);
    }
}
