package cn.solnoto.banma.ui.gamedetail

import r0.j_2
import r0.o_2
import r0.r1_2
import r0.v_2
import r0.x_2
import z.i_2

internal class MatchEventDetailScreenMatchEventDetailScreenClosure8x3x1x1x1(
    private val gameInfo: r1_2<GameInfo?>,
    private val matchInfo: MatchInfo?,
    private val teamId: String,
    private val gameId: String,
    private val dirty: Int,
) : (i_2, v_2, Int) -> Unit {
    @j_2
    @o_2(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(
        thisItem: i_2,
        composer: v_2,
        changed: Int,
    ) {
        // Skip when the inputs are unchanged and the composer allows skipping.
        if ((changed and 81) == 16 && composer.p()) {
            composer.R()
        } else {
            // Trace calls appear only while composition tracing is enabled; the start and end
            // calls must stay paired.
            if (x_2.g0()) {
                x_2.w0(
                    1015898631,
                    changed,
                    -1,
                    "cn.solnoto.banma.ui.gamedetail.MatchEventDetailScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MatchEventDetailScreen.kt:455)",
                )
            }
            val info = getGameInfo(gameInfo)
            // The header is omitted until game info has loaded.
            if (info != null) {
                val matchInfo = matchInfo
                val teamId = teamId
                val gameInfo = gameInfo
                val gameId = gameId
                val isHomeTeam = isHomeTeam(info, teamId)
                // Cached click handlers, recreated only when their inputs change.
                composer.F(1157296644)
                // The handler is rebuilt only when the gameInfo state holder changes. It reads the
                // current value at click time, so changes to the value itself need no rebuild.
                val detailChanged = composer.c0(gameInfo)
                var detailAction = composer.G()
                if (detailChanged || detailAction === v_2.a.a()) {
                    detailAction = OpenMatchDetailHelpAction(gameInfo)
                    composer.z(detailAction)
                }
                composer.a0()
                // The cached slot is untyped; it only ever stores the action written just above.
                val onDetailClick = detailAction as () -> Unit
                composer.F(1618982084)
                // Uses a non-short-circuit or so that c0 runs for every input; each call records
                // its input in the composer's slot table.
                val addScoreChanged =
                    composer.c0(gameId) or
                        composer.c0(teamId) or
                        composer.c0(gameInfo)
                var addScoreAction = composer.G()
                if (addScoreChanged || addScoreAction === v_2.a.a()) {
                    addScoreAction = AddScoreAction(gameInfo, gameId, teamId)
                    composer.z(addScoreAction)
                }
                composer.a0()
                val onAddScoreClick = addScoreAction as () -> Unit
                MatchEventHeaderSection(
                    info,
                    matchInfo,
                    isHomeTeam,
                    onDetailClick,
                    onAddScoreClick,
                    null,
                    composer,
                    72,
                    32,
                )
            }
            if (x_2.g0()) {
                x_2.v0()
            }
        }
    }
}
