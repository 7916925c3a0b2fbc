package cn.solnoto.banma.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.pulltorefresh.PullToRefreshLayout;
import cn.solnoto.banma.pulltorefresh.PullableGridRecycleView;
import cn.solnoto.bmbase.ui.BMBaseFragment;
import cn.solnoto.bmbase.widget.LoadingView;

/**
 * Fragment counterpart of the grid refresh base. init reads recycler_view, content_view and
 * refresh_view from the fragment's root view and builds a three-span grid with a divider. Pull and
 * load-more gestures route to onRefresh, which runs beforeRefresh then refresh, and to onLoadMore.
 * Subclasses end the indicators through stopRefresh and can overlay a LoadingView in content_view.
 */
public class BMRefreshGridRecyclerViewFragment extends BMBaseFragment {

    protected GridLayoutManager layoutManager;
    protected PullableGridRecycleView recyclerView;
    protected FrameLayout contentView;
    protected LoadingView loadingView;
    protected PullToRefreshLayout refreshView;

    /**
     * An empty override of the BMBaseFragment hook; subclasses supply the actual loading.
     */
    @Override
    public void refresh() {}

    public final void scrollToBottom() {
        int count = recyclerView.getLayoutManager().getItemCount();
        // The position is skipped when the adapter is empty, since it would be -1.
        if (count > 0) {
            recyclerView.smoothScrollToPosition(count - 1);
        }
    }

    public final void scrollTo(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    public final void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    /**
     * Final, so the beforeRefresh-then-refresh order cannot be changed by subclasses.
     */
    public final void onRefresh() {
        beforeRefresh();
        this.refresh();
    }

    public  void onLoadMore() {

    }

    /**
     * true ends the pull-down indicator, false ends load-more; result passes through unchanged.
     */
    public void stopRefresh(boolean isRefresh, int result) {
        if (isRefresh) {
            refreshView.refreshFinish(result);
        } else {
            refreshView.loadmoreFinish(result);
        }
    }

    public void beforeRefresh() {

    }

    public final void showLoadingView() {
        loadingView = new LoadingView(getActivity());
        contentView.addView(loadingView);
    }

    public final void dismissLoadingView() {
        if (loadingView != null) {
            contentView.removeView(loadingView);
            loadingView = null;
        }
    }

    public void init() {
        // getView returns null until onCreateView has produced the root, so init must run after
        // that point.
        View view = getView();
        recyclerView = (PullableGridRecycleView) view.findViewById(R.id.recycler_view);
        contentView = (FrameLayout) view.findViewById(R.id.content_view);
        refreshView = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        // Three spans here, against two in the activity version.
        layoutManager = new GridLayoutManager(getActivity(),3);
        layoutManager.setOrientation(layoutManagerOrientation());
        recyclerView.setLayoutManager(layoutManager);
        DividerGridItemDecoration decoration = new DividerGridItemDecoration(getActivity(), 8);
        recyclerView.addItemDecoration(decoration);
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                BMRefreshGridRecyclerViewFragment.this.onRefresh();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                BMRefreshGridRecyclerViewFragment.this.onLoadMore();
            }
        });
    }

    public int layoutManagerOrientation() {
        return LinearLayoutManager.VERTICAL;
    }
}
