/*
 * Five match detail sections. Each is an ITab whose tab name is its Chinese title, and the
 * declaration order is the order a tab bar lists them.
 */
package cn.solnoto.banma.ui.gamedetail

/**
 * The sections of the match detail list, in the order they can appear as tabs. The tab index of a
 * section is its index in the list of tabs shown, which matches the list item index.
 */
enum class ScreenSection(val title: String) : ITab {
    MATCH_STATUS("状态"),
    VIDEO("视频"),
    DATA("数据"),
    SELECTION("出勤"),
    MATCH_ATTEND("参赛");

    override fun getTabName(): String = title
}
