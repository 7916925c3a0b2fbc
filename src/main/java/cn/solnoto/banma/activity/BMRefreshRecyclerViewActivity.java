/*
 * Base activity for screens that show a RecyclerView in a pull-to-refresh frame with an optional
 * loading overlay. The init variants find the views by id and build a LinearLayoutManager whose
 * orientation and item animator come from overridable hooks. Depending on the variant, they also
 * connect the refresh header and show the overlay. A pull calls the final onRefresh, which runs
 * beforeRefresh and then refresh, and the subclass ends the cycle with stopRefresh.
 */
package cn.solnoto.banma.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.LoadingView;
import cn.solnoto.bmbase.widget.RefreshHeaderView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import pullrefresh.PickerLauncher;
import pullrefresh.RefreshHandler;

public class BMRefreshRecyclerViewActivity extends BMBaseActivity {
    protected RecyclerView recyclerView;
    protected LoadingView loadingView;
    protected PtrFrameLayout refreshView;
    /**
     * Created by each init variant with the orientation taken from layoutManagerOrientation.
     */
    protected LinearLayoutManager layoutManager;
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
     * Estimates the scroll offset in pixels by treating every item above as the same height as the
     * first visible one. For example, position 3, height 200 and top -50 give 3 * 200 + 50 = 650.
     * Needs a LinearLayoutManager with at least one child laid out.
     */
    public int getScollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return position * itemHeight - firstVisiableChildView.getTop();
    }

    /**
     * Adds rather than replaces a listener, which closes the soft keyboard when the user starts
     * dragging the list.
     */
    public void hideSoftKeyBoardWhileScroll() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState==RecyclerView.SCROLL_STATE_DRAGGING){
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(recyclerView.getWindowToken(),0);
                }
            }
        });
    }

    /**
     * Must run after the layout is set. It ends with the overlay shown, so stopRefresh or
     * dismissLoadingView must follow once loading ends.
     */
    public void init() {
        recyclerView = findViewById(R.id.recycler_view);
        refreshView = findViewById(R.id.refresh_view);
        contentView = findViewById(R.id.content_view);
        layoutManager = new LinearLayoutManager(BMRefreshRecyclerViewActivity.this);
        layoutManager.setOrientation(layoutManagerOrientation());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(itemAnimator());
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
     * No refresh frame is looked up, so refreshView stays null and stopRefresh only removes the
     * overlay.
     */
    public void initWithoutRefresh(){
        recyclerView = findViewById(R.id.recycler_view);
        contentView = findViewById(R.id.content_view);
        layoutManager = new LinearLayoutManager(BMRefreshRecyclerViewActivity.this);
        layoutManager.setOrientation(layoutManagerOrientation());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(itemAnimator());
        showLoadingView();
    }

     public void initWithoutRefreshAndLoadingView(){
        recyclerView = findViewById(R.id.recycler_view);
        contentView = findViewById(R.id.content_view);
        layoutManager = new LinearLayoutManager(BMRefreshRecyclerViewActivity.this);
        layoutManager.setOrientation(layoutManagerOrientation());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(itemAnimator());
    }

    /**
     * Hook read once while an init variant builds the layout manager; override it to change
     * orientation.
     */
    public int layoutManagerOrientation() {
        return RecyclerView.VERTICAL;
    }

    /**
     * Hook whose result goes straight to setItemAnimator; override it to change item animations.
     */
    public RecyclerView.ItemAnimator itemAnimator() {
        return new DefaultItemAnimator();
    }

    /**
     * Final, so subclasses cannot change the beforeRefresh-then-refresh order.
     */
    public final void onRefresh() {
        beforeRefresh();
        refresh();
    }

    public void refresh() {

    }

    public final void scrollTo(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    public final void scrollToTop() {
        // Jumps without animation, unlike scrollTo.
        recyclerView.scrollToPosition(0);
    }

    /**
     * With an empty adapter the computed position is -1.
     */
    public final void scrollToBottom() {
        // Uses the adapter item count, so it goes to the last item rather than the last visible row.
        recyclerView.smoothScrollToPosition(recyclerView.getLayoutManager().getItemCount() - 1);

    }

    public final void showLoadingView() {
        loadingView = new LoadingView(BMRefreshRecyclerViewActivity.this);
        contentView.addView(loadingView);
    }

    /**
     * Ends the pull only if a frame exists and is running, then removes the overlay in every case.
     */
    public void stopRefresh() {
        if (refreshView != null && refreshView.isRefreshing()) {
            refreshView.refreshComplete();
        }
        dismissLoadingView();
    }
}
