/*
 * Value for a DisposableEffect to return. Compose calls dispose when the effect leaves the
 * composition or its keys change, and it unregisters the receiver from the manager it was built
 * with.
 */
package cn.solnoto.banma.ui.gamedetail

import android.content.BroadcastReceiver
import androidx.compose.runtime.DisposableEffectResult
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class MatchEventDetailScreenUnregisterReceiverOnDispose(
    private val localBroadcastManager: LocalBroadcastManager,
    private val broadcastReceiver: BroadcastReceiver,
) : DisposableEffectResult {
    override fun dispose() {
        // Unregisters the receiver when the composition leaves, so broadcasts stop reaching a
        // screen that is gone.
        localBroadcastManager.unregisterReceiver(broadcastReceiver)
    }
}
