/*
 * Draws each earlier reason as a full-width text row and keeps a single selection by writing the
 * select flag on the caller's Option objects. onCreateViewHolder builds the TextView in code, and
 * onBindViewHolder styles it from the current select value. The click listener set at bind time
 * clears other selections, marks the tapped item, notifies only the rows whose state changed, and
 * then calls onItemClick.
 */
package cn.solnoto.banma.ui.askleavedialog

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The reasons the user gave in earlier leave requests. Tapping one marks it (and only it) as
 * selected and hands it to onItemClick; the list is the caller's and is shown as it is.
 */
class HistoryReasonAdapter(
    private val reasons: List<Option>,
    private val onItemClick: (Option) -> Unit
) : RecyclerView.Adapter<HistoryReasonAdapter.ReasonViewHolder>() {

    class ReasonViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReasonViewHolder {
        val context = parent.context
        val density = context.resources.displayMetrics.density
        /**
         * Text is capped at two lines. The 12dp by 10dp padding becomes 24 by 20 pixels on a
         * density 2.0 screen.
         */
        val textView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            gravity = Gravity.CENTER_VERTICAL
            maxLines = 2
            val horizontal = (12 * density).toInt()
            val vertical = (10 * density).toInt()
            setPadding(horizontal, vertical, horizontal, vertical)
        }
        val params = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        /**
         * The 8dp bottom margin keeps the rows apart.
         */
        params.bottomMargin = (8 * density).toInt()
        textView.layoutParams = params
        return ReasonViewHolder(textView)
    }

    override fun onBindViewHolder(holder: ReasonViewHolder, position: Int) {
        val option = reasons[position]
        val textView = holder.textView
        val density = textView.resources.displayMetrics.density
        textView.text = option.absentReason
        // A selected row gets green text on a pale green fill with a green border. An unselected
        // row's border matches its grey fill, so no outline shows.
        textView.setTextColor(if (option.select) COLOR_SELECTED else COLOR_NORMAL)
        textView.background = GradientDrawable().apply {
            cornerRadius = 4 * density
            setColor(if (option.select) COLOR_SELECTED_BACKGROUND else COLOR_BACKGROUND)
            setStroke((1 * density).toInt(), if (option.select) COLOR_SELECTED else COLOR_BACKGROUND)
        }
        // The listener reads bindingAdapterPosition at tap time rather than the position it was
        // bound with, so it still targets the right item after rows move. A tap during a layout
        // change, when the position is NO_POSITION, is dropped.
        textView.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index == RecyclerView.NO_POSITION) return@setOnClickListener
            // Every other selected item is cleared and redrawn, so exactly one item is selected
            // after the tap even if the list held several. Tapping the row that is already
            // selected still redraws it and calls onItemClick again.
            reasons.forEachIndexed { i, item ->
                if (item.select && i != index) {
                    item.select = false
                    notifyItemChanged(i)
                }
            }
            val clicked = reasons[index]
            clicked.select = true
            notifyItemChanged(index)
            onItemClick(clicked)
        }
    }

    override fun getItemCount(): Int = reasons.size

    private companion object {
        val COLOR_NORMAL = Color.parseColor("#333333")
        val COLOR_SELECTED = Color.parseColor("#2FA477")
        val COLOR_BACKGROUND = Color.parseColor("#F5F5F5")
        val COLOR_SELECTED_BACKGROUND = Color.parseColor("#E8F6EF")
    }
}
