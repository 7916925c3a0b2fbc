/*
 * Works like the other QR handler but uses its own drawable. When both handlers are given the same
 * pair of states, whichever was tapped last decides the image shown.
 */
package cn.solnoto.banma.ui.aboutus

import androidx.compose.runtime.MutableState

import cn.solnoto.banma.home.R

internal class ShowXiaohongshuQrCode(
    private val previewImageRes: MutableState<Int>,
    private val isImagePreviewVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Image is set before visibility so the preview never shows with the previous QR code.
        setPreviewImageRes(previewImageRes, R.drawable.ic_xiaohongshu_qrcode)
        setImagePreviewVisible(isImagePreviewVisible, true)
    }
}
