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
object FollowBanmaComposables {
  /**
   * Same back icon as the about screen.
   */
  val lambda_1: @Composable () -> Unit = {
    Icon(
      painterResource(R.drawable.title_icon_back),
      "返回",
      Modifier.size(24.dp),
      Color.White)
  }

  /**
   * Button content lambda; the scope parameter is unused.
   */
  val lambda_2: @Composable RowScope.() -> Unit = {
    Text("取消")
  }

  /**
   * Title text of the share dialog; this lambda takes no button scope.
   */
  val lambda_3: @Composable () -> Unit = {
    Text("分享选项")
  }

  /**
   * The three share targets below repeat this shape and differ only in label.
   */
  val lambda_4: @Composable RowScope.() -> Unit = {
    Text("微信")
  }

  val lambda_5: @Composable RowScope.() -> Unit = {
    Text("朋友圈")
  }

  val lambda_6: @Composable RowScope.() -> Unit = {
    Text("微博")
  }
}
