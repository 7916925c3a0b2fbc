package cn.solnoto.banma.ui.gamedetail

import android.content.BroadcastReceiver
import n5.a_2
import androidx.compose.runtime.DisposableEffectResult

class MatchDetailScreen2MatchDetailScreen2InvokeInlinedOnDisposeClosure4x1(
    private val localBroadcastManager: a_2,
    private val broadcastReceiver: BroadcastReceiver,
) : DisposableEffectResult {
    override fun dispose() {
        // Unregisters the receiver on dispose so it stops getting broadcasts after this effect
        // leaves composition.
        localBroadcastManager.unregisterReceiver(broadcastReceiver)
    }
}
