/*
 * Validates the edited remark name, asks ProfileViewModel to store it for the user, and then
 * either closes the editor or puts back the initial text. It runs as a suspending function value
 * and reports its outcome only through the two Compose states it was given.
 */
package cn.solnoto.banma.activity.profile

import androidx.compose.runtime.MutableState
import util.ToastUtil
import kotlinx.coroutines.CoroutineScope

// 保存备注名：为空时提示，成功后关闭编辑，失败时恢复初始备注名
class SaveRemarkName(
    private val finalRemarkName: String,
    private val viewModel: ProfileViewModel,
    private val user: ProfileUser,
    private val initialRemarkName: String,
    private val isEditRemarkVisibleState: MutableState<Boolean>,
    private val remarkNameState: MutableState<String>
) : suspend (CoroutineScope) -> Unit {
    /**
     * The states are written only after updateUserRemarkName returns, so the editor stays in its
     * current state while the update is pending.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Blank covers whitespace-only input, so nothing is sent to the ViewModel for it.
        if (finalRemarkName.isBlank()) {
            ToastUtil.show("备注名不能为空")
            // Returning here leaves both states as they are, so the editor stays open and still
            // shows the blank text.
            return
        }

        // 调用ViewModel的方法更新备注名
        val success = viewModel.updateUserRemarkName(user.id, finalRemarkName)
        // Edit mode stays open on failure, with the text reset to the initial remark name so the
        // user can retry.
        if (success) {
            isEditRemarkVisibleState.value = false // 退出编辑状态
        } else {
            // 更新失败，恢复原备注名
            remarkNameState.value = initialRemarkName
        }
    }
}
