/*
 * Keeps the fixed parts of the follow page as composable lambdas stored in object properties: a
 * white back icon, the cancel button label, three share-target button labels and the share dialog
 * title. Each lambda is created once with the object and holds no state, so callers can pass the
 * same instance to every composition.
 */
package cn.solnoto.banma.ui.aboutus

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import cn.solnoto.banma.home.R

/**
 * Composable lambda objects used by FollowBanmaActivity.kt.
 */
object FollowBanmaScreenContents {
  /**
   * Same back icon as the about screen.
   */
  val backIcon: @Composable () -> Unit = {
    Icon(
      painterResource(R.drawable.title_icon_back),
      "返回",
      Modifier.size(24.dp),
      Color.White)
  }

  /**
   * Button content lambda; the scope parameter is unused.
   */
  val cancelButtonText: @Composable RowScope.() -> Unit = {
    Text("取消")
  }

  /**
   * Title text of the share dialog; this lambda takes no button scope.
   */
  val shareDialogTitle: @Composable () -> Unit = {
    Text("分享选项")
  }

  /**
   * The three share targets below repeat this shape and differ only in label.
   */
  val weChatButtonText: @Composable RowScope.() -> Unit = {
    Text("微信")
  }

  /**
   * Like the other share labels, it takes its text style from the enclosing button.
   */
  val momentsButtonText: @Composable RowScope.() -> Unit = {
    Text("朋友圈")
  }

  /**
   * It has the same RowScope receiver type as the other labels, so it fits a Button content slot.
   */
  val weiboButtonText: @Composable RowScope.() -> Unit = {
    Text("微博")
  }
}
