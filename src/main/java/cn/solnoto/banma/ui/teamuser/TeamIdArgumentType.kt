package cn.solnoto.banma.ui.teamuser

import androidx.navigation.NavArgumentBuilder as r_2
import androidx.navigation.NavType as v0_2

/**
 * Declares this navigation argument's type; the matching bundle value is read by key when the
 * destination opens.
 */
internal object TeamIdArgumentType : Function1<r_2, Unit> {
    override fun invoke(navArgumentBuilder: r_2) {
        navArgumentBuilder.type = v0_2.StringType;
    }
}
