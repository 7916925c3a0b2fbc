/*
 * Sets the argument type to string on the given builder; nothing else, such as a default or
 * nullability, is configured.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * Declares this navigation argument's type, the same as the preceding one.
 */
internal object TeamTypeArgumentType : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(navArgumentBuilder: NavArgumentBuilder) {
        navArgumentBuilder.type = NavType.StringType;
    }
}
