/*
 * Shared () -> Unit callback that does nothing when invoked.
 */
package cn.solnoto.banma.ui.aboutus

internal object AboutUsNoOpAction : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
