package cn.solnoto.banma.ui.gamedetail

import r0.r1_2

internal class MatchEventDetailScreenMatchEventDetailScreenClosure8x3x1x1x3x1x2x1(
    private val introExpanded: r1_2<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Flips the expanded flag, so each click switches between the expanded and collapsed
        // intro.
        setIntroExpanded(introExpanded, !isIntroExpanded(introExpanded))
    }
}
