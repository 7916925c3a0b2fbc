/*
 * Hosts the MatchDetailShare Android view inside Compose and turns clicks on its four share
 * buttons into calls to the lambdas passed in. The view fills the width and takes its own height.
 * The click listener is attached in update, not in factory.
 */
package cn.solnoto.banma.ui.gamedetail

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun MatchDetailShareSection(
    gameId: String?,
    teamId: String?,
    onWechatShare: () -> Unit,
    onMomentShare: () -> Unit,
    onQQShare: () -> Unit,
    onPosterShare: () -> Unit,
) {
    // Only factory reads gameId and teamId, so a later change to either does not reach a view that
    // already exists.
    AndroidView(
        factory = { context ->
            MatchDetailShare(context, teamId, gameId).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
            }
        },
        update = { view: MatchDetailShare ->
            // Forward the view's share buttons to the callbacks passed in.
            view.setOnShareClickListener(object : MatchDetailShare.OnShareClickListener {
                override fun onWechatShare() = onWechatShare.invoke()

                override fun onMomentShare() = onMomentShare.invoke()

                override fun onQQShare() = onQQShare.invoke()

                override fun onPosterShare() = onPosterShare.invoke()
            })
        },
    )
}
