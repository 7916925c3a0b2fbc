package cn.solnoto.banma.ui.teamuser

/** Default content type: none. */
object FormalPlayerContentType : (Any?) -> Nothing? {
    /**
     * Returning null for every item puts all rows of this section in one shared content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
