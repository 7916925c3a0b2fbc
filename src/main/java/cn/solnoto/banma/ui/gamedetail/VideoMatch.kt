package cn.solnoto.banma.ui.gamedetail

/**
 * What the video section shows about a game: the teams, its live state and start time, the number
 * of viewers, and whether it has a recording or a live broadcast at all.
 */
data class VideoMatch(
    val homeTeam: String,
    val awayTeam: String,
    val liveStatus: Int?,
    val liveStatusLabel: String?,
    val beginDate: String?,
    val liveCount: Int,
    val hasLiveRecord: Boolean,
    val liveEnable: Boolean
)
