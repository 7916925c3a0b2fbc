/*
 * Hosts the Compose team-member card screen and applies edits made in separate input activities.
 * The screen first records which field it is editing through onSetResultLaunchType, then starts
 * the input activity through onLaunchInput. When a result arrives, the callback reads the extra
 * that matches the recorded type and calls the matching view model update. The team, user and
 * relation values for that update come from this activity's own launching intent. The recorded
 * type is shared state between launch and result, and it is reset to NONE after every result.
 */
package cn.solnoto.banma.ui.usercard

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.MaterialTheme
import androidx.lifecycle.ViewModelProvider
import util.ToastUtil

class TeamUserCardActivity : ComponentActivity() {

    companion object {
        const val KEY_RESULT_ROLE = "role"
        const val KEY_RESULT_POSITION = "position"
        
        enum class LaunchType {
            NICKNAME, NUMBER, ROLE, NONE, POSITION, TAG
        }
    }

    /**
     * Only one pending edit is tracked, so a second launch before the first result returns
     * overwrites the type.
     */
    private var currentLaunchType = LaunchType.NONE

    // 注册 ActivityResultLauncher
    private val inputResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        try {
            if (result.resultCode != RESULT_OK) return@registerForActivityResult
            val data = result.data ?: return@registerForActivityResult
            
            // These values come from the intent that opened this activity, not from the returned
            // data; missing ids become empty strings and a missing relation becomes 0.
            val teamId = intent.getStringExtra("teamId") ?: ""
            val userId = intent.getStringExtra("userId") ?: ""
            val relation = intent.getIntExtra("relation", 0)
            
            // ViewModelProvider(this) returns the activity-scoped instance and creates it on the
            // first request.
            val viewModel = ViewModelProvider(this)[TeamUserCardViewModel::class.java]
            
            when (currentLaunchType) {
                LaunchType.NICKNAME -> {
                    val content = data.getStringExtra("result_input_content") ?: ""
                    if (content.isNotBlank()) viewModel.updateUserNickName(teamId, userId, content)
                }
                LaunchType.NUMBER -> {
                    val content = data.getStringExtra("result_input_content") ?: ""
                    if (content.isNotBlank()) viewModel.updateUserNumber(teamId, userId, content)
                }
                LaunchType.ROLE -> {
                    // Every pipe is removed, and leading or trailing characters up to a space are
                    // trimmed, so "|队长|" becomes "队长"; a value made only of pipes ends up blank
                    // and shows the toast.
                    val role = data.getStringExtra(KEY_RESULT_ROLE)?.replace("|","")?.trim { it <= ' ' } ?: ""
                    if (role.isNotBlank()) {
                         viewModel.updateUserRole(teamId, userId, role, relation)
                    } else {
                        ToastUtil.show("请选择有效职务")
                    }
                }
                LaunchType.POSITION -> {
                    val position = data.getStringExtra(KEY_RESULT_POSITION) ?: ""
                    if (position.isNotBlank()) {
                         viewModel.updateUserPosition(teamId, userId, position, relation)
                    } else {
                        ToastUtil.show("请选择有效职务")
                    }
                }
                LaunchType.TAG -> {
                    val tagIds = data.getStringExtra("tagIds")
                    // Only a missing extra skips the update; an empty tagIds string is still sent.
                    if (tagIds != null) viewModel.updateUserTag(teamId, userId, tagIds)
                }
                else -> { /* Do nothing */ }
            }
        } finally {
            // Runs even when the result is cancelled or an update throws, so a later result
            // without a fresh setCurrentLaunchType falls into the no-op branch.
            currentLaunchType = LaunchType.NONE
        }
    }
    
    // 设置当前启动类型
    fun setCurrentLaunchType(type: LaunchType) {
        currentLaunchType = type
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 从 Intent 获取参数
        val teamId = intent.getStringExtra("teamId") ?: ""
        val userId = intent.getStringExtra("userId") ?: ""
        val relation = intent.getIntExtra("relation", 0)
        val teamType = intent.getStringExtra("teamType")
        val type = intent.getStringExtra("type") // Compose 中未使用

        setContent {
            MaterialTheme {
                // The screen must call onSetResultLaunchType before onLaunchInput, otherwise the
                // result is read under the wrong type.
                TeamUserCardScreen(
                    teamId = teamId,
                    userId = userId,
                    onBack = { finish() },
                    onSetResultLaunchType = { setCurrentLaunchType(it) },
                    onLaunchInput = { intent ->
                        inputResultLauncher.launch(intent)
                    }
                )
            }
        }
    }
}
