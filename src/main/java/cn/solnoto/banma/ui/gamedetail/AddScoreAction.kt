/*
 * Packages the ids and the observed game state into a score-entry callback.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.runtime.MutableState

internal class AddScoreAction(
    private val gameInfo: MutableState<GameInfo?>,
    private val gameId: String?,
    private val teamId: String?,
) : () -> Unit {
    override fun invoke() {
        // Reads the state at call time, so a null value there throws.
        goAddScore(gameId, teamId, gameInfo.value!!)
    }
}
