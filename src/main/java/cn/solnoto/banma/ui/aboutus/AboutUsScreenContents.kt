/*
 * Holds a single back-icon composable lambda as a property of an object, so the same lambda
 * instance is reused instead of being rebuilt in each composition.
 */
package cn.solnoto.banma.ui.aboutus

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import cn.solnoto.banma.home.R

/**
 * Composable lambda objects used by AboutUsScreen.kt.
 */
object AboutUsScreenContents {
  /**
   * The white tint replaces the drawable's own colours, whereas AboutUsScreen draws the same
   * drawable untinted.
   */
  val backIcon: @Composable () -> Unit = {
    // Back icon at 24 by 24 with content description "返回".
    Icon(
      painterResource(R.drawable.title_icon_back),
      "返回",
      Modifier.size(24.dp),
      Color.White)
  }
}
