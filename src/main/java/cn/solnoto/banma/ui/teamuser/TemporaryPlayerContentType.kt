package cn.solnoto.banma.ui.teamuser

/** Default content type: none. */
object TemporaryPlayerContentType : (Any?) -> Nothing? {
    /**
     * A constant null gives every row in this section the same content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
