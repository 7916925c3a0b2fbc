package cn.solnoto.banma.activity.profile

import android.widget.CompoundButton

// 黑名单切换监听器
class MoreOptionsBottomSheetMoreOptionsBottomSheetClosure1x3x3x2x1x1x1(
    private val onBlacklistToggle: (Boolean) -> Unit
) : CompoundButton.OnCheckedChangeListener {
    /**
     * Forwards every checked change, including ones set from code, not just user taps.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        onBlacklistToggle(isChecked)
    }
}
