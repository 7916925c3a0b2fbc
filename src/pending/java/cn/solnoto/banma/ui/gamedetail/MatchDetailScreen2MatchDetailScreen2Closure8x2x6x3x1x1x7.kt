package cn.solnoto.banma.ui.gamedetail

import cn.solnoto.banma.viewmodel.MatchDetailViewModel

import kotlin.jvm.internal.Lambda

import q0.j_2
import q0.o_2
import q0.v_2
import q0.x_2

import y.i_2

/**
 * List item that shows the data section for one game and team.
 */
internal class MatchDetailScreen2MatchDetailScreen2Closure8x2x6x3x1x1x7(
    private val gameId: String,
    private val teamId: String,
    private val successState: MatchDetailViewModel.MatchUiState.Success,
    private val dirty: Int,
    private val gameInfo: GameInfo,
) : Lambda<Unit>(3), (i_2, v_2, Int) -> Unit {
    @j_2
    @o_2(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(itemScope: i_2, composer: v_2, changed: Int) {
        // Skip only when no relevant input changed and the composer allows skipping.
        if ((changed and 0x51) == 16 && composer.o()) {
            composer.P()
        } else {
            if (x_2.g0()) {
                x_2.w0(
                    -340371386,
                    changed,
                    -1,
                    "cn.solnoto.banma.ui.gamedetail.MatchDetailScreen2.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MatchDetailScreen2.kt:1586)"
                )
            }
            // Change flags: dirty=0x35 gives 0x5 | 0x200 | 0x30 = 0x235. The low two fields are
            // copied from the outer dirty bits; 0x200 is always set for the third argument.
            DataSection(
                gameId,
                teamId,
                successState.originalGame,
                { goAddScore(gameId, teamId, gameInfo) },
                composer,
                dirty and 0xe or 0x200 or (dirty and 0x70)
            )
            if (x_2.g0()) {
                x_2.v0()
            }
        }
    }
}
