/*
 * Converts dp with the system display density, not with any context's.
 */
package common;

import android.content.res.Resources;

/**
 * dp to pixel conversion with the display metrics of the device.
 */
public class DensityUtils {

    /** Pixels for the given dp, rounded to the nearest pixel. */
    public static int dpToPx(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds the result: 10 dp at density 2.75 is 27.5, giving 28.
        return (int) (dp * density + 0.5f);
    }
}
