package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Shared composable lambda instances used by the team user list screen.
object ComposableSingletonsTeamUserListScreenKt {
    internal val lambda_1: @Composable RowScope.() -> Unit = { TeamUserListRetryLabel(this) }

    internal val lambda_2: @Composable () -> Unit = { TeamUserListBackIcon() }

    internal val lambda_3: @Composable () -> Unit = { TeamUserListSearchIcon() }

    internal val lambda_4: @Composable LazyItemScope.() -> Unit = { TeamUserListCoachSectionTitle(this) }

    internal val lambda_5: @Composable LazyItemScope.() -> Unit = { TeamUserListSectionBand(this) }

    internal val lambda_6: @Composable LazyItemScope.() -> Unit = { TeamUserListNoFormalPlayersHint(this) }

    internal val lambda_7: @Composable LazyItemScope.() -> Unit = { TeamUserListTemporarySectionBand(this) }

    internal val lambda_8: @Composable LazyItemScope.() -> Unit = { TeamUserListTemporaryPlayersTitle(this) }

    internal val lambda_9: @Composable RowScope.() -> Unit = { TeamUserListDeleteTemporaryConfirmLabel(this) }

    internal val lambda_10: @Composable RowScope.() -> Unit = { TeamUserListDeleteTemporaryCancelLabel(this) }

    internal val lambda_11: @Composable () -> Unit = { TeamUserListDeleteTemporaryTitle() }

    internal val lambda_12: @Composable () -> Unit = { TeamUserListDeleteTemporaryText() }

    internal val lambda_13: @Composable RowScope.() -> Unit = { TeamUserListAcceptLabel(this) }

    internal val lambda_14: @Composable RowScope.() -> Unit = { TeamUserListRejectLabel(this) }

    internal val lambda_15: @Composable RowScope.() -> Unit = { TeamUserListRedCancelLabel(this) }

    internal val lambda_16: @Composable RowScope.() -> Unit = { TeamUserListConfirmLabel(this) }

    internal val lambda_17: @Composable RowScope.() -> Unit = { TeamUserListConfirmCancelLabel(this) }
}
