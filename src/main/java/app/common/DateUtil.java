/*
 * Parses and formats dates with SimpleDateFormat and labels days in Chinese. parseDate tries
 * either the one given pattern or every entry of PATTERNS in order. It accepts a pattern only when
 * it consumes the whole trimmed text. The format helpers turn a null date into an empty string, so
 * parse-then-format chains return "" for bad input. Each call creates its own formatter, so no
 * formatter is shared between threads.
 */
package app.common;

import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing and formatting. A null pattern when parsing means the server's time format
 * (ISO, e.g. 2024-05-01T19:30:00+0800) or one of the plain forms (yyyy-MM-dd HH:mm ...).
 */
public class DateUtil {

    /**
     * Tried in this order: ISO forms with a zone offset first, then plain forms with '-' and '/'
     * separators. Z reads offsets like +0800, while XXX reads ones like +08:00 or Z.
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

    /**
     * Indexed 0 to 6 from Sunday, matching Calendar.DAY_OF_WEEK minus one.
     */
    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    // ---- parsing ----

    private static Date parseExact(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // Non-lenient, so out-of-range fields such as month 13 fail instead of rolling over into
        // the next year.
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(text, position);
        // Requiring the parse position at the end rejects prefix matches. For example,
        // parseDate("2024-05-01 19:30", "yyyy-MM-dd") gives null rather than midnight of that day.
        return date != null && position.getIndex() == text.length() ? date : null;
    }

    /**
     * Parses with the pattern, or with the known forms when the pattern is null; null when the
     * text does not fit.
     */
    public static Date parseDate(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String trimmed = text.trim();
        if (pattern != null) {
            return parseExact(trimmed, pattern);
        }
        // The first fit wins. "2024-05-01 19:30" fails the seven 'T' patterns and yyyy-MM-dd
        // HH:mm:ss (no seconds), and is taken by yyyy-MM-dd HH:mm.
        for (String p : PATTERNS) {
            Date date = parseExact(trimmed, p);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    public static Date parseDate(String text) {
        return parseDate(text, null);
    }

    public static Date parse(String text, String pattern) {
        return parseDate(text, pattern);
    }

    // ---- formatting ----

    /**
     * Formats the date with the pattern (yyyy-MM-dd HH:mm when null); empty for a null date.
     */
    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A malformed pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException.
        return new SimpleDateFormat(pattern != null ? pattern : "yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    public static String format(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    /**
     * Formats a time in milliseconds since 1970.
     */
    public static String format(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    /**
     * Parses the text with the input pattern (null: server format) and formats it with the output
     * pattern; empty when it can't be parsed.
     */
    public static String formatDate(String text, String inputPattern, String outputPattern) {
        return formatDate(parseDate(text, inputPattern), outputPattern);
    }

    public static String format(String text, String inputPattern, String outputPattern) {
        return formatDate(text, inputPattern, outputPattern);
    }

    public static String formatDateString(String text, String inputPattern, String outputPattern) {
        return formatDate(text, inputPattern, outputPattern);
    }

    /**
     * Seconds as m:ss-style clock text: "05:07", or "1:02:03" from one hour on.
     */
    public static String formatSeconds(int seconds) {
        // Negative input shows as 00:00.
        if (seconds < 0) {
            seconds = 0;
        }
        // 3723 gives h 1, m 2, s 3 and "1:02:03"; 307 gives "05:07". Locale.US keeps the digits
        // ASCII whatever the device locale.
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String formatTime(int seconds) {
        return formatSeconds(seconds);
    }

    public static String formatDuration(int seconds) {
        return formatSeconds(seconds);
    }

    // ---- weekdays ----

    /**
     * 周日 .. 周六 for Calendar.SUNDAY (1) .. Calendar.SATURDAY (7).
     */
    public static String getWeekName(int dayOfWeek) {
        // Java's % keeps the sign, hence the +7: 1 maps to index 0 (周日), 7 to 6, 8 back to 0 and 0
        // to 6.
        return WEEKDAYS[((dayOfWeek - 1) % 7 + 7) % 7];
    }

    public static String getWeekName(Calendar calendar) {
        return calendarWeekday(calendar);
    }

    public static String weekName(int dayOfWeek) {
        return getWeekName(dayOfWeek);
    }

    public static String weekdayName(int dayOfWeek) {
        return getWeekName(dayOfWeek);
    }

    public static String weekdayName(Date date) {
        return getWeekDay(date);
    }

    public static String getWeekDay(Date date) {
        if (date == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return calendarWeekday(c);
    }

    public static String calendarWeekday(Calendar calendar) {
        return getWeekName(calendar.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * 今天 / 明天 / 后天 for those days, else the weekday.
     */
    public static String getDayName(Date date) {
        if (date == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return formatDayLabel(c);
    }

    public static String formatDayLabel(Calendar calendar) {
        Calendar today = Calendar.getInstance();
        clearTime(today);
        // Cloned so that clearing its time does not change the caller's calendar.
        Calendar day = (Calendar) calendar.clone();
        clearTime(day);
        // Rounding the day difference absorbs 23- and 25-hour days around daylight-saving changes.
        // Past dates and dates three or more days ahead fall through to the weekday.
        long diff = Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / (24 * 3600 * 1000.0));
        if (diff == 0) {
            return "今天";
        }
        if (diff == 1) {
            return "明天";
        }
        if (diff == 2) {
            return "后天";
        }
        return calendarWeekday(calendar);
    }

    private static void clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Number of days of the month (1 to 12) in the year.
     */
    public static int getDaysInMonth(int year, int month) {
        // clear() drops today's fields so the day defaults to 1; otherwise a current day of 31
        // would push February into March. For example, 2024 and 2 give 29.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, year);
        // Calendar months are 0-based, so 1 to 12 becomes 0 to 11.
        c.set(Calendar.MONTH, month - 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
