package cn.solnoto.banma.activity.home.adaptor

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.solnoto.banma.activity.home.model.VipOrderModel

/**
 * Rows of the VIP order list: product, team, validity period, order date and price.
 */
class VipOrderAdapter(private val context: Context) : RecyclerView.Adapter<VipOrderAdapter.OrderHolder>() {

    private val orders = mutableListOf<VipOrderModel>()

    fun addAll(list: List<VipOrderModel>) {
        orders.addAll(list)
    }

    fun clear() {
        orders.clear()
    }

    override fun getItemCount(): Int = orders.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderHolder {
        val density = context.resources.displayMetrics.density
        val padding = (15 * density).toInt()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(padding, padding / 2, padding, padding / 2)
        layout.setBackgroundColor(Color.WHITE)
        val params = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.bottomMargin = (1 * density).toInt()
        layout.layoutParams = params

        fun line(sizeSp: Float, color: Int): TextView {
            val text = TextView(context)
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
            text.setTextColor(color)
            layout.addView(text)
            return text
        }

        val title = line(15f, Color.parseColor("#333333"))
        title.typeface = Typeface.DEFAULT_BOLD
        return OrderHolder(
            layout,
            title,
            line(13f, Color.parseColor("#666666")),
            line(13f, Color.parseColor("#666666")),
            line(12f, Color.parseColor("#999999")),
            line(14f, Color.parseColor("#FF7C35"))
        )
    }

    override fun onBindViewHolder(holder: OrderHolder, position: Int) {
        val order = orders[position]
        holder.title.text = order.skuName.orEmpty()
        holder.team.text = order.teamName?.let { "球队：$it" }.orEmpty()
        holder.period.text = if (order.beginDate != null && order.endDate != null) {
            "有效期：${order.beginDate} 至 ${order.endDate}"
        } else {
            ""
        }
        holder.date.text = order.createDate?.let { "下单时间：$it" }.orEmpty()
        holder.price.text = order.price?.let { "¥$it" }.orEmpty()
    }

    class OrderHolder(
        view: LinearLayout,
        val title: TextView,
        val team: TextView,
        val period: TextView,
        val date: TextView,
        val price: TextView
    ) : RecyclerView.ViewHolder(view)
}
