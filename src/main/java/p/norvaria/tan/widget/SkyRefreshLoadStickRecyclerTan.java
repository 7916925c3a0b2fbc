/*
 * A pull-refresh container that holds a vertical RecyclerView and shows the client's StickyAdapter
 * through WrapperAdapter. Each row is wrapped with a section header that shows only where the
 * stick type changes. A load-more row is added at the end while mHasMore is set. On every scroll,
 * updateStickView keeps a floating header, added to this layout, in step with the first visible
 * row's section, and slides it up as the next section's header arrives. Binding the load-more row
 * calls onLoading once until stopLoading clears the guard. setLoadMoreShowerClass and
 * setRefreshLoadListener must be set before a load-more row is created and bound.
 */
package p.norvaria.tan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.common.ViewUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class SkyRefreshLoadStickRecyclerTan extends PullRefreshLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * The wrapper adapter is attached here, not the given one (none when it is null); it forwards to
     * the given one and adds the header and load-more rows, so calls go through this class's
     * notifyDataSetChanged.
     */
    public final void setAdapter(@Nullable StickyAdapter adapter) {
        // WrapperAdapter and updateStickView read this reference on every call, so it must be
        // non-null whenever the wrapper is attached.
        this.mTheirAdapter = adapter;
        this.mRecyclerView.setAdapter(adapter == null ? null : mMyAdatper);

    }


    public final void setRefreshLoadListener(RefreshLoadListener listener) {
        // The super call is needed because this class's own setRefreshListener override throws.
        super.setRefreshListener(listener);
        mRefreshLoadListener = listener;
    }

    public interface RefreshLoadListener extends RefreshListener {
        void onLoading();
    }


    private final RecyclerView mRecyclerView;
    private final WrapperAdapter mMyAdatper;
    private final LinearLayoutManager mLayoutManager;

    private StickyAdapter mTheirAdapter;
    private Class mLoadMoreShowerClazz;
    private RefreshLoadListener mRefreshLoadListener;
    private OnStickClickListener mStickClickListener;
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;
    /**
     * The floating header, created lazily and rebuilt only when the first visible row's stick type
     * changes.
     */
    private View mStickView;
    private int mStickViewType;
    /**
     * The position the floating header was bound at. It is set only when the header is created, so
     * it is not updated while scrolling inside the same section.
     */
    private int mStickViewPos;
    /**
     * The most recently bound load-more row view, which gets onLoadMore and onComplete.
     */
    private LoadMoreShower mLoadMoreShower;
    /**
     * Guard that stops the load-more row from calling onLoading again each time it is rebound.
     * Only stopLoading clears it.
     */
    private boolean mIsLoading = false;

    public final void setHasMore(boolean hasMore) {
        // getItemCount and getItemViewType read this flag directly, so the wrapper's row count
        // changes immediately. Call notifyDataSetChanged so the list picks up the added or removed
        // row.
        mHasMore = hasMore;
        if (!mHasMore && mLoadMoreShower != null) {
            mLoadMoreShower.onComplete();
        }
    }

    public final void stopLoading() {
        mIsLoading = false;
        if (mLoadMoreShower != null) {
            mLoadMoreShower.onComplete();
        }
    }

    public final <T extends LoadMoreShower> void setLoadMoreShowerClass(Class<T> clazz) {
        // The class is created by reflection for each load-more holder. It needs a public
        // constructor taking a Context and must be a View that implements LoadMoreShower.
        this.mLoadMoreShowerClazz = clazz;
    }

    public final void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public final void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.mItemLongClickListener = itemLongClickListener;
    }


    public interface OnStickClickListener {
        void onStickClick(View view, int pos, int type);
    }

    public final void setStickClickListener(OnStickClickListener stickClickListener) {
        this.mStickClickListener = stickClickListener;
    }


    public void setMyPadding(int left, int top, int right, int bottom, boolean clipToPadding) {
        mRecyclerView.setPadding(left, top, right, bottom);
        mRecyclerView.setClipToPadding(clipToPadding);
    }

    public final void addItemDecoration(RecyclerView.ItemDecoration decor) {
        mRecyclerView.addItemDecoration(decor);
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(int pos);
    }

    /**
     * Client adapter that sorts rows into sections by stick type. The wrapper creates and binds
     * the headers and calls the three-argument onBindViewHolder instead of the standard one.
     */
    public abstract static class StickyAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

        /**
         * 请在onBindStickView里取stickType
         *
         * @return 自己定义的stickType
         */
        public abstract int getStickType(int position);

        @Override
        public final void onBindViewHolder(T holder, int position) {
            //不应该被调用
        }

        public abstract void onBindViewHolder(T holder, int position, int viewType);

        /**
         * Called with the row's item view type, once for each wrapper holder and again each time a
         * floating header is built.
         */
        public abstract View onCreateStickView(int viewType);

        public abstract void onBindStickView(View holder, int position, int stickType);
    }

    /**
     * itemView is a vertical LinearLayout whose child 0 is the header and child 1 is the client
     * item view. wrappedHolder is the client's own holder.
     */
    public static final class StickViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView.ViewHolder wrappedHolder;

        public StickViewHolder(@NonNull View itemView, RecyclerView.ViewHolder wrappedHolder) {
            super(itemView);
            this.wrappedHolder = wrappedHolder;
        }
    }

    public static final class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public LoadMoreViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public final class WrapperAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        /**
         * The client adapter must never return this view type, or a client row would be created as
         * a load-more row.
         */
        public static final int TYPE_LOAD_MORE = 875;


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_LOAD_MORE) {
                return onCreateLoadingViewHolder();
            }

            // The client's holder view is placed inside a wrapper instead of being returned. The
            // click handlers depend on this, because they treat a clicked view's parent as the
            // RecyclerView child.
            RecyclerView.ViewHolder holder = mTheirAdapter.onCreateViewHolder(parent, viewType);

            LinearLayout wrapper = new LinearLayout(getContext());

            wrapper.setOrientation(LinearLayout.VERTICAL);

            View stickView = mTheirAdapter.onCreateStickView(viewType);

            if (stickView.getLayoutParams() == null) {
                stickView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Clicks on the in-list header go to this adapter's onClick, while clicks on the item
            // go to the outer class.
            stickView.setOnClickListener(this);
            wrapper.addView(stickView);

            if (holder.itemView.getLayoutParams() == null) {
                holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            }
            wrapper.addView(holder.itemView);

            // The outer handlers resolve the position through the parent wrapper, so these
            // listeners must stay on the item view and not on the wrapper.
            holder.itemView.setOnClickListener(SkyRefreshLoadStickRecyclerTan.this);
            holder.itemView.setOnLongClickListener(SkyRefreshLoadStickRecyclerTan.this);

            wrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            return new StickViewHolder(wrapper, holder);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            int viewType = holder.getItemViewType();
            if (viewType != TYPE_LOAD_MORE) {
                StickViewHolder wrapperHolder = (StickViewHolder) holder;
                LinearLayout wrapper = (LinearLayout) wrapperHolder.itemView;
                View stickView = wrapper.getChildAt(0);
                // position肯定大于等于0，可以放心用
                boolean showStickView;
                int stickType;
                // Same rule as needStick. Example: stick types A, A, B show a header at positions
                // 0 and 2 only.
                if (position == 0) {
                    showStickView = true;
                    stickType = mTheirAdapter.getStickType(position);
                } else {
                    stickType = mTheirAdapter.getStickType(position);
                    int stickTypeOfLast = mTheirAdapter.getStickType(position - 1);
                    showStickView = stickType != stickTypeOfLast;
                }
                if (showStickView) {
                    stickView.setVisibility(View.VISIBLE);
                    mTheirAdapter.onBindStickView(stickView, position, stickType);
                } else {
                    // GONE, not INVISIBLE, so hidden headers take no height and the row is only as
                    // tall as its item.
                    stickView.setVisibility(GONE);
                }
                mTheirAdapter.onBindViewHolder(wrapperHolder.wrappedHolder, position, wrapperHolder.getItemViewType());
            } else {
                // The view is a LoadMoreShower because onCreateLoadingViewHolder built it from
                // mLoadMoreShowerClazz.
                mLoadMoreShower = (LoadMoreShower) holder.itemView;

                if (!mIsLoading) {
                    mIsLoading = true;
                    mRefreshLoadListener.onLoading();
                    mLoadMoreShower.onLoadMore();
                }
            }

        }


        @Override
        public int getItemViewType(int position) {
            // Example: 10 client rows with mHasMore give a count of 11, and position 10 is the
            // load-more row. Lower positions map straight to client positions.
            if (mHasMore && position == getItemCount() - 1) {
                return TYPE_LOAD_MORE;
            } else {
                return mTheirAdapter.getItemViewType(position);
            }
        }

        @Override
        public int getItemCount() {
            boolean hasMore = mHasMore;
            int itemCount = mTheirAdapter.getItemCount();
            return hasMore ? itemCount + 1 : itemCount;
        }

        @Override
        public void onClick(View v) {
            if (mStickClickListener != null) {
                // The floating header reports the position and type it was bound with. A header
                // inside the list resolves its position from its wrapper's layout position.
                if (v == mStickView) {
                    mStickClickListener.onStickClick(v, mStickViewPos, mStickViewType);
                } else {
                    ViewParent parent = v.getParent();
                    if (parent != null) {
                        View itemView = (View) parent;
                        RecyclerView.ViewHolder childViewHolder = mRecyclerView.getChildViewHolder(itemView);
                        int layoutPosition = childViewHolder.getLayoutPosition();
                        mStickClickListener.onStickClick(v, layoutPosition, mTheirAdapter.getStickType(layoutPosition));
                    }

                }
            }
        }
    }

    public SkyRefreshLoadStickRecyclerTan(Context context) {
        this(context, null);
    }

    public SkyRefreshLoadStickRecyclerTan(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The RecyclerView is the only child when the constructor ends. The floating header is
        // added later by getGlobalStickView.
        mOnlyChild = mRecyclerView;
        this.mMyAdatper = new WrapperAdapter();
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                updateStickView();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            // v is the client item view, so its parent is the wrapper that RecyclerView knows. The
            // load-more row is last, so this layout position matches the client position.
            ViewParent parent = v.getParent();
            if (parent != null) {
                View itemView = (View) parent;
                RecyclerView.ViewHolder childViewHolder = mRecyclerView.getChildViewHolder(itemView);
                int layoutPosition = childViewHolder.getLayoutPosition();
                mItemClickListener.onItemClick(layoutPosition);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mItemLongClickListener != null) {
            ViewParent parent = v.getParent();
            if (parent != null) {
                View itemView = (View) parent;
                RecyclerView.ViewHolder childViewHolder = mRecyclerView.getChildViewHolder(itemView);

                int layoutPosition = childViewHolder.getLayoutPosition();

                return mItemLongClickListener.onItemLongClick(layoutPosition);
            }
        }
        // With no listener or no parent, false leaves the long press unconsumed.
        return false;
    }

    private void updateStickView() {
        // Returns -1 when no row is laid out. That case goes to the branch that hides the header.
        int firstVisibleItemPos = mLayoutManager.findFirstVisibleItemPosition();


        if (firstVisibleItemPos >= 0) {
            int itemViewType = mMyAdatper.getItemViewType(firstVisibleItemPos);
            // While only the load-more row is first visible, the header keeps its current state.
            if (itemViewType == WrapperAdapter.TYPE_LOAD_MORE) {
                return;
            }

            int stickType = mTheirAdapter.getStickType(firstVisibleItemPos);


            //1.是否第一次
            //2.是否类型变化
            if (mStickView == null) {
                //重新创建
                mStickView = getGlobalStickView(itemViewType, firstVisibleItemPos, stickType);
                mStickView.requestLayout();
            } else {
                //先判断类型变化了，再创建
                if (mStickViewType != stickType) {
                    // The old header is removed from this layout before its replacement is added,
                    // so at most one floating header is attached.
                    removeView(mStickView);
                    mStickView = getGlobalStickView(itemViewType, firstVisibleItemPos, stickType);
                    mStickView.requestLayout();
                }
            }

            // The header stays hidden until the client adapter has more than one row.
            if (mStickView != null && mTheirAdapter.getItemCount() > 1) {
                if (mStickView.getVisibility() != VISIBLE) {
                    mStickView.setVisibility(VISIBLE);
                }
                // This is the next row's wrapper view. Its top includes its own in-list header,
                // which is what pushes the floating one.
                View childAt = mLayoutManager.findViewByPosition(firstVisibleItemPos + 1);

                if (childAt != null) {
                    //对比类型
                    if (firstVisibleItemPos + 1 < mTheirAdapter.getItemCount()
                            && stickType != mTheirAdapter.getStickType(firstVisibleItemPos + 1)) {
                        // Example: header height 48 and next row top 30 give -18, so the header
                        // moves up 18 px. A top of 60 leaves it at 0. When the next row is not
                        // laid out, the translation is left as it was.
                        int delaY = childAt.getTop() - mStickView.getMeasuredHeight();
                        if (delaY < 0) {
                            mStickView.setTranslationY(delaY);
                        } else {
                            mStickView.setTranslationY(0);
                        }
                    } else {
                        mStickView.setTranslationY(0);

                    }
                }


            }


        } else {
            if (mStickView != null && mStickView.getParent() != null) {
                mStickView.setVisibility(INVISIBLE);
            }
        }
    }

    private View getGlobalStickView(int originItemViewType, int firstVisibleItemPos, int stickType) {
        // Created from the row's item view type, so a client can build a different header for each
        // type.
        View stickView = mTheirAdapter.onCreateStickView(originItemViewType);
        mTheirAdapter.onBindStickView(stickView, firstVisibleItemPos, stickType);
        ViewUtils.measureView(stickView);


        if (stickView.getLayoutParams() == null) {
            stickView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, stickView.getMeasuredHeight()));
        } else {
            ViewGroup.LayoutParams layoutParams = stickView.getLayoutParams();
            // The height is fixed to the measured height, which updateStickView then uses for the
            // push-up offset.
            layoutParams.height = stickView.getMeasuredHeight();
        }
        addView(stickView);

        mStickViewType = stickType;
        mStickViewPos = firstVisibleItemPos;

        // Goes to WrapperAdapter.onClick, which recognises this view through mStickView and
        // reports mStickViewPos.
        stickView.setOnClickListener(mMyAdatper);

        return stickView;
    }


    private RecyclerView.ViewHolder onCreateLoadingViewHolder() {

        if (mLoadMoreShowerClazz != null) {

            try {
                // Each reflection failure is rethrown unchecked, and a class that does not extend
                // View fails at the cast below.
                Constructor constructor = mLoadMoreShowerClazz.getConstructor(Context.class);
                View view = (View) constructor.newInstance(getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new LoadMoreViewHolder(view);

            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        } else {
            throw new RuntimeException("\u5fc5\u9700\u8981\u8bbe\u7f6e loadmoreshowerclass, \u4e0d\u7136\u7528 skyrefreshtan\u53bb");
        }
    }

    @Override
    public final void setRefreshListener(RefreshListener refreshListener) {
        // Refresh is only registered through setRefreshLoadListener, which calls the parent
        // implementation directly.
        throw new RuntimeException("\u4e0d\u8ba9\u641e");
    }

    public final void notifyDataSetChanged() {
        mMyAdatper.notifyDataSetChanged();

        // Posted so it runs after the layout that the notify triggers, when the first visible
        // position reflects the new data.
        post(new Runnable() {
            @Override
            public void run() {
                updateStickView();
            }
        });
    }

    public final void fling(int velocityX, int velocityY) {
        mRecyclerView.fling(velocityX, velocityY);
    }

    public final RecyclerView.Adapter getAdapter() {
        return mMyAdatper;
    }

    /**
     * Same rule onBindViewHolder uses for in-list headers: always at position 0, otherwise
     * wherever the stick type differs from the row above.
     */
    private boolean needStick(int position) {
        if (position == 0) {
            return true;
        }

        return mTheirAdapter.getStickType(position) != mTheirAdapter.getStickType(position - 1);
    }

    public final boolean myCanScrollVertically(int direction) {
        return mRecyclerView.canScrollVertically(direction);
    }

    @Override
    public void mySetTranslateY(float translateY) {
        super.mySetTranslateY(translateY);
        if (mStickView != null) {
            // The floating header gets the same translationY passed to the parent implementation.
            // This replaces any push-up offset until the next updateStickView.
            mStickView.setTranslationY(translateY);
        }
    }
}
