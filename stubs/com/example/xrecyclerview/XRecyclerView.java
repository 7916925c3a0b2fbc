// Stand-in for XRecyclerView (imported as com.example.xrecyclerview.XRecyclerView), which Maven does not serve.
// A RecyclerView that wraps its adapter with a pull-to-refresh header row, the added header views
// and a load-more footer row. Pulling down at the top past the header's height and letting go
// calls onRefresh; settling at the last row calls onLoadMore. refreshComplete ends either;
// noMoreLoading shows "no more" and stops further load-more calls until the next pull-to-refresh.
package com.example.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH_HEADER = 100000;
    private static final int TYPE_FOOTER = 100001;
    private static final int TYPE_HEADER_BASE = 100002;

    private static final int FOOTER_HIDDEN = 0;
    private static final int FOOTER_LOADING = 1;
    private static final int FOOTER_NO_MORE = 2;

    private final List<View> mHeaderViews = new ArrayList<>();
    /** One view type per added header, never reused, so a recycled holder can't bring back an old header view. */
    private final List<Integer> mHeaderTypes = new ArrayList<>();
    private int mNextHeaderType = TYPE_HEADER_BASE;
    private LinearLayout mRefreshHeader;
    private TextView mRefreshText;
    private LinearLayout mFooter;
    private View mFooterLine;
    private TextView mFooterText;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingData;
    private boolean mNoMore;
    private boolean mMoreStyleFooter;
    private int mFooterState = FOOTER_HIDDEN;
    private float mLastY = -1;
    private int mRefreshHeight;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRefreshHeight = Math.round(60 * density);

        mRefreshHeader = new LinearLayout(context);
        mRefreshHeader.setGravity(Gravity.CENTER);
        mRefreshText = new TextView(context);
        mRefreshText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mRefreshText.setTextColor(0xFF999999);
        mRefreshHeader.addView(mRefreshText);
        mRefreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        mFooter = new LinearLayout(context);
        mFooter.setOrientation(LinearLayout.VERTICAL);
        mFooter.setGravity(Gravity.CENTER_HORIZONTAL);
        mFooterLine = new View(context);
        mFooterLine.setVisibility(GONE);
        mFooter.addView(mFooterLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, Math.round(density))));
        mFooterText = new TextView(context);
        mFooterText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mFooterText.setTextColor(0xFF999999);
        mFooterText.setGravity(Gravity.CENTER);
        int pad = Math.round(12 * density);
        mFooterText.setPadding(0, pad, 0, pad);
        mFooter.addView(mFooterText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooter.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setFooterState(FOOTER_HIDDEN);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        if (mPullRefreshEnabled != enabled) {
            mPullRefreshEnabled = enabled;
            notifyWrapper();
        }
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        if (mLoadingMoreEnabled != enabled) {
            mLoadingMoreEnabled = enabled;
            if (!enabled) {
                mLoadingData = false;
            }
            notifyWrapper();
        }
    }

    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderViews.add(view);
        mHeaderTypes.add(mNextHeaderType++);
        notifyWrapper();
    }

    /** Removes the views added with addHeaderView. */
    public void clearHeader() {
        mHeaderViews.clear();
        mHeaderTypes.clear();
        notifyWrapper();
    }

    /** Rows in front of the adapter's first item: the refresh header (when enabled) and the added headers. */
    public int getHeaderCount() {
        return (mPullRefreshEnabled ? 1 : 0) + mHeaderViews.size();
    }

    /** Ends a refresh or a load-more. */
    public void refreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            setRefreshHeight(0);
        }
        mLoadingData = false;
        setFooterState(mNoMore ? FOOTER_NO_MORE : FOOTER_HIDDEN);
    }

    /** Ends the load-more and shows that there is nothing more to load. */
    public void noMoreLoading() {
        mLoadingData = false;
        mNoMore = true;
        setFooterState(FOOTER_NO_MORE);
    }

    /**
     * Turns the loading footer into a "more" footer: a line in the given colour over a "查看更多"
     * label, shown when the list reaches its end.
     */
    public void removeFootViewWithMore(int lineColor) {
        mMoreStyleFooter = true;
        mFooterLine.setBackgroundColor(lineColor);
        setFooterState(mFooterState);
    }

    /** Whether the footer is showing (a load-more is under way). */
    public boolean getIsFootViewShow() {
        return mFooterState != FOOTER_HIDDEN;
    }

    /** Hides the footer again. */
    public void defaultFootViewShow() {
        mLoadingData = false;
        setFooterState(FOOTER_HIDDEN);
    }

    private void setFooterState(int state) {
        mFooterState = state;
        mFooterLine.setVisibility(mMoreStyleFooter && state != FOOTER_HIDDEN ? VISIBLE : GONE);
        if (state == FOOTER_HIDDEN) {
            mFooterText.setVisibility(GONE);
        } else {
            mFooterText.setVisibility(VISIBLE);
            if (state == FOOTER_NO_MORE) {
                mFooterText.setText("没有更多了");
            } else {
                mFooterText.setText(mMoreStyleFooter ? "查看更多" : "正在加载...");
            }
        }
    }

    /**
     * The height changes at once here. The public XRecyclerView's refresh header instead animates
     * to the new height and shows an arrow and a progress indicator next to the text.
     */
    private void setRefreshHeight(int height) {
        height = Math.max(0, height);
        ViewGroup.LayoutParams lp = mRefreshHeader.getLayoutParams();
        lp.height = height;
        mRefreshHeader.setLayoutParams(lp);
        if (mRefreshing) {
            mRefreshText.setText("正在刷新...");
        } else if (height >= mRefreshHeight) {
            mRefreshText.setText("释放立即刷新");
        } else {
            mRefreshText.setText("下拉刷新");
        }
    }

    private int refreshHeight() {
        return mRefreshHeader.getLayoutParams().height;
    }

    private void notifyWrapper() {
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (mWrapAdapter == null || mWrapAdapter.isExtra(position)) {
                        return grid.getSpanCount();
                    }
                    return inner.getSpanSize(position - getHeaderCount());
                }
            });
        }
    }

    /** The refresh header row is laid out at the top (it has no height until pulled, so scroll offsets can't tell). */
    private boolean atTop() {
        if (getChildCount() == 0) {
            return true;
        }
        View first = getChildAt(0);
        return getChildAdapterPosition(first) == 0 && first.getTop() >= getPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                if (mPullRefreshEnabled && !mRefreshing && mLoadingListener != null && atTop()
                        && (dy > 0 || refreshHeight() > 0)) {
                    setRefreshHeight(refreshHeight() + Math.round(dy / 2));
                    if (refreshHeight() > 0) {
                        return false;
                    }
                }
                break;
            default:
                mLastY = -1;
                if (mPullRefreshEnabled && !mRefreshing && refreshHeight() > 0) {
                    if (refreshHeight() >= mRefreshHeight && mLoadingListener != null) {
                        mRefreshing = true;
                        mNoMore = false;
                        mLoadingData = false;
                        setFooterState(FOOTER_HIDDEN);
                        setRefreshHeight(mRefreshHeight);
                        mLoadingListener.onRefresh();
                    } else {
                        setRefreshHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || mLoadingData || mRefreshing
                || !mLoadingMoreEnabled || mNoMore || mWrapAdapter == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // Only a LinearLayoutManager, or its subclass GridLayoutManager, can start a load-more
        // here. A StaggeredGridLayoutManager list therefore never calls onLoadMore, unlike the
        // public XRecyclerView, which also reads a staggered grid's last visible positions.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        int itemCount = layoutManager.getItemCount();
        // The footer row is last and has no height while hidden, so reaching the last data row counts.
        if (lastVisible >= itemCount - 2 && itemCount > layoutManager.getChildCount()) {
            mLoadingData = true;
            setFooterState(FOOTER_LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    private static class ExtraHolder extends ViewHolder {
        ExtraHolder(View itemView) {
            super(itemView);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        @SuppressWarnings("rawtypes")
        private final Adapter mInner;

        @SuppressWarnings("rawtypes")
        WrapAdapter(Adapter inner) {
            mInner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        boolean isExtra(int position) {
            return position < getHeaderCount() || position >= getHeaderCount() + mInner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return getHeaderCount() + mInner.getItemCount() + (mLoadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            int refresh = mPullRefreshEnabled ? 1 : 0;
            if (position < refresh) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < getHeaderCount()) {
                return mHeaderTypes.get(position - refresh);
            }
            int inner = position - getHeaderCount();
            if (inner < mInner.getItemCount()) {
                return mInner.getItemViewType(inner);
            }
            return TYPE_FOOTER;
        }

        @Override
        public long getItemId(int position) {
            int inner = position - getHeaderCount();
            if (inner >= 0 && inner < mInner.getItemCount()) {
                return mInner.getItemId(inner);
            }
            return NO_ID;
        }

        private View detached(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new ExtraHolder(detached(mRefreshHeader));
            }
            if (viewType == TYPE_FOOTER) {
                return new ExtraHolder(detached(mFooter));
            }
            int header = mHeaderTypes.indexOf(viewType);
            if (header >= 0) {
                return new ExtraHolder(detached(mHeaderViews.get(header)));
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder instanceof ExtraHolder) {
                return;
            }
            mInner.onBindViewHolder(holder, position - getHeaderCount());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (holder instanceof ExtraHolder) {
                return;
            }
            mInner.onBindViewHolder(holder, position - getHeaderCount(), payloads);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            // Header, refresh and footer rows are not given full span in a
            // StaggeredGridLayoutManager here, unlike the public XRecyclerView, which calls
            // setFullSpan(true) on them when they attach.
            if (!(holder instanceof ExtraHolder)) {
                mInner.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof ExtraHolder)) {
                mInner.onViewDetachedFromWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof ExtraHolder)) {
                mInner.onViewRecycled(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            mInner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            mInner.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
