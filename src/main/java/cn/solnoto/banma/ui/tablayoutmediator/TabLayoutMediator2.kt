/*
 * attach creates tabCount tabs and keeps each tab's view-type pair from the strategy in
 * viewTypeRanges at the tab's index. It then joins tab selection to scrollToTab and list scrolling
 * to selectTabForScroll. Both paths go through sectionOf, which rescans the adapter on every call,
 * so sections follow the current data. scrollingFromTab and selectingFromScroll stop each listener
 * from feeding the other. Tab taps move the list only under a LinearLayoutManager.
 */
package cn.solnoto.banma.ui.tablayoutmediator

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout

/**
 * Links a TabLayout to the sections of a RecyclerView. Each tab stands for the run of items from
 * the first item of its start view type to the last item of its end view type. Selecting a tab
 * scrolls the list so the section's first item sits [offset] pixels below the top (under a pinned
 * tab bar); scrolling the list selects the tab of the item at that line.
 */
class TabLayoutMediator2(
    private val tabLayout: TabLayout,
    private val recyclerView: RecyclerView,
    private val tabCount: Int,
    private val offset: Int = 0,
    private val tabConfigurationStrategy: TabConfigurationStrategy
) {

    interface TabConfigurationStrategy {
        /**
         * Sets up the tab at position and returns its section as {startViewType, endViewType}.
         */
        fun onConfigureTab(tab: TabLayout.Tab, position: Int): IntArray
    }

    /**
     * Index i holds tab i's pair; sectionOf reads element 0 as the start type and element 1 as the
     * end type.
     */
    private val viewTypeRanges = mutableListOf<IntArray>()
    private var scrollingFromTab = false
    private var selectingFromScroll = false

    fun attach() {
        tabLayout.removeAllTabs()
        viewTypeRanges.clear()
        for (i in 0 until tabCount) {
            val tab = tabLayout.newTab()
            viewTypeRanges.add(tabConfigurationStrategy.onConfigureTab(tab, i))
            // Tabs are added unselected, and before the listener exists, so building them never
            // triggers a scroll.
            tabLayout.addTab(tab, false)
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (!selectingFromScroll) scrollToTab(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            // Tapping the tab that is already selected jumps back to the start of its section.
            override fun onTabReselected(tab: TabLayout.Tab) = scrollToTab(tab.position)
        })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // scrollingFromTab is set by scrollToTab and cleared only here, when a user drag
                // begins. After a tab jump the tab stays put until the user drags, and
                // programmatic scrolls keep it set.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    scrollingFromTab = false
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!scrollingFromTab) {
                    selectTabForScroll()
                }
            }
        })
    }

    /**
     * Item positions of the tab's section, or null when the list has no item of its start type.
     */
    private fun sectionOf(tabPosition: Int): IntRange? {
        val adapter = recyclerView.adapter ?: return null
        val range = viewTypeRanges[tabPosition]
        var start = -1
        var end = -1
        // For example, view types [1, 2, 3, 2, 4] with pair {2, 2} give start 1 and end 3. Item 2,
        // of type 3, falls inside, because end is the last end-type item at or after start.
        for (i in 0 until adapter.itemCount) {
            val type = adapter.getItemViewType(i)
            if (start < 0 && type == range[0]) start = i
            if (start >= 0 && type == range[1]) end = i
        }
        if (start < 0) return null
        // With no end-type item at or after start, end stays -1 and the section is only the start
        // item.
        return start..maxOf(start, end)
    }

    private fun scrollToTab(tabPosition: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val section = sectionOf(tabPosition) ?: return
        scrollingFromTab = true
        // The section at the very top goes back to the top of the list.
        layoutManager.scrollToPositionWithOffset(section.first, if (section.first == 0) 0 else offset)
    }

    private fun selectTabForScroll() {
        // The item under the line where the pinned tab bar ends.
        val child = recyclerView.findChildViewUnder(recyclerView.width / 2f, offset.toFloat()) ?: return
        val position = recyclerView.getChildAdapterPosition(child)
        if (position == RecyclerView.NO_POSITION) return
        // Tabs are tried in order, so where sections overlap the lower tab index wins. A position
        // in no section leaves the selected tab unchanged.
        for (tabPosition in 0 until tabCount) {
            val section = sectionOf(tabPosition) ?: continue
            if (position in section) {
                if (tabPosition != tabLayout.selectedTabPosition) {
                    selectingFromScroll = true
                    tabLayout.selectTab(tabLayout.getTabAt(tabPosition), true)
                    selectingFromScroll = false
                }
                return
            }
        }
    }
}
