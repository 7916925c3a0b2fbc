package cn.solnoto.banma.ui.gamedetail

/**
 * Sign-up status block of the match detail screen: fee, time, venue, rules and the VIP banner.
 *
 * @param date start date text, e.g. "5月1日 周三"
 * @param time start date-time text, e.g. "05-01 19:00"
 * @param format sport and format, e.g. "足球 8人制"
 * @param venueHint the venue name shown under the location
 * @param unresponsedCount members that have not answered yet
 * @param endDateStr the game's end date as sent by the server
 */
data class MatchStatusData(
    val vipBannerRes: Int,
    val vipBannerUrl: String?,
    val adJumpUrl: String?,
    val fee: String,
    val date: String,
    val time: String,
    val format: String,
    val regBegin: String,
    val regEnd: String,
    val venueLocation: String,
    val venueHint: String,
    val rulesText: String,
    val unresponsedCount: Int,
    val venueLat: Double,
    val venueLng: Double,
    val endDateStr: String?
)
