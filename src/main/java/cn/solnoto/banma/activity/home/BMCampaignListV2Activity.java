/*
 * Shows a paged list of campaigns for the current market area, fetched 20 at a time. getTopNewList
 * builds the request URL from the area id and mNextPage, and mRequest serves as an in-flight guard
 * so that only one page loads at a time. Once the list holds at least 20 items, the adapter adds a
 * footer row that shows either loading or end-of-list, and binding the loading footer fetches the
 * next page while hasMore is true. Pull-to-refresh goes back to page 1 and replaces the list. The
 * title-bar menu opens the contribute screen for logged-in users and shows a snackbar when that
 * screen returns OK.
 */
package cn.solnoto.banma.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.solnoto.banma.activity.BMRefreshRecyclerViewActivity;
import cn.solnoto.banma.activity.home.model.BMCampaignListModelV2;
import cn.solnoto.banma.activity.home.model.BMCampaignModelV2;
import cn.solnoto.banma.activity.home.view.BMCampaignListItemView;
import cn.solnoto.banma.bmmap.util.BMAreaDataManager;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.SnackbarUtils;
import cn.solnoto.bmbase.widget.baseadapter.ClickableViewHolder;
import cn.solnoto.bmbase.widget.baseadapter.StateRecyclerAdapter;
import cn.solnoto.bmbase.widget.TitleView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.DeepLinkRouter;
import app.util.BMBaseRouter;

import java.util.ArrayList;

public class BMCampaignListV2Activity extends BMRefreshRecyclerViewActivity {

    private MyRecyclerAdapter mAdapter;
    /**
     * Shared by the fetch callbacks and the adapter; only a refresh response clears it.
     */
    ArrayList<BMCampaignModelV2> campaignList = new ArrayList<>();
    private ApiRequest mRequest;
    /**
     * 1-based page number for the next request, increased after each successful response.
     */
    private int mNextPage = 1;
    private String areaId;
    /**
     * True when the last page came back full (20 items), meaning more pages may exist.
     */
    private boolean hasMore;
    //投稿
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
        // The area id is read once at creation, so a later change of market area does not affect
        // this screen's requests.
        areaId = BMAreaDataManager.getInstance().getMarketArea().getId();
    }

    private void initTitle() {
        setTitle("推荐");
        TitleView titleView = new TitleView(this);
        titleView.setTitle("投稿");
        getTitleBar().addMenuView(titleView, "1000", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not logged in are sent to login instead of the contribute screen.
                if (isUserLogin()) {
                    BMBaseRouter.BMContributeNewsActivityForResult(null, null, CONTRIBUTE_NEWS_REQUEST_CODE);
                } else gotoLogin();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The snackbar appears only when the contribute screen returns RESULT_OK for this request
        // code.
        if (resultCode == RESULT_OK && requestCode == CONTRIBUTE_NEWS_REQUEST_CODE)
            SnackbarUtils.showTopNewsSnackbar(this, "发布成功", true);
    }

    private void getTopNewList(final boolean isRefresh) {
        // While a request is pending, every call returns at once, including refresh and repeated
        // footer binds.
        if (mRequest != null) {
            return;
        }
        StringBuilder builder = new StringBuilder(ServerConfig.getInstance(this).getContentUrl()).append("GetBMCampaignList2.json");
        // For page 3 the query ends with "&pageSize=20&pageNum=3"; the 20 here must match the size
        // checks in the response handler and the adapter.
        builder.append("?areaId=").append(areaId).append("&pageSize=20&pageNum=").append(mNextPage);
        mRequest = RequestManager.getInstance().request(builder.toString(), BMCampaignListModelV2.class, new Response.Listener<BMCampaignListModelV2>() {
            @Override
            public void onResponse(BMCampaignListModelV2 response) {
                if (isRefresh) {
                    campaignList.clear();
                }
                campaignList.addAll(response.getActivities());
                // For example, 20 returned items set hasMore to true and 7 set it to false.
                hasMore = response.getActivities().size() >= 20;
                mNextPage++;
                mAdapter.notifyDataSetChanged();
                dismissLoadingView();
                // Clearing mRequest reopens the guard. The error path clears it too but leaves
                // mNextPage unchanged, so the next attempt asks for the same page again.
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

    @Override
    public void refresh() {
        // Resets the page and fetches with isRefresh set, so the response replaces the list
        // instead of adding to it.
        mNextPage = 1;
        getTopNewList(true);
    }

    public class MyRecyclerAdapter extends StateRecyclerAdapter implements ClickableViewHolder.ItemClickListener {
        @Override
        public int getItemCount() {
            // The footer row exists only once at least 20 items are loaded: 40 items give 41 rows,
            // while 15 items give 15 rows and no footer.
            return (campaignList.size() >= 20) ? (campaignList.size() + 1) : campaignList.size();
        }

        // 0: loading, 1: item, 2: last item
        @Override
        public int getItemViewType(int position) {
            // Positions inside the list are items. The footer position shows the end marker when
            // no more pages remain, and a loading row otherwise.
            if (position < campaignList.size()) {
                return 1;
            } else if (campaignList.size() == 0) {
                return 0;
            } else {
                if (!hasMore && position == campaignList.size()) {
                    return 2;
                }
                return 0;
            }
        }

        @Override
        public ClickableViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
            if (viewType == 1) {
                ViewHolder holder = new ViewHolder(new BMCampaignListItemView(BMCampaignListV2Activity.this));
                holder.setOnItemClickListener(this);
                return holder;
            } else if (viewType == 0) {
                return new ClickableViewHolder(getLoadingView(group));
            } else if (viewType == 2) {
                return new ClickableViewHolder(getLastItemView(group));
            }
            // getItemViewType yields only 0, 1 or 2, so this fallback is not reached.
            return null;
        }

        @Override
        public void onBindViewHolder(ClickableViewHolder viewHolder, int position) {
            int viewType = getItemViewType(position);
            if (viewType == 0) {
                // Binding the loading footer is the load-more trigger; the mRequest guard stops
                // repeated binds from starting parallel requests.
                if (hasMore) {
                    onLoadMore();
                }
            } else if (viewType == 1) {
                ((ViewHolder) viewHolder).setData(campaignList.get(position));
            }
        }

        private void onLoadMore() {
            getTopNewList(false);
        }

        @Override
        public void onItemClick(View view, int position) {
            // Tapping an item opens the deep link of the campaign at that position.
            DeepLinkRouter.open(BMCampaignListV2Activity.this, campaignList.get(position).getDeepLink());
        }

        public class ViewHolder extends ClickableViewHolder {
            BMCampaignListItemView itemView;

            public ViewHolder(View view) {
                super(view);
                itemView = (BMCampaignListItemView) view;
            }

            public void setData(BMCampaignModelV2 model) {
                itemView.setupView(model);
            }
        }
    }
}
