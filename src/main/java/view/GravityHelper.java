/*
 * Places a w by h box in a container rectangle by gravity and layout direction, writing the result
 * into outRect through the platform Gravity.
 */
package view;

import android.graphics.Rect;
import android.view.Gravity;

/**
 * Places a w x h object inside a container rectangle according to a gravity.
 */
public final class GravityHelper {

    private GravityHelper() {
    }

    public static void apply(int gravity, int w, int h, Rect container, Rect outRect, int layoutDirection) {
        Gravity.apply(gravity, w, h, container, outRect, layoutDirection);
    }
}
