package cn.solnoto.banma.ui.gamedetail

/**
 * The tab selected on the match detail screen: the section, its tab index, and whether the
 * selection came from a tab click (then list scrolling doesn't move the selection until the
 * scroll to the section has ended).
 */
data class SectionState(
    val section: ScreenSection = ScreenSection.MATCH_STATUS,
    val selectedTab: Int = 0,
    val fromTabClick: Boolean = false
)
