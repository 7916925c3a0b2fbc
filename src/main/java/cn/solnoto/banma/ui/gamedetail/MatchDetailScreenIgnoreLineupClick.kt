package cn.solnoto.banma.ui.gamedetail

/**
 * No-op click action for the lineup.
 */
internal object MatchDetailScreenIgnoreLineupClick : () -> Unit {
    /**
     * Clicking the lineup intentionally does nothing.
     */
    override operator fun invoke() {
        // Do nothing
    }
}
