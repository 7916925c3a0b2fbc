/*
 * Disposal result for a Compose DisposableEffect. When the effect leaves composition or its keys
 * change, it unregisters the given receiver from the given LocalBroadcastManager.
 */
package cn.solnoto.banma.ui.gamedetail

import android.content.BroadcastReceiver
import androidx.compose.runtime.DisposableEffectResult
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class MatchDetailScreen2UnregisterReceiverOnDispose(
    private val localBroadcastManager: LocalBroadcastManager,
    private val broadcastReceiver: BroadcastReceiver,
) : DisposableEffectResult {
    override fun dispose() {
        // Unregisters the receiver on dispose so it stops getting broadcasts after this effect
        // leaves composition.
        localBroadcastManager.unregisterReceiver(broadcastReceiver)
    }
}
