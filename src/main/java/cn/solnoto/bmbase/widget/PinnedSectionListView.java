/*
 * Draws one extra row view, which is not a child of the list, over the top of the ListView. The
 * internal scroll listener calls updatePinnedView on every scroll. That method finds the section
 * row for the first visible row, gets its view from the adapter, measures it to the list width and
 * works out how far the next section row pushes it up. dispatchDraw then paints it, with an
 * optional shadow, after the real rows. A data change or a new adapter drops the copy and rebuilds
 * it on the next frame. dispatchTouchEvent turns a tap inside the copy into an item click and
 * cancels the touch for the rows beneath.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose section rows stay pinned at the top while the rows of their section scroll
 * under them; the next section row pushes the pinned one up. A row is a section row when the
 * adapter's isItemViewTypePinned(getItemViewType(position)) is true. A tap on the pinned row acts
 * as a tap on that row.
 */
public class PinnedSectionListView extends ListView {

    /** Adapter of a PinnedSectionListView: tells which view types are section rows. */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /** Same as PinnedSectionListAdapter. */
    public interface PinnedSectionAdapter extends PinnedSectionListAdapter {
    }

    /**
     * The caller's scroll listener; the list keeps its own listener registered and calls this one
     * before updating the pinned row.
     */
    private OnScrollListener delegateOnScrollListener;

    private View pinnedView;
    /**
     * pinnedPosition is an adapter position that does not count header views; -1 means no copy.
     */
    private int pinnedPosition = -1;
    /**
     * Type of the last pinned view, used to decide whether it can be passed back as convertView.
     */
    private int pinnedViewType = -1;
    /**
     * Zero, or negative while the next section row pushes the copy up.
     */
    private int translateY;

    /**
     * True while a touch that started on the pinned copy has not moved past touchSlop.
     */
    private boolean touchDownInPinned;
    private float touchDownX;
    private float touchDownY;
    private final int touchSlop;

    private GradientDrawable shadowDrawable;
    private int shadowHeight;

