/*
 * Builds backgrounds in code: a filled rounded rectangle, and a state list that shows one such
 * rectangle while pressed and another otherwise.
 */
package utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Backgrounds drawn in code: solid rounded rectangles and pressed-state backgrounds.
 */
public class DrawableUtils {

    /** A rectangle filled with color, with corners of radius pixels. */
    public static GradientDrawable createRoundRect(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * A background that is normalColor, and pressedColor while pressed, with corners of radius
     * pixels.
     */
    public static Drawable createRoundRectSelector(int normalColor, int pressedColor, float radius) {
        StateListDrawable drawable = new StateListDrawable();
        // A state list uses the first entry whose states match. The empty set matches everything,
        // so it must come after the pressed entry or the pressed color would never show.
        drawable.addState(new int[]{android.R.attr.state_pressed}, createRoundRect(pressedColor, radius));
        drawable.addState(new int[]{}, createRoundRect(normalColor, radius));
        return drawable;
    }
}
