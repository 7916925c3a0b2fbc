package cn.solnoto.banma.ui.gamedetail

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver as w_2
import androidx.lifecycle.LifecycleOwner as z_2

class MatchDetailScreen2RemoveObserverOnDispose(
    private val lifecycleOwner: z_2,
    private val observer: w_2,
) : DisposableEffectResult {
    override fun dispose() {
        // Reads the lifecycle from the owner at dispose time and removes the observer that was
        // added for this effect.
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
