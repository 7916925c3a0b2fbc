/*
 * Bridge for gesture callbacks that take an Offset, reusing a row's existing no-argument click
 * logic.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.ui.geometry.Offset

/**
 * Adapts a tap with an offset to the plain click callback; the offset is ignored.
 */
internal class OnFormalPlayerTap(
    private val onPlayerClick: () -> Unit,
) : Function1<Offset, Unit> {
    override fun invoke(offset: Offset) {
        onPlayerClick()
    }
}
