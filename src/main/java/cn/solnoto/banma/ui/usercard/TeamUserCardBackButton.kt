/*
 * Navigation icon of the member card's top bar: a back icon whose click calls the onBack that
 * TeamUserCardScreen passes in.
 */
package cn.solnoto.banma.ui.usercard

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable

internal class TeamUserCardBackButton(
    private val onBack: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The icon content is a shared singleton lambda, so only onClick varies between
        // recompositions.
        IconButton(
            onClick = onBack,
            content = TeamUserCardScreenContents.backIcon
        )
    }
}
