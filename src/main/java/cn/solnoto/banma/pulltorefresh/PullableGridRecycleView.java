/*
 * Reports the scroll edges of the list to the layout, so pulls start only at the top or the bottom
 * of the list.
 */
package cn.solnoto.banma.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView content of a {@link PullToRefreshLayout} (grid pages). hasMore is kept by the page:
 * while it is true a pull up at the end of the list asks for the next page.
 */
public class PullableGridRecycleView extends RecyclerView implements Pullable {

    public boolean hasMore = false;

    public PullableGridRecycleView(Context context) {
        super(context);
    }

    public PullableGridRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableGridRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        return !canScrollVertically(-1);
    }

    @Override
    public boolean canPullUp() {
        Adapter adapter = getAdapter();
        // A list with no adapter or no items never pulls up, so an empty page cannot ask for more.
        // A pull down still works, because such a list cannot scroll.
        return adapter != null && adapter.getItemCount() > 0 && !canScrollVertically(1);
    }
}
