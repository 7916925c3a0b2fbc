package cn.solnoto.banma.ui.teamuser

/** Maps a lazy list index to the key of the member at that index. */
class TemporaryPlayerIndexKey(
    private val key: (DisplayTeamMember) -> Any,
    private val items: List<DisplayTeamMember>,
) : (Int) -> Any {
    /**
     * The key must be unique in items; an index beyond its size throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
