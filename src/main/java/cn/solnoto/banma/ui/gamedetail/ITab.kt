/*
 * A tab that only needs to report its display name; @Stable lets Compose treat implementations as
 * stable inputs.
 */
package cn.solnoto.banma.ui.gamedetail

import androidx.compose.runtime.Stable

@Stable
interface ITab {
    fun getTabName(): String
}
