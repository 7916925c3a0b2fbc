/*
 * Tap handler for the follow-us row. It holds only the context, and builds the page address afresh
 * on every tap rather than once at construction.
 */
package cn.solnoto.banma.ui.aboutus

import android.content.Context
import app.net.ServerConfig
import app.util.BMBaseRouter

internal class OpenFollowUsPage(
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // The H5 base URL comes from the context's server config at tap time, with the "#/focus"
        // route appended.
        BMBaseRouter.BMWebViewDetailActivity(
            "${ServerConfig.getInstance(context).getBKH5MainPageUrl()}#/focus", null, null
        )
    }
}
