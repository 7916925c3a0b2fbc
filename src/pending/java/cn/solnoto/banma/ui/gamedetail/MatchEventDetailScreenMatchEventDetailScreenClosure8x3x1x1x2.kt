package cn.solnoto.banma.ui.gamedetail

import r0.j_2
import r0.o_2
import r0.r1_2
import r0.v_2
import r0.x_2
import z.i_2

internal class MatchEventDetailScreenMatchEventDetailScreenClosure8x3x1x1x2(
    private val handleTabClick: (ScreenEventSection) -> Unit,
    private val selectedTab: r1_2<ScreenEventSection>,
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
            if (x_2.g0()) {
                x_2.w0(
                    -1891273076,
                    changed,
                    -1,
                    "cn.solnoto.banma.ui.gamedetail.MatchEventDetailScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MatchEventDetailScreen.kt:473)",
                )
            }
            // Every section value is shown as a tab; the order of the enum decides the order of
            // the tabs.
            TopEventTabs(
                ScreenEventSection.values(),
                getSelectedTab(selectedTab),
                handleTabClick,
                null,
                composer,
                8,
                8,
            )
            if (x_2.g0()) {
                x_2.v0()
            }
        }
    }
}
