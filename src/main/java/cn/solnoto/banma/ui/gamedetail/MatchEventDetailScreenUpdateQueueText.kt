/*
 * Suspend block that computes the queue status line from a game and match captured at construction
 * and writes it into queueText. A new instance is needed whenever those inputs change.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class MatchEventDetailScreenUpdateQueueText(
    private val game: GameInfo,
    private val match: MatchInfo,
    private val queueText: MutableState<String>,
) : suspend (CoroutineScope) -> Unit {
    // Builds the queue status line for the current sign-up state.
    override suspend fun invoke(scope: CoroutineScope) {
        // A positive signSeq means the player is already queued and shows their position;
        // otherwise a full game offers the waitlist, and in every other case the line is blank.
        val text =
            if ((game.signSeq ?: 0) > 0) String.format("排队中#%d\n已报%d人,排队%d人", game.signSeq, game.paticipateCount ?: 0, match.queuePlayers?.size) else if (
            isAttendFull(game)
        ) String.format("排队候补\n已报%d人,排队%d人", game.paticipateCount ?: 0, match.queuePlayers?.size) else ""
        // Writes the text into shared state, which triggers recomposition of whatever reads it.
        queueText.value = text
    }
}
