/*
 * Members are keyed by their id; an empty id is still used as the key, since only null takes the
 * fallback.
 */
package cn.solnoto.banma.ui.teamuser

internal object SearchResultKey : (DisplayTeamMember) -> Any {
  /**
   * Used as a lazy-list key; a member without an id falls back to a key derived from its
   * object identity, so id-less members get distinct keys.
   */
  override fun invoke(member: DisplayTeamMember): Any =
    member.id ?: "member-${System.identityHashCode(member)}"
}
