package cn.solnoto.banma.tech;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Helpers of the basketball live-stats screens: the kit color of a jersey color code, the number
 * of players on court for a game type, and whether a roster slot is on court.
 */
public class BMBktUtil {

    /**
     * Main color of each kit code "1".."27" (index = code - 1), after the kit pictures qy_*:
     * white, blue, red, yellow, green, purple, orange, black, then the two-color kits by their
     * first color, pink, light blue and fluorescent yellow.
     */
    private static final int[] KIT_COLORS = {
            0xffffffff, // 1 bai
            0xff1e5bd6, // 2 lan
            0xffe02020, // 3 hong
            0xfff5d000, // 4 huang
            0xff1fa34a, // 5 lv
            0xff7b3fb8, // 6 zi
            0xffff7a00, // 7 cheng
            0xff222222, // 8 hei
            0xff222222, // 9 heibai
            0xff222222, // 10 heizi
            0xffe02020, // 11 hongbai
            0xffe02020, // 12 honghei
            0xffe02020, // 13 honghuang
            0xffe02020, // 14 hongzi
            0xff1e5bd6, // 15 lanbai
            0xff1fa34a, // 16 lvhuang
            0xffffffff, // 17 shu baihei
            0xffffffff, // 18 shu baihong
            0xffffffff, // 19 shu baihuang
            0xffffffff, // 20 shu bailan
            0xffe02020, // 21 shu honghei
            0xffe02020, // 22 shu honglan
            0xfff5d000, // 23 shu huanghei
            0xff1fa34a, // 24 shu lvhuang
            0xffff8fb8, // 25 fen
            0xff6ec3f4, // 26 qianlan
            0xffd4f000, // 27 yinguang
    };

    private static final int UNKNOWN_COLOR = 0xff999999;

    /**
     * @param code a kit color code ("1".."27"), or a hex color such as "#ff0000"
     * @return the kit's main color; gray for an unknown code
     */
    public static int getColor(String code) {
        if (TextUtils.isEmpty(code)) {
            return UNKNOWN_COLOR;
        }
        String value = code.trim();
        if (value.startsWith("#")) {
            try {
                return Color.parseColor(value);
            } catch (IllegalArgumentException e) {
                return UNKNOWN_COLOR;
            }
        }
        try {
            int index = Integer.parseInt(value) - 1;
            if (index >= 0 && index < KIT_COLORS.length) {
                return KIT_COLORS[index];
            }
        } catch (NumberFormatException e) {
            // not a code
        }
        return UNKNOWN_COLOR;
    }

    /**
     * @param gameType the game's format, e.g. "5人制" or "3人制"
     * @return the number of players per team on court (the first number in the text), 5 when the
     *         text has none
     */
    public static int anaylizeGameType(String gameType) {
        if (gameType != null) {
            StringBuilder digits = new StringBuilder();
            for (int i = 0; i < gameType.length(); i++) {
                char c = gameType.charAt(i);
                if (c >= '0' && c <= '9') {
                    digits.append(c);
                } else if (digits.length() > 0) {
                    break;
                }
            }
            if (digits.length() > 0) {
                try {
                    int count = Integer.parseInt(digits.toString());
                    if (count > 0) {
                        return count;
                    }
                } catch (NumberFormatException e) {
                    // too long, use the default
                }
            }
        }
        return 5;
    }

    /**
     * @return 1 when the roster slot is one of the players on court (the first gameType slots),
     *         else 0
     */
    public static int isHot(int gameType, int position) {
        return position >= 0 && position < gameType ? 1 : 0;
    }
}
