/*
 * Renders an animated bottom sheet of invite channels and carries out the invitation for a chosen
 * channel. The sheet's slide and the scrim's fade both follow the show flag, and the parent learns
 * of the exit through onDismiss once the slide-out settles. Each row launches a coroutine in the
 * composition's scope, with a block built from the current team, user, player and activity.
 * onInviteContactUser does the per-channel work: it builds one invitation link, then shares it
 * with a badge bitmap from asyncTeamBadge, shares it to QQ, or shortens it over the network and
 * opens the SMS composer.
 */
package cn.solnoto.banma.ui.teamuser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.graphicsLayer
import cn.solnoto.banma.activity.user.BMSearchPlayerActivity
import cn.solnoto.banma.bmshare.util.BMShareUtil
import cn.solnoto.banma.home.R
import cn.solnoto.bmbase.model.BMTeamInfoModel
import cn.solnoto.bmbase.model.BMUser
import com.google.gson.JsonObject
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
import com.tendcloud.tenddata.TalkingDataSDK
import com.umeng.socialize.bean.SHARE_MEDIA
import app.common.StringUtils
import app.net.RequestManager
import app.net.ServerConfig
import app.util.AccountManager
import app.util.AnalyticsTracker
import app.util.BMBaseRouter
import app.util.BitmapCallback
import app.util.ImageLoader2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.net.URLEncoder
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.ui.text.font.FontWeight.Companion.Bold
import androidx.constraintlayout.compose.ConstraintLayout

/**
 * Setting show to false starts the slide-out, and onDismiss is called from the animation's end.
 * Removing this composable at that same moment would therefore cut the exit animation short.
 */
@Composable
fun InviteBottomSheetDialog(
    show: Boolean,
    showSearch: Boolean,
    currentPlayer: DisplayTeamMember?,
    teamIconUrl: String?,
    onDismiss: () -> Unit
) {
    // Read from the AccountManager singleton on each composition and passed as they stand,
    // possibly null, into the invite blocks.
    val teamInfo = AccountManager.getInstance().teamInfo
    val user = AccountManager.getInstance().userValue
    // Precondition: the composition must be hosted by an Activity context itself; a wrapped
    // Context makes this cast throw ClassCastException.
    val context = LocalContext.current as Activity
    val scope = rememberCoroutineScope()
    // Animates the sheet offset between 0 while shown and 600 while hidden. When an animation
    // settles anywhere but 0, onDismiss runs, so hiding the sheet reports dismissal only after it
    // has finished moving away.
    val offY by animateDpAsState(
        targetValue = if (show) 0.dp else 600.dp,
        finishedListener = {
            if (it != 0.dp) {
                onDismiss()
            }
        }
    )
    // Scrim opacity follows show: 0.5 while open, fading to 0 as the sheet closes.
    val alpha by animateFloatAsState(
        targetValue = if (show) 0.5f else 0f
    )
    Box(
        Modifier
            .fillMaxSize()
            .clickable {
                // The show guard stops taps on the fading scrim during the exit animation from
                // calling onDismiss again.
                if (show) {
                    onDismiss()
                }
            }
            .background(Color.Black.copy(alpha = alpha))
    ) {
        Column(
            Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .padding(horizontal = 16.dp, vertical = 20.dp)
                .graphicsLayer {
                    translationY = offY.value
                },
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "邀请队员入驻",
                    color = Color(0xFF3D3D3D),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
                IconButton(
                    onClick = onDismiss,
                    modifier = Modifier.size(32.dp)
                ) {
                }
            }
            // The block is created at click time from the current values, so each tap starts its
            // own coroutine. It runs in the remembered scope, which is cancelled when this
            // composable leaves composition.
            InviteItem( //微信
                icon = painterResource(id = R.drawable.share_wx),
                text = "微信邀请"
            ) {
                scope.launch(
                    block = InviteByWeixin(
                        currentPlayer, teamInfo, user, context, teamIconUrl, onDismiss
                    )
                )
            }
            InviteItem( //qq
                icon = painterResource(id = R.drawable.share_qq),
                text = "QQ邀请"
            ) {
                scope.launch(
                    block = InviteByQq(
                        currentPlayer, teamInfo, user, context, teamIconUrl, onDismiss
                    )
                )
            }
            // Unlike the WeChat, QQ and search channels, the SMS block receives no onDismiss.
            InviteItem( //手机
                icon = painterResource(id = R.drawable.share_sms),
                text = "手机邀请"
            ) {
                scope.launch(
                    block = InviteBySms(
                        currentPlayer, teamInfo, user, context, teamIconUrl
                    )
                )
            }
            // The search row is left out entirely when showSearch is false.
            if (showSearch) {
                InviteItem(  //搜索
                    icon = painterResource(id = R.drawable.ic_search_player),
                    text = "搜索球员"
                ) {
                    scope.launch(
                        block = InviteBySearch(
                            currentPlayer, teamInfo, user, context, teamIconUrl, onDismiss
                        )
                    )
                }
            }
        }
    }
}

