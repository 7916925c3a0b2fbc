/*
 * Computes the opaque colour seen when a translucent overlay is drawn over a base colour, as the
 * pressed shade of a button.
 */
package app.common;

import android.graphics.Color;

/**
 * Colour helper of DrawableUtil: the colour of a translucent overlay laid over an opaque colour
 * (the pressed shade of a button).
 */
public class PickerLauncher {

    /**
     * Source-over blend of overlay on base; the result keeps base's alpha.
     */
    public static int blendColors(int overlay, int base) {
        // Example: overlay 0x80000000 on white gives a = 128/255, and each channel is round(255 ×
        // 127/255) = 127, so the result is 0xFF7F7F7F.
        float a = Color.alpha(overlay) / 255f;
        int r = Math.round(Color.red(overlay) * a + Color.red(base) * (1 - a));
        int g = Math.round(Color.green(overlay) * a + Color.green(base) * (1 - a));
        int b = Math.round(Color.blue(overlay) * a + Color.blue(base) * (1 - a));
        return Color.argb(Color.alpha(base), r, g, b);
    }
}
