/*
 * Singleton function object used as the default content type for chat list items.
 */
package cn.solnoto.banma.ui.chat

object ChatItemsDefaultContentType:Function1<Any?,Nothing?> {
    /**
     * Returns null for every item, so no content type is given.
     */
    override fun invoke(item: Any?): Nothing? = null
}
