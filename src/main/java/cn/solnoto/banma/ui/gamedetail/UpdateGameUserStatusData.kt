package cn.solnoto.banma.ui.gamedetail

import cn.solnoto.bmbase.model.BMV5Ad

/**
 * Data of api/UpdateBMGameUserStatus.json: the ad shown on the sign-up result page (null when the
 * server sends none).
 */
data class UpdateGameUserStatusData(
    val ad: BMV5Ad? = null
)
