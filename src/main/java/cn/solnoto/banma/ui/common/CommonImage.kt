/*
 * Adapts the older parameter names of Compose callers to the CommonImage in CoilImageLoader.kt.
 */
package cn.solnoto.banma.ui.common

import android.widget.ImageView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import cn.solnoto.banma.home.R

/**
 * Image from a url with a placeholder, in the form the Compose screens call it: the placeholder
 * is placeholderId (or placeholder), the url may also come as data, circle crops to a circle and
 * autoSize fits the whole image into the size instead of cropping it. Drawn by the
 * CommonImage(url, defaultResId, modifier, isCircle, ...) of CoilImageLoader.kt.
 */
@Composable
fun CommonImage(
    url: String? = null,
    placeholderId: Int = R.drawable.default_image,
    modifier: Modifier = Modifier,
    autoSize: Boolean = false,
    contentDescription: String? = null,
    description: String? = null,
    data: String? = null,
    placeholder: Int? = null,
    circle: Boolean = false
) {
    // The alternate name wins where both are given. For example, url null with data "a.png" loads
    // "a.png", and placeholder set to some id overrides placeholderId. contentDescription is used
    // before description. autoSize false gives CENTER_CROP, which fills the bounds and may cut
    // edges.
    CommonImage(
        url = url ?: data,
        defaultResId = placeholder ?: placeholderId,
        modifier = modifier,
        isCircle = circle,
        contentDescription = contentDescription ?: description,
        scaleType = if (autoSize) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
    )
}
