/*
 * Holds one lambda for each fixed piece of the team user list screen. Each lambda forwards to its
 * singleton object and passes its receiver scope as a plain argument. The values are created once,
 * so screens that use them pass the same instance on every recomposition.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Shared composable lambda instances used by the team user list screen.
object TeamUserListScreenContents {
    /**
     * A RowScope receiver lambda fits Button and TextButton content slots. The objects take the
     * scope as a parameter, so this is handed through.
     */
    internal val retryLabel: @Composable RowScope.() -> Unit = { TeamUserListRetryLabel(this) }

    internal val backIcon: @Composable () -> Unit = { TeamUserListBackIcon() }

    internal val searchIcon: @Composable () -> Unit = { TeamUserListSearchIcon() }

    /**
     * Lambdas with a LazyItemScope receiver can be given straight to LazyListScope.item as
     * content.
     */
    internal val coachSectionTitle: @Composable LazyItemScope.() -> Unit = { TeamUserListCoachSectionTitle(this) }

    internal val sectionBand: @Composable LazyItemScope.() -> Unit = { TeamUserListSectionBand(this) }

    internal val noFormalPlayersHint: @Composable LazyItemScope.() -> Unit = { TeamUserListNoFormalPlayersHint(this) }

    internal val temporarySectionBand: @Composable LazyItemScope.() -> Unit = { TeamUserListTemporarySectionBand(this) }

    internal val temporaryPlayersTitle: @Composable LazyItemScope.() -> Unit = { TeamUserListTemporaryPlayersTitle(this) }

    /**
     * The two delete dialog labels, title and text form one dialog set. Changing one of their
     * objects changes every dialog that uses these values.
     */
    internal val deleteTemporaryConfirmLabel: @Composable RowScope.() -> Unit = { TeamUserListDeleteTemporaryConfirmLabel(this) }

    internal val deleteTemporaryCancelLabel: @Composable RowScope.() -> Unit = { TeamUserListDeleteTemporaryCancelLabel(this) }

    internal val deleteTemporaryTitle: @Composable () -> Unit = { TeamUserListDeleteTemporaryTitle() }

    internal val deleteTemporaryText: @Composable () -> Unit = { TeamUserListDeleteTemporaryText() }

    internal val acceptLabel: @Composable RowScope.() -> Unit = { TeamUserListAcceptLabel(this) }

    internal val rejectLabel: @Composable RowScope.() -> Unit = { TeamUserListRejectLabel(this) }

    internal val redCancelLabel: @Composable RowScope.() -> Unit = { TeamUserListRedCancelLabel(this) }

    internal val confirmLabel: @Composable RowScope.() -> Unit = { TeamUserListConfirmLabel(this) }

    internal val confirmCancelLabel: @Composable RowScope.() -> Unit = { TeamUserListConfirmCancelLabel(this) }
}
