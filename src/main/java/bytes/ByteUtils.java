package bytes;

import java.util.Arrays;

public final class ByteUtils {
    public static final byte[] HEX_DECODE_TABLE = buildHexDecodeTable();

    /**
     * Indexed by ASCII code. '0'–'9' map to 0–9, and letters map from 10 in both cases, so 'f'
     * (102) gives 15. Slots that are not filled stay -1.
     */
    public static byte[] buildHexDecodeTable() {
        byte[] bArr = new byte[128];
        Arrays.fill(bArr, (byte) -1);
        for (int i = 0; i <= 9; i++) {
            bArr[i + 48] = (byte) i;
        }
        for (int i2 = 0; i2 <= 26; i2++) {
            byte b = (byte) (i2 + 10);
            bArr[i2 + 65] = b;
            bArr[i2 + 97] = b;
        }
        return bArr;
    }

    /**
     * Big-endian: the most significant byte comes first. 0x0102 becomes {0,0,0,0,0,0,1,2}.
     */
    public static byte[] toBytes(long j) {
        byte[] bArr = new byte[8];
        for (int i = 7; i >= 0; i--) {
            bArr[i] = (byte) ((int) (j & 255));
            j >>= 8;
        }
        return bArr;
    }
}
