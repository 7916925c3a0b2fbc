/*
 * Turns a per-item key function into an index-based one. The key function must return a non-null
 * value.
 */
package cn.solnoto.banma.ui.chat

class ChatItemsKeyAtIndex(private val key: (Any?) -> Any, private val items: List<Any?>):Function1<Int,Any> {
    override fun invoke(index: Int):Any {
        // The index must be within items, otherwise an index exception is thrown.
        return key(items[index])
    }
}
