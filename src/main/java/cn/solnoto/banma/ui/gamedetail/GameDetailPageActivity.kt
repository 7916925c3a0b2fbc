/*
 * Shows a fixed list of items in a RecyclerView with a TabLayout linked to it through
 * TabLayoutMediator2. getItemList supplies the adapter's items, and getTabList gives each tab a
 * title plus a start and end view type, which the tab strategy hands back to the mediator. A
 * scroll listener fades the tabs in while the first item is still at the top.
 */
package cn.solnoto.banma.ui.gamedetail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnoto.banma.home.R
import cn.solnoto.banma.ui.gamedetail.adapter.FeedAdapter
import cn.solnoto.banma.ui.gamedetail.model.Item
import cn.solnoto.banma.ui.gamedetail.model.TabData
import cn.solnoto.banma.ui.gamedetail.utils.UIUtils
import cn.solnoto.banma.ui.tablayoutmediator.TabLayoutMediator2

import com.google.android.material.tabs.TabLayout

import kotlin.math.abs

class GameDetailPageActivity : AppCompatActivity() {

    /**
     * Builds 29 items: one of type 101 first, eight typed 0 to 7 with a colour, label and float
     * value, then twenty of type 100.
     */
    private fun getItemList(): List<Item> {
        val list: MutableList<Item> = mutableListOf(
            Item(101),

            Item(0, (Color.BLUE), "A", 100f),
            Item(1, (Color.YELLOW), "B", 200f),
            Item(2, Color.WHITE, "C", 100f),
            Item(3, (Color.GREEN), "D", 200f),
            Item(4, Color.LTGRAY, "E", 100f),
            Item(5, Color.BLUE, "F", 100f),
            Item(6, Color.WHITE, "G", 100f),
            Item(7, Color.GREEN, "H", 100f)
            )

        // The range 0..19 is inclusive, so twenty items are added.
        for (i in 0..19){
            list.add(Item(100, (Color.BLUE), "OTHER", 40f))
        }

        return list
    }

    /**
     * Tab order follows item order: "Gallery" is given types 101 and 2, "D" 3 to 5, "G" 6 to 7 and
     * "OTHER" 100 alone.
     */
    private fun getTabList(): List<TabData> {
        return listOf(
            TabData(
                "Gallery",
                101,
                2
            ),
            TabData("D", 3, 5),
            TabData("G", 6, 7),
            TabData("OTHER", 100, 100)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_detail_page)
        val itemList = requireViewById<RecyclerView>(R.id.item_list)
        val tabLayout = requireViewById<TabLayout>(R.id.tab_layout)

        // 初始化列表
        val adapter = FeedAdapter(this)
        adapter.setItems(getItemList())
        itemList.adapter = adapter

        itemList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // If the layout manager is not a LinearLayoutManager, position is null and the
                // tabs stay fully opaque.
                val layoutManager = recyclerView.layoutManager
                val linearLayoutManager =
                    layoutManager as? LinearLayoutManager
                val position =
                    linearLayoutManager?.findFirstVisibleItemPosition()
                var bannerTop = 0
                val childAt =
                    recyclerView.getChildAt(0)
                if (childAt != null) {
                    bannerTop = childAt.top
                }

                // Fade the tabs in while the first item scrolls out
                if (position != null && position == 0) {
                    tabLayout.alpha =
                        abs(bannerTop) / 800f
                } else {
                    tabLayout.alpha = 1f
                }
            }
        })


        // 初始化 Tab（适配吸顶）
        val tabList = getTabList()
        // The tab count comes from tabList.size, and the offset is 40 dp converted to pixels.
        TabLayoutMediator2(
            tabLayout,
            itemList,
            tabList.size,
            offset = UIUtils.dpToPx(40f),
            tabConfigurationStrategy = object : TabLayoutMediator2.TabConfigurationStrategy {
                override fun onConfigureTab(
                    tab: TabLayout.Tab,
                    position: Int
                ): IntArray {
                    // The position indexes tabList directly, so it must stay below the tab count
                    // passed above.
                    val tabData = tabList[position]
                    tab.text = tabData.title
                    return intArrayOf(tabData.startViewType, tabData.endViewType)
                }
            },
        ).attach()
    }

    companion object {
        fun start(context: Context) {
            // Uses a plain Intent with no extras.
            val starter = Intent(context, GameDetailPageActivity::class.java)
            context.startActivity(starter)
        }
    }
}
