/*
 * A shared singleton no-op callback, passed wherever a lineup click handler is required.
 */
package cn.solnoto.banma.ui.gamedetail

import kotlin.jvm.internal.Lambda

/**
 * Handler for lineup clicks that does nothing, so tapping lineup has no effect.
 */
internal object MatchDetailScreen2IgnoreLineupClick : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // Do nothing
    }
}
