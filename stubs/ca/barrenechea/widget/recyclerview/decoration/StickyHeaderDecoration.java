// Stand-in for the sticky-header RecyclerView decoration library (header-decor, ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration), which Maven does not serve.
// Leaves room above the first row of each header group and draws the group's header there; the
// header of the group at the top of the list stays pinned to the top until the next group's
// header pushes it up. Header views are made once per header id and cached.
package ca.barrenechea.widget.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    @SuppressWarnings("rawtypes")
    private final StickyHeaderAdapter mAdapter;
    private final Map<Long, RecyclerView.ViewHolder> mHeaderCache = new HashMap<>();
    /** Adapter positions and screen rects of the headers drawn last time. */
    private final List<int[]> mDrawnHeaders = new ArrayList<>();

    @SuppressWarnings("rawtypes")
    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        mAdapter = adapter;
    }

    @SuppressWarnings("rawtypes")
    StickyHeaderAdapter getAdapter() {
        return mAdapter;
    }

    /** Drops the cached header views, so they are made and bound again. */
    public void clearHeaderCache() {
        mHeaderCache.clear();
    }

    public void invalidateHeaders() {
        clearHeaderCache();
    }

    private boolean hasHeader(int position) {
        if (mAdapter.getHeaderId(position) < 0) {
            return false;
        }
        return position == 0 || mAdapter.getHeaderId(position - 1) != mAdapter.getHeaderId(position);
    }

    @SuppressWarnings("unchecked")
    View getHeaderView(RecyclerView parent, int position) {
        long id = mAdapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = mHeaderCache.get(id);
        if (holder == null) {
            holder = mAdapter.onCreateHeaderViewHolder(parent);
            mAdapter.onBindHeaderViewHolder(holder, position);
            View header = holder.itemView;
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight(),
                    lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                    parent.getPaddingTop() + parent.getPaddingBottom(),
                    lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT);
            header.measure(childWidth, childHeight);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            mHeaderCache.put(id, holder);
        }
        return holder.itemView;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && position < adapterItemCount(parent) && hasHeader(position)) {
            outRect.set(0, getHeaderView(parent, position).getHeight(), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    private static int adapterItemCount(RecyclerView parent) {
        return parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        mDrawnHeaders.clear();
        int count = parent.getChildCount();
        int itemCount = adapterItemCount(parent);
        long previousId = Long.MIN_VALUE;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= itemCount) {
                continue;
            }
            long id = mAdapter.getHeaderId(position);
            if (id < 0 || id == previousId) {
                continue;
            }
            boolean first = previousId == Long.MIN_VALUE;
            previousId = id;
            if (!first && !hasHeader(position)) {
                continue;
            }
            View header = getHeaderView(parent, position);
            int height = header.getHeight();
            int top = (int) child.getY() - height;
            if (first) {
                // Pinned at the top, pushed up by the next group's first row.
                top = Math.max(parent.getPaddingTop(), top);
                for (int j = i + 1; j < count; j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (nextPosition != RecyclerView.NO_POSITION && nextPosition < itemCount
                            && mAdapter.getHeaderId(nextPosition) != id && hasHeader(nextPosition)) {
                        int nextHeaderTop = (int) next.getY() - getHeaderView(parent, nextPosition).getHeight();
                        top = Math.min(top, nextHeaderTop - height);
                        break;
                    }
                }
            }
            int left = parent.getPaddingLeft();
            canvas.save();
            canvas.translate(left, top);
            header.draw(canvas);
            canvas.restore();
            mDrawnHeaders.add(new int[]{position, left, top, left + header.getWidth(), top + height});
        }
    }

    /** The adapter position whose drawn header contains the point, or -1. */
    int findHeaderPositionUnder(float x, float y) {
        for (int i = mDrawnHeaders.size() - 1; i >= 0; i--) {
            int[] h = mDrawnHeaders.get(i);
            if (x >= h[1] && x < h[3] && y >= h[2] && y < h[4]) {
                return h[0];
            }
        }
        return -1;
    }
}
