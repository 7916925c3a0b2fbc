/*
 * Draws the recommendation list under a 10dp grey separator and a heading. Each product is a
 * clickable column, and the web detail route is taken only for items whose url StringUtils.isEmpty
 * does not report empty.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.common.StringUtils
import app.util.BMBaseRouter
import cn.solnoto.bmbase.model.BMV5AdItem

/**
 * The products recommended on the sign-up page (the product slots of ad2): title and subtitle of
 * each; a tap opens the product page when it has one.
 */
@Composable
fun RecommendationsSection(recommendProducts: List<BMV5AdItem>) {
    Column(modifier = Modifier.fillMaxWidth().background(Color.White)) {
        // A full-width grey strip that separates this block from the content above.
        Spacer(modifier = Modifier.fillMaxWidth().height(10.dp).background(Color(0xFFEEEEEE)))
        Text(
            text = "为你推荐",
            color = Color(0xFF333333),
            fontSize = 16.sp,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp)
        )
        // An empty list still shows the separator and the heading.
        recommendProducts.forEach { item ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Items without a url stay clickable but do nothing on a tap.
                        if (!StringUtils.isEmpty(item.url)) {
                            BMBaseRouter.BMWebViewDetailActivity(item.url, null, null)
                        }
                    }
                    .padding(horizontal = 16.dp, vertical = 8.dp)
            ) {
                // A null title shows as an empty line.
                Text(text = item.title ?: "", color = Color(0xFF1D2129), fontSize = 14.sp)
                // The subtitle line is left out when StringUtils.isEmpty reports it empty.
                if (!StringUtils.isEmpty(item.subtitle)) {
                    Text(text = item.subtitle, color = Color(0xFF86909C), fontSize = 12.sp)
                }
            }
        }
    }
}
