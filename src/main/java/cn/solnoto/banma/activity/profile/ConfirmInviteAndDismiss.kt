/*
 * Packages the invite confirmation as a suspend function value that can be launched in a
 * coroutine. It calls onInviteConfirm with the captured team id, then closes through onDismiss.
 */
package cn.solnoto.banma.activity.profile

import kotlinx.coroutines.CoroutineScope

// 确认邀请团队后关闭弹窗
class ConfirmInviteAndDismiss(
    private val onInviteConfirm: (String) -> Unit,
    private val teamId: String,
    private val onDismiss: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope parameter is never used; both callbacks run in order on the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        onInviteConfirm(teamId)
        // Dismiss runs only after the confirm callback returns, so a throwing confirm leaves the
        // sheet open.
        onDismiss()
    }
}
