/*
 * Blank check; trim only removes characters up to U+0020, so other spaces such as U+3000 count as
 * text.
 */
package lib.base.common.util;

/**
 * String checks.
 */
public class TextUtil {

    /**
     * True for null, "" and text of white space only.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
