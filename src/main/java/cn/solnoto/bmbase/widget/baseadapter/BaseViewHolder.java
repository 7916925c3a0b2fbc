/*
 * Base of the row holders that ListRecyclerAdapter binds. The constructor inflates the row layout
 * and keeps the parent's context, then calls findViews. After that the adapter sets both listeners
 * and calls onBindViewHolder for each item it shows.
 */
package cn.solnoto.bmbase.widget.baseadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of a ListRecyclerAdapter: inflates its layout, looks up its views once in
 * findViews() and shows one item in onBindViewHolder(). The adapter hands it the item click and
 * long-click listeners before each bind.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected Context context;

    /** The adapter's item click listener, null when none was set. */
    public ItemClickCallback<T> listener;

    /** The adapter's item long-click listener, null when none was set. */
    public ItemLongClickCallback<T> longClickListener;

    public BaseViewHolder(ViewGroup parent, int layoutResId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        context = parent.getContext();
        // This runs inside this constructor, before the subclass's own field initializers, so a
        // subclass field that has an initializer would overwrite what findViews stored in it.
        findViews();
    }

    /**
     * Looks up the row's child views; called once from the constructor.
     */
    public abstract void findViews();

    public abstract void onBindViewHolder(T item, int position);
}
