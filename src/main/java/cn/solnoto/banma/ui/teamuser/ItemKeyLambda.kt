/*
 * Index-based key lambda that looks up the item and applies the key function.
 */
package cn.solnoto.banma.ui.teamuser

internal class ItemKeyLambda<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
