/*
 * Content-type function that ignores its item and always returns null.
 */
package cn.solnoto.banma.ui.teamuser

object NullContentTypeLambda : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
