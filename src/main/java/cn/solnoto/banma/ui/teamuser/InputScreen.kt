/*
 * Shows a full-screen editor for one text value: a white app bar with a centred title, a back
 * arrow and a completion action, above a grey rounded single-line field with a clear icon. The
 * text lives in one remembered state seeded from initialValue. The field, the clear button, the
 * completion action and the decoration all read or write that same state object. inputType picks
 * the keyboard and decides which length limit is handed to the change handler. The completion
 * action gets onSave together with the state.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.solnoto.banma.home.R

@Composable
fun InputScreen(
    title: String,
    initialValue: String,
    inputType: String, // "number" switches to the numeric keyboard
    onSave: (String) -> Unit,
    onBack: () -> Unit
) {
    // remember has no key, so if the caller later passes a different initialValue while this
    // screen stays in composition, the field keeps the edited text instead of resetting to the new
    // value.
    val inputText = remember { mutableStateOf(initialValue) }
    // Exact, case-sensitive match: any other string, such as "Number", selects the text keyboard
    // and the nickname path.
    val isNumberInput = inputType == "number"
    // Recomputed on every recomposition from the state: typing the first character turns it true
    // and clearing the field turns it false again. It is passed to the completion action along
    // with onSave.
    val isCompleteEnabled = inputText.value.isNotEmpty()
    // Maximum input lengths for number and nickname input
    val maxNumberLength = 3
    val maxNicknameLength = 16

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // The full-size Box centres the title inside the title slot, which sits
                        // between the navigation icon and the actions, so the title is centred in
                        // that gap rather than across the whole bar.
                        Text(
                            text = title,
                            fontSize = 15.sp,
                            color = Color(0xFF3D3D3D)
                        )
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(
                            imageVector = Icons.Default.ArrowBack,
                            contentDescription = null
                        )
                    }
                },
                actions = { InputCompleteButton(isCompleteEnabled, onSave, inputText)(this) },
                backgroundColor = Color.White
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The grey rounded background is drawn on this Box, so it spans both the text field
            // and the clear icon beside it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFFF5F5F5), RoundedCornerShape(8.dp))
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // KeyboardType.Number only chooses the soft keyboard and does not filter
                    // characters, so pasted or hardware-typed text still passes through the change
                    // handler with the number limit.
                    BasicTextField(
                        value = inputText.value,
                        onValueChange = remember(inputText, isNumberInput, maxNumberLength, maxNicknameLength) {
                            OnInputTextChange(
                                inputText,
                                isNumberInput,
                                maxNumberLength,
                                maxNicknameLength
                            )
                        },
                        modifier = Modifier
                            .weight(1f)
                            .height(50.dp)
                            .padding(horizontal = 10.dp),
                        textStyle = androidx.compose.ui.text.TextStyle(
                            color = Color(0xFF333333),
                            fontSize = 14.sp,
                            textAlign = TextAlign.Start
                        ),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = if (isNumberInput) KeyboardType.Number else KeyboardType.Text,
                            imeAction = ImeAction.Done
                        ),
                        singleLine = true,
                        decorationBox = { innerTextField -> InputTextFieldDecoration(inputText, title)(innerTextField) }
                    )
                    // Reading inputText.value here makes the row recompose on each edit, so the
                    // clear icon disappears as soon as the text becomes empty and returns with the
                    // first character.
                    if (inputText.value.isNotEmpty()) {
                        IconButton(
                            onClick = remember(inputText) { OnInputClear(inputText) }
                        ) {
                            Icon(
                                imageVector = Icons.Default.Clear,
                                contentDescription = null
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * A flat app bar with an empty title and zero elevation; both the drawable back icon and the
 * trailing text button call onBack, and nothing here calls a save callback.
 */
@Composable
private fun TopBar(onBack: () -> Unit) {
    TopAppBar(
        title = {  },
        navigationIcon = {
            IconButton(onClick = onBack) {
                Icon(
                    modifier = Modifier.size(24.dp),
                    painter = painterResource(R.drawable.title_icon_back),
                    contentDescription = "返回",
                    tint = Color.Black
                )
            }
        },
        actions = {
            Button(
                onClick = onBack
            ) {
                Text(
                    fontSize = 14.sp,
                    text = "完成"
                )
            }
        },
        backgroundColor = Color.White,
        elevation = 0.dp
    )
}

// Grey "clear" icon.
private val ClearIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Clear,
        contentDescription = "清除",
        tint = Color(0xFF999999)
    )
}
