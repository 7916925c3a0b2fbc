/*
 * Treats null the same as empty for strings and collections; isEmpty is overloaded for both.
 */
package common;

import java.util.Collection;

/**
 * Null-safe emptiness checks for strings and lists.
 */
public class EmptyUtil {

    /**
     * @return true when the string is null or has no characters
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * @return true when the string is null, has no characters, or holds only blanks
     */
    public static boolean isEmptyString(String str) {
        // trim drops leading and trailing characters up to the space code, so a string of only
        // spaces and tabs counts as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * @return true when the list is null or has no items
     */
    public static boolean isEmptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Collection<?> list) {
        // A bare null argument matches both isEmpty overloads and won't compile without a cast.
        return isEmptyList(list);
    }
}
