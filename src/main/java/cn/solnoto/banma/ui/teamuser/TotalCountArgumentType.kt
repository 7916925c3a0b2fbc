/*
 * Sets a navigation argument's type to IntType, in the shape of a navArgument builder block.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * Declares this argument with a different type from the other two arguments.
 */
internal object TotalCountArgumentType : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(navArgumentBuilder: NavArgumentBuilder) {
        navArgumentBuilder.type = NavType.IntType;
    }
}
