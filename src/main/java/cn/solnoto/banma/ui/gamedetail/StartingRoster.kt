/*
 * Shows a red, rounded 首发名单 button. On tap, openStartingRoster checks in turn that the game and
 * permission data are present, that the user is logged in, that the organiser turned the feature
 * on, and that the user manages a team, before routing to the lineup screen.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import android.app.Activity
import androidx.compose.ui.platform.LocalContext
import app.common.AppUtils
import app.util.AccountManager
import app.util.BMBaseRouter
import cn.solnoto.banma.activity.game.model.BMRosterOperationAuthInfo
import util.ToastUtil

/**
 * The starting-lineup entry of a match game. The organiser must have the feature on (rollCallSF)
 * and the user must manage one of the teams the server lists; the first of them is opened.
 */
@Composable
fun StartingRoster(gameInfo: GameInfo?, authInfo: BMRosterOperationAuthInfo?) {
    // Null when the composition's context isn't an Activity; a logged-out tap then does nothing
    // instead of opening login.
    val activity = LocalContext.current as? Activity
    Text(
        text = "首发名单",
        color = Color.White,
        fontSize = 15.sp,
        textAlign = TextAlign.Center,
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFE05C50), RoundedCornerShape(20.dp))
            .clickable { openStartingRoster(activity, gameInfo, authInfo) }
            .padding(vertical = 10.dp)
    )
}

internal fun openStartingRoster(activity: Activity?, gameInfo: GameInfo?, authInfo: BMRosterOperationAuthInfo?) {
    // Taps made before both payloads are available are ignored without any message.
    if (gameInfo == null || authInfo == null) {
        return
    }
    if (!AccountManager.getInstance().isLoggedIn()) {
        activity?.let { AppUtils.gotoLogin(it) }
        return
    }
    // The checks run in this order, so a feature that is switched off is reported even to users
    // with no team.
    if (authInfo.rollCallSF == 0) {
        ToastUtil.show("赛事方未开启首发名单功能")
    } else if (authInfo.teams.isNullOrEmpty()) {
        ToastUtil.show("很抱歉, 当前只有该球队队长/副队长/领队可以进行该操作")
    } else {
        // teams is non-empty in this branch, so teams[0] is always in range.
        BMBaseRouter.BMMatchGameSFActivity(gameInfo.id, authInfo.teams[0].id, gameInfo.matchId)
    }
}
