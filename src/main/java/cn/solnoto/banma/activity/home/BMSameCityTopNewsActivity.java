/*
 * Shows paged local headline news for an area in a refreshable recycler list, asking the content
 * server for 20 items per page. Successful responses are added to newList, and the adapter reads
 * that list directly. A trailing loading row calls for the next page when it is bound and hasMore
 * is true. mRequest is the in-flight guard: a new load is dropped until the current one succeeds
 * or fails. A title-bar button opens the contribute screen, or login, and a successful result
 * shows a snackbar.
 */
package cn.solnoto.banma.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.solnoto.banma.activity.BMRefreshRecyclerViewActivity;
import cn.solnoto.banma.activity.home.model.BMCampaignListModel;
import cn.solnoto.banma.activity.home.view.BMSameCityTopNewItemView;
import cn.solnoto.banma.bmmap.util.BMAreaDataManager;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.SnackbarUtils;
import cn.solnoto.bmbase.model.News;
import cn.solnoto.bmbase.widget.baseadapter.ClickableViewHolder;
import cn.solnoto.bmbase.widget.baseadapter.StateRecyclerAdapter;
import cn.solnoto.bmbase.widget.TitleView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.BMBaseRouter;

import java.util.ArrayList;

/**
 * 同城头条
 */

public class BMSameCityTopNewsActivity extends BMRefreshRecyclerViewActivity {
    private MyRecyclerAdapter mAdapter;
    private ApiRequest mRequest;
    /**
     * Holds every loaded page in order, and adapter positions index straight into it.
     */
    ArrayList<News> newList = new ArrayList<>();
    private boolean hasMore;
    /**
     * 1-based page to request next. refresh resets it, and each successful response adds one.
     */
    private int mNextPage = 1;
    private String areaId;
    private static final int CONTRIBUTE_NEWS_REQUEST_CODE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_view_with_refresh);
        super.init();
        initBundle();
        initTitle();
        mAdapter = new MyRecyclerAdapter();
        recyclerView.setAdapter(mAdapter);
        getTopNewList(true);
    }

    private void initBundle() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            areaId = extras.getString("areaId");
        }
        // The market area from BMAreaDataManager always replaces any areaId extra, so requests use
        // the market area.
        areaId = BMAreaDataManager.getInstance().getMarketArea().getId();
    }

    private void initTitle() {
        setTitle("同城头条");
        TitleView titleView = new TitleView(this);
        titleView.setTitle("投稿");
        getTitleBar().addRightView(titleView, "1000", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUserLogin()) {
                    BMBaseRouter.BMContributeNewsActivityForResult(null, null, CONTRIBUTE_NEWS_REQUEST_CODE);
                } else {
                    gotoLogin();
                }
            }
        });
    }

    private void getTopNewList(final boolean isRefresh) {
        // Dropped while a request is pending. Both callbacks clear mRequest, so a failed load does
        // not block later ones.
        if (mRequest != null)
            return;

        // Example for page 1: content URL +
        // "GetNewsList.json?objId=<areaId>&objType=area&pageSize=20&pageNum=1".
        StringBuilder newsListBuilder = new StringBuilder(ServerConfig.getInstance(this).getContentUrl())
                .append("GetNewsList.json?")
                .append("objId=").append(areaId).append("&")
                .append("objType=area")
                .append("&pageSize=20&pageNum=").append(mNextPage);
        mRequest = RequestManager.getInstance().request(newsListBuilder.toString(), BMCampaignListModel.class, new Response.Listener<BMCampaignListModel>() {
            @Override
            public void onResponse(BMCampaignListModel response) {
                if (isRefresh)
                    newList.clear();
                newList.addAll(response.getNews());
                // Example: count 45. After pages 1 and 2 the list has 40 items, so hasMore is
                // true; after page 3 it has 45 and hasMore is false.
                hasMore = newList.size() < response.getCount();
                mNextPage++;
                mAdapter.notifyDataSetChanged();
                dismissLoadingView();
                mRequest = null;
                stopRefresh();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
                stopRefresh();
                dismissLoadingView();
                mRequest = null;
            }
        });
    }

    public class MyRecyclerAdapter extends StateRecyclerAdapter implements ClickableViewHolder.ItemClickListener {

        @Override
        public int getItemCount() {
            // The footer row is added only once there are at least 20 items. Fewer means a single
            // short page, so with 15 items there are exactly 15 rows and no footer.
            if (newList.size() >= 20)
                return newList.size() + 1;
            return newList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // View types are 1 for a news row, 0 for the loading footer and 2 for the end-of-list
            // footer.
            if (position < newList.size()) {
                return 1;
            }
            if (newList.size() == 0) {
                return 0;
            }
            // The end footer takes the place of the loading footer once the server count has been
            // reached.
            if (!hasMore && position == newList.size()) {
                return 2;
            }
            return 0;
        }

        @Override
        public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                ViewHolder viewHolder = new ViewHolder(new BMSameCityTopNewItemView(BMSameCityTopNewsActivity.this));
                viewHolder.setOnItemClickListener(this);
                return viewHolder;
            }
            if (viewType == 0) {
                return new ClickableViewHolder(getLoadingView(parent));
            }
            if (viewType == 2) {
                return new ClickableViewHolder(getLastItemView(parent));
            }
            return null;
        }

        private void onLoadMore() {
            getTopNewList(false);
        }

        @Override
        public void onBindViewHolder(ClickableViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            switch (viewType) {
                case 0:
                    // Binding the loading footer loads the next page. Rebinding during a load is
                    // absorbed by the mRequest guard.
                    if (hasMore) {
                        onLoadMore();
                    }
                    break;
                case 1:
                    ViewHolder viewHolder = (ViewHolder) holder;
                    viewHolder.setData(newList.get(position));
                    break;
            }
        }

        @Override
        public void onItemClick(View view, int position) {
            // Positions can be used as list indexes because news rows always come before the
            // footer.
            BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance(BMSameCityTopNewsActivity.this).getBMH5MainPageUrl() + "#/news-detail?newsId=" + newList.get(position).getId()
                    , null, null);
            TalkingDataSDK.onEvent(BMSameCityTopNewsActivity.this, "local_headlines_detail", null);
        }

        public class ViewHolder extends ClickableViewHolder {
            BMSameCityTopNewItemView itemView;

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = (BMSameCityTopNewItemView) itemView;
            }

            public void setData(News news) {
                this.itemView.setupView(news);
            }
        }
    }

    @Override
    public void refresh() {
        // Page 1 with isRefresh clears the list when the response arrives, so old items stay
        // visible until then.
        mNextPage = 1;
        getTopNewList(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the contribute screen started by the title button shows
        // the snackbar.
        if (resultCode == RESULT_OK && requestCode == CONTRIBUTE_NEWS_REQUEST_CODE) {
            SnackbarUtils.showTopNewsSnackbar(this, "发布成功", true);
        }
    }

}
