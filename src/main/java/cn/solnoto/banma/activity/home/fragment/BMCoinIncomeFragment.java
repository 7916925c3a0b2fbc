package cn.solnoto.banma.activity.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.BMRefreshRecyclerViewFragment;
import cn.solnoto.banma.activity.home.model.CoinDetail;
import cn.solnoto.banma.activity.home.model.CoinExpend;
import cn.solnoto.banma.activity.home.view.CoinDetailItemView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderRecyclerAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * "收入" tab of the M-coin detail page: the user's coin income entries (what, how many, when),
 * newest first, 20 per page. The last row loads the next page; an entry of a mall order
 * (clickable) opens the order.
 */
public class BMCoinIncomeFragment extends BMRefreshRecyclerViewFragment {

    private static final int PAGE_SIZE = 20;

    private final List<CoinExpend> mList = new ArrayList<>();
    private CoinAdapter mAdapter;
    private ApiRequest mRequest;
    private int nextPageNum = 1;
    private boolean hasMore = false;
    // bumped by refresh(); responses of earlier requests are then ignored
    private int mGeneration = 0;

    // Which entries this tab lists: "income" or "expend"
    protected String detailType() {
        return "income";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        mAdapter = new CoinAdapter();
        recyclerView.setAdapter(mAdapter);
        showLoadingView();
        refresh();
    }

    @Override
    public void refresh() {
        mGeneration++;
        mRequest = null;
        nextPageNum = 1;
        loadPage(true);
    }

    private void loadPage(final boolean isRefresh) {
        if (mRequest != null) {
            return;
        }
        if (!AccountManager.getInstance().isLoggedIn()) {
            stopRefresh();
            return;
        }
        StringBuilder url = new StringBuilder(ServerConfig.getInstance(getActivity()).getContentUrl())
                .append("GetCoinDetail.json?type=").append(detailType())
                .append("&pageSize=").append(PAGE_SIZE)
                .append("&pageNum=").append(nextPageNum)
                .append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        final int generation = mGeneration;
        mRequest = RequestManager.getInstance().request(url.toString(), CoinDetail.class,
                new Response.Listener<CoinDetail>() {
                    @Override
                    public void onResponse(CoinDetail response) {
                        if (generation != mGeneration) {
                            return;
                        }
                        mRequest = null;
                        stopRefresh();
                        if (isRefresh) {
                            mList.clear();
                        }
                        if (response.getDetail() != null) {
                            mList.addAll(response.getDetail());
                        }
                        hasMore = mList.size() < response.getCount();
                        nextPageNum++;
                        mAdapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (generation != mGeneration) {
                            return;
                        }
                        mRequest = null;
                        stopRefresh();
                        ToastUtil.show(error.getMessage());
                    }
                });
    }

    private final class CoinAdapter extends PlaceholderRecyclerAdapter<RecyclerView.ViewHolder> {
        private static final int ITEM = 0;
        private static final int LOADING = 1;
        private static final int EMPTY = 2;

        @Override
        public int getItemCount() {
            if (mList.isEmpty()) {
                return 1;
            }
            return hasMore ? mList.size() + 1 : mList.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (mList.isEmpty()) {
                return EMPTY;
            }
            return position < mList.size() ? ITEM : LOADING;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == LOADING) {
                view = getLoadingView(parent);
            } else if (viewType == EMPTY) {
                view = getEmptyView("暂无明细", parent);
            } else {
                view = new CoinDetailItemView(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == LOADING) {
                // binding the last row asks for the next page
                loadPage(false);
            } else if (type == ITEM) {
                final CoinExpend expend = mList.get(position);
                ((CoinDetailItemView) holder.itemView).setData(expend);
                holder.itemView.setOnClickListener(expend.getClickable() > 0
                        ? (View.OnClickListener) v -> BMBaseRouter.BMCoinItemDetailActivity(expend.getOrderId())
                        : null);
            }
        }
    }
}
