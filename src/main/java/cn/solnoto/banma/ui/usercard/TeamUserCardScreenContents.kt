/*
 * Holds the fixed pieces of the member card's top bar and dialogs: the back and delete icons, the
 * retry label, the two dialog titles and their button labels. Each piece is a composable lambda
 * built once, so the screen and its button classes pass the same instance on every recomposition.
 * Nothing here reads screen state; anything that needs the dialog flags or the view model stays in
 * the button classes.
 */
package cn.solnoto.banma.ui.usercard

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.solnoto.banma.home.R

// Shared composable lambda instances used by the team user card screen.
internal object TeamUserCardScreenContents {
    /**
     * Each lambda is built once and stored here, so every use gets the same instance.
     */
    internal val emptySlot: @Composable () -> Unit = {
        // This lambda emits nothing, so it renders as an empty slot.
    }

    /**
     * The title of the captain-transfer dialog in BottomActionSection. Its styling matches
     * deleteTitle, so a change to the look of one usually belongs in both.
     */
    internal val transferTitle: @Composable () -> Unit = {
        Text(
            "\u786E\u8BA4\u79FB\u4EA4\u961F\u957F?",
            color = Color(4281545523L),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }

    /**
     * This lambda draws the back icon at a fixed 24 size. The string passed alongside the painter
     * is its content description.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.title_icon_back),
            "\u8FD4\u56DE",
            Modifier.size(24.dp),
            Color.White
        )
    }

    /**
     * This lambda draws the delete icon with only its end padding set.
     */
    internal val deleteIcon: @Composable () -> Unit = {
        Image(
            painterResource(R.drawable.ic_user_card_delete),
            "\u5220\u9664",
            Modifier.padding(end = 10.dp)
        )
    }

    /**
     * This and the other button-content lambdas ignore their RowScope receiver.
     */
    internal val retryLabel: @Composable RowScope.() -> Unit = {
        Text("\u91CD\u8BD5", color = Color.White)
    }

    /**
     * deleteConfirmLabel and transferConfirmLabel have the same content, as do deleteCancelLabel
     * and transferCancelLabel, and deleteTitle and transferTitle differ only in their text. They are still kept as separate instances, because
     * each one is used at its own place in the screen.
     */
    internal val deleteConfirmLabel: @Composable RowScope.() -> Unit = {
        Text("\u786E\u8BA4", color = Color(4294921551L))
    }

    /**
     * Content of TeamUserCardDeleteCancelButton, shared by every instance the screen builds.
     */
    internal val deleteCancelLabel: @Composable RowScope.() -> Unit = {
        Text("\u53D6\u6D88", color = Color(4288256409L))
    }

    /**
     * deleteTitle and transferTitle pass extra styling arguments, a 16 size and a medium weight.
     */
    internal val deleteTitle: @Composable () -> Unit = {
        Text(
            "\u786E\u8BA4\u5220\u9664",
            color = Color(4281545523L),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }

    /**
     * Content of the transfer dialog's confirm TextButton, whose click handler is remembered
     * separately in BottomActionSection.
     */
    internal val transferConfirmLabel: @Composable RowScope.() -> Unit = {
        Text("\u786E\u8BA4", color = Color(4294921551L))
    }

    /**
     * Content of the transfer dialog's cancel TextButton.
     */
    internal val transferCancelLabel: @Composable RowScope.() -> Unit = {
        Text("\u53D6\u6D88", color = Color(4288256409L))
    }
}
