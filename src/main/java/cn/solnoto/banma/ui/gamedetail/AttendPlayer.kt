package cn.solnoto.banma.ui.gamedetail

/**
 * A player in one of the sign-up lists of api/GetBMGameDetail2.json (signed up, on leave, ...):
 * user id, nickname and avatar image path.
 */
data class AttendPlayer(
    val id: String? = null,
    val nickName: String? = null,
    val avatar: String? = null
)
