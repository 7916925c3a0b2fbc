package cn.solnoto.banma.ui.teamuser

/** Maps a lazy list index to the content type of the member at that index. */
class TemporaryPlayerIndexContentType(
    private val contentType: (DisplayTeamMember) -> Any?,
    private val items: List<DisplayTeamMember>,
) : (Int) -> Any? {
    /**
     * A null from contentType means the default content type; an index outside items throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
