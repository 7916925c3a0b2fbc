/*
 * Shortens large counts for display in units of 万.
 */
package common;

import java.util.Locale;

/**
 * Counts shown to users.
 */
public class NumberUtil {

    /**
     * Counts below 10000 as they are (negative as 0), larger ones in units of 万 with one decimal,
     * e.g. 12345 -> "1.2万", 20000 -> "2万".
     */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(Math.max(count, 0));
        }
        // Integer division truncates, so 19999 gives 19 tenths, "1.9万"; the value is never rounded
        // up.
        int tenths = count / 1000;
        if (tenths % 10 == 0) {
            // Locale.US keeps the digits ASCII.
            return String.format(Locale.US, "%d万", tenths / 10);
        }
        return String.format(Locale.US, "%d.%d万", tenths / 10, tenths % 10);
    }
}
