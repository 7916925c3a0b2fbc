/*
 * Shows a full-screen Material surface and picks one of two match screens from the launching
 * intent's extras. A "teamId" that StringChecker.isValid accepts leads to the event detail screen,
 * and anything else to the general match screen. Both screens get the same ids and finish the
 * activity on back.
 */
package cn.solnoto.banma.ui.gamedetail

import android.content.Intent
import android.os.Bundle
import text.StringChecker
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity

class MatchDetailActivity : FragmentActivity() {

    companion object {
        const val REQUEST_CODE_TEAM_SELECT = 1001
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.surface
                ) {
                    // getStringExtra gives null when an extra is missing, and both ids are passed
                    // on unchanged, so the chosen screen receives any nulls.
                    val matchId = intent.getStringExtra("gameId")
                    val selectedTeamId = intent.getStringExtra("teamId")
                    if (StringChecker.isValid(selectedTeamId)) {
                        MatchEventDetailScreen(matchId, selectedTeamId, onBackClick = { finish() })
                    } else {
                        MatchDetailScreen2(matchId, selectedTeamId, onBackClick = { finish() })
                    }
                }
            }
        }
    }
}
