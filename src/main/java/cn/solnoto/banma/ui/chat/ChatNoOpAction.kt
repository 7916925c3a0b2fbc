/*
 * Shared singleton empty callback, so every use refers to the same instance.
 */
package cn.solnoto.banma.ui.chat

internal object ChatNoOpAction:Function0<Unit> {
    /**
     * Used where a callback is required but no action should happen.
     */
    override fun invoke() {
        // Intentionally does nothing
    }
}
