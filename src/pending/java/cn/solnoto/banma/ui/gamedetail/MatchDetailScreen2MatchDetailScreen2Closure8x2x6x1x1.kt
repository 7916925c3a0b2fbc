package cn.solnoto.banma.ui.gamedetail

internal class MatchDetailScreen2MatchDetailScreen2Closure8x2x6x1x1(
    private val lazyListState: y.i0_2,
) : () -> s.e0_2 {
    /**
     * Returns the list state itself, typed as s.e0_2.
     */
    override fun invoke(): s.e0_2 = lazyListState
}
