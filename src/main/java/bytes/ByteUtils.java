/*
 * Builds a table from character codes to values, and packs a long into bytes.
 */
package bytes;

import java.util.Arrays;

public final class ByteUtils {
    public static final byte[] HEX_DECODE_TABLE = buildHexDecodeTable();

    /**
     * Every slot starts at -1; the slots from 48 get 0 to 9, and the runs from 65 and from 97 get
     * the same values starting at 10.
     */
    public static byte[] buildHexDecodeTable() {
        byte[] table = new byte[128];
        Arrays.fill(table, (byte) -1);
        for (int i = 0; i <= 9; i++) {
            table[i + 48] = (byte) i;
        }
        for (int letter = 0; letter <= 26; letter++) {
            byte b = (byte) (letter + 10);
            table[letter + 65] = b;
            table[letter + 97] = b;
        }
        return table;
    }

    /**
     * Big-endian: 0x0102 gives six zero bytes, then 1, then 2.
     */
    public static byte[] toBytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 7; i >= 0; i--) {
            bytes[i] = (byte) (value & 255);
            value >>= 8;
        }
        return bytes;
    }
}
