/*
 * Converts Chinese text to toneless pinyin, either as the whole spelling or as one upper-case
 * initial per character, and leaves every other character as it is. Both public conversions walk
 * the text one char at a time and send each Chinese char through syllable. That method uses one
 * transliterator, shared by all instances and built on first use. The other public methods only
 * forward to these two conversions.
 */
package util;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Chinese text to pinyin (without tone marks) for alphabetical lists: the full spelling ("北京" →
 * "beijing") and the initials ("北京" → "BJ"). Characters that are not Chinese are kept as they
 * are. The conversion uses the platform's ICU Han-Latin transliteration.
 */
public class PinyinHelper {

    private static Transliterator transliterator;

    /**
     * Synchronized so that two threads reaching it first never build two transliterators. The
     * compound ID turns Han into pinyin with tone marks, strips the marks down to plain ASCII,
     * then lower-cases the result.
     */
    private static synchronized Transliterator transliterator() {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return transliterator;
    }

    private static boolean isChinese(char c) {
        // Only the basic CJK Unified Ideographs block counts as Chinese; a Han character outside
        // it is copied through unchanged.
        return c >= '\u4e00' && c <= '\u9fff';
    }

    /**
     * @return the pinyin syllable of one Chinese character, or the character itself
     */
    private static String syllable(char c) {
        if (!isChinese(c)) {
            return String.valueOf(c);
        }
        // trim drops any whitespace around the syllable, and an empty result falls back to the
        // character itself.
        String result = transliterator().transliterate(String.valueOf(c)).trim();
        return result.isEmpty() ? String.valueOf(c) : result;
    }

    /**
     * @return the full pinyin of the text, syllables joined without spaces, e.g. "beijing"
     */
    public String getFullSpelling(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            sb.append(syllable(text.charAt(i)));
        }
        return sb.toString();
    }

    public String getSelling(String text) {
        return getFullSpelling(text);
    }

    public String getPinyin(String text) {
        return getFullSpelling(text);
    }

    public String toPinyin(String text) {
        return getFullSpelling(text);
    }

    /**
     * @return the first letter of each character's pinyin, upper case, e.g. "BJ"; other characters are kept
     */
    public String getInitials(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (isChinese(c)) {
                String s = syllable(c);
                // For "北京" the syllables "bei" and "jing" give 'B' and 'J'. Locale.ROOT keeps the
                // upper-casing the same whatever the device language.
                sb.append(s.isEmpty() ? c : s.toUpperCase(Locale.ROOT).charAt(0));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public String toInitials(String text) {
        return getInitials(text);
    }
}
