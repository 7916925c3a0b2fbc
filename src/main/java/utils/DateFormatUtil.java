/*
 * Parses and formats dates with patterns in the Chinese locale, reads server ISO 8601 times by
 * trying a fixed list of patterns, and turns a date into a short relative time. Every parse and
 * format makes a new SimpleDateFormat, so no formatter is shared between threads. Failures come
 * back as null or "" rather than as exceptions.
 */
package utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing and formatting with patterns, for the team history editor.
 */
public class DateFormatUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    // Server times: "2020-03-01T08:00:00+0800", "...+08:00", with or without milliseconds
    private static final String[] ISO_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ss"
    };

    private DateFormatUtil() {
    }

    // Date of the text in the pattern; null for empty or non-matching text
    public static Date parseDate(String text, String pattern) {
        if (text == null || text.length() == 0 || pattern == null) {
            return null;
        }
        try {
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them into the next year; IllegalArgumentException covers an invalid pattern.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            return format.parse(text);
        } catch (ParseException | IllegalArgumentException e) {
            return null;
        }
    }

    // Text of the date in the pattern; "" for a null date
    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    // A server (ISO 8601) time shown in the pattern; "" when it can't be read
    public static String formatIsoTime(String isoTime, String pattern) {
        // The first pattern that parses wins. The zone-less pattern is last, so text with an
        // offset is read with that offset, and only text without one falls through to the default
        // time zone.
        for (String isoPattern : ISO_PATTERNS) {
            Date date = parseDate(isoTime, isoPattern);
            if (date != null) {
                return formatDate(date, pattern);
            }
        }
        return "";
    }

    // How long ago the date was: 刚刚, N分钟前, N小时前, N天前, then the date itself
    public static String formatTimeAgo(Date date) {
        if (date == null) {
            return "";
        }
        // A date in the future gives a negative difference and so "刚刚". For 90 minutes ago the
        // difference is 5,400,000 ms, which divides by HOUR to 1.
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return formatDate(date, "yyyy-MM-dd");
    }
}
