/*
 * Callable handler that opens a page inside a mini program through WechatMiniProgramUtils, using
 * the context it was built with. The path argument is a constant, so every tap opens the same
 * page.
 */
package cn.solnoto.banma.ui.aboutus

import android.content.Context

import cn.solnoto.banma.ui.gamedetail.WechatMiniProgramUtils

/**
 * Opens the mini-program webview page; the target article address is passed percent-encoded inside
 * the url query parameter.
 */
internal class OpenOfficialAccountArticle(private val context: Context) : () -> Unit {
    override fun invoke() {
        WechatMiniProgramUtils.launchMiniProgram(
            context,
            "pages/webview/main?url=https%3A%2F%2Fmp.weixin.qq.com%2Fs%2Fgxrx1kL0OSE2m-WGKAXQpA",
        )
    }
}
