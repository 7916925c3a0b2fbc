/*
 * Composes the match event header for a game and wires its two callbacks to opening the match and
 * to adding a score.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.runtime.Composable
import app.util.BMBaseRouter

internal class MatchDetailScreen2Header(
    private val gameInfo: GameInfo?,
    private val matchInfo: MatchInfo,
    private val teamId: String?,
    private val gameId: String?,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // gameInfo must be non-null when this composes.
        MatchEventHeaderSection(
            gameInfo!!,
            matchInfo,
            gameInfo.isHomeTeam(teamId),
            {
                // Does nothing when gameInfo is null; otherwise opens the match detail by its
                // matchId.
                this.gameInfo?.let {
                    // Opens the match by its matchId, which may itself be null.
                    BMBaseRouter.BMMatchDetailActivity(it.matchId)
                }
            },
            {
                // gameInfo is passed on as is, even when null.
                goAddScore(gameId, teamId, this.gameInfo!!)
            },
        )
    }
}
