/*
 * Fragment counterpart of the list activity base. It finds a ListView, a pull-to-refresh frame and
 * a content FrameLayout inside the fragment's own view, connects the refresh header, and sends
 * pulls through beforeRefresh to refresh. Every init variant reads getView, so it must run after
 * the fragment's view has been created. Subclasses call stopRefresh when loading ends and
 * setFootView to show or hide the load-more footer.
 */
package cn.solnoto.banma.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseFragment;
import cn.solnoto.bmbase.widget.LoadMoreFooter;
import cn.solnoto.bmbase.widget.LoadingView;
import cn.solnoto.bmbase.widget.RefreshHeaderView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import pullrefresh.PickerLauncher;
import pullrefresh.RefreshHandler;

/***
 * 下拉加载带Loadview的ListView
 */

public class BMRefreshListFragment extends BMBaseFragment {
    protected ListView listView;
    protected LoadingView loadingView;
    protected PtrFrameLayout refreshView;
    protected LoadMoreFooter footview;
    private boolean isScroll;
    private float oldY;
    protected FrameLayout contentView;

    public void beforeRefresh() {

    }

    /**
     * The null check makes repeated calls harmless, and clearing the field lets the overlay be
     * shown again later.
     */
    public void dismissLoadingView() {
        if (loadingView != null) {
            contentView.removeView(loadingView);
            loadingView = null;
        }
    }

    /**
     * Unlike the activity version, this adds no loading overlay; call showLoadingView separately
     * if one is wanted.
     */
    public void init() {
        footview = new LoadMoreFooter(getActivity());
        listView = getView().findViewById(R.id.list_view);
        refreshView = getView().findViewById(R.id.refresh_view);
        contentView = getView().findViewById(R.id.content_view);
        RefreshHeaderView header = new RefreshHeaderView(getActivity());
        refreshView.setHeaderView(header);
        refreshView.addPtrUIHandler(header);
        refreshView.setPtrHandler(new RefreshHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh starts only when PickerLauncher allows it for this frame.
                return PickerLauncher.canRefresh(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Routing through onRefresh keeps beforeRefresh ahead of refresh.
                onRefresh();
            }
        });
    }

    public void initWithoutRefresh() {
        footview = new LoadMoreFooter(getActivity());
        listView = getView().findViewById(R.id.list_view);
        contentView = getView().findViewById(R.id.content_view);
        showLoadingView();
    }

    public void initWithoutRefreshWithoutLoadingView() {
        footview = new LoadMoreFooter(getActivity());
        listView = getView().findViewById(R.id.list_view);
        contentView = getView().findViewById(R.id.content_view);
    }

    public int layoutManagerOrientation() {
        return RecyclerView.VERTICAL;
    }


    /**
     * Sets up only the refresh frame and content; listView and footview stay unset.
     */
    public void initWithoutListView() {
        refreshView = getView().findViewById(R.id.refresh_view);
        contentView = getView().findViewById(R.id.content_view);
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

    public void onRefresh() {
        beforeRefresh();
        refresh();
    }

    @Override
    public void refresh() {

    }

    /**
     * Removes the footer, then re-adds it only when the list has at least 20 items and at least
     * count items. For example, 25 items with count 20 show it, and 19 items never do.
     */
    public void setFootView(List list, int count) {
        listView.removeFooterView(footview);
        if (list.size() >= 20) {
            if (list.size() >= count) {
                listView.addFooterView(footview);
            }

        }

    }

    public void showLoadingView() {
        loadingView = new LoadingView(getActivity());
        contentView.addView(loadingView);
    }



    /**
     * Final, so subclasses cannot separate ending the pull from removing the overlay.
     */
    public final void stopRefresh() {
        if (refreshView != null && refreshView.isRefreshing()) {
            refreshView.refreshComplete();
        }
        dismissLoadingView();
    }

    /**
     * Always attaches an overlay, hidden when isShow is false, so dismissLoadingView can still
     * find and remove it.
     */
    public void showLoadingView(boolean isShow) {
        loadingView = new LoadingView(getActivity());
        if (!isShow){
            loadingView.hide();
        }
        contentView.addView(loadingView);
    }
}
