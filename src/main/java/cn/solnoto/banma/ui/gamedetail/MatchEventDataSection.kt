/*
 * Composable section for the match detail screen. It draws a grey 10dp separator over a white
 * column. The column holds an embedded detail page view, an optional technical statistics view,
 * and then either an event and player data block or an empty-state placeholder. Which parts appear
 * depends only on which nullable collections in the game are non-empty, on whether the game has
 * started, and on its live tech room status.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import cn.solnoto.banma.activity.game.view.BMBasketballTeamTechnicalView

/**
 * 比赛数据区：详情页、技术统计与事件 / 球员时间线。
 */
@Composable
fun MatchEventDataSection(
    teamId: String?,
    game: GameInfo,
) {
    Column {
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
        ) {
            // Compose calls the factory once per view instance, and there is no update lambda, so
            // the page keeps the teamId and game id it was built with.
            AndroidView(
                factory = { ctx -> GameDetailPage(ctx, teamId, game.id) },
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
            )

            if (!game.technicalData.isNullOrEmpty()) {
                // The update lambda runs after creation and again on recomposition, pushing a
                // freshly converted model into the view.
                AndroidView(
                    factory = { ctx -> BMBasketballTeamTechnicalView(ctx) },
                    modifier = Modifier.fillMaxWidth(),
                    update = { view -> game?.let { view.setupView(it.toBMGameInfoModel()) } },
                )
            }

            val hasEvents = !game.gameEvent.isNullOrEmpty()
            val hasPlayers = !game.gamePlayers.isNullOrEmpty()
            val shouldShowDataSection = hasEvents || hasPlayers
            // One non-empty list is enough. For example, no events and two players still shows the
            // block.
            if (shouldShowDataSection) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = "数据",
                        modifier = Modifier.padding(vertical = 6.dp),
                        color = Color(0xFF333333),
                        fontSize = 16.sp,
                    )
                    // A non-null but empty event list still reaches the timeline here when players
                    // exist.
                    game.gameEvent?.let { MatchEventTimeline(game.homeTeam.teamId, it) }
                    // A null home team id becomes an empty string for the player timeline, while
                    // the event timeline receives it unchanged.
                    game.gamePlayers?.let { GamePlayerTimeline(game.homeTeam.teamId ?: "", it) }
                }
            } else if (game.isStarted()) {
                // 已开赛但既无技术直播间也无事件时才显示空状态
                if ((game.liveTechRoomStatus ?: 0) <= 0 && (game.gameEvent?.size ?: 0) <= 0) {
                    // This branch is reached only with no events, so a null or non-positive room
                    // status alone decides. A status of 1 shows nothing, and null counts as 0 and
                    // shows the empty state.
                    EmptyDataState()
                }
            } else {
                EmptyDataState()
            }
        }
    }
}
