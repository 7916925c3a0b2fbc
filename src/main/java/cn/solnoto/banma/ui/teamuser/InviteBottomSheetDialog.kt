package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight.Companion.Bold
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import cn.solnoto.banma.home.R

/**
 * Sheet header with a centred title and a close button pinned to the right edge.
 */
@Composable
private fun Header(onCancelClick: () -> Unit) {

    // wrapContentHeight lets the header take the height of its tallest child plus the 16dp
    // padding.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(16.dp)

    ) {
        // Each ref is pulled from its own createRefs call, and each call hands back a fresh ref.
        val (header) = createRefs()
        val (cancel) = createRefs()

        // 标题，相对父容器年剧中显示
        Text(
            modifier = Modifier.constrainAs(header) {
                // Linking both start and end to the parent centres the title horizontally,
                // whatever the close button's width.
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            text = "转让管理员",
            color = Color(0xFF333333),
            fontWeight = Bold,
            fontSize = 17.sp
        )

        // 关闭按钮
        IconButton(
            modifier = Modifier
                .constrainAs(cancel) {
                    // The close button is anchored only to the end and the vertical centre, so the
                    // title can overlap it when the title is long.
                    end.linkTo(parent.end)
                    centerVerticallyTo(parent)
                }.size(22.dp),
            onClick = onCancelClick
        ) {
            // The image is sized to 22dp to match the button, so it fills the whole touch area set
            // on the IconButton.
            Image(
                painter = painterResource(R.drawable.ic_black_close),
                contentDescription = "关闭弹窗",
                modifier = Modifier
                    .size(22.dp)

            )

        }
    }
}
