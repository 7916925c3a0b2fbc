/*
 * Fragment version of the RecyclerView list base. It looks up the list, the pull-to-refresh frame
 * and the content FrameLayout under the fragment's view. It builds a LinearLayoutManager from the
 * orientation and animator hooks, and sends pulls through onRefresh to beforeRefresh and refresh.
 * The init variants read getView, so they must run after the view is created.
 */
package cn.solnoto.banma.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseFragment;
import cn.solnoto.bmbase.widget.LoadingView;
import cn.solnoto.bmbase.widget.RefreshHeaderView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import pullrefresh.PickerLauncher;
import pullrefresh.RefreshHandler;

public class BMRefreshRecyclerViewFragment extends BMBaseFragment {
    protected RecyclerView recyclerView;
    protected LoadingView loadingView;
    protected PtrFrameLayout refreshView;
    protected LinearLayoutManager layoutManager;
    private boolean isScroll;
    private float oldY;
    protected FrameLayout contentView;

    public void beforeRefresh() {

    }

    public final void dismissLoadingView() {
        if (loadingView != null) {
            contentView.removeView(loadingView);
            loadingView = null;
        }
    }

    /**
     * Unlike the activity version, this shows no overlay.
     */
    public void init() {
        recyclerView = getView().findViewById(R.id.recycler_view);
        refreshView = getView().findViewById(R.id.refresh_view);
        contentView = getView().findViewById(R.id.content_view);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(layoutManagerOrientation());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(itemAnimator());
        RefreshHeaderView header = new RefreshHeaderView(getActivity());
        refreshView.setHeaderView(header);
        refreshView.addPtrUIHandler(header);
        refreshView.setPtrHandler(new RefreshHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PickerLauncher.canRefresh(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
    }

    /**
     * Looks up refreshView but installs no header or handler on it, then shows the overlay;
     * stopRefresh still checks that frame.
     */
    public void initWithoutRefresh(){
        recyclerView = getView().findViewById(R.id.recycler_view);
        refreshView = getView().findViewById(R.id.refresh_view);
        contentView = getView().findViewById(R.id.content_view);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(layoutManagerOrientation());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(itemAnimator());
        showLoadingView();
    }

    /**
     * Read once while an init variant builds the layout manager.
     */
    public int layoutManagerOrientation() {
        return RecyclerView.VERTICAL;
    }

    public RecyclerView.ItemAnimator itemAnimator() {
        return new DefaultItemAnimator();
    }

    /**
     * Final, so the beforeRefresh-then-refresh order holds for every subclass.
     */
    public final void onRefresh() {
        beforeRefresh();
        refresh();
    }

    @Override
    public void refresh() {

    }

    public final void scrollTo(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    /**
     * Jumps without animation, unlike scrollTo.
     */
    public final void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    public final void scrollToBottom() {
        // Targets the last adapter item.
        recyclerView.smoothScrollToPosition(recyclerView.getLayoutManager().getItemCount() - 1);

    }

    /**
     * Final; each call adds a new overlay and points loadingView at it.
     */
    public final void showLoadingView() {
        loadingView = new LoadingView(getActivity());
        contentView.addView(loadingView);
    }

    /**
     * Ends a running pull if there is one, then removes the overlay.
     */
    public void stopRefresh() {
        if (refreshView != null && refreshView.isRefreshing()) {
            refreshView.refreshComplete();
        }
        dismissLoadingView();
    }
}
