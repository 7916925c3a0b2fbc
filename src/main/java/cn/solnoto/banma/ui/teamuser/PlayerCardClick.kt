package cn.solnoto.banma.ui.teamuser

import app.util.BMBaseRouter

internal class PlayerCardClick(
    private val relation: Int,
    private val player: DisplayTeamMember,
    private val teamId: String,
    private val teamType: String,
    private val type: String
) : Function0<Unit> {
  override fun invoke() {
    // Higher relations open the team member card, the rest open the personal center
    if (relation > 50) {
      BMBaseRouter.goTeamUserCardActivity(player.id, teamId, relation, teamType, type)
    } else {
      BMBaseRouter.BMPersonalCenterActivity(player.id, teamId, false)
    }
  }
}
