/*
 * Hosts a single Compose input screen. The caller supplies the title, initial value and input type
 * as string extras, and on save the entered text goes back as a result extra before the activity
 * finishes. The companion keys are shared by callers building the launch intent and reading the
 * result. Back finishes without setting a result, so the caller gets the default canceled code.
 */
package cn.solnoto.banma.ui.userinput

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import cn.solnoto.banma.ui.teamuser.InputScreen

// 单个输入页面Activity，接收参数并返回结果
class InputActivity : ComponentActivity() {

    companion object {
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_INITIAL_VALUE = "extra_initial_value"
        const val EXTRA_INPUT_TYPE = "extra_input_type"
        const val RESULT_INPUT_CONTENT = "result_input_content"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 获取传递的参数
        val title = intent.getStringExtra(EXTRA_TITLE) ?: "输入内容"
        // Missing extras fall back to an empty initial value and the "text" input type, so
        // InputScreen always gets non-null strings.
        val initialValue = intent.getStringExtra(EXTRA_INITIAL_VALUE) ?: ""
        val inputType = intent.getStringExtra(EXTRA_INPUT_TYPE) ?: "text"

        setContent {
            MaterialTheme(
                colors = MaterialTheme.colors.copy(
                    primary = Color(0xFFFF4D4F),
                    background = Color.White
                )
            ) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) {
                    // onSave reuses the launch intent as the result intent, so the caller gets
                    // back the original extras plus the entered content.
                    InputScreen(
                        title = title,
                        initialValue = initialValue,
                        inputType = inputType,
                        onSave = { inputContent ->
                            // 将结果返回给调用方
                            intent.putExtra(RESULT_INPUT_CONTENT, inputContent)
                            setResult(RESULT_OK, intent)
                            finish()
                        },
                        onBack = {
                            finish()
                        }
                    )
                }
            }
        }
    }
}
