/*
 * Holds a fixed table of thirty symbol sizes, square and rectangular, and looks one up by its
 * exact width and height. Each entry keeps its number, its size, two per-entry codeword counts
 * passed straight through, and an ECBlocks that groups blocks by how many data codewords they
 * hold. The constructor sums those groups into a total codeword count once, so the getters do no
 * arithmetic. getVersion scans VERSIONS, which is built once when the class loads.
 */
package qrversion;

import decoder.InvalidFormatException;

public final class QrVersion {

  /**
   * Built during class initialisation. Each width and height pair in the table is distinct, so a
   * lookup matches at most one entry.
   */
  public static final QrVersion[] VERSIONS = buildVersions();

  public final int number;
  public final int width;
  public final int height;
  public final int ecCodewordsPerBlock;
  public final int ecCodewordsPerBlockAlt;
  public final ECBlocks ecBlocks;
  public final int totalCodewords;

  /**
   * ecCodewordsPerBlock and ecCodewordsPerBlockAlt are stored as given and play no part in the
   * total; only ecBlocks feeds it. Example: version 1 has one block of 3 data codewords and 5
   * error-correction codewords, so total = 1 * (3 + 5) = 8.
   */
  public QrVersion(int number, int width, int height, int ecCodewordsPerBlock, int ecCodewordsPerBlockAlt, ECBlocks ecBlocks) {
    this.number = number;
    this.width = width;
    this.height = height;
    this.ecCodewordsPerBlock = ecCodewordsPerBlock;
    this.ecCodewordsPerBlockAlt = ecCodewordsPerBlockAlt;
    this.ecBlocks = ecBlocks;
    int ecCodewords = ecBlocks.getEcCodewordsPerBlock();
    int total = 0;
    ECBlock[] blocks = ecBlocks.getBlocks();
    // every block holds its data codewords plus the shared number of error-correction codewords
    for (ECBlock block : blocks) {
      total += block.getCount() * (block.getDataCodewords() + ecCodewords);
    }
    this.totalCodewords = total;
  }

  /**
   * Returns the single entry whose width and height both match, and otherwise throws
   * InvalidFormatException. Every size in the table is even, so an odd width or height is rejected
   * before the scan. For instance 8 x 18 gives version 25, while 9 x 18 throws at once.
   */
  public static QrVersion getVersion(int width, int height) throws InvalidFormatException {
    if ((width & 0x01) != 0 || (height & 0x01) != 0) {
      throw InvalidFormatException.getInstance();
    }

    for (QrVersion version : VERSIONS) {
      if (version.width == width && version.height == height) {
        return version;
      }
    }

    throw InvalidFormatException.getInstance();
  }

