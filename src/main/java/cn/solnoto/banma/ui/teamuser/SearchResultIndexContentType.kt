/*
 * Turns a per-item content type function into the index-based form, looking items up in a fixed
 * list.
 */
package cn.solnoto.banma.ui.teamuser

class SearchResultIndexContentType<T>(private val contentType: (T) -> Any?, private val items: List<T>) :
    (Int) -> Any? {
  /**
   * Maps a list position to the item's content type via the supplied function.
   */
  override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
