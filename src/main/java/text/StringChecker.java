/*
 * Null-safe string tests for server values, layered from plain emptiness up to whether a real
 * value is present, plus a text width measurement.
 */
package text;

import android.graphics.Paint;
import android.text.TextUtils;

/**
 * String tests used when showing server data: empty or not, a usable id, a usable rate text,
 * plus the pixel width of a text.
 */
public class StringChecker {

    public static boolean isEmpty(String str) {
        // True for null or zero length; a string of spaces counts as not empty here.
        return TextUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    /**
     * @return true when the string has at least one non-blank character
     */
    public static boolean hasText(String str) {
        return str != null && str.trim().length() > 0;
    }

    /**
     * @return true for a real value: not blank and not the text "null"
     */
    public static boolean isValid(String str) {
        // The literal is compared after trimming and ignoring case, so " NULL " is invalid as
        // well.
        return hasText(str) && !"null".equalsIgnoreCase(str.trim());
    }

    /**
     * @return true when no team is chosen (the data covers all of the user's teams)
     */
    public static boolean isAllTeam(String teamId) {
        // null, a blank string and the text "null" all mean every team.
        return !isValid(teamId);
    }

    /**
     * @return true when the server sent a rate text to show (e.g. "60%")
     */
    public static boolean isRateValid(String rate) {
        return isValid(rate);
    }

    /**
     * @return the width in pixels of the text drawn at the given size in pixels
     */
    public static float measureTextWidth(String text, float textSizePx) {
        if (text == null) {
            // Null gives 0, as does empty text.
            return 0f;
        }
        // A fresh paint with the default typeface is made on each call, so the width does not
        // reflect any custom font.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSizePx);
        return paint.measureText(text);
    }
}
