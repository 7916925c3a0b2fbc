/*
 * A RecyclerView that calls a single optional listener whenever a finger-up event passes through
 * its touch dispatch. Normal dispatch to children and scrolling is left unchanged. Only the latest
 * listener set is kept.
 */
package cn.solnoto.banma.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * 手指抬起时回调点击监听器的RecyclerView
 */
class NonClickableItemRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    
    interface OnRecyclerViewClickListener {
        fun onRecyclerViewClick()
    }
    
    private var onRecyclerViewClickListener: OnRecyclerViewClickListener? = null
    
    // 设置点击监听器
    fun setOnRecyclerViewClickListener(listener: OnRecyclerViewClickListener) {
        this.onRecyclerViewClickListener = listener
    }
    
    /**
     * The listener runs before super, on every ACTION_UP, even one ending a scroll. The event
     * still goes to super, so the return value and the item handling are the normal ones.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_UP -> {
                // 触摸抬起时通知监听器
                onRecyclerViewClickListener?.onRecyclerViewClick()
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
