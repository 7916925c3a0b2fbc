/*
 * Wraps a classic ImageView in Compose through AndroidView and shapes it twice: Compose clips the
 * layout, and the view clips its own outline to the same circle or rounded rectangle. The view
 * gets its placeholder, scale type and outline once when it is built. The update step turns the
 * URL into a sized URL and passes it to ImageLoader2.
 */
package cn.solnoto.banma.ui.common

import android.graphics.Color
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.net.ServerConfig
import app.util.ImageLoader2
import cn.solnoto.banma.home.R

/**
 * 通用图片显示组件
 * @param url 图片地址
 * @param defaultResId 默认占位图
 * @param modifier 修饰符
 * @param isCircle 是否为圆形图片
 * @param cornerRadius 圆角半径，单位 dp，当 isCircle 为 false 时有效
 * @param imageType 图片类型
 * @param contentDescription 内容描述
 * @param scaleType 图片缩放类型
 */
@Composable
fun CommonImage(
    url: String? = null,
    defaultResId: Int? = R.drawable.default_image,
    modifier: Modifier,
    isCircle: Boolean = false,
    cornerRadius: Dp = 0.dp,
    imageType: Int = 5,
    contentDescription: String? = null,
    scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP
) {
    // The Compose clip shape matches the view outline set below, and a zero or negative radius
    // falls back to square corners.
    val shape = when {
        isCircle -> CircleShape
        cornerRadius > 0.dp -> RoundedCornerShape(cornerRadius)
        else -> RoundedCornerShape(0.dp)
    }

    // The factory runs once per view, so later changes to isCircle, cornerRadius, defaultResId or
    // scaleType are not applied to the view; url and imageType are read in update.
    AndroidView(
        factory = { context ->
            ImageView(context).apply {
                if (isCircle) {
                    // Gives circular images a white backing behind any transparent areas.
                    setBackgroundColor(Color.WHITE)
                }
                if (defaultResId != null) {
                    setImageResource(defaultResId)
                }
                this.scaleType = scaleType
                // Needed so the outline providers below clip the drawn image instead of only
                // shaping shadows.
                clipToOutline = true
                // 根据形状设置 outlineProvider
                outlineProvider = when {
                    isCircle -> object : ViewOutlineProvider() {
                        override fun getOutline(view: View, outline: Outline) {
                            // The oval is anchored at the top-left, so a 100x60 view gets a 60x60
                            // circle at its left edge rather than a centered one.
                            val size = Math.min(view.width, view.height)
                            outline.setOval(0, 0, size, size)
                        }
                    }

                    cornerRadius > 0.dp -> {
                        // Converts dp to pixels once; for example, 8.dp at density 3 gives a 24px
                        // radius.
                        val radiusInPx = cornerRadius.value * context.resources.displayMetrics.density
                        object : ViewOutlineProvider() {
                            override fun getOutline(view: View, outline: Outline) {
                                outline.setRoundRect(0, 0, view.width, view.height, radiusInPx)
                            }
                        }
                    }

                    else -> ViewOutlineProvider.BACKGROUND
                }
            }
        },
        update = { imageView ->
            val processedUrl = url?.let { ServerConfig.getSizedImageUrlMode1(it, imageType) }
            ImageLoader2.displayDefaultPhotoSmall(processedUrl, imageView)
        },
        modifier = modifier.clip(shape)
    )
}
