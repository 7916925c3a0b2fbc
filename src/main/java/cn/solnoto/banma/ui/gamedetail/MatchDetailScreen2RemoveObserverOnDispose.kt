/*
 * Returned from a DisposableEffect to detach the observer that the effect added. Dispose runs when
 * the effect restarts or leaves the composition, so each add is paired with a remove.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class MatchDetailScreen2RemoveObserverOnDispose(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        // Reads the lifecycle from the owner at dispose time and removes the observer that was
        // added for this effect.
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
