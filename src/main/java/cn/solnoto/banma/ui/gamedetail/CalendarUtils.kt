/*
 * Manages live reservations in the device calendar through the CalendarContract provider.
 * addEventToCalendar picks a calendar with findWritableCalendarId, inserts the event and then adds
 * a reminder row keyed by the new event id. checkEventExists finds an event by exact title and
 * start time, so callers can avoid duplicates or get the id for removeEventFromCalendar. Each
 * public method catches exceptions, including the SecurityException thrown when permissions are
 * missing, and reports failure as -1, false or null instead of throwing.
 */
package cn.solnoto.banma.ui.gamedetail

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import java.util.TimeZone

/**
 * Live reservations in the phone calendar: adds an event with a reminder, looks it up by title
 * and start time, and removes it. The calendar permissions must be granted before calling.
 */
object CalendarUtils {

    /** Minutes before the start at which the calendar reminds the user. */
    private const val DEFAULT_REMINDER_MINUTES = 15

    /**
     * Adds the event to the first writable calendar and returns its id, or -1 when there is no
     * such calendar or the insert fails.
     */
    fun addEventToCalendar(
        context: Context,
        title: String,
        description: String,
        startTime: Long,
        endTime: Long
    ): Long = addEventToCalendar(
        context = context,
        eventTitle = title,
        eventDescription = description,
        eventStartTime = startTime,
        eventEndTime = endTime,
        reminderMinutes = DEFAULT_REMINDER_MINUTES
    )

    /**
     * Start and end are epoch milliseconds, as DTSTART and DTEND expect. The event's time zone is
     * the device default at the moment of insertion.
     */
    fun addEventToCalendar(
        context: Context,
        eventTitle: String,
        eventDescription: String,
        eventStartTime: Long,
        eventEndTime: Long,
        reminderMinutes: Int = DEFAULT_REMINDER_MINUTES
    ): Long {
        return try {
            // Returns -1 when no visible calendar grants at least contributor access.
            val calendarId = findWritableCalendarId(context) ?: return -1L
            val values = ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, calendarId)
                put(CalendarContract.Events.TITLE, eventTitle)
                put(CalendarContract.Events.DESCRIPTION, eventDescription)
                put(CalendarContract.Events.DTSTART, eventStartTime)
                put(CalendarContract.Events.DTEND, eventEndTime)
                // The alarm flag is set together with the event; the actual alert comes from the
                // reminder row inserted afterwards.
                put(CalendarContract.Events.HAS_ALARM, 1)
                put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            }
            // A null uri means the provider did not create the row. Returning -1 here also skips
            // the reminder.
            val uri = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)
                ?: return -1L
            // parseId reads the last path segment of the returned uri; for example, an event uri
            // ending in /42 gives 42.
            val eventId = ContentUris.parseId(uri)
            val reminder = ContentValues().apply {
                put(CalendarContract.Reminders.EVENT_ID, eventId)
                // With the default of 15 minutes, an event starting at 20:00 alerts at 19:45.
                put(CalendarContract.Reminders.MINUTES, reminderMinutes)
                put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
            }
            // The result of this insert is not checked, so the event id is returned even if no
            // reminder row was added.
            context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder)
            eventId
        } catch (e: Exception) {
            -1L
        }
    }

    /**
     * Removes the event; true when a row was deleted.
     */
    fun removeEventFromCalendar(context: Context, eventId: Long): Boolean {
        return try {
            val uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId)
            // delete returns the number of rows removed, so an id that matches no event gives
            // false.
            context.contentResolver.delete(uri, null, null) > 0
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The id of an event with this title starting at startTimeMillis, or null when there is none.
     */
    fun checkEventExists(context: Context, title: String, startTimeMillis: Long): Long? {
        return try {
            // The match is exact: the same title text and the same start millisecond, with rows
            // marked deleted excluded. Only _ID is projected, so column 0 is the id, and only the
            // first matching row is returned.
            context.contentResolver.query(
                CalendarContract.Events.CONTENT_URI,
                arrayOf(CalendarContract.Events._ID),
                "${CalendarContract.Events.TITLE} = ? AND ${CalendarContract.Events.DTSTART} = ? AND ${CalendarContract.Events.DELETED} = 0",
                arrayOf(title, startTimeMillis.toString()),
                null
            )?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getLong(0) else null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Prefers the calendar flagged as primary and otherwise falls back to the first visible
     * calendar with contributor access or higher.
     */
    private fun findWritableCalendarId(context: Context): Long? {
        context.contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI,
            arrayOf(CalendarContract.Calendars._ID, CalendarContract.Calendars.IS_PRIMARY),
            "${CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL} >= ? AND ${CalendarContract.Calendars.VISIBLE} = 1",
            arrayOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR.toString()),
            null
        )?.use { cursor ->
            var firstId: Long? = null
            // For example, rows [id 7 not primary, id 9 primary] record 7 as firstId and then
            // return 9 at once; without any primary row, 7 is returned.
            while (cursor.moveToNext()) {
                val id = cursor.getLong(0)
                // Column 1 is IS_PRIMARY, following the projection above.
                if (cursor.getInt(1) == 1) {
                    return id
                }
                if (firstId == null) {
                    firstId = id
                }
            }
            return firstId
        }
        // Reached only when the query itself returns null, since the use block returns on every
        // path.
        return null
    }
}
