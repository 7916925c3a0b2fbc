/*
 * Base activity for a sectioned list with pinned headers inside a pull-to-refresh frame. setupView
 * finds the views by id and connects the refresh header, so a pull reaches onRefresh, then the
 * empty beforeRefresh and refresh hooks. The loading overlay is handled only by explicit
 * showLoadingView and dismissLoadingView calls.
 */
package cn.solnoto.banma.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.PinnedSectionListView;
import cn.solnoto.bmbase.widget.LoadingView;
import cn.solnoto.bmbase.widget.RefreshHeaderView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import pullrefresh.PickerLauncher;
import pullrefresh.RefreshHandler;

public class BMRefreshTypeListActivity extends BMBaseActivity{
    protected PinnedSectionListView listView;
    protected LoadingView loadingView;
    protected PtrFrameLayout refreshView;
    protected FrameLayout contentView;

    public void beforeRefresh() {

    }

    /**
     * The null check makes repeated calls harmless, and clearing the field allows the overlay to
     * be shown again.
     */
    public void dismissLoadingView() {
        if (loadingView != null) {
            contentView.removeView(loadingView);
            loadingView = null;
        }
    }

    /**
     * Replaces any scroll listener with one that closes the soft keyboard only when the list
     * starts a fling, not when a touch drag begins.
     */
    public void hideSoftKeyBoardWhileScroll() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_FLING){
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(listView.getWindowToken(),0);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public void onRefresh() {
        beforeRefresh();
       refresh();
    }

    public void refresh(){

    }

    /**
     * Must run after the layout is set; the cast requires the list_view id to be a
     * PinnedSectionListView. It shows no overlay.
     */
    public void setupView() {
        listView = (PinnedSectionListView) findViewById(R.id.list_view);
        refreshView = findViewById(R.id.refresh_view);
        contentView = findViewById(R.id.content_view);
        RefreshHeaderView header = new RefreshHeaderView(this);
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

    public void showLoadingView() {
        loadingView = new LoadingView(this);
        contentView.addView(loadingView);
    }

    /**
     * Ends a running pull only; unlike the other bases it leaves the overlay in place, so
     * dismissLoadingView must be called separately.
     */
    public void stopRefresh() {
        if (refreshView != null && refreshView.isRefreshing()) {
            refreshView.refreshComplete();
        }
    }
}
