/*
 * Shows a paged, pull-to-refresh list of live games, choosing one of two content endpoints from
 * the "liveType" intent extra ("myLive" or anything else). onCreate reads the extra, binds and
 * configures the XRecyclerView, then loads page 1. Pull-down and scroll-to-end callbacks from the
 * list reset or advance nextPageNum and call loadLiveList again. The in-flight request is held in
 * mMyLiveRequest, which blocks overlapping loads until its response or error clears it. Results
 * pile up in myLiveList and are copied into the adapter after each successful page, and tapping an
 * item with a non-empty id opens that game's live screen and records an analytics event.
 */
package cn.solnoto.banma.activity.home.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import common.EmptyUtil;
import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;

import cn.solnoto.banma.activity.home.adaptor.MyLiveAdapter;
import cn.solnoto.banma.activity.home.model.BMLiveModel;
import cn.solnoto.banma.activity.home.view.HomeSpacingItemDecoration;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.baseadapter.ItemClickCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BMLiveListActivity extends BMBaseActivity implements XRecyclerView.LoadingListener, ItemClickCallback<BMGameInfoModel> {

    private XRecyclerView mRecyclerView;
    /**
     * Games gathered across all loaded pages; cleared only when a refresh response arrives, then
     * mirrored into the adapter by setAdapter.
     */
    private List<BMGameInfoModel> myLiveList = new ArrayList<>();
    private MyLiveAdapter mAdapter;

    /**
     * Non-null while a page request is outstanding; this is the guard that keeps refresh and
     * load-more from overlapping.
     */
    private ApiRequest mMyLiveRequest;
    /**
     * Page number sent on the next request, starting at 1; onLoadMore raises it before requesting
     * and the error path lowers it again.
     */
    private int nextPageNum = 1;
    private String type;
    private boolean isEmpty;

    private void findView() {
        mRecyclerView = findViewById(R.id.recycler_view);
    }

    private void initBundle() {
        // Reads the extras without a null check, so the launching intent must carry extras; if the
        // key is absent, type stays null and every type check takes the hot-live branch.
        type = getIntent().getExtras().getString("liveType");
    }

    private void initListener() {
        mRecyclerView.setLoadingListener(this);
        mAdapter.setOnItemClickListener(this);
    }

    private void loadLiveList(final boolean isRefresh) {
        // Drops the call while another page is loading, so only one response at a time updates
        // myLiveList.
        if (mMyLiveRequest != null) {
            return;
        }
        StringBuilder stringBuilder;
        if ("myLive".equals(type)) {
            stringBuilder = new StringBuilder(ServerConfig.getInstance(this).getContentUrl() + "GetMyLiveGames.json?");
        } else {
            stringBuilder = new StringBuilder(ServerConfig.getInstance(this).getContentUrl() + "GetBMLiveGames.json?");
        }
        // For page 3 and a logged-in user the URL becomes
        // "...GetMyLiveGames.json?pageSize=20&pageNum=3&passport=<id>"; the passport part is added
        // only when logged in.
        stringBuilder.append("pageSize=" + 20 + "&");
        stringBuilder.append("pageNum=" + nextPageNum);
        if (isUserLogin()) {
            stringBuilder.append("&passport=" +
                    AccountManager.getInstance().getSessionValue().getId());
        }
        mMyLiveRequest = RequestManager.getInstance().get(stringBuilder.toString(),
                BMLiveModel.class,
                new Response.Listener<BMLiveModel>() {
                    @Override
                    public void onResponse(BMLiveModel response) {
                        mRecyclerView.refreshComplete();
                        dismissDialog();
                        // The list is cleared when the response arrives rather than when the
                        // refresh starts, so the old items stay visible until new data replaces
                        // them.
                        if (isRefresh) {
                            myLiveList.clear();
                        }
                        if (response.getGames() != null && response.getGames().size() > 0) {
                            myLiveList.addAll(response.getGames());
                        } else {
                            // An empty or null page tells the list to stop offering load-more.
                            mRecyclerView.noMoreLoading();
                        }
                        isEmpty = myLiveList.size() == 0;
                        // Cleared before the adapter update so the next scroll or pull can start a
                        // new request.
                        mMyLiveRequest = null;
                        setAdapter();
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissDialog();
                        mRecyclerView.refreshComplete();
                        // On error a load-more's page is rolled back, so the next attempt asks for
                        // the same page again.
                        if (!isRefresh) {
                            nextPageNum--;
                        }
                        mMyLiveRequest = null;
                    }
                }
        );
    }

    private void setAdapter() {
        mAdapter.clear();
        mAdapter.addAll(myLiveList);
        mAdapter.notifyDataSetChanged();
    }

    private void setupView() {
        if ("myLive".equals(type)) {
            setTitle("我的直播");
        } else {
            setTitle("热门直播");
        }
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // mAdapter must exist before initListener registers the click callback on it, which is why
        // setupView runs first in onCreate.
        if (mAdapter == null) {
            mAdapter = new MyLiveAdapter();
        }
        mRecyclerView.addItemDecoration(new HomeSpacingItemDecoration(20));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmmy_live_list);
        initBundle();
        findView();
        setupView();
        initListener();
        // Passing true makes the first response replace the list rather than append to it.
        loadLiveList(true);
    }

    @Override
    public void onLoadMore() {
        // The guard here matters as well as the one in loadLiveList: without it nextPageNum would
        // advance even though the request is dropped, and a page would be skipped.
        if (mMyLiveRequest != null) {
            return;
        }
        // For example, after pages 1 and 2 have loaded, nextPageNum becomes 3 before the request
        // is built.
        nextPageNum++;
        loadLiveList(false);
    }

    @Override
    public void onRefresh() {
        if (mMyLiveRequest != null) {
            return;
        }
        nextPageNum = 1;
        loadLiveList(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Page tracking start and end are paired across onStart and onStop, using the same page
        // name derived from type.
        if ("myLive".equals(type)) {
            AnalyticsTracker.trackPageStart("my_live");
        } else {
            AnalyticsTracker.trackPageStart("hot_live");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if ("myLive".equals(type)) {
            AnalyticsTracker.trackPageEnd("my_live");
        } else {
            AnalyticsTracker.trackPageEnd("hot_live");
        }
    }

    @Override
    public void onClick(BMGameInfoModel model, int position) {
        // Items without an id are ignored, so neither navigation nor the event happens.
        if (!EmptyUtil.isEmpty(model.getId())) {
            BMBaseRouter.BMGameliveActivity2ForResult(model.getId(), null, 0);
            AnalyticsTracker.trackEvent("game_live_entrance");
        }
    }
}
