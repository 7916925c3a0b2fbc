/*
 * Pads each grid cell so every column gap and row gap equals the spacing given to the constructor,
 * with no space before the first column or row or after the last column or row. The span count
 * comes from a GridLayoutManager or StaggeredGridLayoutManager, and the item count comes from the
 * adapter.
 */
package p.norvaria.tan.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import androidx.annotation.NonNull;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public GridSpacingItemDecoration(int spacing) {
        // Half is kept. The horizontal split and the top plus bottom of two adjacent rows each add
        // back up to the full value.
        this.spacing = spacing >> 1;
    }

    public final int getItemCount(RecyclerView parent) {
        return parent.getAdapter().getItemCount();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Example: spacing 20 gives a field of 10 and a total width of 20 to share. With 3 spans,
        // mod 0 gets left 0 and right 14, mod 1 gets 6 and 7, and mod 2 gets 13 and 0. Each gap is
        // 14+6 or 7+13, which is 20.
        int viewLayoutPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        int spanCount = getSpanCount(parent);
        int itemCount = getItemCount(parent);

        boolean isLayoutFirst = viewLayoutPosition < spanCount;
        outRect.top = isLayoutFirst ? 0 : spacing;

        int mod = viewLayoutPosition % spanCount;

        outRect.left = mod * (spacing << 1) / spanCount;

        outRect.right = (spacing << 1) - (mod + 1) * (spacing << 1) / spanCount;


        // 最后一行的个数
        int lastRowCount = itemCount % spanCount == 0 ? spanCount : itemCount % spanCount;
        boolean needSetBottomSpace = itemCount - viewLayoutPosition > lastRowCount;

        outRect.bottom = needSetBottomSpace ? spacing : 0;
    }

    public final int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }
}
