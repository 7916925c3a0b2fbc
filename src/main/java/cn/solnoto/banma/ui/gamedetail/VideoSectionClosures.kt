/*
 * Provides the video section's click and calendar callbacks as named singletons and classes
 * instead of inline lambdas. The six open-live and streaming-guide objects cover three states of
 * the section and all end in one of two toasts. The reservation classes write the shared eventId
 * and isReserved states, which the section reads to show whether the broadcast is already in the
 * calendar.
 */
package cn.solnoto.banma.ui.gamedetail

import android.content.Context
import androidx.compose.runtime.MutableState
import common.Toasts
import java.text.SimpleDateFormat
import kotlinx.coroutines.CoroutineScope

/*
 * Actions of the video section (VideoSection.kt). The empty state's "直播" (open live service)
 * and "引导" (streaming guide) buttons have no service behind them in the app: they say so.
 */

private fun liveServiceUnavailable() {
    Toasts.show("直播服务暂未开通")
}

private fun streamingGuideUnavailable() {
    Toasts.show("推流教程暂未开放")
}

internal object VideoSectionOpenLiveClick : () -> Unit {
    override fun invoke() = liveServiceUnavailable()
}

internal object VideoSectionStreamingGuideClick : () -> Unit {
    override fun invoke() = streamingGuideUnavailable()
}

internal object VideoSectionLiveOffOpenLiveClick : () -> Unit {
    override fun invoke() = liveServiceUnavailable()
}

internal object VideoSectionLiveOffStreamingGuideClick : () -> Unit {
    override fun invoke() = streamingGuideUnavailable()
}

internal object VideoWithDataOpenLiveClick : () -> Unit {
    override fun invoke() = liveServiceUnavailable()
}

internal object VideoWithDataStreamingGuideClick : () -> Unit {
    override fun invoke() = streamingGuideUnavailable()
}

/** The live broadcast was added to the calendar after the permission was granted. */
internal class VideoWithDataMarkReservedAfterPermission(
    private val eventId: MutableState<Long?>,
    private val isReserved: MutableState<Boolean>,
) : (Long) -> Unit {
    override fun invoke(id: Long) {
        // Records the id of the new calendar event and sets the reserved flag; both are
        // MutableState, so composables reading them recompose.
        eventId.value = id
        isReserved.value = true
        Toasts.show("预约成功")
    }
}

/** The live broadcast was added to the calendar from the reservation button. */
internal class VideoWithDataMarkReserved(
    private val eventId: MutableState<Long?>,
    private val isReserved: MutableState<Boolean>,
) : (Long) -> Unit {
    /**
     * Same state changes and toast as VideoWithDataMarkReservedAfterPermission.
     */
    override fun invoke(id: Long) {
        eventId.value = id
        isReserved.value = true
        Toasts.show("预约成功")
    }
}

/**
 * Looks up a calendar event already made for this live broadcast (same title and start) and shows
 * the reservation accordingly. Without a readable start time the state stays as it is.
 */
internal class VideoWithDataLoadReservation(
    private val videoMatch: VideoMatch,
    private val context: Context,
    private val dateFormat: SimpleDateFormat,
    private val eventId: MutableState<Long?>,
    private val isReserved: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null beginDate, a null parse result or any parse exception, such as text that doesn't
        // fit dateFormat, all give 0.
        val startTime = try { videoMatch.beginDate?.let { dateFormat.parse(it)?.time } ?: 0L } catch (e: Exception) { 0L }
        // A start of 0 skips the lookup and leaves eventId and isReserved as they were.
        if (startTime > 0) {
            // The search title is the home name, VS, the away name, a space and 直播; isReserved
            // then follows whether an id came back.
            eventId.value = CalendarUtils.checkEventExists(context, "${videoMatch.homeTeam}VS${videoMatch.awayTeam} 直播", startTime)
            isReserved.value = eventId.value != null
        }
    }
}
