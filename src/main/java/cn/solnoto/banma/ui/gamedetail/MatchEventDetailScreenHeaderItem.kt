/*
 * Lazy-list item that draws the event header once the game info state holds a value. It works out
 * whether the given team is the home team and passes that, the game and match info, and two
 * remembered click handlers to MatchEventHeaderSection.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class MatchEventDetailScreenHeaderItem(
    private val gameInfo: MutableState<GameInfo?>,
    private val matchInfo: MatchInfo?,
    private val teamId: String?,
    private val gameId: String?,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(thisItem: LazyItemScope) {
        val info = gameInfo.value
        // The header is omitted until game info has loaded.
        if (info != null) {
            val isHomeTeam = info.isHomeTeam(teamId)
            // Cached click handlers, recreated only when their inputs change.
            // The handler is rebuilt only when the gameInfo state holder changes. It reads the
            // current value at click time, so changes to the value itself need no rebuild.
            val onDetailClick: () -> Unit = remember(gameInfo) { OpenMatchDetailHelpAction(gameInfo) }
            // Keyed on both ids and the state holder, so a different game or team id produces a
            // new AddScoreAction. The handler receives the holder rather than its current value.
            val onAddScoreClick: () -> Unit = remember(gameId, teamId, gameInfo) { AddScoreAction(gameInfo, gameId, teamId) }
            // The header takes a non-null match info; it is expected to be loaded with the game.
            MatchEventHeaderSection(
                info,
                matchInfo!!,
                isHomeTeam,
                onDetailClick,
                onAddScoreClick,
            )
        }
    }
}
