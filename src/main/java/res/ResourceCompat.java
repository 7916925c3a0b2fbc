/*
 * Static wrapper around the AndroidX ResourcesCompat drawable lookup, so callers pass resources,
 * id and theme without checking the API level.
 */
package res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

/**
 * Drawable lookup that works on every API level.
 */
public class ResourceCompat {

    /**
     * Private constructor because the class is used only through its static method.
     */
    private ResourceCompat() {
    }

    // Drawable of the given resource id, styled with the theme (may be null)
    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(res, id, theme);
    }
}
