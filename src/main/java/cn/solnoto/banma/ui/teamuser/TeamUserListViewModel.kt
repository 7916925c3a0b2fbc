package cn.solnoto.banma.ui.teamuser

/**
 * True when the member has an id that is empty or blank; a missing id counts as not empty.
 */
private fun isPlayerIdEmpty(player: DisplayTeamMember): Boolean {
    // A null id yields null from the safe-call chain, which is not equal to true, so it returns
    // false.
    return player.id?.trim()?.isEmpty() == true
}
