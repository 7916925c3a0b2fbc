/*
 * Handles the result of a blacklist change. It captures the requested and previous switch states
 * and writes one of them into the shared MutableState that drives the displayed switch.
 */
package cn.solnoto.banma.activity.profile

import androidx.compose.runtime.MutableState

// 根据确认结果设置黑名单开关状态
class OnBlacklistToggleResult(
    private val newCheckedState: Boolean,
    private val originalState: Boolean,
    private val isBlacklistEnabledState: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(newState: Boolean) {
        // A true result keeps the requested state; anything else rolls the switch back to its
        // value before the change.
        if (newState) {
            isBlacklistEnabledState.value = newCheckedState
        } else {
            isBlacklistEnabledState.value = originalState
        }
    }
}
