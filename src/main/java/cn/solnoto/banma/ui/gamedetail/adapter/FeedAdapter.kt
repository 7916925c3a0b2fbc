/*
 * RecyclerView adapter that renders every Item as one plain TextView. setItems replaces the
 * adapter's own list, and each bind sets the row's pixel height, colour and text from the item,
 * with a fixed dark look for banner rows.
 */
package cn.solnoto.banma.ui.gamedetail.adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.solnoto.banma.ui.gamedetail.model.Item
import cn.solnoto.banma.ui.gamedetail.utils.UIUtils

/**
 * Rows of the game detail feed: each row is a block of its colour and height with its text
 * centred; the banner row (view type [BANNER_TYPE]) is a tall dark block.
 */
class FeedAdapter(private val context: Context) : RecyclerView.Adapter<FeedAdapter.ItemHolder>() {

    private val items = mutableListOf<Item>()

    fun setItems(list: List<Item>) {
        // Items are copied into the adapter's own list, so later changes to the caller's list
        // don't reach the adapter until setItems runs again.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val textView = TextView(context)
        textView.gravity = Gravity.CENTER
        // Every view type uses this same view; RecyclerView.LayoutParams give onBindViewHolder a
        // height it can change.
        textView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ItemHolder(textView)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = items[position]
        val textView = holder.itemView as TextView
        val params = textView.layoutParams
        // Height, colour and text are all set on every bind because a recycled view still holds
        // the previous row's values. For example, an item height of 48 on a density-3 screen
        // becomes 144 px.
        if (item.viewType == BANNER_TYPE) {
            params.height = UIUtils.dpToPx(BANNER_HEIGHT_DP)
            textView.setBackgroundColor(Color.DKGRAY)
            textView.text = ""
        } else {
            params.height = UIUtils.dpToPx(item.height)
            textView.setBackgroundColor(item.color)
            textView.text = item.text
        }
        // Assigning the params again makes the view request a layout with the new height.
        textView.layoutParams = params
    }

    class ItemHolder(view: TextView) : RecyclerView.ViewHolder(view)

    companion object {
        const val BANNER_TYPE = 101
        private const val BANNER_HEIGHT_DP = 300f
    }
}