/**
 * clickable comes before padding, so the touch target and ripple include the 10 dp padding around
 * the icon and label.
 */
@Composable
private fun InviteItem(icon: Painter, text: String, onClick: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = icon, contentDescription = text,
            modifier = Modifier.size(20.dp)
        )
        Text(
            text = text,
            color = Color(0xFF333333),
            fontSize = 15.sp
        )
    }
}

/**
 * Reports through callback with an image from BMSearchPlayerActivity.createMiniShareImage. It
 * passes a null bitmap when the badge is empty, the loaded bitmap on success and null again on
 * load failure, so a broken badge still reaches the callback.
 */
fun asyncTeamBadge(ctx: Context?, team: BMTeamInfoModel, callback: BitmapCallback) {
    if (StringUtils.isEmpty(team.badge)) {
        callback.doWork(BMSearchPlayerActivity.createMiniShareImage(ctx, team, null))
    } else {
        // The badge path is converted with ServerConfig.getSizedImageUrlMode1 before loading, and
        // the result arrives asynchronously in the listener below.
        ImageLoader2.loadImage(
            ServerConfig.getSizedImageUrlMode1(team.badge, 4),
            object : SimpleImageLoadingListener() {
                override fun onLoadingComplete(
                    s: String?,
                    view: View?,
                    bitmap: Bitmap?
                ) {
                    val miniIcon =
                        BMSearchPlayerActivity.createMiniShareImage(ctx, team, bitmap)
                    callback.doWork(miniIcon)
                }

                override fun onLoadingFailed(
                    s: String?,
                    view: View?,
                    failReason: FailReason?
                ) {
                    val miniIcon = BMSearchPlayerActivity.createMiniShareImage(ctx, team, null)
                    callback.doWork(miniIcon)
                }
            }
        )
    }
}

/**
 * Dispatches on type among search, weixin, qq and sms; any other value only encodes the names and
 * returns. It suspends for the badge bitmap or the short link, and the share and SMS steps need
 * the Activity passed in as context.
 */
