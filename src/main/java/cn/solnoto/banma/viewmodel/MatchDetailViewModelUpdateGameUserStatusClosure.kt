/*
 * Turns a status change into a request and posts its outcome to the view model's update-status
 * result. A press on the queue button with status 1 becomes status -100 with sign sequence "1" and
 * records a click event. The request closure then runs on Dispatchers.IO and receives both values
 * as shared AtomicReferences. After it returns, the code reads them back into a Success, or builds
 * an Error from the server message or a fallback text.
 */
package cn.solnoto.banma.viewmodel

import app.util.AnalyticsTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicReference

/**
 * 更新比赛用户状态
 * @param status 用户要设置的状态
 * @param isQueueButton 是否是排队按钮
 */
internal class MatchDetailViewModelUpdateGameUserStatusClosure(
    private val status: Int,
    private val isQueueButton: Boolean,
    private val viewModel: MatchDetailViewModel,
    private val gameId: String?,
    private val teamId: String?,
    private val absentReason: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // 排队标记
            val signSeq = AtomicReference<String?>(null)
            
            // 处理排队按钮
            val finalStatus = AtomicReference<Int?>(status)
            // Example: queue button with status 1 sends -100 and "1"; any other input keeps the
            // status and a null sequence.
            if (isQueueButton && status == 1) {
                finalStatus.set(-100)
                signSeq.set("1")
                // 埋点
                AnalyticsTracker.trackEvent("Page-event-Click", "Dock_editpresent")
            }
            
            // 通过IO线程发送请求
            val response = withContext(
                Dispatchers.IO,
                MatchDetailViewModelUpdateGameUserStatusRequestClosure(gameId, teamId, finalStatus, absentReason, signSeq)
            )
            
            if (response.ok && !response.error) {
                // Success needs both ok and no error flag; a sequence of "1" becomes 1, a null or
                // non-numeric one becomes 0.
                viewModel._updateStatusResult.value = MatchDetailViewModel.UpdateStatusResult.Success(
                    response.messages.data,
                    finalStatus.get()!!,
                    signSeq.get()?.toIntOrNull() ?: 0
                )
            } else {
                val errorMsg = response.messages.error?.message ?: "操作失败"
                viewModel._updateStatusResult.value = MatchDetailViewModel.UpdateStatusResult.Error(errorMsg)
            }
        } catch (e: Exception) {
            // Any thrown exception also ends as Error; a null message leaves only the prefix text.
            viewModel._updateStatusResult.value = MatchDetailViewModel.UpdateStatusResult.Error("操作失败：${e.message ?: ""}")
        }
    }
}
