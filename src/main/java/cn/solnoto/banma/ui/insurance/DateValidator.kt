/*
 * Parses a game's begin date in any of several server formats and compares it with tomorrow's
 * local midnight from getMinDate, to decide whether the game can still be insured.
 */
package cn.solnoto.banma.ui.insurance

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Dates of the game insurance: a policy bought today covers days from tomorrow on, so the
 * earliest start date is tomorrow, and a game can still be insured only when it starts on or
 * after that day.
 */
object DateValidator {

    /**
     * Tried in this order, and the first that parses wins. Parsing stops where the pattern ends,
     * so "yyyy-MM-dd" accepts any text that starts with a date, and patterns without a zone use
     * the device's default zone.
     */
    private val PATTERNS = arrayOf(
        "yyyy-MM-dd'T'HH:mm:ssZ",
        "yyyy-MM-dd'T'HH:mm:ssXXX",
        "yyyy-MM-dd'T'HH:mm:ss",
        "yyyy-MM-dd HH:mm:ss",
        "yyyy-MM-dd"
    )

    /**
     * @return the earliest insurance start date: tomorrow, at 00:00
     */
    @JvmStatic
    fun getMinDate(): Calendar {
        val calendar = Calendar.getInstance()
        // For example, at 15:30 on the 31st, adding a day rolls into the next month, and the time
        // fields are then cleared to 00:00:00.000.
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar
    }

    /**
     * @param dateTime a game's begin date as the server sends it
     * @return true when the game starts on or after the earliest insurance start date; false
     *         for a missing or unreadable date
     */
    @JvmStatic
    fun checkDateTime(dateTime: String?): Boolean {
        val date = parse(dateTime) ?: return false
        // A begin date exactly at tomorrow's midnight counts as insurable, but 23:59 today does
        // not.
        return !date.before(getMinDate().time)
    }

    private fun parse(dateTime: String?): Date? {
        if (dateTime.isNullOrBlank()) {
            return null
        }
        for (pattern in PATTERNS) {
            try {
                return SimpleDateFormat(pattern, Locale.CHINA).parse(dateTime.trim()) ?: continue
            } catch (e: ParseException) {
                // try the next pattern
            } catch (e: IllegalArgumentException) {
                // try the next pattern
            }
        }
        return null
    }
}
