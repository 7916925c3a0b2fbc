/*
 * The adapter copies it into each holder before every bind.
 */
package cn.solnoto.bmbase.widget.baseadapter;

/**
 * Click on one item of a ListRecyclerAdapter: the item and its position.
 */
public interface ItemClickCallback<T> {

    void onClick(T item, int position);
}
