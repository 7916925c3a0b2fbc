package cn.solnoto.banma.ui.gamedetail

import androidx.lifecycle.Lifecycle as q_2
import androidx.lifecycle.LifecycleEventObserver as w_2

internal class MatchDetailScreen2RemoveLifecycleObserver(
    private val lifecycle: q_2,
    private val observer: w_2,
) : (Throwable?) -> Unit {
    override fun invoke(p1: Throwable?) {
        // Removes the observer from the lifecycle when this completion handler runs, whether it
        // finished normally or with a throwable.
        lifecycle.removeObserver(observer)
    }
}
