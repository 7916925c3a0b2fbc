/*
 * Single-tab set for the event detail screen; through ITab, the tab bar shows the entry's title as
 * its name.
 */
package cn.solnoto.banma.ui.gamedetail

/**
 * Tabs of the event detail screen, in display order. The event screen has one list, so its only
 * tab is the status section and a tap scrolls back to the top.
 */
enum class ScreenEventSection(val title: String) : ITab {
    MATCH_STATUS("状态");

    override fun getTabName(): String = title
}
