/*
 * Stored by the adapter and handed to each holder when it is bound.
 */
package cn.solnoto.bmbase.widget.baseadapter;

/**
 * Called when a list item is long pressed, with the item's data and its position.
 */
public interface ItemLongClickCallback<T> {
    void onLongClick(T data, int position);
}
