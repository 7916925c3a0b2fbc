/*
 * Marks a navigation argument as a string, so its route value is kept as text and not parsed as a
 * number.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * Declares this navigation argument's type; the matching bundle value is read by key when the
 * destination opens.
 */
internal object TeamIdArgumentType : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(navArgumentBuilder: NavArgumentBuilder) {
        navArgumentBuilder.type = NavType.StringType;
    }
}
