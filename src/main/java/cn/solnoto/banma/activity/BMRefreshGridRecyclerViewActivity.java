package cn.solnoto.banma.activity;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.pulltorefresh.PullToRefreshLayout;
import cn.solnoto.banma.pulltorefresh.PullableGridRecycleView;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.LoadingView;

/**
 * Base activity for a pull-to-refresh grid. A subclass sets a layout containing recycler_view,
 * content_view and refresh_view, then calls init. Pull gestures route to onRefresh, which always
 * runs beforeRefresh and then the refresh hook, and to onLoadMore. The subclass ends either
 * indicator through stopRefresh. showLoadingView and dismissLoadingView overlay a LoadingView
 * inside content_view.
 */
public class BMRefreshGridRecyclerViewActivity extends BMBaseActivity {

    protected GridLayoutManager layoutManager;
    protected PullableGridRecycleView recyclerView;
    protected FrameLayout contentView;
    protected LoadingView loadingView;
    protected PullToRefreshLayout refreshView;
    protected DividerGridItemDecoration divider;

    public void refresh() {}

    public final void scrollToBottom() {
        int count = recyclerView.getLayoutManager().getItemCount();
        // With an empty adapter no scroll happens, because count - 1 would be -1.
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
     * Final, so subclasses customise the two hooks rather than the order in which they run.
     */
    public final void onRefresh() {
        beforeRefresh();
        this.refresh();
    }

    public  void onLoadMore() {

    }

    /**
     * isRefresh picks which indicator to end; result is passed unchanged to PullToRefreshLayout.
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
        // dismissLoadingView removes only the view currently held in loadingView.
        loadingView = new LoadingView(this);
        contentView.addView(loadingView);
    }

    public final void dismissLoadingView() {
        if (loadingView != null) {
            contentView.removeView(loadingView);
            loadingView = null;
        }
    }

    public void init() {
        recyclerView = (PullableGridRecycleView) findViewById(R.id.recycler_view);
        contentView = (FrameLayout) findViewById(R.id.content_view);
        refreshView = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // The grid has two spans, and layoutManagerOrientation lets a subclass change the
        // direction. A divider of 8 is added once here.
        layoutManager = new GridLayoutManager(this,2);
        layoutManager.setOrientation(layoutManagerOrientation());
        recyclerView.setLayoutManager(layoutManager);
        divider = new DividerGridItemDecoration(this, 8);
        recyclerView.addItemDecoration(divider);
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                BMRefreshGridRecyclerViewActivity.this.onRefresh();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                BMRefreshGridRecyclerViewActivity.this.onLoadMore();
            }
        });
    }

    public int layoutManagerOrientation() {
        return LinearLayoutManager.VERTICAL;
    }
}
