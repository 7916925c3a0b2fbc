/*
 * Adds gaps between the cells of a grid RecyclerView while keeping the outer edges flush.
 * getItemOffsets derives each item's row and column from its layout position and the span count of
 * a GridLayoutManager or StaggeredGridLayoutManager. It gives half the gap on each side that faces
 * another item and zero on sides at the grid border. The column math assumes every item occupies
 * exactly one span.
 */
package cn.solnoto.banma.tech.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class BMGrideDiv extends RecyclerView.ItemDecoration {
    private int mWidth;

    // Each neighbouring item contributes half of the divider width.
    public BMGrideDiv(int width) {
        this.mWidth = width >> 1;
    }

    /**
     * Requires an adapter to be attached. The count comes from the adapter, not from the laid-out
     * children.
     */
    private int getItemCount(RecyclerView parent) {
        return parent.getAdapter().getItemCount();
    }

    private int getSpanCount(RecyclerView parent) {
        // Stays -1 when the layout manager is neither grid type.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int location = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int spanCount = getSpanCount(parent);
        int childCount = getItemCount(parent);
        // In right-to-left layouts, position 0 sits at the right edge. So the first-column check
        // sets right instead of left, and the last-column check sets left instead of right.
        if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            // Items in the first row, at positions below spanCount, get no top gap.
            if (location < spanCount) {
                outRect.top = 0;
            } else {
                outRect.top = mWidth;
            }
            if (location % spanCount == 0) {
                outRect.right = 0;
            } else {
                outRect.right = mWidth;
            }

            if (((location + 1) % spanCount) == 0) {
                outRect.left = 0;
            } else {
                outRect.left = mWidth;
            }
            // The last row holds childCount % spanCount items, or a full spanCount when that
            // remainder is 0. With 10 items in 3 columns, only position 9 qualifies (10 - 9 = 1 <=
            // 1), so position 8 (2 > 1) keeps its bottom gap.
            if ((childCount - location) <= (childCount % spanCount != 0 ? childCount % spanCount : spanCount)) {
                outRect.bottom = 0;
            } else {
                outRect.bottom = mWidth;
            }
        } else {
            if (location < spanCount) {
                outRect.top = 0;
            } else {
                outRect.top = mWidth;
            }
            // Example with a 10px divider (mWidth 5) and 3 columns: positions 0, 3 and 6 get left
            // 0, and positions 2, 5 and 8 get right 0. Every inner gap becomes 5 + 5 = 10px, while
            // a 9px divider gives 4 + 4 = 8px.
            if (location % spanCount == 0) {
                outRect.left = 0;
            } else {
                outRect.left = mWidth;
            }

            if (((location + 1) % spanCount) == 0) {
                outRect.right = 0;
            } else {
                outRect.right = mWidth;
            }
            if ((childCount - location) <= (childCount % spanCount != 0 ? childCount % spanCount : spanCount)) {
                outRect.bottom = 0;
            } else {
                outRect.bottom = mWidth;
            }
        }
    }
}
