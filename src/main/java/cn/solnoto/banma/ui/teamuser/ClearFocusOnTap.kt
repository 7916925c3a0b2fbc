/*
 * Wraps one FocusManager as an Offset callback; each call clears focus through it, and the class
 * keeps no other state.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset

internal class ClearFocusOnTap(private val focusManager: FocusManager) : Function1<Offset, Unit> {
  override fun invoke(offset: Offset) {
    // A tap anywhere in the attached area drops keyboard focus; the offset is ignored.
    focusManager.clearFocus()
  }
}
