/*
 * Adapts a Kotlin callback to Android's checked-change listener, passing on only the new checked
 * state and dropping the button reference.
 */
package cn.solnoto.banma.activity.profile

import android.widget.CompoundButton

// 黑名单切换监听器
class BlacklistSwitchListener(
    private val onBlacklistToggle: (Boolean) -> Unit
) : CompoundButton.OnCheckedChangeListener {
    /**
     * Forwards every checked change, including ones set from code, not just user taps.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        onBlacklistToggle(isChecked)
    }
}
