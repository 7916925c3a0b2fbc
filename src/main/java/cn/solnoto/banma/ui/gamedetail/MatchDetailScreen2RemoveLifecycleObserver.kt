/*
 * Serves as a completion handler, for example one given to invokeOnCompletion, that detaches a
 * lifecycle observer so it does not outlive the coroutine that added it.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

internal class MatchDetailScreen2RemoveLifecycleObserver(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // Removes the observer from the lifecycle when this completion handler runs, whether it
        // finished normally or with a throwable.
        lifecycle.removeObserver(observer)
    }
}
