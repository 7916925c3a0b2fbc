package cn.solnoto.banma.ui.tablayoutmediator

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout

/**
 * Links a TabLayout to the sections of a RecyclerView: each tab stands for a range of item view
 * types. Selecting a tab scrolls the list so the first item of its range sits [offset] pixels below
 * the top (under a pinned tab bar); scrolling the list selects the tab of the item at that line.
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
         * Sets up the tab at position and returns its range of view types: {start, end}, inclusive.
         */
        fun onConfigureTab(tab: TabLayout.Tab, position: Int): IntArray
    }

    private val ranges = mutableListOf<IntArray>()
    private var scrollingFromTab = false

    fun attach() {
        tabLayout.removeAllTabs()
        ranges.clear()
        for (i in 0 until tabCount) {
            val tab = tabLayout.newTab()
            ranges.add(tabConfigurationStrategy.onConfigureTab(tab, i))
            tabLayout.addTab(tab, false)
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = scrollToTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) = scrollToTab(tab.position)
        })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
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

    private fun tabOfViewType(viewType: Int): Int =
        ranges.indexOfFirst { viewType in it[0]..it[1] || viewType in it[1]..it[0] }

    private fun scrollToTab(tabPosition: Int) {
        val adapter = recyclerView.adapter ?: return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        for (i in 0 until adapter.itemCount) {
            if (tabOfViewType(adapter.getItemViewType(i)) == tabPosition) {
                scrollingFromTab = true
                // The first tab's range starts at the top of the list, so it goes back to the top.
                layoutManager.scrollToPositionWithOffset(i, if (i == 0) 0 else offset)
                return
            }
        }
    }

    private fun selectTabForScroll() {
        val adapter = recyclerView.adapter ?: return
        // The item under the line where the pinned tab bar ends.
        val child = recyclerView.findChildViewUnder(recyclerView.width / 2f, offset.toFloat()) ?: return
        val position = recyclerView.getChildAdapterPosition(child)
        if (position == RecyclerView.NO_POSITION) return
        val tabPosition = tabOfViewType(adapter.getItemViewType(position))
        if (tabPosition >= 0 && tabPosition != tabLayout.selectedTabPosition) {
            tabLayout.selectTab(tabLayout.getTabAt(tabPosition), true)
            scrollingFromTab = false
        }
    }
}
