package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Shared composable lambda instances used by the team user list screen.
object ComposableSingletonsTeamUserListScreenKt {
    internal val lambda_1: @Composable RowScope.() -> Unit = { ComposableSingletonsTeamUserListScreenKtClosure(this) }

    internal val lambda_2: @Composable () -> Unit = { ComposableSingletonsTeamUserListScreenKtClosure10() }

    internal val lambda_3: @Composable () -> Unit = { ComposableSingletonsTeamUserListScreenKtClosure11() }

    /**
     * Closure numbering does not follow the lambda numbers. For example, lambda_1 takes the
     * unsuffixed closure and lambda_10 takes Closure2. Match each field to its body by closure
     * name, not by position.
     */
    internal val lambda_4: @Composable LazyItemScope.() -> Unit = { ComposableSingletonsTeamUserListScreenKtClosure12(this) }

    internal val lambda_5: @Composable LazyItemScope.() -> Unit = { ComposableSingletonsTeamUserListScreenKtClosure13(this) }

    internal val lambda_6: @Composable LazyItemScope.() -> Unit = { ComposableSingletonsTeamUserListScreenKtClosure14(this) }

    internal val lambda_7: @Composable LazyItemScope.() -> Unit = { ComposableSingletonsTeamUserListScreenKtClosure15(this) }

    internal val lambda_8: @Composable LazyItemScope.() -> Unit = { ComposableSingletonsTeamUserListScreenKtClosure16(this) }

    internal val lambda_9: @Composable RowScope.() -> Unit = { ComposableSingletonsTeamUserListScreenKtClosure17(this) }

    internal val lambda_10: @Composable RowScope.() -> Unit = { ComposableSingletonsTeamUserListScreenKtClosure2(this) }

    internal val lambda_11: @Composable () -> Unit = { ComposableSingletonsTeamUserListScreenKtClosure3() }

    internal val lambda_12: @Composable () -> Unit = { ComposableSingletonsTeamUserListScreenKtClosure4() }

    internal val lambda_13: @Composable RowScope.() -> Unit = { ComposableSingletonsTeamUserListScreenKtClosure5(this) }

    internal val lambda_14: @Composable RowScope.() -> Unit = { ComposableSingletonsTeamUserListScreenKtClosure6(this) }

    internal val lambda_15: @Composable RowScope.() -> Unit = { ComposableSingletonsTeamUserListScreenKtClosure7(this) }

    internal val lambda_16: @Composable RowScope.() -> Unit = { ComposableSingletonsTeamUserListScreenKtClosure8(this) }

    internal val lambda_17: @Composable RowScope.() -> Unit = { ComposableSingletonsTeamUserListScreenKtClosure9(this) }
}
