/*
 * Delegates count formatting to StringUtil. shortenValue and shortenUnit are meant to be shown
 * together as number plus unit, while formatCount returns a ready text.
 */
package util;

import app.common.StringUtil;

/**
 * Short display of counts (likes, views) with Chinese units.
 */
public class NumberFormatUtil {

    private NumberFormatUtil() {
    }

    // Count in its unit, e.g. 5 for 5300 ("5千"); shown together with shortenUnit
    public static int shortenValue(int count) {
        return StringUtil.getUnitDivisor(count);
    }

    // Unit of the count: "" below 1000, then 千, 万, 千万, 亿, 巨多
    public static String shortenUnit(int count) {
        return StringUtil.getUnitSuffix(count);
    }

    // View count text: up to 1000 as is, above that in 万 with one decimal ("1.2万")
    public static String formatCount(int count) {
        return StringUtil.formatWan(count);
    }
}
