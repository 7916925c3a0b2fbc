package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class TeamUserSearchScreenSearchResultListInvokeInlinedItemsDefaultClosure1x4(
    private val items: List<DisplayTeamMember>,
    private val searchResults: List<DisplayTeamMember>,
    private val formalPlayers: List<DisplayTeamMember>,
    private val teamId: String,
    private val relation: Int,
    private val canEdit: Boolean,
    private val onInviteClick: (DisplayTeamMember) -> Unit,
    private val dirty1: Int,
    private val viewModel: TeamUserListViewModel,
    private val dirty: Int,
    private val teamType: String,
    private val applyListSize: Int,
    private val onActionSuccess: () -> Unit,
    private val type: String
) : Function4<LazyItemScope, Int, Composer?, Int, Unit> {
  override fun invoke(
      scope: LazyItemScope,
      index: Int,
      composer: Composer?,
      changed: Int
  ) {
    val currentComposer: Composer = composer!!
    var changedFlags = changed
    // The low bits of changed hold the scope's change state; when they are 0 it is unknown and is
    // asked of the composer (4 changed, 2 unchanged).
    if (changed and 14 == 0) {
      changedFlags =
          changed or (if (currentComposer.changed(scope)) 4 else 2)
    }
    // Bits 112 hold the index state, probed the same way (32 changed, 16 unchanged).
    if (changed and 112 == 0) {
      changedFlags = changedFlags or (if (currentComposer.changed(index)) 32 else 16)
    }
    // Skip the whole item only when neither scope nor index changed and the composer allows
    // skipping.
    if (changedFlags and 731 == 146 && currentComposer.skipping) {
      currentComposer.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(
            -632812321,
            changedFlags,
            -1,
            "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:144)"
        )
      }
      // Index comes from the lazy list built over items, so it stays within items.
      val member = items[index]
      var memberFlags = changedFlags and 14
      if (memberFlags and 112 == 0) {
        memberFlags =
            memberFlags or (if (currentComposer.changed(member)) 32 else 16)
      }
      if (memberFlags and 721 == 144 && currentComposer.skipping) {
        currentComposer.skipToGroupEnd()
      } else {
        // Position in the full search results, not in items; -1 when the member is absent there.
        val originalIndex = searchResults.indexOf(member)
        // A member with an id counts as temporary when the id is a temporary one or not among the formal players
        val isTempMember =
            !member.id.isNullOrEmpty() && (member.id!!.startsWith("temp_") || formalPlayers.none {
              it.id == member.id
            })
        if (isTempMember) {
          // Each branch opens its own replaceable group with a distinct key so switching between
          // temporary and formal rows does not reuse the other branch's remembered slots.
          currentComposer.startReplaceableGroup(-954414360)
          currentComposer.startReplaceableGroup(511388516)
          val inviteInvalid = currentComposer.changed(onInviteClick) or currentComposer.changed(member)
          var rememberedInvite = currentComposer.rememberedValue()
          // Rebuild the invite action when the callback or member changed, or on first composition
          // when no value is stored.
          if (inviteInvalid || rememberedInvite == Composer.Empty) {
            rememberedInvite = InviteClickAction(onInviteClick, member)
            currentComposer.updateRememberedValue(rememberedInvite)
          }
          currentComposer.endReplaceableGroup()
          @Suppress("UNCHECKED_CAST")
          val onInvite = rememberedInvite as () -> Unit
          TemporaryPlayerItem(
              member,
              originalIndex,
              teamId,
              relation,
              canEdit,
              onInvite,
              viewModel,
              currentComposer,
              memberFlags shr 3 and 14 or 0x200000 or (dirty shr 3 and 896) or (dirty shr 9 and 7168) or (dirty shr 9 and 57344)
          )
          currentComposer.endReplaceableGroup()
        } else {
          currentComposer.startReplaceableGroup(-954413949)
          // Every value captured by PlayerCardClick is a key, so a change in any of them recreates
          // the click action.
          val keys = arrayOf<Any?>(relation, member, teamId, teamType, type)
          currentComposer.startReplaceableGroup(-568225417)
          var cardClickInvalid = false
          // All keys are checked without short-circuit so each changed() call consumes its slot
          // and slot order stays stable.
          for (key in keys) {
            cardClickInvalid = cardClickInvalid or currentComposer.changed(key)
          }
          var rememberedCardClick = currentComposer.rememberedValue()
          if (cardClickInvalid || rememberedCardClick == Composer.Empty) {
            rememberedCardClick = PlayerCardClick(relation, member, teamId, teamType, type)
            currentComposer.updateRememberedValue(rememberedCardClick)
          }
          currentComposer.endReplaceableGroup()
          @Suppress("UNCHECKED_CAST")
          val onCardClick = rememberedCardClick as () -> Unit
          FormalPlayerItem(
              member,
              originalIndex,
              teamId,
              relation,
              canEdit,
              teamType,
              applyListSize,
              onActionSuccess,
              viewModel,
              onCardClick,
              currentComposer,
              memberFlags shr 3 and 14 or 0x8000000 or (dirty shr 3 and 896) or (dirty shr 9 and 7168) or (dirty shr 9 and 57344) or (dirty shl 3 and 458752) or (dirty shr 6 and 3670016) or (dirty1 shl 18 and 29360128)
          )
          currentComposer.endReplaceableGroup()
        }
        // A thin full-width divider follows every row, temporary or formal.
        val modifier: Modifier = Modifier.fillMaxWidth()
        Divider(
            modifier,
            Color(0xFFF5F5F5),
            0.5.dp,
            0.dp,
            currentComposer,
            438,
            8
        )
      }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }
}
