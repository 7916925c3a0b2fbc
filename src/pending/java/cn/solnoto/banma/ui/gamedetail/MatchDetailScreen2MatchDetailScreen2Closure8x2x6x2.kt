package cn.solnoto.banma.ui.gamedetail

import app.util.BMBaseRouter as c_2
import q0.j_2
import q0.o_2
import q0.v_2
import q0.x_2

internal class MatchDetailScreen2MatchDetailScreen2Closure8x2x6x2(
    private val gameInfo: GameInfo?,
    private val matchInfo: MatchInfo,
    private val teamId: String,
    private val gameId: String,
) : (v_2, Int) -> Unit {
    @j_2
    @o_2(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(p1: v_2, p2: Int) {
        // When bit 3 is clear and bit 1 set under mask 0xb, and the composer allows skipping,
        // recomposition is skipped.
        if ((p2 and 0xb) == 2 && p1.o()) {
            p1.P()
            return
        }
        if (x_2.g0()) {
            x_2.w0(-120323875, p2, -1, "cn.solnoto.banma.ui.gamedetail.MatchDetailScreen2.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MatchDetailScreen2.kt:1426)")
        }
        val gameInfo = gameInfo
        MatchHeaderSection(
            gameInfo,
            matchInfo,
            isHomeTeam(gameInfo, teamId),
            {
                // Does nothing when gameInfo is null; otherwise opens the match detail by its
                // matchId.
                this.gameInfo?.let {
                    c_2.BMMatchDetailActivity(it.matchId)
                }
            },
            {
                // gameInfo is passed on as is, even when null.
                goAddScore(gameId, teamId, this.gameInfo)
            },
            null,
            p1,
            72,
            32,
        )
        if (x_2.g0()) {
            x_2.v0()
        }
    }
}
