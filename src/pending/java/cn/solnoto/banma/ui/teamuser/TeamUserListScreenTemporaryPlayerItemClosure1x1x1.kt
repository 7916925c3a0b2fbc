package cn.solnoto.banma.ui.teamuser

import k1.f_2

import r0.r1_2

/**
 * Long press handler: only relations above 50 may open the temporary player delete dialog; other
 * users get no response.
 */
internal class TeamUserListScreenTemporaryPlayerItemClosure1x1x1(private val relation: Int, private val showTemporaryDeleteDialogDelegate: r1_2<Boolean>) :
    Function1<f_2, Unit> {
    override fun invoke(offset: f_2) {
        if (this.relation > 50) {
            this.showTemporaryDeleteDialogDelegate.value = true;
        }
    }
}
