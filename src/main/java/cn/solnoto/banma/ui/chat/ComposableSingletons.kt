/*
 * Holds the chat screen's composable lambdas as fields of nested objects, so each lambda is built
 * once and the same instance is returned on every read. Button labels are RowScope extensions and
 * forward that receiver to their label function. Titles, texts and icons take no receiver.
 */
package cn.solnoto.banma.ui.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Shared composable lambda instances used by the chat screen
object ComposableSingletons {
    /**
     * Only groups the lambdas; its fields are initialized once, when the object is first accessed.
     */
    object ChatActivityScreenContents {
        internal val backIcon: @Composable () -> Unit = { ChatBackIcon() }

        /**
         * Button contents take the RowScope receiver and pass it to their closure.
         */
        internal val sendButtonLabel: @Composable RowScope.() -> Unit = { ChatSendButtonLabel(this) }

        /**
         * Same receiver-forwarding shape as sendButtonLabel, so it fits a Compose button's
         * RowScope content slot.
         */
        internal val retryButtonLabel: @Composable RowScope.() -> Unit = { ChatRetryButtonLabel(this) }

        /**
         * Confirm and cancel labels for the delete dialog pair with the receiver-less title and
         * text below.
         */
        internal val deleteConfirmLabel: @Composable RowScope.() -> Unit = { ChatDeleteConfirmLabel(this) }

        internal val deleteCancelLabel: @Composable RowScope.() -> Unit = { ChatDeleteCancelLabel(this) }

        /**
         * Contents without a receiver scope.
         */
        internal val deleteDialogTitle: @Composable () -> Unit = { ChatDeleteDialogTitle() }

        internal val deleteDialogText: @Composable () -> Unit = { ChatDeleteDialogText() }

        /**
         * The report dialog repeats the delete dialog's layout of two scoped labels and two plain
         * contents.
         */
        internal val reportConfirmLabel: @Composable RowScope.() -> Unit = { ChatReportConfirmLabel(this) }

        internal val reportCancelLabel: @Composable RowScope.() -> Unit = { ChatReportCancelLabel(this) }

        internal val reportDialogTitle: @Composable () -> Unit = { ChatReportDialogTitle() }

        internal val reportDialogText: @Composable () -> Unit = { ChatReportDialogText() }

        /**
         * No receiver, so it fits a plain composable icon slot.
         */
        internal val followTipCloseIcon: @Composable () -> Unit = { FollowTipCloseIcon() }
    }
}
