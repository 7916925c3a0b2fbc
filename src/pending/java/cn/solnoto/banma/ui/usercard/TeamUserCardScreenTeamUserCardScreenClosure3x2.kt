package cn.solnoto.banma.ui.usercard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class TeamUserCardScreenTeamUserCardScreenClosure3x2(
    private val isShowDeleteBtn: MutableState<Boolean>,
    private val showDeleteDialog: MutableState<Boolean>,
) : (RowScope, Composer, Int) -> Unit {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(topAppBar: RowScope, composer: Composer, changed: Int) {
        // Mask 0x51 covers the scope and changed bits; a value of 16 means nothing changed, so
        // this body is skipped.
        if ((changed and 0x51) == 16 && composer.skipping) {
            return composer.skipToGroupEnd()
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -6267167,
                changed,
                -1,
                "cn.solnoto.banma.ui.usercard.TeamUserCardScreen.<anonymous>.<anonymous> (TeamUserCardScreen.kt:126)"
            )
        }
        // The delete icon is composed only while this flag is true, and vanishes from the bar
        // otherwise.
        if (isShowDeleteBtn.value) {
            val showDeleteDialog = showDeleteDialog
            // Click handler is remembered and only rebuilt when the dialog state object changes
            composer.startReplaceableGroup(1157296644)
            // The remembered handler is reused across recompositions and is rebuilt only when a
            // different state object is passed or nothing is stored yet.
            val invalid = composer.changed(showDeleteDialog)
            var rememberedValue = composer.rememberedValue()
            if (invalid || rememberedValue === Composer.Empty) {
                rememberedValue = { showDeleteDialog.value = true }
                composer.updateRememberedValue(rememberedValue)
            }
            composer.endReplaceableGroup()
            @Suppress("UNCHECKED_CAST")
            IconButton(
                onClick = rememberedValue as () -> Unit,
                content = `ComposableSingletons$TeamUserCardScreenKt`.`lambda-3`
            )
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
