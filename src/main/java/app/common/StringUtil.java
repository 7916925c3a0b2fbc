/*
 * String helpers that count character classes with regular expressions and shorten large counts
 * for display with Chinese unit words. They also hex-encode an MD5 digest. getUnitSuffix and
 * getUnitDivisor share the same thresholds and work as a pair: the divisor gives the number shown
 * before the suffix. Emptiness checks defer to StringUtils, so whitespace-only strings count as
 * empty.
 */
package app.common;

import android.annotation.SuppressLint;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * @ClassName: StringUtil 
 * @Description: String 工具类
 */
public class StringUtil {

    public static int countChineseChars(String sub) {
        // Counts characters in the range U+4E00 to U+9FA5. The pattern is compiled on every call,
        // and a null argument throws.
        String pattern = "[\\u4e00-\\u9fa5]";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(sub);
        int count = 0;
        while (m.find()) {
            count++;
        }
        return count;
    }

    public static int countLetters(String sub) {
        String pattern = "[a-zA-Z]";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(sub);

        int count = 0;

        while (m.find()) {
            count++;
        }
        return count;
    }

    public static int countDigits(String sub) {
        // \d matches ASCII digits only under Pattern's default flags.
        String pattern = "\\d";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(sub);

        int count = 0;

        while (m.find()) {
            count++;
        }
        return count;
    }

    /**
     * 格式化万, 返回x.x万
     *
     * @param points
     * @return
     */
    public static String formatWan(int points) {
        // Values above 1000 switch to the 万 form with one decimal. Example: 12345 gives "1.2万" and
        // 1500 gives "0.2万"; 1000 stays "1000".
        if (points > 1000) {
            // String.format uses the default locale, so the decimal separator can vary.
            return String.format("%.1f万", points / 10000f);
        } else {
            return String.valueOf(points);
        }
    }

    /**
     * 格式化统计数，超过100，返回100+
     *
     * @param count
     * @return
     */
    public static String formatCount100(int count) {
        if (count > 100) {
            return "100+";
        } else {
            return String.valueOf(count);
        }
    }

    /**
     * 获取数字对应的单位
     *
     * @param number
     * @return 无单位则返回""，其他返回"千、万、千万、亿、巨多"
     */
    @SuppressLint("DefaultLocale")
    public static String getUnitSuffix(int number) {
        String revert = "";

        // Example: 25000 falls in the band from 10000 to 9999999 and returns 万; 1000000000 and
        // above return 巨多.
        if (number < 1000) {
            // 无单位
        } else if (number < 10000) {
            // 千
            revert = "千";
        } else if (number < 10000000) {
            // 万
            revert = "万";
        } else if (number < 100000000) {
            // 千万
            revert = "千万";
        } else if (number < 1000000000) {
            // 亿
            revert = "亿";
        } else {
            // 巨多
            revert = "巨多";
        }
        return revert;
    }

    /**
     * 获取数字按单位换算后的值
     *
     * @param number
     * @return
     */
    public static int getUnitDivisor(int number) {
        int revert = 1;
        // Integer division by each band's base truncates. Example: 25000 gives 2 and 12000000
        // gives 1; from 1000000000 up no branch runs, so 1 is returned.
        if (number < 1000) {
            // 无单位
            revert = number;
        } else if (number < 10000) {
            // 千
            revert = number / 1000;
        } else if (number < 10000000) {
            // 万
            revert = number / 10000;
        } else if (number < 100000000) {
            // 千万
            revert = number / 10000000;
        } else if (number < 1000000000) {
            // 亿
            revert = number / 100000000;
        }
        // 巨多时返回1
        return revert;
    }

    public static String md5(String s) {
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the digest of non-ASCII input
            // depends on that charset.
            byte[] digester = m.digest(s.getBytes());
            StringBuilder hashMd5 = new StringBuilder(digester.length * 2);
            for (byte b : digester) {
                int i = b & 0Xff;//byte为-128到127有符号数.
                if (i < 16) {
                    hashMd5.append('0');//高位补0是为了保证格式
                }
                hashMd5.append(Integer.toHexString(i));//16进制数
            }
            // The result is 32 lowercase hex characters.
            return hashMd5.toString();
        } catch (NoSuchAlgorithmException e) {
            Logger.logError("SkyStringUtil", "环境没有MD5这个方法!!!!");
            // If MD5 is unavailable, the input is returned unhashed.
            return s;
        }
    }

    public static boolean isEmpty(String str) {
        return StringUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
