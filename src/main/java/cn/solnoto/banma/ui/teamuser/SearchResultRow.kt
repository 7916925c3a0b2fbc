/*
 * Draws one row of the member search results, choosing between the temporary and the formal player
 * item from the member's id, and then a divider. The index picks the member from the displayed
 * items, while the position handed to the row items is the member's place in the full search
 * results. Click actions are remembered so rows keep the same callbacks across recompositions
 * until a captured value changes.
 */
package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class SearchResultRow(
    private val items: List<DisplayTeamMember>,
    private val searchResults: List<DisplayTeamMember>,
    private val formalPlayers: List<DisplayTeamMember>,
    private val teamId: String,
    private val relation: Int,
    private val canEdit: Boolean,
    private val onInviteClick: (DisplayTeamMember) -> Unit,
    private val viewModel: TeamUserListViewModel,
    private val teamType: String,
    private val applyListSize: Int,
    private val onActionSuccess: () -> Unit,
    private val type: String
) : @Composable (LazyItemScope, Int) -> Unit {
  @Composable
  override fun invoke(
      scope: LazyItemScope,
      index: Int
  ) {
    // Index comes from the lazy list built over items, so it stays within items.
    val member = items[index]
    // Position in the full search results, not in items; -1 when the member is absent there.
    val originalIndex = searchResults.indexOf(member)
    // A member with an id counts as temporary when the id is a temporary one or not among the formal players
    val isTempMember =
        !member.id.isNullOrEmpty() && (member.id!!.startsWith("temp_") || formalPlayers.none {
          it.id == member.id
        })
    // For example, an id "temp_7" is temporary even when a formal player has that id, an id
    // missing from formalPlayers is temporary, and a null or empty id is always formal.
    if (isTempMember) {
      // The invite action is rebuilt when the callback or member changes.
      val onInvite: () -> Unit = remember(onInviteClick, member) { InviteClickAction(onInviteClick, member) }
      TemporaryPlayerItem(
          member,
          originalIndex,
          teamId,
          relation,
          canEdit,
          onInvite,
          viewModel
      )
    } else {
      // Every value captured by PlayerCardClick is a key, so a change in any of them recreates
      // the click action.
      val onCardClick: () -> Unit = remember(relation, member, teamId, teamType, type) {
        PlayerCardClick(relation, member, teamId, teamType, type)
      }
      // Only the formal row receives the team type, applyListSize and the success callback; the
      // temporary row gets the invite action instead.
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
          onCardClick
      )
    }
    // A thin full-width divider follows every row, temporary or formal.
    Divider(
        modifier = Modifier.fillMaxWidth(),
        color = Color(0xFFF5F5F5),
        thickness = 0.5.dp,
        startIndent = 0.dp
    )
  }
}
