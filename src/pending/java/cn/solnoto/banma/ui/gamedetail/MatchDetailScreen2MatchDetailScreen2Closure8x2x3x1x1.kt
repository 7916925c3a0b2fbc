package cn.solnoto.banma.ui.gamedetail

internal class MatchDetailScreen2MatchDetailScreen2Closure8x2x3x1x1(
    private val lazyListState: y.i0_2,
) : () -> Int {
    /**
     * Passes through the list state's m() value on each call.
     */
    override fun invoke(): Int = lazyListState.m()
}
