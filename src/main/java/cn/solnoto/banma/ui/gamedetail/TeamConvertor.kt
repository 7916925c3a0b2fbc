/*
 * Maps the game detail API's team onto BMTeamInfoModel, copying only id, name and badge and
 * leaving every other field at its default.
 */
package cn.solnoto.banma.ui.gamedetail

import cn.solnoto.bmbase.model.BMTeamInfoModel

object TeamConvertor {

    /**
     * The team side of the game detail API as the older team model: id, name and badge. A null
     * team maps to null.
     */
    fun apiTeamToBMTeam(team: ApiTeam?): BMTeamInfoModel? = team?.let {
        BMTeamInfoModel().apply {
            id = it.teamId
            name = it.teamName
            badge = it.badge
        }
    }
}
