package bytes;

public final class ByteConversions {
    public static byte toByte(long value) {
        // Accepts only 0–255. A negative value shifts to -1, so it is rejected. 200 is stored as -56,
        // and toUnsignedInt turns it back into 200.
        if (value >> 8 == 0) {
            return (byte) value;
        }
        throw new IllegalArgumentException("Out of range: ".concat(String.valueOf(value)));
    }

    public static int toUnsignedInt(byte b) {
        return b & 255;
    }
}
