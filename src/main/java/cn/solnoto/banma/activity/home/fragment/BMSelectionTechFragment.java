/*
 * Lists one teaching category, given by the "categoryId" argument, in a pull-to-refresh
 * RecyclerView. The view is inflated in onCreateView; onActivityCreated then calls init, which
 * attaches the adapter, shows the loading view and calls refresh. refresh starts page 1 under a
 * new generation number, and loadPage requests pages and merges each reply into mList. The adapter
 * shows mList plus a trailing loading row while hasMore is true, and each bind of that row calls
 * loadPage for the next page. A click on a row goes to openDetail.
 */
package cn.solnoto.banma.activity.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.BMRefreshRecyclerViewFragment;
import cn.solnoto.banma.activity.home.model.BMTechDetailModel;
import cn.solnoto.banma.activity.home.view.BMSelectionTechItemView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderRecyclerAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.common.JsonUtil;
import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.BMBaseRouter;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One category page of the teaching ("教学") screen: the category's teaching posts and videos
 * ("categoryId" argument), 20 per page, the last row loading the next page. A video opens the
 * video page, a post its web detail page.
 */
public class BMSelectionTechFragment extends BMRefreshRecyclerViewFragment {

    private static final int PAGE_SIZE = 20;

    private final List<BMTechDetailModel> mList = new ArrayList<>();
    private TechAdapter mAdapter;
    private ApiRequest mRequest;
    private String mCategoryId;
    /**
     * This is incremented only after a successful reply, so a page that fails is requested again
     * by the next load.
     */
    private int nextPageNum = 1;
    private boolean hasMore = false;
    /**
     * Every refresh bumps this number; each request captures the current value, and its callbacks
     * return early once the value has changed, so a reply to a request made before a refresh never
     * touches the list.
     */
    private int mLoadGeneration = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            mCategoryId = args.getString("categoryId");
        }
        return inflater.inflate(R.layout.dispatch_recycler_view_with_refresh, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        super.init();
        mAdapter = new TechAdapter();
        recyclerView.setAdapter(mAdapter);
        showLoadingView();
        refresh();
    }

    @Override
    public void refresh() {
        nextPageNum = 1;
        mLoadGeneration++;
        // The pending request is dropped without being cancelled, so loadPage is not blocked; the
        // generation check later discards its stale reply.
        mRequest = null;
        loadPage(true);
    }

    private void loadPage(final boolean isRefresh) {
        // Only one request runs at a time, because the loading row may bind several times while a
        // page is pending.
        if (mRequest != null) {
            return;
        }
        final int generation = mLoadGeneration;
        String url = ServerConfig.getInstance(getActivity()).getContentUrl() + "GetBMTechList.json?categoryId="
                + mCategoryId + "&pageSize=" + PAGE_SIZE + "&pageNum=" + nextPageNum;
        mRequest = RequestManager.getInstance().request(url, JsonObject.class,
                new Response.Listener<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        // Returning before mRequest is cleared also stops a stale reply from
                        // wiping out the newer request's handle.
                        if (generation != mLoadGeneration) {
                            return;
                        }
                        mRequest = null;
                        stopRefresh();
                        if (isRefresh) {
                            mList.clear();
                        }
                        // A missing or non-array "list" is treated as an empty page.
                        JsonArray list = response.has("list") && response.get("list").isJsonArray()
                                ? response.getAsJsonArray("list") : new JsonArray();
                        List<BMTechDetailModel> page = JsonUtil.getGson().fromJson(list,
                                new TypeToken<List<BMTechDetailModel>>() {
                                }.getType());
                        mList.addAll(page);
                        // Without "count", the total is taken to be the rows already held, so
                        // hasMore becomes false.
                        int count = response.has("count") ? response.get("count").getAsInt() : mList.size();
                        // For example, with a count of 45: after page 1, 20 < 45 keeps paging;
                        // page 3 adds 5 to make 45 and stops it. An empty page also stops paging,
                        // whatever the count says.
                        hasMore = !page.isEmpty() && mList.size() < count;
                        nextPageNum++;
                        mAdapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (generation != mLoadGeneration) {
                            return;
                        }
                        mRequest = null;
                        stopRefresh();
                        ToastUtil.show(error.getMessage());
                    }
                });
    }

    private void openDetail(BMTechDetailModel model) {
        // A video takes precedence over a post; a row with neither does nothing when clicked.
        if (model.getVideo() != null) {
            BMBaseRouter.BMVideoDetailActivity(model.getVideo().getVideoId(), model.getVideo().getObjType(),
                    model.getVideo().getObjId(), null);
        } else if (model.getSubject() != null) {
            Bundle args = new Bundle();
            // The detail URL is the H5 main page URL followed by the post-detail route, with the
            // post's id as its query.
            args.putString("url", ServerConfig.getInstance(getActivity()).getBMH5MainPageUrl()
                    + "#/post-detail?id=" + model.getSubject().getId());
            BMBaseRouter.BMWebViewDetailActivity(null, null, args);
        }
    }

    private final class TechAdapter extends PlaceholderRecyclerAdapter<RecyclerView.ViewHolder> {
        private static final int ITEM = 0;
        private static final int LOADING = 1;

        @Override
        public int getItemCount() {
            // There is no empty row, so an empty category shows no rows at all.
            return hasMore ? mList.size() + 1 : mList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position < mList.size() ? ITEM : LOADING;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == LOADING) {
                view = getLoadingView(parent);
            } else {
                view = new BMSelectionTechItemView(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == LOADING) {
                // Binding the loading row fetches the next page; the mRequest check in loadPage
                // ignores repeat binds while a page is pending.
                loadPage(false);
                return;
            }
            final BMTechDetailModel model = mList.get(position);
            ((BMSelectionTechItemView) holder.itemView).setTechData(model);
            holder.itemView.setOnClickListener(v -> openDetail(model));
        }
    }
}
