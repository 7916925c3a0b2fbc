/*
 * Extends PullRefreshLayout with a vertical RecyclerView that it builds and owns, and adds a
 * load-more footer and an optional empty row around a caller's adapter. The caller's adapter is
 * reached only through the inner LoadMoreAdapter, which puts its extra rows after the caller's
 * rows and passes all other work through. Binding the footer calls RefreshLoadListener.onLoading
 * once and sets mIsLoading; stopLoading must be called before the footer can start another load.
 * setLoadMoreShowerClass and setRefreshLoadListener must be called before a footer is shown, and
 * item clicks come back through this class as layout positions.
 */
package p.norvaria.tan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.InvocationTargetException;

public class SkyRefreshLoadRecyclerTan extends PullRefreshLayout implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Wrapper adapter that is attached to the RecyclerView; it is created once in the constructor
     * and reused for every caller adapter.
     */
    private final LoadMoreAdapter mMyAdatper;
    private final RecyclerView mRecyclerView;
    /**
     * The caller's adapter. Every LoadMoreAdapter callback reads it, so it must be non-null while
     * the wrapper is attached.
     */
    private RecyclerView.Adapter mTheirAdapter;
    /**
     * True from the footer bind until stopLoading, so repeated binds of the footer do not call
     * onLoading again.
     */
    private boolean mIsLoading = false;
    private RefreshLoadListener mRefreshLoadListener;
    /**
     * The footer view bound most recently; stopLoading tells it that loading is over.
     */
    private LoadMoreShower mLoadMoreShower;
    /**
     * Class instantiated by reflection for the footer. It must be a View with a public constructor
     * taking a Context, and it must also implement LoadMoreShower.
     */
    private Class mLoadMoreShowerClazz;
    /**
     * A single view instance backs the empty row.
     */
    private View mEmptyView;
    private ItemClickListener mItemClickListener;
    private ItemLongClickListener mItemLongClickListener;

    public SkyRefreshLoadRecyclerTan(Context context) {
        this(context, null);
    }

    public SkyRefreshLoadRecyclerTan(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        // -1 is MATCH_PARENT for both width and height, so the list fills this layout.
        addView(mRecyclerView, -1, -1);
        mOnlyChild = mRecyclerView;
        // Vertical and not reversed; the custom manager makes smoothScrollToPosition use the
        // slower scroller defined below.
        mRecyclerView.setLayoutManager(new SmoothLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        mMyAdatper = new LoadMoreAdapter();

    }

    /**
     * 添加自定义{@link RecyclerView.ItemDecoration}
     */
    final public void addItemDecoration(RecyclerView.ItemDecoration decors) {
        mRecyclerView.addItemDecoration(decors);
    }

    /**
     * 不要用 item 变化时的默认动画
     */
    final public void clearDefaultItemChangeAnim() {
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * 第一个显示的 position
     */
    final public int findFirstVisibleItemPosition() {
        // The cast holds because the constructor installs a LinearLayoutManager subclass. The
        // positions count footer and empty rows too.
        return ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    }

    /**
     * 最后一个显示的 position
     */
    final public int findLastVisibleItemPosition() {
        return ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
    }

    /**
     * see {@link RecyclerView#fling(int, int)}
     */
    final public void fling(int velocityX, int velocityY) {
        mRecyclerView.fling(velocityX, velocityY);
    }

    final public RecyclerView.Adapter getAdapter() {
        // Returns the wrapper, not the adapter passed to setAdapter; its positions and count
        // include the footer and empty rows.
        return mMyAdatper;
    }

    /**
     * see {@link RecyclerView#getLayoutManager()}
     */
    final public LinearLayoutManager getLayoutManager() {
        return (LinearLayoutManager) mRecyclerView.getLayoutManager();
    }

    final public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    final public boolean myCanScrollVertically(int dy) {
        return mRecyclerView.canScrollVertically(dy);
    }

    @Override
    final public boolean canScrollVertically(int dy) {
        // Reports the inner list's ability to scroll rather than this layout's own.
        return myCanScrollVertically(dy);
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            // Caller rows come first in the wrapper, so this layout position is also the row's
            // position in the caller's adapter.
            int position = mRecyclerView.getChildViewHolder(v).getLayoutPosition();
            mItemClickListener.onItemClick(position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mItemLongClickListener != null) {
            int position = mRecyclerView.getChildViewHolder(v).getLayoutPosition();
            if (SkyRefreshLoadRecyclerTan.this.mItemLongClickListener != null)
                return SkyRefreshLoadRecyclerTan.this.mItemLongClickListener.onItemLongClick(position);
        }
        // With no listener, the long click is not consumed.
        return false;
    }

    /**
     * 立刻移动到Position，不过此时可能与 目标 有偏移
     * <p>
     * see  {@link LinearLayoutManager#scrollToPositionWithOffset(int, int)}
     */
    final public void scrollToPosition(int position) {
        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }

    /**
     * 设置一个代理Adapter，就是你自定义写的adapter啦啦啦
     * 这个Adapter 不能是 {@link RecyclerView.Adapter#setHasStableIds(boolean)} == true
     * 因为 我会在这过程中添加 类型
     */
    final public void setAdapter(@Nullable RecyclerView.Adapter adatper) {
        // The RecyclerView holds the wrapping adapter while a caller's adapter is set; the caller's
        // adapter is only reached through it.
        mTheirAdapter = adatper;
        // mTheirAdapter is assigned before this line because attaching the wrapper can make the
        // RecyclerView ask for its count, and the count reads mTheirAdapter.
        mRecyclerView.setAdapter(adatper == null ? null : mMyAdatper);
    }

    /**
     * 你自己定义的一个 当data.size==0的时候,显示的View
     */
    final public void setEmptyView(View emptyView) {
        // Only stored; counts and view types use it from the wrapper's next query onward.
        mEmptyView = emptyView;
    }

    /**
     * see {@link RecyclerView#setHasFixedSize(boolean)}
     */
    final public void setHasFixedSize(boolean hasFixedSize) {
        mRecyclerView.setHasFixedSize(hasFixedSize);
    }

    final public void setHasMore(boolean hasMore) {
        // mHasMore belongs to the superclass. This only sets it, and the footer appears or
        // disappears when the wrapper is next counted.
        this.mHasMore = hasMore;
    }

    final public void setItemClickListener(ItemClickListener l) {
        this.mItemClickListener = l;
    }

    final public void setItemLongClickListener(ItemLongClickListener l) {
        this.mItemLongClickListener = l;
    }


    final public <T extends LoadMoreShower> void setLoadMoreShowerClass(Class<T> view) {
        // Stored here and instantiated in createLoadMoreHolder the first time a footer holder is
        // needed.
        this.mLoadMoreShowerClazz = view;
    }

    @Override
    final public void setRefreshListener(RefreshListener l) {
        // Blocked so that setRefreshLoadListener is the only way to register, because that method
        // also stores the listener the footer calls.
        throw new RuntimeException("不让搞");
    }

    final public void setRefreshLoadListener(RefreshLoadListener l) {
        // The same object serves the superclass for refresh and is kept here for onLoading.
        super.setRefreshListener(l);
        this.mRefreshLoadListener = l;
    }

    /**
     * see {@link RecyclerView#addOnScrollListener(RecyclerView.OnScrollListener)}
     */
    final public void setScrollListener(RecyclerView.OnScrollListener l) {
        // Adds rather than replaces, so each call registers one more listener.
        mRecyclerView.addOnScrollListener(l);
    }

    /**
     * 平滑移动到Position，不过此时可能与 目标 有偏移
     * <p>
     * see  {@link RecyclerView#smoothScrollToPosition(int)}
     */
    final public void smoothScrollToPosition(int position) {
        // Goes through the layout manager, which here is SmoothLinearLayoutManager, so the slower
        // scroller is used.
        mRecyclerView.smoothScrollToPosition(position);
    }

    final public void stopLoading() {
        // Clearing the flag lets the next footer bind start another load.
        this.mIsLoading = false;
        // Null until a footer has been bound at least once.
        if (mLoadMoreShower != null)
            mLoadMoreShower.onComplete();
    }


    public interface ItemClickListener {
        /**
         * 普通item的点击事件
         *
         * @param positionInList 在列表中的 layout position
         */
        void onItemClick(int positionInList);
    }

    public interface ItemLongClickListener {
        /**
         * 普通item 的长按事件
         */
        boolean onItemLongClick(int positionInList);
    }

    public interface RefreshLoadListener extends RefreshListener {
        void onLoading();
    }

    public final class LoadMoreAdapter extends RecyclerView.Adapter {
        /**
         * Extra view types. The caller's adapter must not return 875 or 874 from getItemViewType,
         * or its rows would be treated as footer or empty rows.
         */
        public final static int loadMoreViewType = 875;
        public final static int emptyViewType = 874;

        public final RecyclerView.ViewHolder createLoadMoreHolder() {
            // Fails at once with a message when no footer class has been set.
            if (mLoadMoreShowerClazz == null)
                throw new RuntimeException("必需要设置 loadmoreshowerclass, 不然用 skyrefreshtan去");
            try {
                // getConstructor finds only a public constructor taking a Context. The result is
                // cast to View here and to LoadMoreShower when bound.
                View loadmore = (View) mLoadMoreShowerClazz.getConstructor(Context.class).newInstance(getContext());
                loadmore.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new LoadMoreViewHolder(loadmore);
            } catch (NoSuchMethodException e) {
                // Each reflective failure is rethrown unchecked, so a bad footer class fails when
                // the holder is created.
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public int getItemCount() {
            // Worked counts: with no empty view and mHasMore true, 10 caller rows give 11. With an
            // empty view and 0 rows, mHasMore true gives 2 (empty row, then footer) and false
            // gives 1.
            int realItems = mTheirAdapter.getItemCount();
            if (mEmptyView == null) {
                //不是每个 都必需放一个空数据 提示，所以，有些adatper 根本不需要空数据提示，所以 需要分开所会有以下判断
                //就是有没有 空视图
                realItems = mHasMore ? realItems + 1 : realItems;
            } else {
                if (mHasMore) {
                    // With no caller rows, the empty row takes position 0 and the footer takes
                    // position 1.
                    realItems = realItems == 0 ? 2 : realItems + 1;
                } else {
                    //没有更多
                    realItems = realItems == 0 ? 1 : realItems;
                }
            }
            return realItems;
        }

        @Override
        public int getItemViewType(int position) {
            if (mEmptyView == null) {
                int realPosition = position;
                //不是每个 都必需放一个空数据 提示，所以，有些adatper 根本不需要空数据提示，所以 需要分开所会有以下判断
                //就是有没有 空视图
                if (mHasMore && realPosition == getItemCount() - 1) {//最后一个
                    // The footer is always the last position, for example position 10 of 11.
                    return loadMoreViewType;
                } else {
                    return mTheirAdapter.getItemViewType(realPosition);
                }
            } else {
                // The caller's raw count chooses between the empty row and caller rows; the
                // wrapper count is used only to find the last position.
                int realItemCount = mTheirAdapter.getItemCount();
                if (mHasMore) {
                    if (realItemCount == 0) {
                        if (position == 0) {
                            return emptyViewType;
                        } else {//最后一个
                            return loadMoreViewType;
                        }
                    } else {
                        if (position == getItemCount() - 1) {//最后一个
                            return loadMoreViewType;
                        } else {
                            return mTheirAdapter.getItemViewType(position);
                        }
                    }
                } else {
                    if (realItemCount == 0) {
                        // With nothing more to load and no rows, the single position is the empty
                        // row.
                        return emptyViewType;
                    } else {
                        return mTheirAdapter.getItemViewType(position);
                    }
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case loadMoreViewType:
                    // Stored before the guard so stopLoading reaches the footer bound last, even
                    // when this bind starts no load.
                    mLoadMoreShower = (LoadMoreShower) holder.itemView;
                    if (mIsLoading) return;
                    mIsLoading = true;
                    // Requires setRefreshLoadListener to have been called. The listener runs
                    // before the footer is told to show its loading state.
                    mRefreshLoadListener.onLoading();
                    mLoadMoreShower.onLoadMore();
                    break;
                case emptyViewType:
                    // Stretches the empty row to the list's current height each time it is bound.
                    mEmptyView.getLayoutParams().height = mRecyclerView.getHeight();
                    break;
                default:
                    // Positions pass through unchanged because caller rows hold the first
                    // positions.
                    mTheirAdapter.onBindViewHolder(holder, position);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder myHolder;
            if (viewType == loadMoreViewType) {
                myHolder = createLoadMoreHolder();
            } else if (viewType == emptyViewType) {
                RecyclerView.RecycledViewPool pool = mRecyclerView.getRecycledViewPool();
                // The pool is checked for an existing empty-type holder first; mEmptyView is
                // wrapped in a new holder only when none is found.
                myHolder = pool.getRecycledView(emptyViewType);//最多一个
                if (myHolder == null) {
                    if (mEmptyView.getLayoutParams() == null) {//没有才添加，
                        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
                        if (mEmptyView.getPaddingTop() == 0) {
                            // Top padding is a fifth of this layout's height, so 1000 px gives 200
                            // px. It is applied only when the view has no top padding of its own.
                            final int padding = getHeight() / 5;
                            mEmptyView.setPadding(0, padding, 0, 0);
                        }
                        mEmptyView.setLayoutParams(lp);
                    }
                    myHolder = new ItemViewHolder(mEmptyView);
                }
            } else {
                // Holders from the caller get this class as their click and long-click listener,
                // which replaces any listener the caller set on itemView in its own
                // onCreateViewHolder.
                myHolder = mTheirAdapter.onCreateViewHolder(viewGroup, viewType);
                myHolder.itemView.setOnClickListener(SkyRefreshLoadRecyclerTan.this);
                myHolder.itemView.setOnLongClickListener(SkyRefreshLoadRecyclerTan.this);
            }
            return myHolder;
        }
    }

    public static final class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public LoadMoreViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static final class SlowSmoothScroller extends LinearSmoothScroller {
        public SlowSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel. At density 3 this is about 0.233 ms, so a 1000 px scroll is
            // timed at roughly 233 ms.
            return 0.7f / displayMetrics.density;
        }

    }

    public final class SmoothLinearLayoutManager extends LinearLayoutManager {
        public SmoothLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            // Makes a new scroller for each call, aimed at the given position, with the per-pixel
            // speed of SlowSmoothScroller.
            RecyclerView.SmoothScroller smoothScroller = new SlowSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }
}
