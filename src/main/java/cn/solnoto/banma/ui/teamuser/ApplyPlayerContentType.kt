/*
 * One shared instance answers null for any argument, member or not.
 */
package cn.solnoto.banma.ui.teamuser

/**
 * Default content type that maps every item to null.
 */
object ApplyPlayerContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
