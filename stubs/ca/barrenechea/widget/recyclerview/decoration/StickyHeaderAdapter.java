// Stand-in for the sticky-header RecyclerView decoration library (header-decor, ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter), which Maven does not serve.
package ca.barrenechea.widget.recyclerview.decoration;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    /** Rows with the same id share one header; a negative id means the row has none. */
    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T viewHolder, int position);
}
