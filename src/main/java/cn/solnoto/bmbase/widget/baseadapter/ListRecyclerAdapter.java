/*
 * Keeps the items in one list that sets the row count and feeds the rows. None of the mutators
 * notify RecyclerView, so each change must be followed by a notify call.
 */
package cn.solnoto.bmbase.widget.baseadapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, each shown by a BaseViewHolder that subclasses create
 * in onCreateViewHolder. Callers change the list with clear()/addAll() and then notify.
 */
public abstract class ListRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected final List<T> data = new ArrayList<>();
    private ItemClickCallback<T> itemClickCallback;
    private ItemLongClickCallback<T> itemLongClickCallback;

    public List<T> getData() {
        // Returns the backing list itself, not a copy, so changing it changes what the adapter
        // shows.
        return data;
    }

    public void clear() {
        data.clear();
    }

    public void addAll(Collection<? extends T> items) {
        // A null collection adds nothing.
        if (items != null) {
            data.addAll(items);
        }
    }

    public void add(int index, T item) {
        data.add(index, item);
    }

    public void setOnItemClickListener(ItemClickCallback<T> callback) {
        this.itemClickCallback = callback;
    }

    public void setOnItemLongClickListener(ItemLongClickCallback<T> callback) {
        this.itemLongClickCallback = callback;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Both listeners are set on every bind, so a holder created earlier still reports to the
        // current callbacks; the raw holder type is why these assignments are unchecked.
        holder.listener = itemClickCallback;
        holder.longClickListener = itemLongClickCallback;
        holder.onBindViewHolder(data.get(position), position);
    }
}