  /**
   * Returns a new array on each call, while VERSIONS keeps the one made at class load. Entries 1
   * to 24 are square and 25 to 30 rectangular. Only entry 24 has two block groups, giving 8 * (156
   * + 62) + 2 * (155 + 62) = 2178 total codewords.
   */
  public static QrVersion[] buildVersions() {
    return new QrVersion[] {
        new QrVersion(1, 10, 10, 8, 8, new ECBlocks(5, new ECBlock(1, 3))),
        new QrVersion(2, 12, 12, 10, 10, new ECBlocks(7, new ECBlock(1, 5))),
        new QrVersion(3, 14, 14, 12, 12, new ECBlocks(10, new ECBlock(1, 8))),
        new QrVersion(4, 16, 16, 14, 14, new ECBlocks(12, new ECBlock(1, 12))),
        new QrVersion(5, 18, 18, 16, 16, new ECBlocks(14, new ECBlock(1, 18))),
        new QrVersion(6, 20, 20, 18, 18, new ECBlocks(18, new ECBlock(1, 22))),
        new QrVersion(7, 22, 22, 20, 20, new ECBlocks(20, new ECBlock(1, 30))),
        new QrVersion(8, 24, 24, 22, 22, new ECBlocks(24, new ECBlock(1, 36))),
        new QrVersion(9, 26, 26, 24, 24, new ECBlocks(28, new ECBlock(1, 44))),
        new QrVersion(10, 32, 32, 14, 14, new ECBlocks(36, new ECBlock(1, 62))),
        new QrVersion(11, 36, 36, 16, 16, new ECBlocks(42, new ECBlock(1, 86))),
        new QrVersion(12, 40, 40, 18, 18, new ECBlocks(48, new ECBlock(1, 114))),
        new QrVersion(13, 44, 44, 20, 20, new ECBlocks(56, new ECBlock(1, 144))),
        new QrVersion(14, 48, 48, 22, 22, new ECBlocks(68, new ECBlock(1, 174))),
        new QrVersion(15, 52, 52, 24, 24, new ECBlocks(42, new ECBlock(2, 102))),
        new QrVersion(16, 64, 64, 14, 14, new ECBlocks(56, new ECBlock(2, 140))),
        new QrVersion(17, 72, 72, 16, 16, new ECBlocks(36, new ECBlock(4, 92))),
        new QrVersion(18, 80, 80, 18, 18, new ECBlocks(48, new ECBlock(4, 114))),
        new QrVersion(19, 88, 88, 20, 20, new ECBlocks(56, new ECBlock(4, 144))),
        new QrVersion(20, 96, 96, 22, 22, new ECBlocks(68, new ECBlock(4, 174))),
        new QrVersion(21, 104, 104, 24, 24, new ECBlocks(56, new ECBlock(6, 136))),
        new QrVersion(22, 120, 120, 18, 18, new ECBlocks(68, new ECBlock(6, 175))),
        new QrVersion(23, 132, 132, 20, 20, new ECBlocks(62, new ECBlock(8, 163))),
        new QrVersion(24, 144, 144, 22, 22, new ECBlocks(62, new ECBlock(8, 156), new ECBlock(2, 155))),
        new QrVersion(25, 8, 18, 6, 16, new ECBlocks(7, new ECBlock(1, 5))),
        new QrVersion(26, 8, 32, 6, 14, new ECBlocks(11, new ECBlock(1, 10))),
        new QrVersion(27, 12, 26, 10, 24, new ECBlocks(14, new ECBlock(1, 16))),
        new QrVersion(28, 12, 36, 10, 16, new ECBlocks(18, new ECBlock(1, 22))),
        new QrVersion(29, 16, 36, 14, 16, new ECBlocks(24, new ECBlock(1, 32))),
        new QrVersion(30, 16, 48, 14, 22, new ECBlocks(28, new ECBlock(1, 49)))
    };
  }

  public int getEcCodewordsPerBlockAlt() {
    return ecCodewordsPerBlockAlt;
  }

  public int getEcCodewordsPerBlock() {
    return ecCodewordsPerBlock;
  }

  public ECBlocks getEcBlocks() {
    return ecBlocks;
  }

  public int getHeight() {
    return height;
  }

  public int getWidth() {
    return width;
  }

  public int getTotalCodewords() {
    return totalCodewords;
  }

  public int getNumber() {
    return number;
  }

  @Override
  public String toString() {
    return String.valueOf(number);
  }

  /**
   * <p>The block groups of one version together with the number of error-correction
   * codewords that every block carries.</p>
   */
  public static final class ECBlocks {
    public final int ecCodewordsPerBlock;
    public final ECBlock[] blocks;

    /**
     * Single-group form, used by every entry except 24.
     */
    public ECBlocks(int ecCodewordsPerBlock, ECBlock ecBlocks) {
      this.ecCodewordsPerBlock = ecCodewordsPerBlock;
      blocks = new ECBlock[] { ecBlocks };
    }

    /**
     * Two-group form. The groups keep the given order, and both share the same error-correction
     * count.
     */
    public ECBlocks(int ecCodewordsPerBlock, ECBlock ecBlocks1, ECBlock ecBlocks2) {
      this.ecCodewordsPerBlock = ecCodewordsPerBlock;
      blocks = new ECBlock[] { ecBlocks1, ecBlocks2 };
    }

    public int getEcCodewordsPerBlock() {
      return ecCodewordsPerBlock;
    }

    public ECBlock[] getBlocks() {
      return blocks;
    }

  }

  /**
   * <p>A group of blocks: how many there are and how many data codewords each holds.</p>
   */
  public static final class ECBlock {
    public final int count;
    public final int dataCodewords;

    public ECBlock(int count, int dataCodewords) {
      this.count = count;
      this.dataCodewords = dataCodewords;
    }

    public int getCount() {
      return count;
    }

    public int getDataCodewords() {
      return dataCodewords;
    }
  }
}
