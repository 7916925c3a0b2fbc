/*
 * Sets per-item offsets so items of a list or grid are separated by spacing pixels. The layout
 * manager is read on every call to pick the grid rule, the horizontal-list rule or the
 * vertical-list rule.
 */
package p.norvaria.tan.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same gap between neighbouring items and none at the outer edges. In a grid the gap
 * is split over the columns so every cell keeps the same width; in a list the gap goes before
 * each item but the first.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public ItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // A view without an adapter position (one being removed, for example) keeps the offsets it
        // was given.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            int spanCount = grid.getSpanCount();
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            // In a vertical grid the span index is the column and the span group is the row. In a
            // horizontal grid the two swap roles, which is why the same values feed top/bottom and
            // left below.
            int column = lookup.getSpanIndex(position, spanCount);
            int row = lookup.getSpanGroupIndex(position, spanCount);
            if (grid.getOrientation() == RecyclerView.VERTICAL) {
                // With spacing 30 and 3 columns, column 0 gets left 0 and right 20, column 1 gets
                // 10 and 10, and column 2 gets 20 and 0. Every cell loses 20 and each gap adds up
                // to 30, while integer division keeps all of them whole pixels.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                outRect.top = row > 0 ? spacing : 0;
            } else {
                outRect.top = column * spacing / spanCount;
                outRect.bottom = spacing - (column + 1) * spacing / spanCount;
                outRect.left = row > 0 ? spacing : 0;
            }
        } else if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL) {
            outRect.left = position > 0 ? spacing : 0;
        } else {
            outRect.top = position > 0 ? spacing : 0;
        }
    }
}
