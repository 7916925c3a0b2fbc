/*
 * Turns a per-item key function into the index-based form, reading items from a fixed list.
 */
package cn.solnoto.banma.ui.teamuser

class SearchResultIndexKey<T>(private val key: (T) -> Any, private val items: List<T>) : (Int) -> Any {
  /**
   * Maps a list position to the item's key; an index outside items throws.
   */
  override fun invoke(index: Int): Any = key.invoke(items[index])
}