    private final OnScrollListener onScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (delegateOnScrollListener != null) {
                delegateOnScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (delegateOnScrollListener != null) {
                delegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            updatePinnedView(firstVisibleItem, visibleItemCount);
        }
    };

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            recreatePinnedView();
        }

        @Override
        public void onInvalidated() {
            recreatePinnedView();
        }
    };

    public PinnedSectionListView(Context context) {
        this(context, null);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = android.view.ViewConfiguration.get(context).getScaledTouchSlop();
        // Registered through super, because the override below only stores other listeners as the
        // delegate.
        super.setOnScrollListener(onScrollListener);
        setShadowVisible(true);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Only the internal listener reaches the base class; any other listener, including null,
        // becomes the delegate, so pinning keeps working whatever the caller sets.
        if (listener == onScrollListener) {
            super.setOnScrollListener(listener);
        } else {
            delegateOnScrollListener = listener;
        }
    }

    /**
     * Draws a short shadow under the pinned row.
     */
    public void setShadowVisible(boolean visible) {
        if (visible) {
            // An 8dp top-to-bottom gradient from opaque grey to fully transparent grey.
            shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{Color.parseColor("#ffa0a0a0"), Color.parseColor("#50a0a0a0"), Color.parseColor("#00a0a0a0")});
            shadowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    getResources().getDisplayMetrics());
        } else {
            shadowDrawable = null;
            // A zero height also takes the shadow out of the clip rectangle in dispatchDraw.
            shadowHeight = 0;
        }
        invalidate();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        ListAdapter old = getAdapter();
        // The observer moves from the old adapter to the new one, so changes in a replaced adapter
        // no longer rebuild the copy.
        if (old != null) {
            old.unregisterDataSetObserver(dataSetObserver);
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        super.setAdapter(adapter);
        recreatePinnedView();
    }

    private PinnedSectionListAdapter pinnedAdapter() {
        ListAdapter adapter = getAdapter();
        // ListView wraps the adapter when it has header or footer views; the section test needs
        // the caller's own adapter inside.
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // Any other adapter type means no pinning at all.
        return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
    }

    private boolean isPinned(PinnedSectionListAdapter adapter, int adapterPosition) {
        // Positions out of range, such as footer rows, count as not pinned.
        if (adapterPosition < 0 || adapterPosition >= adapter.getCount()) {
            return false;
        }
        return adapter.isItemViewTypePinned(adapter.getItemViewType(adapterPosition));
    }

    private void recreatePinnedView() {
        pinnedView = null;
        pinnedPosition = -1;
        pinnedViewType = -1;
        // Posted so the list has laid out its rows for the new data before the first visible
        // position and the children are read.
        post(new Runnable() {
            @Override
            public void run() {
                updatePinnedView(getFirstVisiblePosition(), getChildCount());
            }
        });
    }

    private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
        PinnedSectionListAdapter adapter = pinnedAdapter();
        // No visible rows, or an adapter without section types, removes the copy.
        if (adapter == null || visibleItemCount == 0) {
            clearPinned();
            return;
        }
        int headers = getHeaderViewsCount();
        // Converts to adapter positions; e.g. 2 headers and firstVisibleItem 1 give -1, so nothing
        // is pinned while a header is at the top.
        int first = firstVisibleItem - headers;
        if (first < 0) {
            clearPinned();
            return;
        }
        // The section of the first visible row: the nearest section row at or above it.
        int section = -1;
        // Walks back from the first row; e.g. sections at 0 and 5 with first row 7 give section 5.
        // Rows before any section leave -1.
        for (int i = first; i >= 0; i--) {
            if (isPinned(adapter, i)) {
                section = i;
                break;
            }
        }
        // A section row that is itself at the very top needs no pinned copy.
        View firstChild = getChildAt(0);
        // As soon as that row's top slides above the top padding, the copy takes over from it.
        if (section < 0 || (section == first && firstChild != null && firstChild.getTop() >= getPaddingTop())) {
            clearPinned();
            return;
        }
        int viewType = adapter.getItemViewType(section);
        // A new view is requested only when the section changes. The old view is passed as
        // convertView only if the view types match, so the adapter can rebind it.
        if (pinnedView == null || pinnedPosition != section) {
            View convert = pinnedViewType == viewType ? pinnedView : null;
            pinnedView = adapter.getView(section, convert, this);
            pinnedPosition = section;
            pinnedViewType = viewType;
            measurePinned();
        }
        // The next section row pushes the pinned one up.
        translateY = 0;
        int pinnedHeight = pinnedView.getMeasuredHeight();
        // Only the first section row found below the first visible row counts.
        for (int i = 1; i < visibleItemCount; i++) {
            int adapterPosition = first + i;
            if (isPinned(adapter, adapterPosition)) {
                View next = getChildAt(i);
                if (next != null && next.getTop() < pinnedHeight + getPaddingTop()) {
                    // The copy moves up by the overlap; e.g. padding 0, pinned height 40 and next
                    // row top 25 give translateY -15.
                    translateY = next.getTop() - pinnedHeight - getPaddingTop();
                }
                break;
            }
        }
        invalidate();
    }

    private void measurePinned() {
        ViewGroup.LayoutParams params = pinnedView.getLayoutParams();
        int heightSpec;
        // A fixed height in the row's layout params is used exactly; otherwise the row takes its
        // natural height.
        if (params != null && params.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The width is the list's inner width, clamped to 0 when the list has no size yet.
        pinnedView.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY), heightSpec);
        // Laid out at 0,0 because dispatchDraw moves the canvas to the list padding before
        // drawing.
        pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
    }

    private void clearPinned() {
        // Invalidates only when a copy was showing, so repeated calls while scrolling do no extra
        // redraws.
        if (pinnedView != null) {
            pinnedView = null;
            pinnedPosition = -1;
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The copy's width follows the list width, so a resize measures it again.
        if (pinnedView != null) {
            measurePinned();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The real rows are drawn first, so the copy covers them.
        super.dispatchDraw(canvas);
        if (pinnedView == null) {
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop() + translateY;
        int save = canvas.save();
        // The clip stays at the unshifted top. As translateY goes negative, the upper part of the
        // copy is cut off instead of drawing over the top padding; the clip height includes the
        // shadow.
        canvas.clipRect(left, getPaddingTop(), left + pinnedView.getWidth(),
                getPaddingTop() + pinnedView.getHeight() + shadowHeight);
        canvas.translate(left, top);
        drawChild(canvas, pinnedView, getDrawingTime());
        if (shadowDrawable != null) {
            shadowDrawable.setBounds(0, pinnedView.getHeight(), pinnedView.getWidth(),
                    pinnedView.getHeight() + shadowHeight);
            shadowDrawable.draw(canvas);
        }
        canvas.restoreToCount(save);
    }

    private boolean isInPinned(float x, float y) {
        if (pinnedView == null) {
            return false;
        }
        float top = getPaddingTop() + translateY;
        // Uses the shifted top, so only the visible part of a pushed-up copy counts as a hit; the
        // shadow area does not.
        return y >= top && y < top + pinnedView.getHeight() && x >= getPaddingLeft()
                && x < getPaddingLeft() + pinnedView.getWidth();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down is still passed to the list below; whether it was a tap on the copy is
                // decided on the up.
                touchDownInPinned = isInPinned(ev.getX(), ev.getY());
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving past touchSlop makes the gesture a scroll of the list instead of a tap on
                // the copy.
                if (touchDownInPinned && (Math.abs(ev.getX() - touchDownX) > touchSlop
                        || Math.abs(ev.getY() - touchDownY) > touchSlop)) {
                    touchDownInPinned = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchDownInPinned && isInPinned(ev.getX(), ev.getY())) {
                    touchDownInPinned = false;
                    // The list row under the pinned copy must not take the tap.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    // Back to a list position, which counts header views.
                    int position = pinnedPosition + getHeaderViewsCount();
                    ListAdapter adapter = getAdapter();
                    if (adapter != null && position < adapter.getCount()) {
                        performItemClick(pinnedView, position, adapter.getItemId(position));
                    }
                    // The up is consumed; the list only receives the cancel.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
