/*
 * Gives each RecyclerView cell offsets that leave a gap of a fixed size between cells and along
 * the edges of the list. With a GridLayoutManager the span index and row come from its span
 * lookup. With any other layout manager each item is treated as its own row in a single column.
 */
package cn.solnoto.banma.activity;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps of the given width (in dp) between the cells of a grid and around it, so the list's
 * background shows through as the divider. Every cell keeps the same width.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public DividerGridItemDecoration(Context context, int spaceDp) {
        // Dip is converted to pixels with rounding. Example: 8 dp at density 2.75 is 22.0, plus
        // 0.5 gives 22.5, which truncates to 22 px.
        mSpace = (int) (spaceDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // These defaults fit a non-grid list: one column, and a row per position.
        int spanCount = 1;
        int column = 0;
        int row = position;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            spanCount = grid.getSpanCount();
            column = grid.getSpanSizeLookup().getSpanIndex(position, spanCount);
            row = grid.getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
        }
        // Each cell gets (spanCount + 1) / spanCount of a gap in total, split so the outer edges
        // get a full gap and neighbours share the inner ones.
        outRect.left = mSpace - column * mSpace / spanCount;
        outRect.right = (column + 1) * mSpace / spanCount;
        // Only the first row gets a top gap. Every row gets a bottom gap, which also acts as the
        // gap above the next row.
        outRect.top = row == 0 ? mSpace : 0;
        outRect.bottom = mSpace;
    }
}
