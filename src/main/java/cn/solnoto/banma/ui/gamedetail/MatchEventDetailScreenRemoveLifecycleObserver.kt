/*
 * Completion callback of the (Throwable?) -> Unit shape that a Job's invokeOnCompletion takes. It
 * removes one observer from one lifecycle, and the cause is ignored.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

internal class MatchEventDetailScreenRemoveLifecycleObserver(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // Detaches the observer once the coroutine or job completes, whether normally or with a
        // failure, so the lifecycle does not keep calling it afterward.
        lifecycle.removeObserver(observer)
    }
}
