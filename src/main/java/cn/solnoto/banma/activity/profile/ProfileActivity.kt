/*
 * Activity that reads optional userId and teamId strings from its launch intent and renders
 * ProfileScreen with them inside a full-screen Surface using the theme's background colour.
 */
package cn.solnoto.banma.activity.profile

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier

/**
 * 个人主页 Activity：Compose 进入口，调用 ProfileScreen。
 */
class ProfileActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 读取跳转参数
        val extras = intent.extras
        // Each ID stays null when the intent has no extras or lacks that key, and ProfileScreen
        // receives the value unchanged.
        val userId = extras?.getString("userId")
        val teamId = extras?.getString("teamId")
        // showInvite 读取后未使用
        extras?.getBoolean("showInvite", false)

        setContent {
            MaterialTheme {
                // 顶层背景
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) {
                    ProfileScreen(userId, teamId)
                }
            }
        }
    }
}
