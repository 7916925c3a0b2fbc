/*
 * Draws the VIP banner as a 4.5:1 rounded ImageView inside Compose. It shows
 * statusData.vipBannerRes at once, then the sized remote vipBannerUrl through ImageLoader2. A tap
 * hands adJumpUrl to DeepLinkRouter when it is set.
 */
package cn.solnoto.banma.ui.gamedetail

import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.net.ServerConfig
import app.util.DeepLinkRouter
import app.util.ImageLoader2

/**
 * VIP banner of the match detail: the banner image (the bundled default until the url loads);
 * a tap opens adJumpUrl when there is one.
 */
@Composable
fun VipAdSection(statusData: MatchStatusData) {
    val context = LocalContext.current
    val jumpUrl = statusData.adJumpUrl
    // Padding comes before the clip, so the rounded corners sit inside the margins. For example,
    // on a 360dp-wide screen the banner is 336dp wide and about 75dp tall.
    var modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 12.dp, vertical = 8.dp)
        .aspectRatio(4.5f)
        .clip(RoundedCornerShape(6.dp))
    // Without a jump url the banner gets no clickable at all, so taps show no ripple.
    if (!jumpUrl.isNullOrEmpty()) {
        modifier = modifier.clickable { DeepLinkRouter.open(context, jumpUrl) }
    }
    AndroidView(
        modifier = modifier,
        factory = { ctx ->
            ImageView(ctx).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
        },
        update = { imageView ->
            imageView.setImageResource(statusData.vipBannerRes)
            val url = statusData.vipBannerUrl
            if (!url.isNullOrEmpty()) {
                // The bundled image is set first on every update, so it shows until the remote
                // image replaces it and remains when the url is empty.
                ImageLoader2.display(ServerConfig.getSizedImageUrlMode1(url, 8), imageView)
            }
        }
    )
}
