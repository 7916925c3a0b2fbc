package cn.solnoto.banma.ui.teamuser

/**
 * Default content type that maps every item to null.
 */
object ApplyPlayerContentType : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
