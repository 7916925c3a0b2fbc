/*
 * Draws the data card of a game detail page below a grey 10 dp divider. It shows a title, then
 * either the score row or an add-score prompt, then the event and player timelines when they have
 * entries. An empty state appears under the conditions checked at the end. Every choice reads only
 * the GameInfo passed in. The one action, adding a score, goes back to the caller through
 * onAddScoreClicked. The second overload only forwards to the first.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Data section of a team game (not a tournament game): the score once it is recorded, a prompt
 * with a button to record it (onAddScoreClicked) when the game has started without a score, and
 * the event and player timelines.
 */
@Composable
fun DataSection(
    originalGame: GameInfo,
    onAddScoreClicked: () -> Unit,
) {
    // game is the same object as originalGame.
    val game = originalGame
    Column {
        // The grey background turns this spacer into a 10 dp band separating the card from the
        // section above.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(10.dp)
                .background(Color(0xFFEEEEEE))
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(horizontal = 16.dp, vertical = 10.dp)
        ) {
            Text(
                text = "数据",
                modifier = Modifier.padding(vertical = 6.dp),
                color = Color(0xFF333333),
                fontSize = 16.sp,
            )
            // A score counts as recorded only when both sides are zero or more. For example,
            // homeScore 2 with awayScore -1 hides the score row.
            if (game.homeScore >= 0 && game.awayScore >= 0) {
                ScoreRow(game)
            } else if (game.canAddScore()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) lets the prompt take the width left over after the button.
                    Text(
                        text = "比赛已开始，还没有比分",
                        modifier = Modifier.weight(1f),
                        color = Color(0xFF999999),
                        fontSize = 14.sp,
                    )
                    // The button only calls onAddScoreClicked. The section changes only when the
                    // caller passes an updated GameInfo.
                    Button(
                        onClick = onAddScoreClicked,
                        shape = RoundedCornerShape(14.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = Color(0xFF2FA477),
                            contentColor = Color.White
                        ),
                    ) {
                        Text("录入比分", fontSize = 12.sp)
                    }
                }
            }
            // takeIf skips empty lists and ?. skips null ones, so a timeline is drawn only with at
            // least one entry. The event timeline receives the home team id as it is, possibly
            // null.
            game.gameEvent?.takeIf { it.isNotEmpty() }?.let { MatchEventTimeline(game.homeTeam.teamId, it) }
            // The player timeline takes a non-null id, so a missing home team id becomes an empty
            // string.
            game.gamePlayers?.takeIf { it.isNotEmpty() }?.let { GamePlayerTimeline(game.homeTeam.teamId ?: "", it) }
            // A recorded score does not suppress the empty state. A scored game with no events or
            // players, where canAddScore is false, shows both the score row and the empty state.
            if (game.gameEvent.isNullOrEmpty() && game.gamePlayers.isNullOrEmpty() && !game.canAddScore()) {
                EmptyDataState()
            }
        }
    }
}

/**
 * Same section for callers that also pass the game and team ids; the ids are not needed to draw
 * it.
 */
@Composable
fun DataSection(
    gameId: String?,
    teamId: String?,
    originalGame: GameInfo,
    onAddScoreClicked: () -> Unit,
) {
    // gameId and teamId are dropped here.
    DataSection(originalGame = originalGame, onAddScoreClicked = onAddScoreClicked)
}

/**
 * Lays out home name, score and away name in one centered row.
 */
@Composable
private fun ScoreRow(game: GameInfo) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        // The two names have equal weight, so the score stays centered. The home name is
        // end-aligned against the score. A null name shows as empty text but still takes its share
        // of the width.
        Text(
            text = game.homeTeam.teamName ?: "",
            modifier = Modifier.weight(1f),
            color = Color(0xFF333333),
            fontSize = 14.sp,
            textAlign = TextAlign.End,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // For example, homeScore 3 and awayScore 1 show as "3 : 1".
        Text(
            text = "${game.homeScore} : ${game.awayScore}",
            modifier = Modifier.padding(horizontal = 16.dp),
            color = Color(0xFF333333),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
        )
        // Long names are cut to one line with an ellipsis, like the home name, so the row height
        // stays fixed.
        Text(
            text = game.awayTeam.teamName ?: "",
            modifier = Modifier.weight(1f),
            color = Color(0xFF333333),
            fontSize = 14.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
