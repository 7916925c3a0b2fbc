package cn.solnoto.banma.ui.teamuser

import s5.r_2
import s5.v0_2

/**
 * Declares this argument with a different type from the other two arguments.
 */
internal object TeamUserListScreenTeamUserListScreenClosure3x1x4 : Function1<r_2, Unit> {
    override fun invoke(navArgumentBuilder: r_2) {
        navArgumentBuilder.g(v0_2.d);
    }
}
