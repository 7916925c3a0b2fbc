package cn.solnoto.banma.ui.teamuser

import r0.r1_2

/**
 * Dismiss handler: only hides the dialog and deletes nothing.
 */
internal class TeamUserListScreenTemporaryPlayerItemClosure5x1x1(private val showTemporaryDeleteDialogDelegate: r1_2<Boolean>) :
    Function0<Unit> {
    override fun invoke() {
        showTemporaryDeleteDialogDelegate.value = false;
    }
}
