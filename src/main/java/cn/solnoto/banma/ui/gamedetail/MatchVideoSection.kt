/*
 * Draws the replay section. MatchVideoSection writes the header with the recording count and a
 * LazyRow of ReplayCard items. Every card's click opens the same live-room route for
 * originalGame.id rather than one for that video. ReplayCard shows the poster in an ImageView
 * hosted by AndroidView and loaded by ImageLoader2, with the duration laid over it and the title
 * below.
 */
package cn.solnoto.banma.ui.gamedetail

import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.net.ServerConfig
import app.util.BMBaseRouter
import app.util.ImageLoader2
import cn.solnoto.bmbase.model.BMVideoModel

/**
 * Replay section of the game detail: "直播回放" with the number of recordings and a horizontal row
 * of recording cards (poster, duration, title). A card opens the game's live room, where the
 * recordings are played.
 */
@Composable
fun MatchVideoSection(
    lives: List<BMVideoModel>,
    originalGame: GameInfo
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(vertical = 12.dp)
    ) {
        // The count is lives.size, so an empty list still shows the header with （0） above an empty
        // row.
        Text(
            text = "直播回放（${lives.size}）",
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            color = Color(0xFF333333),
            modifier = Modifier.padding(horizontal = 16.dp)
        )
        Spacer(modifier = Modifier.height(10.dp))
        // LazyRow composes only the cards near the viewport; contentPadding insets the first and
        // last card by 16dp, matching the header.
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // No key is given, so items are keyed by position.
            items(lives) { video ->
                ReplayCard(video) {
                    // The clicked video is not passed; the last two arguments are always null and
                    // 0.
                    BMBaseRouter.BMGameliveActivity2ForResult(originalGame.id, null, 0)
                }
            }
        }
    }
}

@Composable
private fun ReplayCard(video: BMVideoModel, onClick: () -> Unit) {
    // Every card is 160dp wide, and the poster box is 160 by 90dp.
    Column(
        modifier = Modifier
            .width(160.dp)
            .clickable(onClick = onClick)
    ) {
        Box(
            modifier = Modifier
                .width(160.dp)
                .height(90.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(Color(0xFFEEEEEE))
        ) {
            // factory creates one ImageView per card that crops to fill; update loads the poster
            // URL that ServerConfig sizes into it.
            AndroidView(
                factory = { context ->
                    ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
                },
                update = { imageView ->
                    ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(video.poster, 7), imageView)
                },
                modifier = Modifier.fillMaxSize()
            )
            // The duration badge appears only for a non-empty duration and sits at the
            // bottom-right of the poster.
            if (!video.duration.isNullOrEmpty()) {
                // The padding before background keeps a 4dp gap from the poster edge; the padding
                // after it sets the badge's inner space.
                Text(
                    text = video.duration,
                    fontSize = 11.sp,
                    color = Color.White,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(4.dp)
                        .background(Color(0x80000000), RoundedCornerShape(3.dp))
                        .padding(horizontal = 4.dp, vertical = 1.dp)
                )
            }
        }
        Spacer(modifier = Modifier.height(6.dp))
        // Falls back from title to name to an empty string, showing at most two lines and then an
        // ellipsis.
        Text(
            text = video.title ?: video.name ?: "",
            fontSize = 13.sp,
            color = Color(0xFF333333),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}
