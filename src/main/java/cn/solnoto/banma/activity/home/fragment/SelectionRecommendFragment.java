/*
 * Shows a paged recommendation feed of posts, articles, videos and collections, loaded 20 at a
 * time. init sets the adapter and, 250 ms later, starts an auto-refresh if nothing is loaded yet;
 * refresh resets to page 1. Each response appends to mList and recomputes hasMore from the
 * server's total. While hasMore is true the adapter adds a trailing loading row, and binding that
 * row calls loadMorePage, so scrolling to the end fetches the next page. Tapping a post opens the
 * native video detail screen or a web detail page with callback parameters.
 */
package cn.solnoto.banma.activity.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import util.ToastUtil;

import cn.solnoto.banma.activity.BMRefreshRecyclerViewFragment;
import cn.solnoto.banma.activity.home.view.BMBestChoiceItem;
import cn.solnoto.banma.activity.home.view.BMSelectionCollectionView;
import cn.solnoto.banma.activity.square.model.BMForumRecommendData;
import cn.solnoto.banma.activity.square.model.BMRecommendModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderRecyclerAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class SelectionRecommendFragment extends BMRefreshRecyclerViewFragment {
    private BMSeletetionRecyclerAdaptor mAdapter;
    private ApiRequest mRequest;
    private int nextPageNum = 1;
    /**
     * False until the first response, so no loading row appears before data arrives.
     */
    private boolean hasMore;
    private List<BMRecommendModel> mList = new ArrayList<>();
    /**
     * Server-reported total; the 100 is only a placeholder until the first response overwrites it.
     */
    private int pageDataCount = 100;
    boolean isEmpty = false;
    /**
     * A field, not a local: when the clicked item has no nested subject or article it is not
     * reassigned and keeps the previous click's value.
     */
    private String likeCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dispatch_recycler_view_with_refresh, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init relies on recyclerView and refreshView set up by the base class's init, so it runs
        // after the activity is created.
        init();

    }

    @Override
    public void init() {
        super.init();
        recyclerView.setBackgroundColor(Color.WHITE);
        mAdapter = new BMSeletetionRecyclerAdaptor();
        recyclerView.setAdapter(mAdapter);
        // 列表为空时延迟触发首次刷新
        refreshView.postDelayed(new Runnable() {
            public void run() {
                // The deferred check skips the automatic refresh if data has already been loaded
                // by then.
                if (mList.size() <= 0) {
                    refreshView.autoRefresh(true);
                }
            }

        }, 250);
    }

    @Override
    public void refresh() {
        // An in-flight request blocks the refresh, so nextPageNum is not reset under a running
        // load.
        if (mRequest != null) return;
        nextPageNum = 1;
        getBestChoiceList(true);
    }

    private void getBestChoiceList(final boolean isRefresh) {
        if (mRequest != null) return;
        StringBuilder url = new StringBuilder(
                ServerConfig.getInstance(getActivity()).getContentUrl() +
                        "GetForumRecommendListV2.json?");
        // category=-1 and deviceType are sent with every page request.
        url.append("category=-1").append("&pageSize=20").append("&pageNum=").append(nextPageNum);
        url.append("&deviceType=androidphone");
        mRequest = RequestManager.getInstance().
                request(url.toString(),
                        BMForumRecommendData.class,
                        new Response.Listener<BMForumRecommendData>() {
                            @Override
                            public void onResponse(BMForumRecommendData response) {
                                stopRefresh();
                                if (isRefresh) {
                                    mList.clear();
                                }
                                mList.addAll(response.getList());
                                // Example: total 45; page 1 gives 20 items, so hasMore is true;
                                // page 2 gives 40, still true; page 3 gives 45, so hasMore turns
                                // false and the loading row disappears.
                                hasMore = mList.size() < response.getCount();
                                pageDataCount = response.getCount();
                                // The page number advances only on success, so after a failure the
                                // same page is requested again.
                                nextPageNum++;
                                isEmpty = mList.size() <= 0;
                                mAdapter.notifyDataSetChanged();
                                mRequest = null;
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The error message is toasted and the spinner stopped, and
                                // clearing mRequest allows a retry.
                                ToastUtil.show(error.getMessage());
                                stopRefresh();
                                mRequest = null;
                            }
                        });
    }

    public class BMSeletetionRecyclerAdaptor extends PlaceholderRecyclerAdapter<BMSeletetionRecyclerAdaptor.ListViewHolder> {
        /**
         * View type codes returned by getItemViewType and compared in onCreateViewHolder and
         * setData.
         */
        private int NORMAL = 0;
        private int SLIDER = 1;
        private int LOADING = 3;

        private BMSeletetionRecyclerAdaptor() {
        }

        @Override
        public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == LOADING) {
                return new ListViewHolder(getLoadingView(parent));
            } else if (viewType == SLIDER) {
                return new ListViewHolder(new BMSelectionCollectionView(getActivity()));
            } else {
                BMBestChoiceItem item = new BMBestChoiceItem(getActivity());
                return new ListViewHolder(item);
            }

        }

        @Override
        public int getItemCount() {
            // The extra row when hasMore is true is the trailing loading row.
            if (mList != null) {
                if (hasMore) {
                    return mList.size() + 1;
                } else {
                    return mList.size();
                }
            }
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Position mList.size() exists only when hasMore adds the trailing row; inside the
            // list, "column" items become collection sliders, "loading" items become loading rows,
            // and all other types are normal items.
            if (position == mList.size()) {
                return LOADING;
            } else {
                String type = mList.get(position).getType();
                switch (type) {
                    case "column":
                        return SLIDER;
                    case "loading":
                        return LOADING;
                }
            }
            return NORMAL;
        }

        @Override
        public void onBindViewHolder(ListViewHolder holder, int position) {
            // Loading rows are bound with null; setData then uses the view type to trigger the
            // next page.
            if (LOADING == getItemViewType(position)) {
                holder.setData(null);
            } else {
                holder.setData(mList.get(position));
            }
        }

        public class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public ListViewHolder(View itemView) {
                super(itemView);
                // Only normal item views get the click handler; sliders and loading rows are not
                // clickable here.
                if (itemView instanceof BMBestChoiceItem) {
                    itemView.setOnClickListener(this);
                }
            }

            @Override
            public void onClick(View v) {
                int currentPos = getLayoutPosition();
                // Ignores taps that resolve to the trailing loading row or a position that is no
                // longer in the list.
                if (currentPos >= mList.size()) {
                    return;
                }
                if (currentPos >= 0 && currentPos < mList.size()) {
                    BMRecommendModel data = mList.get(currentPos);
                    String createUser = "";
                    String getTypeId = "";
                    String url = "";
                    // Subject items take creator, id and like count from the nested subject and
                    // open the post-detail page; every other type uses the top-level creator and
                    // link id and opens the article-detail page.
                    if ("subject".endsWith(data.getType())) {
                        createUser = data.getSubject().getCreateUser();
                        if (data.getSubject() != null) {
                            likeCount = data.getSubject().getLikeCount() + "";
                        }
                        getTypeId = data.getSubject().getId();
                        url = ServerConfig.getInstance(getActivity()).
                                getBMH5MainPageUrl() + "#/post-detail?id=" +
                                data.getSubject().getId();
                    } else {
                        createUser = data.getCreateUser();
                        if (data.getArticle() != null) {
                            likeCount = data.getArticle().getLikeCount() + "";
                        }
                        getTypeId = data.getLinkId();
                        url = ServerConfig.getInstance(getActivity()).
                                getBMH5MainPageUrl() + "#/article-detail?articleId=" +
                                data.getLinkId();
                    }
                    // Video items go to the native video detail screen; the URL built above is
                    // used only for the web page branch.
                    if (data.getType().equals("video_obj")) {
                        BMBaseRouter.BMVideoDetailActivity(data.getVideo().getVideoId(),
                                data.getVideo().getObjType(),
                                data.getVideo().getObjId(), null);
                    } else {
                        Bundle args = new Bundle();
                        // When the logged-in user created the item, the web page gets an extra
                        // route for updating it.
                        if (isUserLogin()
                                && AccountManager.getInstance().getUserValue().
                                getId().equals(createUser)) {
                            args.putString("updateActivity", "banmabang://createsquaresubject");
                        }
                        Map<String, String> callbackParmas = new HashMap<>();
                        callbackParmas.put("curItemGetTypeId", getTypeId);
                        callbackParmas.put("curItemGetType", data.getType());
                        callbackParmas.put("likeCount", likeCount);
                        // The id, type and like count are passed to the web page as a serializable
                        // map under exParam.
                        args.putSerializable("exParam", (Serializable) callbackParmas);
                        args.putString("url", url);
                        BMBaseRouter.BMWebViewDetailActivity(null, null, args);
                    }
                    // Both analytics events are sent for every in-range tap, whichever screen
                    // opens.
                    TalkingDataSDK.onEvent(getActivity(), "discovery_selection_detail", null);
                    AnalyticsTracker.trackEvent("recommend_article_detail");
                }
            }

            public void setData(BMRecommendModel item) {
                // Uses the type this holder was created with, so a recycled holder always matches
                // its view class.
                int itemType = this.getItemViewType();
                if (itemType == NORMAL) {
                    ((BMBestChoiceItem) itemView).setupView(item);
                } else if (itemType == LOADING) {
                    // Binding the loading row is what triggers pagination: it appears when the
                    // user scrolls to the end of the list.
                    loadMorePage();
                } else if (itemType == SLIDER) {
                    // Article collections get mode 1 and this fragment as the host; other
                    // collections get mode 0 and no fragment.
                    if ("article".equals(item.getSubType())) {
                        ((BMSelectionCollectionView) itemView).setupView(item.getList(),
                                1,
                                SelectionRecommendFragment.this,
                                item.getTitle());
                    } else {
                        ((BMSelectionCollectionView) itemView).setupView(item.getList(),
                                0,
                                null,
                                item.getTitle());
                    }

                }
            }
        }
    }

    /**
     * 还有更多数据且当前无请求时加载下一页
     */
    private void loadMorePage() {
        if (hasMore && mRequest == null) {
            // Requests the next page only if the pages requested so far exceed the total by less
            // than 40 items. Example: total 45 and nextPageNum 3 give 60 − 45 = 15, so page 3 is
            // fetched; before any response, 20 − 100 = −80.
            if (nextPageNum * 20 - pageDataCount < 40
                    ) {
                getBestChoiceList(false);
            }
        }
    }
}
