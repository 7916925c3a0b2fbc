/*
 * Builds the rows of the event detail lazy list in a fixed order: header, tabs, status and data,
 * one item each. It takes all state holders from the caller and only reads them or hands them to
 * child items and remembered handlers. Every row key combines a fixed prefix with the original
 * game id.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.solnoto.banma.viewmodel.MatchDetailViewModel

/**
 * Content of the event detail list: the match header, the section tabs, the status section (with
 * the roll-call results entry for a game of a match) and the data section.
 */
internal class MatchEventDetailScreenListContent(
    private val gameInfo: MutableState<GameInfo?>,
    private val matchInfo: MatchInfo?,
    private val teamId: String?,
    private val gameId: String?,
    private val handleTabClick: (ScreenEventSection) -> Unit,
    private val selectedTab: MutableState<ScreenEventSection>,
    private val statusData: MatchStatusData,
    private val successState: MatchDetailViewModel.MatchUiState.Success,
    private val isIntroExpanded: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val game = successState.originalGame
        // For game id 42 the key is "header_42". The keys stay unique within the list, and a
        // different game id gives new keys, so the lazy list treats those rows as new items.
        scope.item(key = "header_" + game.id) {
            MatchEventDetailScreenHeaderItem(gameInfo, matchInfo, teamId, gameId)(this)
        }
        // The tab row receives the selected-tab state and reports clicks to handleTabClick; this
        // item never changes the selection itself.
        scope.item(key = "tabs_" + game.id) {
            MatchEventDetailScreenTabsItem(handleTabClick, selectedTab)(this)
        }
        scope.item(key = "status_" + game.id) {
            Column {
                // Empty and null URLs both skip the banner.
                if (!statusData.vipBannerUrl.isNullOrEmpty()) {
                    VipAdSection(statusData = statusData)
                }
                // The expanded flag is read during composition, so flipping it with the remembered
                // toggle recomposes this item.
                MatchStatusSection(
                    statusData = statusData,
                    isExpanded = isIntroExpanded.value,
                    onToggle = remember(isIntroExpanded) { MatchEventDetailScreenToggleIntro(isIntroExpanded) }
                )
                // The roll-call entry appears only for games where isMatch returns true. Its click
                // handler is remembered by game id and state holder.
                if (game.isMatch()) {
                    Text(
                        text = "检录结果",
                        color = Color(0xFF333333),
                        fontSize = 14.sp,
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.White)
                            .clickable(onClick = remember(gameId, gameInfo) { MatchEventDetailScreenOpenRollCallResult(gameId, gameInfo) })
                            .padding(horizontal = 16.dp, vertical = 12.dp)
                    )
                }
            }
        }
        // The data section gets the original game from the success state, not from the gameInfo
        // state.
        scope.item(key = "data_" + game.id) {
            MatchEventDataSection(teamId, game)
        }
    }
}
