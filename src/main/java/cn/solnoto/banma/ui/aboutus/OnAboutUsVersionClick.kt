/*
 * Tap handler for the version row. It keeps the flag and context given at construction, so a later
 * change to the stored flag only takes effect through a new instance.
 */
package cn.solnoto.banma.ui.aboutus

import android.content.Context

internal class OnAboutUsVersionClick(
    private val hasNewVersion: Boolean,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // Taps are ignored unless a newer version exists, so the market opens only then.
        if (hasNewVersion) {
            openAppInMarket(context)
        }
    }
}
