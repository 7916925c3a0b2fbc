package cn.solnoto.banma.ui.teamuser

/** Maps a lazy list index to the key of the member at that index. */
class ApplyPlayerIndexKey(
    private val key: (DisplayTeamMember) -> Any,
    private val items: List<DisplayTeamMember>,
) : (Int) -> Any {
    /**
     * The index must lie within items, or the list lookup throws; the key it yields must be unique
     * among the list's items.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
