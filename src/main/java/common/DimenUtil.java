/*
 * Reads sizes from the system display metrics, so context-level overrides don't count. The dp
 * helpers are aliases of dp2px, and parseColor accepts only strings that isColor approves.
 */
package common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.regex.Pattern;

/**
 * dp to pixel conversion and screen size from the display metrics, plus reading the color strings
 * the server sends for kits ("#ff0000" or "ff0000").
 */
public class DimenUtil {

    /**
     * Three digits are expanded before parsing; six or eight go to Color.parseColor, which reads
     * eight digits with alpha first.
     */
    private static final Pattern COLOR_PATTERN =
            Pattern.compile("^#?([0-9a-fA-F]{3}|[0-9a-fA-F]{6}|[0-9a-fA-F]{8})$");

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * @return the pixel size of dp, rounded to the nearest pixel
     */
    public static int dp2px(float dp) {
        // Rounds half up for positive values, e.g. 1.5 dp at density 3 is 4.5, plus 0.5 gives 5.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * @return the height of the system navigation bar in pixels, 0 when the device has none
     */
    public static int getNavigationBarHeight(Context context) {
        // A null context falls back to the system resources.
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        int showId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // Devices whose framework reports no navigation bar get 0, even if the height dimension
        // exists.
        if (showId > 0 && !resources.getBoolean(showId)) {
            return 0;
        }
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // A missing resource id gives 0 rather than an exception.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    /**
     * @return true for a hex color of 3, 6 or 8 digits, with or without "#"
     */
    public static boolean isColor(String str) {
        // Surrounding blanks are trimmed before matching, so " #fff " passes.
        return str != null && COLOR_PATTERN.matcher(str.trim()).matches();
    }

    /**
     * @return the color, or -1 (white) when the string is no color
     */
    public static int parseColor(String str) {
        if (!isColor(str)) {
            // -1 is 0xFFFFFFFF, the same value that a valid opaque white returns.
            return -1;
        }
        String hex = str.trim();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }
        if (hex.length() == 3) {
            // Each digit is doubled, e.g. "f0a" becomes "ff00aa", since Color.parseColor takes
            // only six or eight digits.
            hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
        }
        try {
            return Color.parseColor("#" + hex);
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }
}
