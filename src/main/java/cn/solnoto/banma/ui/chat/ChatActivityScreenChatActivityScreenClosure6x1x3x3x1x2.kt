package cn.solnoto.banma.ui.chat

internal object ChatActivityScreenChatActivityScreenClosure6x1x3x3x1x2:Function0<Unit> {
    /**
     * Used where a callback is required but no action should happen.
     */
    override fun invoke() {
        // Intentionally does nothing
    }
}