internal suspend fun onInviteContactUser(
    type: String,
    currentPlayer: DisplayTeamMember?,
    currentTeam: BMTeamInfoModel?,
    currentUser: BMUser?,
    context: Activity,
    teamIconUrl: String?
) {
    // A missing team or user stops every channel, search included, after a toast.
    if (currentTeam == null || currentUser == null) {
        Toast.makeText(context, "数据异常，请重试", Toast.LENGTH_SHORT).show()
        return
    }
    // Form encoding turns a team called "Red Lions" into "Red+Lions". A null name, or any encoding
    // exception, gives an empty parameter.
    val encodeTeamName = runCatching {
        URLEncoder.encode(currentTeam.name ?: "", "UTF-8")
    }.getOrDefault("")

    val encodeNickName =
        runCatching {
            URLEncoder.encode(currentUser.nickName ?: "", "UTF-8")
        }.getOrDefault("")
    when (type) {
        "search" -> {
            BMBaseRouter.BMSearchPlayerActivity(currentTeam.id)

        }

        "weixin" -> {
            // The WeChat, QQ and SMS channels build this same link from the H5 base URL, the
            // invitation redirect, the team id, both encoded names and the sharer's id, e.g.
            // base/index.html?redirect=invitation&teamId=7&teamName=Red+Lions&nickName=...&sharer=42.
            val url = ServerConfig.getInstance().bmH5BaseUrl +
                    "/index.html?redirect=invitation&teamId=" + currentTeam.id +
                    "&teamName=" + encodeTeamName + "&nickName=" + encodeNickName +
                    "&sharer=" + currentUser.id
            // Switches to the main thread for the image load and suspends until the continuation
            // wrapped in ShareBadgeCallback is resumed. The Bitmap? it yields becomes the last
            // argument of shareInviteTeamMini.
            val miniUrl = withContext(Dispatchers.Main) {
                suspendCancellableCoroutine<Bitmap?> { c ->
                    asyncTeamBadge(
                        context,
                        currentTeam,
                        ShareBadgeCallback(c)
                    )
                }
            }
            BMShareUtil(context).shareInviteTeamMini(
                (currentUser.nickName + " 邀请你加入[" + currentTeam.name + "]"),
                url,
                currentTeam.id,
                currentUser.id,
                null,
                miniUrl
            )
            AnalyticsTracker.onEvent("wechat_invite")
        }

        "qq" -> {
            val url = (ServerConfig.getInstance().bmH5BaseUrl +
                    "/index.html?redirect=invitation&teamId=" + currentTeam.id +
                    "&teamName=" + encodeTeamName + "&nickName=" + encodeNickName +
                    "&sharer=" + currentUser.id)
            // QQ shares use the caller's teamIconUrl as the image, not a generated badge bitmap,
            // and add a fixed description line.
            BMShareUtil(context).directShare(
                SHARE_MEDIA.QQ,
                (currentUser.nickName + " 邀请你加入[" + currentTeam.name + "]"),
                "飞鱼社这个app太棒了，我们球队终于有自己的主页了!",
                url,
                teamIconUrl
            )
            TalkingDataSDK.onEvent(context, "roster_addqq", null)
        }

        "sms" -> {
            // The SMS recipient comes from the selected player, if any; without one the composer
            // opens with no number filled in.
            val mobile = currentPlayer?.mobile
            val url = (ServerConfig.getInstance().bmH5BaseUrl +
                    "/index.html?redirect=invitation&teamId=" + currentTeam.id +
                    "&teamName=" + encodeTeamName + "&nickName=" + encodeNickName +
                    "&sharer=" + currentUser.id)
            // Runs on Main so the Toast in the failure branch has a Looper. runCatching turns any
            // throwable here, including one used to resume the continuation, into a toast of its
            // message and a null result.
            val result = withContext(Dispatchers.Main) {
                runCatching {
                    // The whole invitation link is encoded because it travels as the url query
                    // parameter; left unencoded, its own & separators would be read as parameters
                    // of the short-link API.
                    val encodeUrl = URLEncoder.encode(url, "UTF-8")
                    val api =
                        ServerConfig.getInstance().contentUrl + "GetShortUrl.json?url=" + encodeUrl
                    suspendCancellableCoroutine<String> { cont ->
                        RequestManager.getInstance().getJson(
                            api, JsonObject::class.java,
                            ShortUrlListener(cont),
                            ShortUrlErrorListener(cont)
                        )
                    }
                }.getOrElse {
                    Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
                    null
                }
            }
            // When shortening fails, no message is composed and no SMS screen opens.
            if (result != null) {
                val message = currentUser.nickName
                    .toString() + "邀请你加入[" + currentTeam.name + "]. 一起快乐的踢球。" + result
                // smsto: with an empty number still opens an SMS app, leaving the recipient for
                // the user to enter.
                val smsUri = "smsto:" + if (mobile.isNullOrEmpty()) "" else mobile
                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(smsUri))
                // sms_body is the extra that SMS apps read to pre-fill the message text.
                intent.putExtra("sms_body", message)
                context.startActivity(intent)
                TalkingDataSDK.onEvent(context, "roster_addphone", null)
            }
        }
    }

}

/**
 * Lays out a dialog header with ConstraintLayout. The title is linked to both parent edges, so it
 * is centred horizontally. The close button is pinned to the end edge and centred vertically.
 */
@Composable
private fun Header(onCancelClick: () -> Unit) {

    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(16.dp)

    ) {
        val (header) = createRefs()
        val (cancel) = createRefs()

        // 标题，相对父容器年剧中显示
        Text(
            modifier = Modifier.constrainAs(header) {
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
                    end.linkTo(parent.end)
                    centerVerticallyTo(parent)
                }.size(22.dp),
            onClick = onCancelClick
        ) {
            Image(
                painter = painterResource(R.drawable.ic_black_close),
                contentDescription = "关闭弹窗",
                modifier = Modifier
                    .size(22.dp)

            )

        }
    }
}
