/*
 * Content type function for lazy list items that ignores the item entirely.
 */
package cn.solnoto.banma.ui.teamuser

object SearchResultContentType : (Any?) -> Nothing? {
  /**
   * Default content type: every item gets null, so all rows share one content type.
   */
  override fun invoke(item: Any?): Nothing? = null
}
