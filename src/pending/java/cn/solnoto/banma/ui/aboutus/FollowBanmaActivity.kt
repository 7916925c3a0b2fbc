package cn.solnoto.banma.ui.aboutus

import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.remember

class FollowBanmaActivity : ComponentActivity() {
  /**
   * Content is set from within onCreate, after super.onCreate, so the activity is already
   * attached.
   */
  override fun onCreate(b: Bundle?) {
    super.onCreate(b)
    setContent {
      MaterialTheme {
        val activity = this@FollowBanmaActivity
        // remembered back callback, recreated only when the activity changes
        val onBack = remember(activity) { { activity.finish() } }
        FollowBanmaScreen(onBack)
      }
    }
  }
}
