/*
 * Checks and converts hex colour text: isValidColor accepts six or eight hex digits after an
 * optional '#', and parseColor adds the '#' that Color.parseColor needs.
 */
package app;

import android.graphics.Color;

/**
 * Colours written as hex strings ("#RRGGBB", "#AARRGGBB", with or without the '#').
 */
public final class HexColorUtil {

    private HexColorUtil() {
    }

    public static boolean isValidColor(String color) {
        if (color == null) {
            return false;
        }
        String hex = color.trim();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }
        // Six digits are RGB and eight are ARGB; "#FFF" has three digits and is rejected.
        if (hex.length() != 6 && hex.length() != 8) {
            return false;
        }
        for (int i = 0; i < hex.length(); i++) {
            // Character.digit returns -1 for anything that is not a hex digit, such as 'G'.
            if (Character.digit(hex.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Parses a colour that {@link #isValidColor(String)} accepts.
     */
    public static int parseColor(String color) {
        // Text that isValidColor rejects makes Color.parseColor throw IllegalArgumentException.
        String hex = color.trim();
        if (!hex.startsWith("#")) {
            hex = "#" + hex;
        }
        return Color.parseColor(hex);
    }
}
