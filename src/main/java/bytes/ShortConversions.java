package bytes;

public final class ShortConversions {
    public static short toShort(long j) {
        short s = (short) ((int) j);
        // A round-trip check. 40000 narrows to -25536, which differs, so it throws.
        if (((long) s) == j) {
            return s;
        }
        throw new IllegalArgumentException("Out of range: ".concat(String.valueOf(j)));
    }
}
