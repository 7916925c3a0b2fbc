package cn.solnoto.banma.ui.teamuser

/** Maps a lazy list index to the content type of the member at that index. */
class ApplyPlayerIndexContentType(
    private val contentType: (DisplayTeamMember) -> Any?,
    private val items: List<DisplayTeamMember>,
) : (Int) -> Any? {
    /**
     * The index must be within items; a null result puts the item in the default content type
     * group.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
