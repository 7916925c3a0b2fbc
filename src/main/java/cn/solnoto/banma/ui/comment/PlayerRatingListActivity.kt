/*
 * Reads game, team and end-date extras from the launching intent, shows them in a PlayerRatingPage
 * as the content view and sets the screen title.
 */
package cn.solnoto.banma.ui.comment

import android.os.Bundle
import cn.solnoto.bmbase.ui.BMNavigationActivity

class PlayerRatingListActivity : BMNavigationActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without extras it returns early, leaving the activity with no content view and no title.
        val intent = intent.extras ?: return
        val gameId = intent.getString("EXTRA_GAME_ID")
        val teamId = intent.getString("EXTRA_TEAM_ID")
        val gameEnd = intent.getString("EXTRA_END_DATE")
        val page = PlayerRatingPage(this, gameId, teamId)
        page.setGameEnd(gameEnd)
        setContentView(page)
        title = "表现评价"
    }
}
