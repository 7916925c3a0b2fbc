/*
 * encodeAsBitmap calls encode, which picks the smallest version able to hold the UTF-8 bytes.
 * encode then builds the data codewords, adds Reed-Solomon codewords for each block and
 * interleaves them. It draws the matrix once for each of the eight masks and keeps the one with
 * the lowest penalty. Each try starts from a matrix full of -1, meaning unset. The function
 * patterns and the format and version areas are written first, and placeData fills only the cells
 * still at -1, so the order of these steps matters.
 */
package cn.solnoto.banma.scanner.encode;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.Charset;
import java.util.Arrays;

import qrcode.QrWriterException;

/**
 * Encodes a text as a QR code (byte mode, error correction level M, versions 1 to 10, up to 213
 * bytes) and draws it as a square bitmap with a four-module white border.
 */
public class QRCodeEncoder {

    /** Per version 1..10 at level M: {EC codewords per block, blocks of group 1, data codewords per group 1 block, blocks of group 2, data codewords per group 2 block}. */
    private static final int[][] EC_BLOCKS_M = {
            {10, 1, 16, 0, 0},
            {16, 1, 28, 0, 0},
            {26, 1, 44, 0, 0},
            {18, 2, 32, 0, 0},
            {24, 2, 43, 0, 0},
            {16, 4, 27, 0, 0},
            {18, 4, 31, 0, 0},
            {22, 2, 38, 2, 39},
            {22, 3, 36, 2, 37},
            {26, 4, 43, 1, 44},
    };

    /** Centre rows/columns of the alignment patterns, per version 1..10. */
    private static final int[][] ALIGNMENT_CENTERS = {
            {},
            {6, 18},
            {6, 22},
            {6, 26},
            {6, 30},
            {6, 34},
            {6, 22, 38},
            {6, 24, 42},
            {6, 26, 46},
            {6, 28, 50},
    };

    /** Remainder bits after the codewords, per version 1..10. */
    private static final int[] REMAINDER_BITS = {0, 7, 7, 7, 7, 7, 0, 0, 0, 0};

    /**
     * Level M's two-bit code in the format word is 00.
     */
    private static final int EC_LEVEL_M_BITS = 0;

    private final String contents;

    public QRCodeEncoder(String contents) {
        this.contents = contents;
    }

