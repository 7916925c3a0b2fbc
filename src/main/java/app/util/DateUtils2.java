/*
 * Turns server and user date strings into Date values, and Dates into display text, including
 * Chinese relative labels. Every string parser funnels into parse, which tries a fixed list of
 * patterns strictly in order. Every formatter funnels into formatDate. The day-based labels rest
 * on daysFromToday, which compares the local midnights of the date and of now. All calendar work
 * uses the device's default time zone and locale. Overloads taking a Date or a string return an
 * empty string when the input is null or fails to parse.
 */
package app.util;

import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Parsing of the server's ISO times (e.g. 2024-05-01T19:30:00+0800) and the dates typed in the
 * app, and the Chinese relative labels (刚刚, 3分钟前, 昨天, 周三 ...) shown in lists.
 */
public class DateUtils2 {

    public static final String ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    /**
     * Tried from first to last, and the first pattern that consumes the whole trimmed text wins.
     * Texts carrying no zone are read in the default time zone.
     */
    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd HH:mm",
            "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss",
            "yyyy/MM/dd HH:mm",
            "yyyy/MM/dd",
    };

    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    /**
     * DAY is a fixed 86,400,000 ms, so the elapsed-time labels count 24-hour spans, not calendar
     * days.
     */
    private static final long DAY = 24 * HOUR;

    // ---- parsing ----

    /**
     * Parses the text with the pattern; the whole text must match. Null when it does not.
     */
    public static Date parseDate(String text, String pattern) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(pattern)) {
            return null;
        }
        // A new SimpleDateFormat is built per call, since instances are not safe to share across
        // threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // Strict parsing rejects impossible dates: "2024-02-30" fails instead of rolling over to
        // March 1.
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        String trimmed = text.trim();
        Date date = format.parse(trimmed, position);
        // The end-of-text check stops "yyyy-MM-dd" from accepting "2024-05-01 10:00" and dropping
        // the time.
        return date != null && position.getIndex() == trimmed.length() ? date : null;
    }

    /**
     * Parses an ISO time or any of the plain date/time forms; null when none fits.
     */
    public static Date parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        for (String pattern : PATTERNS) {
            Date date = parseDate(text, pattern);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    public static Date parseIsoTime(String text) {
        return parse(text);
    }

    public static Date parseDate(String text) {
        return parse(text);
    }

    /**
     * A date and time as typed in the app ("yyyy-MM-dd HH:mm"), or any other known form.
     */
    public static Date parseDateTime(String text) {
        return parse(text);
    }

    /**
     * Milliseconds since 1970 as text, or a date/time string.
     */
    public static Date parseTimestamp(String text) {
        // A digit string is taken as milliseconds, so "20240501" becomes 20,240,501 ms after 1970,
        // not a date. Digits beyond Long.MAX_VALUE make Long.parseLong throw
        // NumberFormatException, which reaches the caller.
        if (!TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text.trim())) {
            return new Date(Long.parseLong(text.trim()));
        }
        return parse(text);
    }

    // ---- formatting ----

    public static String formatDate(Date date, String pattern) {
        if (date == null || pattern == null) {
            return "";
        }
        // the app's patterns hold the quoted 'XX' where the weekday (周一 .. 周日) goes
        return new SimpleDateFormat(pattern.replace("'XX'", "'" + weekdayName(dayOfWeek(date)) + "'"), Locale.getDefault()).format(date);
    }

    public static String formatDate(String isoTime, String pattern) {
        return formatIsoTime(isoTime, pattern);
    }

    public static String format(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    public static String formatIsoTime(String isoTime, String pattern) {
        return formatDate(parseIsoTime(isoTime), pattern);
    }

    public static String formatDateString(String isoTime, String pattern) {
        return formatIsoTime(isoTime, pattern);
    }

    /**
     * "yyyy-MM-dd (周X) HH:mm": date, weekday in parentheses and time, separated by spaces.
     */
    public static String formatIsoTimeDefault(String isoTime) {
        Date date = parseIsoTime(isoTime);
        if (date == null) {
            return "";
        }
        return formatDate(date, "yyyy-MM-dd") + " (" + weekdayName(dayOfWeek(date)) + ") " + formatDate(date, "HH:mm");
    }

    /**
     * Formats with the pattern, leaving out the year when the date is in the current year.
     */
    public static String formatIsoTimeOmitYear(String isoTime, String pattern) {
        Date date = parseIsoTime(isoTime);
        if (date == null) {
            return "";
        }
        // Example: "yyyy-MM-dd HH:mm" prints as "05-01 19:30" for a date in this year and
        // unchanged for other years.
        return formatDate(date, isThisYear(date) ? omitYear(pattern) : pattern);
    }

    /**
     * 刚刚 / N分钟前 / N小时前 / 昨天, older dates with the pattern.
     */
    public static String formatRelativeTime(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        String recent = recentLabel(date);
        // A null from recentLabel means the date is neither within the last hour, nor earlier
        // today, nor yesterday, so the pattern is used.
        return recent != null ? recent : formatDate(date, pattern);
    }

    public static String formatRelativeTime(String isoTime, String pattern) {
        return formatRelativeTime(parseIsoTime(isoTime), pattern);
    }

    /**
     * Like formatRelativeTime, but dates of the current year leave out the year.
     */
    public static String formatRelativeTimeOmitYear(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        String recent = recentLabel(date);
        if (recent != null) {
            return recent;
        }
        return formatDate(date, isThisYear(date) ? omitYear(pattern) : pattern);
    }

    public static String formatRelativeTimeOmitYear(String isoTime, String pattern) {
        return formatRelativeTimeOmitYear(parseIsoTime(isoTime), pattern);
    }

    /**
     * Today the time (HH:mm), yesterday 昨天, this year MM-dd, else yyyy-MM-dd.
     */
    public static String formatRecentDate(Date date) {
        if (date == null) {
            return "";
        }
        int days = daysFromToday(date);
        if (days == 0) {
            return formatDate(date, "HH:mm");
        }
        if (days == -1) {
            return "昨天";
        }
        return formatDate(date, isThisYear(date) ? "MM-dd" : "yyyy-MM-dd");
    }

    /**
     * 刚刚 / N分钟前 / N小时前 / N天前 (within 30 days), else yyyy-MM-dd.
     */
    public static String formatTimeAgo(Date date) {
        if (date == null) {
            return "";
        }
        long diff = System.currentTimeMillis() - date.getTime();
        // A future date gives a negative difference, which is below MINUTE, so it shows as 刚刚.
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        // Whole days are truncated: 47 hours ago gives 1天前, and exactly 30 days falls through to
        // the full date.
        if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return formatDate(date, "yyyy-MM-dd");
    }

    /**
     * 前天 / 昨天 / 今天 / 明天 / 后天, other days their weekday.
     */
    public static String formatRelativeDay(Date date) {
        if (date == null) {
            return "";
        }
        switch (daysFromToday(date)) {
            case -2:
                return "前天";
            case -1:
                return "昨天";
            case 0:
                return "今天";
            case 1:
                return "明天";
            case 2:
                return "后天";
            default:
                // Dates three or more days away show only their weekday, with no hint of which
                // week.
                return weekdayName(dayOfWeek(date));
        }
    }

    /**
     * "MM-dd 周X", with 今天/明天 instead of the weekday for those days.
     */
    public static String formatWeekLabel(Date date) {
        if (date == null) {
            return "";
        }
        return formatDate(date, "MM-dd") + " " + dayLabel(dayOfWeek(date), date);
    }

    /**
     * 今天 or 明天 for those days, else the weekday (Calendar.DAY_OF_WEEK) name.
     */
    public static String dayLabel(int dayOfWeek, Date date) {
        if (date != null) {
            int days = daysFromToday(date);
            if (days == 0) {
                return "今天";
            }
            if (days == 1) {
                return "明天";
            }
        }
        return weekdayName(dayOfWeek);
    }

    /**
     * 周日 .. 周六 for Calendar.SUNDAY (1) .. Calendar.SATURDAY (7).
     */
    public static String weekdayName(int dayOfWeek) {
        // The double modulo keeps the index within 0..6 for any int. For example, 1 gives 周日, 8
        // wraps to 周日, and 0 gives 周六.
        return WEEKDAYS[((dayOfWeek - 1) % 7 + 7) % 7];
    }

    // ---- helpers ----

    private static String recentLabel(Date date) {
        long diff = System.currentTimeMillis() - date.getTime();
        // The diff >= 0 tests keep future times out of the minute and hour labels. The minute test
        // comes before any day check, so 23:50 seen at 00:10 reads 20分钟前, not 昨天.
        if (diff >= 0 && diff < MINUTE) {
            return "刚刚";
        }
        if (diff >= 0 && diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        int days = daysFromToday(date);
        if (diff >= 0 && days == 0) {
            // Example: 90 minutes ago on the same calendar day gives 1小时前, because the division
            // truncates.
            return diff / HOUR + "小时前";
        }
        // No sign test is needed here: a day offset of -1 already means a past date.
        if (days == -1) {
            return "昨天";
        }
        return null;
    }

    private static int dayOfWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    private static boolean isThisYear(Date date) {
        Calendar c = Calendar.getInstance();
        // The current year is read before setTime replaces the calendar's time with the date's.
        int year = c.get(Calendar.YEAR);
        c.setTime(date);
        return c.get(Calendar.YEAR) == year;
    }

    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Calendar days from today to the date: 0 today, 1 tomorrow, -1 yesterday.
     */
    private static int daysFromToday(Date date) {
        // Both ends are moved to local midnight, so the result counts calendar days, not elapsed
        // 24-hour spans.
        long diff = startOfDay(date.getTime()) - startOfDay(System.currentTimeMillis());
        // Rounding instead of plain division absorbs daylight-saving days. A 23-hour gap between
        // midnights rounds to 1, and a 25-hour gap also rounds to 1.
        return (int) Math.round(diff / (double) DAY);
    }

    /**
     * The pattern without its year field and the separator after it ("yyyy-MM-dd" to "MM-dd").
     */
    private static String omitYear(String pattern) {
        // The regex removes the y run, any quote or 年 after it, and one separator. So
        // "yyyy年MM月dd日" becomes "MM月dd日", and "yyyy/MM/dd" becomes "MM/dd".
        String p = pattern.replaceFirst("y+['年]*[-/. ]?", "");
        // A pattern that was only the year would come out empty, so the original pattern is kept
        // instead.
        return p.isEmpty() ? pattern : p;
    }
}
