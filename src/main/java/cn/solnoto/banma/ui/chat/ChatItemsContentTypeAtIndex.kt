/*
 * Turns a per-item content-type function into an index-based one by looking up the item in the
 * given list.
 */
package cn.solnoto.banma.ui.chat

class ChatItemsContentTypeAtIndex(private val contentType: (Any?) -> Any?, private val items: List<Any?>):Function1<Int,Any?> {
    override fun invoke(index: Int):Any? {
        // The index must be within items; the result may be null.
        return contentType(items[index])
    }
}
