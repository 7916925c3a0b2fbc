package cn.solnoto.banma.ui.teamuser

/** Maps a lazy list index to the key of the member at that index. */
class FormalPlayerIndexKey(
    private val key: (DisplayTeamMember) -> Any,
    private val items: List<DisplayTeamMember>,
) : (Int) -> Any {
    /**
     * The key must be unique within the list; an index outside items throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
