package cn.solnoto.banma.ui.teamuser

/** Maps a lazy list index to the content type of the member at that index. */
class FormalPlayerIndexContentType(
    private val contentType: (DisplayTeamMember) -> Any?,
    private val items: List<DisplayTeamMember>,
) : (Int) -> Any? {
    /**
     * An index outside items throws; a null result falls back to the default content type.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
