/*
 * Shows the match's player list in Compose by hosting a classic MatchGameUsersLayout view between
 * two 10dp light-gray divider bars. The view is created once by the factory. The update block
 * calls renderData with the latest Success state on each recomposition, so the view always
 * reflects the current data.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import cn.solnoto.banma.viewmodel.MatchDetailViewModel

@Composable
fun GameUsersSection(data: MatchDetailViewModel.MatchUiState.Success) {
    Column {
        Spacer(modifier = Modifier.fillMaxWidth().height(10.dp).background(Color(0xFFEEEEEE)))
        AndroidView(
            factory = { context ->
                MatchGameUsersLayout(context).apply {
                    // Full width, with height wrapped to its content, so the list grows with the
                    // number of players.
                    layoutParams = android.view.ViewGroup.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
            },
            update = { view -> 
                view.renderData(data)
            }
        )
        Spacer(modifier = Modifier.fillMaxWidth().height(10.dp).background(Color(0xFFEEEEEE)))
    }
}
