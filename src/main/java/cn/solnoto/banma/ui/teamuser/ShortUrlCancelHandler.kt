package cn.solnoto.banma.ui.teamuser

// Cancellation callback for the short-url resume; nothing to release.
internal object ShortUrlCancelHandler : (Throwable) -> Unit {
    /**
     * The cause is ignored and no cleanup is done.
     */
    override fun invoke(cause: Throwable) = Unit
}
