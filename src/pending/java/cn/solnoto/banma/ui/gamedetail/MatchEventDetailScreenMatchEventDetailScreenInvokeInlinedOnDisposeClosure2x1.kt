package cn.solnoto.banma.ui.gamedetail

import androidx.compose.runtime.DisposableEffectResult
import broadcast.LocalBroadcastHelper as a_2

class MatchEventDetailScreenMatchEventDetailScreenInvokeInlinedOnDisposeClosure2x1(
    private val localBroadcastManager: a_2,
    private val broadcastReceiver: EventReceiver,
) : DisposableEffectResult {
    override fun dispose() {
        // Unregisters the receiver when the composition leaves, so broadcasts stop reaching a
        // screen that is gone.
        localBroadcastManager.unregisterReceiver(broadcastReceiver)
    }
}
