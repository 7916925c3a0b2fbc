/*
 * Narrows a long to a short; 40000 casts to -25536, which differs, so it throws.
 */
package bytes;

public final class ShortConversions {
    public static short toShort(long value) {
        short s = (short) value;
        if (s == value) {
            return s;
        }
        throw new IllegalArgumentException("Out of range: ".concat(String.valueOf(value)));
    }
}
