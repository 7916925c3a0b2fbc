package cn.solnoto.banma.ui.gamedetail

import androidx.lifecycle.Lifecycle as p_2
import androidx.lifecycle.LifecycleEventObserver as u_2

internal class MatchEventDetailScreenRemoveLifecycleObserver(
    private val lifecycle: p_2,
    private val observer: u_2,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // Detaches the observer once the coroutine or job completes, whether normally or with a
        // failure, so the lifecycle does not keep calling it afterward.
        lifecycle.removeObserver(observer)
    }
}
