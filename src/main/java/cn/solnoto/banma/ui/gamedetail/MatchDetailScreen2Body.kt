/*
 * Builds the scrollable part of the match detail screen: a tab row bound to the selected section,
 * then a LazyColumn whose items depend on the game's state. Each item is a small composable class
 * that is built with the values it needs and invoked at once with the item scope. TopTabs2 reports
 * taps through handleSectionClick. MatchDetailScreen2ScrollToSection uses a tab's position in
 * dynamicTabs as the item index here, so the order of items in each branch must follow the order
 * of the tabs.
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
 * Body of the column that holds the section tabs and the section list. The captured values are
 * handed on unchanged to each list item's content.
 */
internal class MatchDetailScreen2Body(
    private val gameInfo: GameInfo,
    private val dynamicTabs: List<ScreenSection>,
    private val handleSectionClick: (ScreenSection) -> Unit,
    private val lazyListState: LazyListState,
    private val selectedSectionStateDelegate: MutableState<SectionState>,
    private val statusData: MatchStatusData,
    private val isIntroExpandedDelegate: MutableState<Boolean>,
    private val successState: MatchDetailViewModel.MatchUiState.Success,
    private val gameId: String?,
    private val teamId: String?,
    private val handleEditAttendanceClick: (GameInfo) -> Unit,
    private val game: GameInfo,
    private val activity: MatchDetailActivity,
    private val shareUtil: ComposeBMShareUtil,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Column holding the section tabs above the section list
        Column(modifier = Modifier.fillMaxSize()) {
            // Tabs are drawn only for a valid game, but the list below is built either way.
            if (isGameValid(gameInfo)) {
                // The highlighted tab comes from the shared section state, which both scroll code
                // and tab-click code write.
                TopTabs2(dynamicTabs, selectedSectionStateDelegate.value.section, handleSectionClick)
            }
            // Item keys carry the game id, so another game gets fresh keys, e.g. "data_section_42"
            // versus "data_section_43". Keys within one branch must stay distinct. The item
            // closures still take a change-flag argument that is unused in source form, so 0 is
            // passed.
            LazyColumn(modifier = Modifier.weight(1.0f), state = lazyListState) {
                // The sections shown depend on whether the match is canceled, started or upcoming
                if (gameInfo.isCanceled()) {
                    // A canceled match shows only the status item, with no video, data or
                    // selection items.
                    item(key = "match_status_" + gameInfo.id) {
                        // this is the item's LazyItemScope, passed explicitly because each item's
                        // content is a class that takes the scope as its argument.
                        MatchDetailScreen2CanceledStatusItem(statusData, isIntroExpandedDelegate)(this)
                    }
                } else if (gameInfo.isStarted()) {
                    // A started match has no leading status item and puts video first, with
                    // attendance last.
                    item(key = "video_section_" + gameInfo.id) {
                        // The started video item gets statusData as well as the success state,
                        // unlike the upcoming one, which gets only the state.
                        MatchDetailScreen2StartedVideoItem(statusData, successState)(this)
                    }
                    item(key = "data_section_" + gameInfo.id) {
                        // The started data and selection items take no change-flag argument, while
                        // the upcoming ones do.
                        MatchDetailScreen2StartedDataItem(gameId, teamId, successState, gameInfo)(this)
                    }
                    item(key = "selection_section_" + gameInfo.id) {
                        // The started selection item receives the separately captured game, not
                        // gameInfo, next to the edit-attendance handler.
                        MatchDetailScreen2StartedSelectionItem(gameId, teamId, successState, handleEditAttendanceClick, game)(this)
                    }
                    item(key = "attend_section_" + gameInfo.id) {
                        // Attendance shares the same expanded-intro holder as the status items.
                        MatchDetailScreen2StartedAttendItem(successState, statusData, isIntroExpandedDelegate)(this)
                    }
                } else {
                    // An upcoming match leads with status and has no attendance item.
                    item(key = "match_status_" + gameInfo.id) {
                        MatchDetailScreen2UpcomingStatusItem(statusData, isIntroExpandedDelegate, successState)(this)
                    }
                    item(key = "video_section_" + gameInfo.id) {
                        MatchDetailScreen2UpcomingVideoItem(successState)(this)
                    }
                    item(key = "data_section_" + gameInfo.id) {
                        MatchDetailScreen2UpcomingDataItem(gameId, teamId, successState, 0, gameInfo)(this)
                    }
                    item(key = "selection_section_" + gameInfo.id) {
                        // Only the upcoming selection item needs activity and shareUtil, so those
                        // two captures serve this item alone.
                        MatchDetailScreen2UpcomingSelectionItem(gameId, teamId, successState, 0, gameInfo, handleEditAttendanceClick, game, activity, shareUtil)(this)
                    }
                }
            }
        }
    }
}
