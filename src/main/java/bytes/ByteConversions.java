package bytes;

public final class ByteConversions {
    public static byte toByte(long j) {
        // Accepts only 0–255. A negative j shifts to -1, so it is rejected. 200 is stored as -56,
        // and toUnsignedInt turns it back into 200.
        if (j >> 8 == 0) {
            return (byte) ((int) j);
        }
        throw new IllegalArgumentException("Out of range: ".concat(String.valueOf(j)));
    }

    public static int toUnsignedInt(byte b) {
        return b & 255;
    }
}
