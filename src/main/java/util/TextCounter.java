/*
 * Counts the characters of a text in three disjoint kinds: non-ASCII, ASCII letters and digits,
 * and other ASCII, each in one pass over its chars.
 */
package util;

/**
 * Counts characters of a text by kind, for length limits where a double-width (CJK) character
 * weighs two. Every character falls in exactly one of the three counts.
 */
public class TextCounter {

    /**
     * Characters outside ASCII (Chinese characters, full-width signs, ...).
     */
    public static int countDoubleWidth(String text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            // Counts UTF-16 chars, so a character stored as a surrogate pair adds two here.
            if (text.charAt(i) > 0x7f) {
                count++;
            }
        }
        return count;
    }

    /**
     * ASCII letters and digits.
     */
    public static int countAlphanumeric(String text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                count++;
            }
        }
        return count;
    }

    /**
     * Other ASCII characters: spaces, punctuation, symbols.
     */
    public static int countOther(String text) {
        // Derived by subtraction, so the three counts always add up to the length. For "a1 中!"
        // that is 5 - 1 - 2 = 2 (the space and "!"). The text must not be null in any of the three
        // methods.
        return text.length() - countDoubleWidth(text) - countAlphanumeric(text);
    }
}
