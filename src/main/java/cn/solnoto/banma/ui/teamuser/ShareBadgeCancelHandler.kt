package cn.solnoto.banma.ui.teamuser

// Cancellation callback for the badge resume; nothing to release.
internal object ShareBadgeCancelHandler : (Throwable) -> Unit {
    /**
     * The cause is ignored and no cleanup is done.
     */
    override fun invoke(cause: Throwable) = Unit
}