    /**
     * @param size width and height of the bitmap in pixels
     */
    public Bitmap encodeAsBitmap(int size) throws QrWriterException {
        if (size <= 0) {
            throw new QrWriterException("invalid size " + size);
        }
        // The matrix is rebuilt on every call. Null contents are encoded as empty text, which fits
        // in version 1.
        byte[][] matrix = encode(contents == null ? "" : contents);
        int modules = matrix.length;
        int total = modules + 8;
        // Whole pixels per module, at least 1, chosen so that the modules plus a four-module
        // border fit. A size of 300 with version 1 (21 modules) gives 300/29 = 10, which draws a
        // 210px code at offset 45.
        int scale = Math.max(1, size / total);
        // This centres the code. When size is smaller than the code, the offset goes negative and
        // the loops below clip at the edges: size 15 with 21 modules gives scale 1 and offset -3.
        int offset = (size - modules * scale) / 2;
        int[] pixels = new int[size * size];
        Arrays.fill(pixels, Color.WHITE);
        for (int row = 0; row < modules; row++) {
            for (int col = 0; col < modules; col++) {
                if (matrix[row][col] == 1) {
                    int top = offset + row * scale;
                    int left = offset + col * scale;
                    for (int y = top; y < top + scale && y < size; y++) {
                        if (y < 0) {
                            continue;
                        }
                        int start = y * size + Math.max(left, 0);
                        int end = y * size + Math.min(left + scale, size);
                        // Math.max covers a module lying wholly left or right of the bitmap, where
                        // end falls before start.
                        Arrays.fill(pixels, start, Math.max(start, end), Color.BLACK);
                    }
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        return bitmap;
    }

    // ---- encoding ----

    /**
     * The module matrix of the text, [row][column], 1 = dark.
     */
    static byte[][] encode(String text) throws QrWriterException {
        byte[] data = text.getBytes(Charset.forName("UTF-8"));
        int version = 0;
        // The mode (4 bits), the length (8 bits up to version 9, 16 bits at version 10) and 8 bits
        // per byte must all fit. Twenty bytes need 172 bits, more than version 1's 128 but within
        // version 2's 224, so they get version 2. The 213-byte limit comes from 4+16+1704 = 1724
        // bits, which is within 1728.
        for (int v = 1; v <= 10; v++) {
            int countBits = v < 10 ? 8 : 16;
            if (4 + countBits + data.length * 8 <= dataCodewords(v) * 8) {
                version = v;
                break;
            }
        }
        if (version == 0) {
            throw new QrWriterException("contents too long: " + data.length + " bytes");
        }
        // The codewords are the same for every mask, so they are built once, before the mask loop.
        byte[] codewords = interleave(version, dataCodewordsOf(version, data));

        // The side is 21 modules at version 1 and grows by 4 for each version.
        int size = 17 + 4 * version;
        byte[][] best = null;
        int bestPenalty = Integer.MAX_VALUE;
        for (int mask = 0; mask < 8; mask++) {
            byte[][] matrix = new byte[size][size];
            for (byte[] row : matrix) {
                // -1 marks cells that no pattern has claimed; placeData fills exactly those.
                Arrays.fill(row, (byte) -1);
            }
            placeFunctionPatterns(matrix, version);
            placeFormatInfo(matrix, mask);
            if (version >= 7) {
                placeVersionInfo(matrix, version);
            }
            placeData(matrix, codewords, REMAINDER_BITS[version - 1], mask);
            int penalty = penalty(matrix);
            // The strict comparison keeps the lower mask number when two masks tie.
            if (penalty < bestPenalty) {
                bestPenalty = penalty;
                best = matrix;
            }
        }
        return best;
    }

    private static int dataCodewords(int version) {
        int[] b = EC_BLOCKS_M[version - 1];
        // Data codewords are blocks times data per block, summed over both groups; version 8 gives
        // 2×38 + 2×39 = 154.
        return b[1] * b[2] + b[3] * b[4];
    }

    private static byte[] dataCodewordsOf(int version, byte[] data) {
        int capacity = dataCodewords(version);
        BitBuffer bits = new BitBuffer();
        // The byte-mode indicator, followed by the byte count.
        bits.append(0x4, 4);
        bits.append(data.length, version < 10 ? 8 : 16);
        for (byte b : data) {
            bits.append(b & 0xff, 8);
        }
        int capacityBits = capacity * 8;
        // A terminator of up to four zero bits, shortened when capacity is nearly reached, then
        // zero bits up to a byte boundary.
        bits.append(0, Math.min(4, capacityBits - bits.size));
        if (bits.size % 8 != 0) {
            bits.append(0, 8 - bits.size % 8);
        }
        byte[] result = new byte[capacity];
        int filled = bits.size / 8;
        for (int i = 0; i < filled; i++) {
            int value = 0;
            for (int j = 0; j < 8; j++) {
                value = (value << 1) | (bits.get(i * 8 + j) ? 1 : 0);
            }
            result[i] = (byte) value;
        }
        // The remaining codewords alternate 0xEC and 0x11, starting with 0xEC. Version 1 holding
        // 10 bytes uses 92 bits plus 4 terminator bits, which is 12 codewords, and EC 11 EC 11
        // fill the rest of the 16.
        for (int i = filled, k = 0; i < capacity; i++, k++) {
            result[i] = (byte) (k % 2 == 0 ? 0xEC : 0x11);
        }
        return result;
    }

    private static byte[] interleave(int version, byte[] data) {
        int[] b = EC_BLOCKS_M[version - 1];
        int ecLength = b[0];
        int blockCount = b[1] + b[3];
        byte[][] dataBlocks = new byte[blockCount][];
        byte[][] ecBlocks = new byte[blockCount][];
        int offset = 0;
        for (int i = 0; i < blockCount; i++) {
            // Group 1 blocks come first, and each block takes the next run of data codewords.
            int length = i < b[1] ? b[2] : b[4];
            dataBlocks[i] = Arrays.copyOfRange(data, offset, offset + length);
            offset += length;
            // Every block gets the same number of error correction codewords.
            ecBlocks[i] = ReedSolomon.encode(dataBlocks[i], ecLength);
        }
        int maxData = Math.max(b[2], b[4]);
        byte[] result = new byte[data.length + ecLength * blockCount];
        int k = 0;
        // Data is read column by column across the blocks, and a shorter block is skipped once it
        // runs out; in version 8, index 38 comes only from the two 39-codeword blocks. EC
        // codewords then follow in the same way, making 154 + 4×22 = 242 codewords.
        for (int i = 0; i < maxData; i++) {
            for (byte[] block : dataBlocks) {
                if (i < block.length) {
                    result[k++] = block[i];
                }
            }
        }
        for (int i = 0; i < ecLength; i++) {
            for (byte[] block : ecBlocks) {
                result[k++] = block[i];
            }
        }
        return result;
    }

    // ---- matrix ----

    private static void placeFunctionPatterns(byte[][] m, int version) {
        int size = m.length;
        placeFinder(m, 0, 0);
        placeFinder(m, 0, size - 7);
        placeFinder(m, size - 7, 0);
        // Separators around the finders.
        for (int i = 0; i < 8; i++) {
            set(m, 7, i, 0);
            set(m, i, 7, 0);
            set(m, 7, size - 1 - i, 0);
            set(m, i, size - 8, 0);
            set(m, size - 8, i, 0);
            set(m, size - 1 - i, 7, 0);
        }
        // Alignment patterns where they don't overlap the finders.
        int[] centers = ALIGNMENT_CENTERS[version - 1];
        for (int r : centers) {
            for (int c : centers) {
                // A centre that is already set lies inside a finder, so that pattern is skipped.
                // For version 2 (centres 6 and 18), only the pattern at (18, 18) is drawn.
                if (m[r][c] != -1) {
                    continue;
                }
                for (int dr = -2; dr <= 2; dr++) {
                    for (int dc = -2; dc <= 2; dc++) {
                        // The outer ring at distance 2 and the centre are dark, and the ring at
                        // distance 1 is light.
                        boolean dark = Math.max(Math.abs(dr), Math.abs(dc)) != 1;
                        m[r + dr][c + dc] = (byte) (dark ? 1 : 0);
                    }
                }
            }
        }
        // Timing patterns.
        for (int i = 8; i < size - 8; i++) {
            // The timing line alternates, dark at even indices; cells already taken by alignment
            // patterns are left as they are.
            byte bit = (byte) (i % 2 == 0 ? 1 : 0);
            if (m[6][i] == -1) {
                m[6][i] = bit;
            }
            if (m[i][6] == -1) {
                m[i][6] = bit;
            }
        }
        // The dark module.
        m[size - 8][8] = 1;
        // Reserve the format areas (filled in placeFormatInfo).
        for (int i = 0; i < 9; i++) {
            // Format cells are reserved as 0 so that placeData skips them. The dark module at
            // (size-8, 8) is already 1 and stays that way.
            if (m[8][i] == -1) {
                m[8][i] = 0;
            }
            if (m[i][8] == -1) {
                m[i][8] = 0;
            }
        }
        for (int i = 0; i < 8; i++) {
            if (m[8][size - 1 - i] == -1) {
                m[8][size - 1 - i] = 0;
            }
            if (m[size - 1 - i][8] == -1) {
                m[size - 1 - i][8] = 0;
            }
        }
        // Versions 7 and up reserve two 6×3 version areas, one next to the bottom-left finder and
        // one next to the top-right finder.
        if (version >= 7) {
            for (int i = 0; i < 6; i++) {
                for (int j = 0; j < 3; j++) {
                    m[size - 11 + j][i] = 0;
                    m[i][size - 11 + j] = 0;
                }
            }
        }
    }

    /**
     * Writes only inside the matrix and ignores positions out of range.
     */
    private static void set(byte[][] m, int row, int col, int value) {
        if (row >= 0 && col >= 0 && row < m.length && col < m.length) {
            m[row][col] = (byte) value;
        }
    }

    /**
     * A 7×7 square made of a dark outer ring and a dark 3×3 core, with a light ring between them.
     */
    private static void placeFinder(byte[][] m, int top, int left) {
        for (int r = 0; r < 7; r++) {
            for (int c = 0; c < 7; c++) {
                boolean ring = r == 0 || r == 6 || c == 0 || c == 6;
                boolean core = r >= 2 && r <= 4 && c >= 2 && c <= 4;
                m[top + r][left + c] = (byte) (ring || core ? 1 : 0);
            }
        }
    }

    private static int bchRemainder(int value, int generator, int generatorBits) {
        // Polynomial division over GF(2). The value is shifted by the generator's degree, and the
        // generator is XORed in under each set bit from bit 31 downward. This leaves a remainder
        // below 2^(generatorBits-1), and a value of 0 gives 0.
        int shifted = value << (generatorBits - 1);
        for (int bit = 31; bit >= generatorBits - 1; bit--) {
            if ((shifted & (1 << bit)) != 0) {
                shifted ^= generator << (bit - (generatorBits - 1));
            }
        }
        return shifted;
    }

    private static void placeFormatInfo(byte[][] m, int mask) {
        int size = m.length;
        int data = (EC_LEVEL_M_BITS << 3) | mask;
        // Five data bits (level M, then the mask) are followed by their 10-bit remainder and XORed
        // with 0x5412. Mask 0 gives data 0 and remainder 0, so the format word is 0x5412 itself.
        int format = ((data << 10) | bchRemainder(data, 0x537, 11)) ^ 0x5412;
        for (int i = 0; i < 15; i++) {
            // Bits are taken from the least significant end.
            byte bit = (byte) ((format >> i) & 1);
            // Copy next to the top-left finder.
            if (i < 6) {
                // The top-left copy runs down column 8 over rows 0–5, 7 and 8, then left along row
                // 8 over columns 7 and 5–0, skipping the timing line at 6.
                m[i][8] = bit;
            } else if (i < 8) {
                m[i + 1][8] = bit;
            } else if (i == 8) {
                m[8][7] = bit;
            } else {
                m[8][14 - i] = bit;
            }
            // Copy split between the other two finders.
            if (i < 8) {
                // Bits 0–7 run along row 8 leftward from the right edge, and bits 8–14 run down
                // column 8 from row size-7. This leaves the dark module at size-8 untouched.
                m[8][size - 1 - i] = bit;
            } else {
                m[size - 7 + (i - 8)][8] = bit;
            }
        }
    }

    private static void placeVersionInfo(byte[][] m, int version) {
        int size = m.length;
        // Six version bits followed by their 12-bit remainder, 18 bits in all.
        int info = (version << 12) | bchRemainder(version, 0x1F25, 13);
        for (int k = 0; k < 18; k++) {
            byte bit = (byte) ((info >> k) & 1);
            int a = k / 3;
            int b = size - 11 + k % 3;
            // Bit k goes to column k/3 and row size-11+k%3 at the bottom left, and to the
            // transposed cell at the top right. Version 7 (size 45) puts bit 0 at (34, 0) and at
            // (0, 34).
            m[b][a] = bit;
            m[a][b] = bit;
        }
    }

    /**
     * True when the mask inverts the module at (row, col), that is, when its formula gives 0. Mask
     * 2, for example, inverts every third column starting at column 0.
     */
    private static boolean maskBit(int mask, int row, int col) {
        int v;
        switch (mask) {
            case 0:
                v = (row + col) & 1;
                break;
            case 1:
                v = row & 1;
                break;
            case 2:
                v = col % 3;
                break;
            case 3:
                v = (row + col) % 3;
                break;
            case 4:
                v = ((row / 2) + (col / 3)) & 1;
                break;
            case 5:
                v = ((row * col) & 1) + ((row * col) % 3);
                break;
            case 6:
                v = (((row * col) & 1) + ((row * col) % 3)) & 1;
                break;
            default:
                v = (((row * col) % 3) + ((row + col) & 1)) & 1;
                break;
        }
        return v == 0;
    }

    private static void placeData(byte[][] m, byte[] codewords, int remainderBits, int mask) {
        int size = m.length;
        int totalBits = codewords.length * 8 + remainderBits;
        int bitIndex = 0;
        int direction = -1;
        int row = size - 1;
        // The strips are two columns wide, starting at the right and going up first, then down,
        // alternately. Column 6 holds the timing line, so from there on each strip shifts one
        // column left. The side is odd, so the last strip covers columns 1 and 0.
        for (int col = size - 1; col > 0; col -= 2) {
            if (col == 6) {
                col--;
            }
            while (row >= 0 && row < size) {
                for (int i = 0; i < 2; i++) {
                    int c = col - i;
                    // Cells already set by patterns are skipped without using up a bit.
                    if (m[row][c] != -1) {
                        continue;
                    }
                    boolean bit = false;
                    // Bits are taken most significant first. Cells after the last codeword bit,
                    // remainder bits included, get 0 before masking, so every cell ends up set.
                    if (bitIndex < codewords.length * 8) {
                        bit = ((codewords[bitIndex / 8] >> (7 - bitIndex % 8)) & 1) != 0;
                    }
                    if (bitIndex < totalBits) {
                        bitIndex++;
                    }
                    // Only data cells are masked, since the function cells were skipped above.
                    if (maskBit(mask, row, c)) {
                        bit = !bit;
                    }
                    m[row][c] = (byte) (bit ? 1 : 0);
                }
                row += direction;
            }
            // The row has run one past the edge, so the direction turns and the row steps back
            // inside.
            direction = -direction;
            row += direction;
        }
    }

    // ---- mask penalty ----

    private static int penalty(byte[][] m) {
        int size = m.length;
        int penalty = 0;
        // Runs of five or more same-coloured modules in a row or column.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < size; i++) {
                int run = 1;
                for (int j = 1; j < size; j++) {
                    byte prev = pass == 0 ? m[i][j - 1] : m[j - 1][i];
                    byte cur = pass == 0 ? m[i][j] : m[j][i];
                    if (cur == prev) {
                        run++;
                    } else {
                        if (run >= 5) {
                            // A run of five scores 3, and each extra module adds 1. A run that
                            // reaches the edge is scored after the loop.
                            penalty += 3 + run - 5;
                        }
                        run = 1;
                    }
                }
                if (run >= 5) {
                    penalty += 3 + run - 5;
                }
            }
        }
        // 2x2 blocks of one colour.
        for (int r = 0; r < size - 1; r++) {
            for (int c = 0; c < size - 1; c++) {
                byte v = m[r][c];
                // Overlapping 2×2 blocks each count, so a solid 3×3 area scores 4×3 = 12.
                if (v == m[r][c + 1] && v == m[r + 1][c] && v == m[r + 1][c + 1]) {
                    penalty += 3;
                }
            }
        }
        // Finder-like 1:1:3:1:1 patterns with four light modules on one side.
        int[] pattern = {1, 0, 1, 1, 1, 0, 1};
        for (int r = 0; r < size; r++) {
            for (int c = 0; c + 7 <= size; c++) {
                // lightRun fails outside the matrix, so a pattern near an edge is only penalised
                // when its four light modules lie on the inner side.
                if (matches(m, r, c, pattern, true) && (lightRun(m, r, c - 4, true) || lightRun(m, r, c + 7, true))) {
                    penalty += 40;
                }
                // The same test runs down column r, with c as the starting row.
                if (matches(m, c, r, pattern, false) && (lightRun(m, c - 4, r, false) || lightRun(m, c + 7, r, false))) {
                    penalty += 40;
                }
            }
        }
        // Balance of dark and light modules.
        int dark = 0;
        for (byte[] row : m) {
            for (byte v : row) {
                if (v == 1) {
                    dark++;
                }
            }
        }
        int percent = dark * 100 / (size * size);
        // Every full 5 points away from 50% dark adds 10. A 58% dark matrix gives 8/5 = 1, so it
        // adds 10, while 49% adds nothing.
        penalty += Math.abs(percent - 50) / 5 * 10;
        return penalty;
    }

    private static boolean matches(byte[][] m, int row, int col, int[] pattern, boolean horizontal) {
        for (int k = 0; k < pattern.length; k++) {
            byte v = horizontal ? m[row][col + k] : m[row + k][col];
            if (v != pattern[k]) {
                return false;
            }
        }
        return true;
    }

    private static boolean lightRun(byte[][] m, int row, int col, boolean horizontal) {
        int size = m.length;
        for (int k = 0; k < 4; k++) {
            int r = horizontal ? row : row + k;
            int c = horizontal ? col + k : col;
            if (r < 0 || c < 0 || r >= size || c >= size) {
                return false;
            }
            if (m[r][c] != 0) {
                return false;
            }
        }
        return true;
    }

    // ---- helpers ----

    private static final class BitBuffer {
        /**
         * Starts at 256 bits and doubles when full.
         */
        private boolean[] bits = new boolean[256];
        int size;

        void append(int value, int count) {
            // Appends the low count bits of value, most significant first.
            for (int i = count - 1; i >= 0; i--) {
                if (size == bits.length) {
                    bits = Arrays.copyOf(bits, bits.length * 2);
                }
                bits[size++] = ((value >> i) & 1) != 0;
            }
        }

        boolean get(int index) {
            return bits[index];
        }
    }

    /**
     * Reed-Solomon error correction codewords over GF(256) with the QR polynomial 0x11D.
     */
    private static final class ReedSolomon {
        private static final int[] EXP = new int[512];
        private static final int[] LOG = new int[256];

        static {
            // x runs through the powers of α = 2 and is reduced by 0x11D when it overflows 8 bits.
            // LOG[0] is never read, because multiply handles zero first.
            int x = 1;
            for (int i = 0; i < 255; i++) {
                EXP[i] = x;
                LOG[x] = i;
                x <<= 1;
                if ((x & 0x100) != 0) {
                    x ^= 0x11D;
                }
            }
            // A second copy of the cycle lets multiply index LOG[a]+LOG[b], up to 508, without a
            // modulo.
            for (int i = 255; i < 512; i++) {
                EXP[i] = EXP[i - 255];
            }
        }

        private static int multiply(int a, int b) {
            if (a == 0 || b == 0) {
                return 0;
            }
            return EXP[LOG[a] + LOG[b]];
        }

        /** Generator polynomial coefficients, highest degree first (leading 1 included). */
        private static int[] generator(int degree) {
            // Multiplies together (x + α^i) for i from 0 to degree−1; in GF(256), addition is XOR.
            int[] g = {1};
            for (int i = 0; i < degree; i++) {
                int[] next = new int[g.length + 1];
                for (int j = 0; j < g.length; j++) {
                    next[j] ^= g[j];
                    next[j + 1] ^= multiply(g[j], EXP[i]);
                }
                g = next;
            }
            return g;
        }

        static byte[] encode(byte[] data, int ecLength) {
            int[] g = generator(ecLength);
            int[] remainder = new int[ecLength];
            for (byte b : data) {
                // Long division done as a shift register. Each data byte, XORed with the leading
                // remainder term, is multiplied into the generator's lower coefficients, skipping
                // g[0], the leading 1. The remainder left after all bytes gives the error
                // correction codewords, highest degree first.
                int factor = (b & 0xff) ^ remainder[0];
                System.arraycopy(remainder, 1, remainder, 0, ecLength - 1);
                remainder[ecLength - 1] = 0;
                for (int j = 0; j < ecLength; j++) {
                    remainder[j] ^= multiply(g[j + 1], factor);
                }
            }
            byte[] result = new byte[ecLength];
            for (int i = 0; i < ecLength; i++) {
                result[i] = (byte) remainder[i];
            }
            return result;
        }
    }
}
