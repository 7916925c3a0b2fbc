/*
 * Parses the game's start time with the given formatter and asks CalendarUtils for a calendar
 * event with the broadcast title at that time. It writes the result into the two shared states
 * that the live section reads.
 */
package cn.solnoto.banma.ui.gamedetail

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import java.text.SimpleDateFormat

// Looks up an existing calendar event for the game's live broadcast and updates the reservation state.
internal class LiveVideoSectionLoadReservation(
    private val game: GameInfo,
    private val homeTeamName: String,
    private val awayTeamName: String,
    private val context: Context,
    private val sdf: SimpleDateFormat,
    private val eventId: MutableState<Long?>,
    private val isReserved: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A missing beginDate, an unparsable date or any parse exception all collapse to 0, which
        // the check below treats as "no start time".
        val startTimeMillis = try { game.beginDate?.let { sdf.parse(it)?.time ?: 0L } ?: 0L } catch (e: Exception) { 0L }
        // With no usable start time, eventId and isReserved stay as they were rather than being
        // cleared.
        if (startTimeMillis > 0) {
            // The team names are joined without spaces, so home "A" and away "B" give "AVSB 直播";
            // the lookup matches on this exact text and the start time.
            val name = "${homeTeamName}VS${awayTeamName} 直播"
            eventId.value = CalendarUtils.checkEventExists(context, name, startTimeMillis)
            // Reserved exactly when a matching event id was found; a null id means no reservation.
            isReserved.value = eventId.value != null
        }
    }
}
