package cn.solnoto.banma.ui.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Shared composable lambda instances used by the chat screen
object ComposableSingletons {
    /**
     * Each lambda is built once and reused across recompositions, so the chat screen does not
     * allocate a new composable lambda on every pass.
     */
    object ChatActivityScreenLambdas {
        internal val lambda_1: @Composable () -> Unit = { ChatBackIcon() }

        /**
         * Button contents take the RowScope receiver and pass it to their closure.
         */
        internal val lambda_2: @Composable RowScope.() -> Unit = { ChatSendButtonLabel(this) }

        internal val lambda_3: @Composable RowScope.() -> Unit = { ChatRetryButtonLabel(this) }

        internal val lambda_4: @Composable RowScope.() -> Unit = { ChatDeleteConfirmLabel(this) }

        internal val lambda_5: @Composable RowScope.() -> Unit = { ChatDeleteCancelLabel(this) }

        /**
         * Contents without a receiver scope.
         */
        internal val lambda_6: @Composable () -> Unit = { ChatDeleteDialogTitle() }

        internal val lambda_7: @Composable () -> Unit = { ChatDeleteDialogText() }

        internal val lambda_8: @Composable RowScope.() -> Unit = { ChatReportConfirmLabel(this) }

        internal val lambda_9: @Composable RowScope.() -> Unit = { ChatReportCancelLabel(this) }

        internal val lambda_10: @Composable () -> Unit = { ChatReportDialogTitle() }

        internal val lambda_11: @Composable () -> Unit = { ChatReportDialogText() }

        internal val lambda_12: @Composable () -> Unit = { FollowTipCloseIcon() }
    }
}
