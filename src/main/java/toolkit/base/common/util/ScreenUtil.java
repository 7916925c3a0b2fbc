/*
 * Reads the pixel width and height from the system resources, so no Context is needed.
 */
package toolkit.base.common.util;

import android.content.res.Resources;

/**
 * Size of the device screen in pixels, in the current orientation.
 */
public class ScreenUtil {

    public static int getScreenWidth() {
        // Width and height swap when the device rotates.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
