/*
 * Lays out the match detail body: a tab strip, shown only when isGameValid(gameInfo) holds, above
 * a lazy list whose items depend on the game's state. Canceled games get one status item; games
 * not yet started get status, video, data and selection items; started games get VIP ad, video,
 * data, selection and attendance items. Each item's content is its own composable object, handed
 * just the state it needs. Tab taps go to handleSectionClick, and the list scrolls through the
 * shared lazyListState.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import cn.solnoto.banma.viewmodel.MatchDetailViewModel

/**
 * Body content of MatchDetailScreen: the section tabs (for a valid game) above the lazy list of sections,
 * whose items depend on whether the match is canceled, not yet started or started.
 */
internal class MatchDetailScreenMatchDetailScreenClosure8x2x6x3(
    private val gameInfo: GameInfo,
    private val dynamicTabs: List<ScreenSection>,
    private val handleSectionClick: (ScreenSection) -> Unit,
    private val lazyListState: LazyListState,
    private val selectedSectionState: MutableState<SectionState>,
    private val statusData: MatchStatusData,
    private val isIntroExpanded: MutableState<Boolean>,
    private val successState: MatchDetailViewModel.MatchUiState.Success,
    private val teamId: String,
    private val dirty: Int,
    private val gameId: String,
    private val handleEditAttendanceClick: (GameInfo) -> Unit,
    private val game: GameInfo?,
    private val activity: MatchDetailActivity,
    private val shareUtil: ComposeBMShareUtil
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The column fills the screen so that the list's weight(1f) can take all the height the
        // tabs leave.
        Column(modifier = Modifier.fillMaxSize()) {
            if (isGameValid(gameInfo)) {
                // Reading selectedSectionState.value here makes the tabs recompose whenever the
                // selected section changes.
                TopTabs2(
                    sections = dynamicTabs,
                    selectedTab = selectedSectionState.value.selectedTab,
                    onTabSelected = handleSectionClick
                )
            }

            // MatchDetailScreenScrollToSection scrolls this list to dynamicTabs.indexOf(section),
            // so the item order in each branch must line up with the tab order.
            LazyColumn(modifier = Modifier.weight(1f), state = lazyListState) {
                // This is checked before isStarted, so a canceled game shows only its status item.
                if (isCanceled(gameInfo)) {
                    item(
                        key = "match_status_" + gameInfo.id,
                        content = MatchDetailScreenMatchDetailScreenClosure8x2x6x3x1x1x1(statusData, isIntroExpanded)
                    )
                } else if (!isStarted(gameInfo)) {
                    // Each key joins a section prefix with gameInfo.id, so an item keeps its state
                    // across recompositions and a different game gets fresh items.
                    item(
                        key = "match_status_" + gameInfo.id,
                        content = MatchDetailScreenMatchDetailScreenClosure8x2x6x3x1x1x2(statusData, isIntroExpanded, successState)
                    )
                    item(
                        key = "video_section_" + gameInfo.id,
                        content = MatchDetailScreenMatchDetailScreenClosure8x2x6x3x1x1x3(successState)
                    )
                    item(
                        key = "data_section_" + gameInfo.id,
                        content = MatchDetailScreenMatchDetailScreenClosure8x2x6x3x1x1x4(gameInfo, successState, teamId, dirty, gameId)
                    )
                    item(
                        key = "selection_section_" + gameInfo.id,
                        content = MatchDetailScreenMatchDetailScreenClosure8x2x6x3x1x1x5(gameId, teamId, successState, dirty, gameInfo, handleEditAttendanceClick, game, activity, shareUtil)
                    )
                } else {
                    // A started game puts the VIP ad item in the first slot instead of the status
                    // item and adds an attendance item after selection, for five items in all.
                    item(
                        key = "vip_ad_section_" + gameInfo.id,
                        content = MatchDetailScreenMatchDetailScreenClosure8x2x6x3x1x1x6(statusData)
                    )
                    // This key also appears in the not-started branch, but only one branch emits
                    // items per composition, so keys stay unique.
                    item(
                        key = "video_section_" + gameInfo.id,
                        content = MatchDetailScreenMatchDetailScreenClosure8x2x6x3x1x1x7(successState)
                    )
                    item(
                        key = "data_section_" + gameInfo.id,
                        content = MatchDetailScreenMatchDetailScreenClosure8x2x6x3x1x1x8(gameInfo, successState, teamId, dirty, gameId)
                    )
                    item(
                        key = "selection_section_" + gameInfo.id,
                        content = MatchDetailScreenMatchDetailScreenClosure8x2x6x3x1x1x9(gameId, teamId, successState, dirty, handleEditAttendanceClick, game)
                    )
                    item(
                        key = "attend_section_" + gameInfo.id,
                        content = MatchDetailScreenMatchDetailScreenClosure8x2x6x3x1x1x10(successState, statusData, isIntroExpanded)
                    )
                }
            }
        }
    }
}
