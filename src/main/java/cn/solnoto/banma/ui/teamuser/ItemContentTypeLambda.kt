/*
 * Turns an item-based content-type function into an index-based one over a fixed list.
 */
package cn.solnoto.banma.ui.teamuser

internal class ItemContentTypeLambda<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
