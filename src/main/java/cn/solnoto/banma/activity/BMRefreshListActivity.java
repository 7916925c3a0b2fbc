/*
 * Base activity for screens that show a ListView inside a pull-to-refresh frame, with an optional
 * loading overlay placed in a content FrameLayout. A subclass sets its layout and then calls one
 * of the init variants. These look up the views by id, connect the refresh header and handler, and
 * may show the overlay. A pull reaches onRefresh, which runs the empty beforeRefresh and refresh
 * hooks in that order. When data arrives, the subclass calls stopRefresh to end the pull and drop
 * the overlay, and setFootView to decide whether the load-more footer shows.
 */
package cn.solnoto.banma.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.LoadMoreFooter;
import cn.solnoto.bmbase.widget.LoadingView;
import cn.solnoto.bmbase.widget.RefreshHeaderView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import pullrefresh.PickerLauncher;
import pullrefresh.RefreshHandler;

import java.util.List;

public class BMRefreshListActivity extends BMBaseActivity {
    protected ListView listView;
    protected LoadingView loadingView;
    /**
     * Stays null after initWithoutRefresh and its no-overlay variant, which is why stopRefresh
     * checks it before use.
     */
    protected PtrFrameLayout refreshView;
    protected LoadMoreFooter footview;
    protected LayoutInflater mInflater;
    protected FrameLayout contentView;

    /**
     * Empty hook that runs before refresh on every pull; subclasses override it.
     */
    public void beforeRefresh() {

    }

    /**
     * The null check makes repeated calls harmless, and clearing the field lets a later
     * showLoadingView add a new overlay.
     */
    public void dismissLoadingView() {
        if (loadingView != null) {
            contentView.removeView(loadingView);
            loadingView = null;
        }
    }

    /**
     * Replaces any scroll listener on the list with one that closes the soft keyboard once a touch
     * drag starts; flings and idle states are ignored.
     */
    public void hideSoftKeyBoardWhileScroll() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL ){
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(listView.getWindowToken(),0);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Must run after the layout is set, because every view is found by id. It ends with the
     * overlay shown, so stopRefresh or dismissLoadingView has to follow once loading ends.
     */
    public void init() {
        footview = new LoadMoreFooter(this);
        listView = findViewById(R.id.list_view);
        mInflater = this.getLayoutInflater();
        refreshView = findViewById(R.id.refresh_view);
        contentView = findViewById(R.id.content_view);
        RefreshHeaderView header = new RefreshHeaderView(this);
        refreshView.setHeaderView(header);
        refreshView.addPtrUIHandler(header);
        refreshView.setPtrHandler(new RefreshHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The frame starts a refresh only when this returns true; the decision is left to
                // PickerLauncher.
                return PickerLauncher.canRefresh(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Going through onRefresh makes beforeRefresh run before refresh.
                onRefresh();
            }
        });
        showLoadingView();
    }

    /**
     * Same as init without the refresh frame, so refreshView stays null and the list cannot be
     * pulled.
     */
    public void initWithoutRefresh() {
        footview = new LoadMoreFooter(this);
        listView = findViewById(R.id.list_view);
        mInflater = this.getLayoutInflater();
        contentView = findViewById(R.id.content_view);
        showLoadingView();
    }

    public void initWithoutRefreshWithoutLoadingView() {
        footview = new LoadMoreFooter(this);
        listView = findViewById(R.id.list_view);
        mInflater = this.getLayoutInflater();
        contentView = findViewById(R.id.content_view);
    }

    /**
     * For layouts without a list: listView and footview are left unset, so methods that use them
     * depend on another init having run.
     */
    public void initWithoutListview() {
        mInflater = this.getLayoutInflater();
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
        showLoadingView();
    }


    /**
     * Like init but adds no overlay, so no dismiss call is needed once loading ends.
     */
    public void initWithoutLoadingView() {
        footview = new LoadMoreFooter(this);
        listView = findViewById(R.id.list_view);
        mInflater = this.getLayoutInflater();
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


    public void onRefresh() {
        beforeRefresh();
        refresh();
    }

    public void refresh() {

    }


    public final void scrollTo(int position) {
        listView.smoothScrollToPosition(position);
    }

    public final void scrollToTop() {
        // Selects the first row.
        listView.setSelection(0);
    }

    public final void scrollToBottom() {
        listView.smoothScrollToPosition(listView.getBottom());
    }

    /**
     * Removing the footer first keeps repeated calls from stacking it. It is re-added only when
     * the list holds at least 20 items and at least count items. For example, 20 items with count
     * 20 get the footer, while 15 items, or 20 items with count 30, leave it off.
     */
    public void setFootView(List list, int count) {
        listView.removeFooterView(footview);
        if (list.size() >= 20) {
            if (list.size() >= count) {
                listView.addFooterView(footview);
            }

        }

    }

    /**
     * Each call adds a new overlay on top of the content frame; dismissLoadingView removes the one
     * held in loadingView.
     */
    public void showLoadingView() {
        loadingView = new LoadingView(this);
        contentView.addView(loadingView);
    }

    /**
     * Ends the pull animation only if a frame exists and is running, then removes the overlay
     * either way.
     */
    public void stopRefresh() {
        if (refreshView != null && refreshView.isRefreshing()) {
            refreshView.refreshComplete();
        }
        dismissLoadingView();
    }
}
