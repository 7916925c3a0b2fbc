/*
 * Shows a coin mall as a paged grid of goods under a header with the user's coin balance, a link
 * to the coin detail screen and a rule dialog. onCreate registers a local receiver for coin
 * updates, reads the starting balance from the intent and the rule image URL from preferences,
 * then initData sets up the grid and fetches page 1. The first load, pull-to-refresh through
 * refresh and scroll-to-end through the adapter's footer all fetch through onGetList. It allows
 * one request at a time by holding mRequest. Each response appends to coinMallList, which the
 * adapter and the span lookup both read to place the header, goods cells and loading footer.
 */
package cn.solnoto.banma.activity.home.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.solnoto.banma.activity.BMRefreshGridRecyclerViewActivity;
import cn.solnoto.banma.activity.home.view.BMCoinMallItemView;
import cn.solnoto.banma.activity.team.model.GoodsModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.baseadapter.ClickableViewHolder;
import cn.solnoto.bmbase.widget.baseadapter.StateRecyclerAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import app.util.ImageLoader2;

import broadcast.LocalBroadcastHelper;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtil;
import app.common.StringUtils;

public class BMCoinMallActivity extends BMRefreshGridRecyclerViewActivity {

    /**
     * Coin balance shown in the header and passed to the goods detail screen; it starts from the
     * intent extra and is lowered by each coin-update broadcast.
     */
    private int loyaltyPoints;

    /**
     * Goods loaded so far across pages, in server order; list index i is shown at adapter position
     * i + 1 because position 0 is the header.
     */
    List<GoodsModel> coinMallList = new ArrayList<GoodsModel>();
    private BMCoinMallRecycleAdapter mAdapter;
    /**
     * Non-null while a list request is in flight; onGetList returns early in that case, and both
     * callbacks reset it to null.
     */
    private ApiRequest mRequest;
    /**
     * Page number sent with the next request; set from the response's pageNum plus one, and reset
     * to 1 by refresh.
     */
    private int nextPage = 1;
    private LocalBroadcastHelper localBroadcastManager;

    private String loyaltyPointsRuleImageUrl;

    private void initBundle() {
        if (getIntent() != null) {
            // The launching intent is expected to carry extras; a missing loyaltyPoints key gives
            // 0.
            loyaltyPoints = getIntent().getExtras().getInt("loyaltyPoints");
        }
    }

    private void onGetList(final boolean isRefresh) {
        // Drops the call while another request is pending, so a refresh or load-more fired during
        // a load is ignored rather than queued.
        if (mRequest != null) {
            return;
        }
        String url = ServerConfig.getInstance(this).getShopContentUrl() + "GetSKUByGroup.json?";
        final StringBuilder url0 = new StringBuilder(url);
        // Fixed group 1 and 20 goods per page; only the page number varies.
        url0.append("&groupId=1&pageSize=20&pageNum=").append(nextPage);
        mRequest = RequestManager.getInstance().request(url0.toString(), JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                dismissLoadingView();
                // Clearing only on refresh, and only once the response arrives, keeps the old
                // goods visible until the new first page replaces them.
                if (isRefresh) {
                    coinMallList.clear();
                }
                List<GoodsModel> goodsList = BMBaseActivity.BMGson.fromJson(response.get("skuList"), new TypeToken<List<GoodsModel>>() {
                }.getType());
                coinMallList.addAll(goodsList);

                // Compares loaded size with the server's total; e.g. count 45 after pages of 20,
                // 20 and 5 gives 45 < 45, false, which removes the loading footer and stops
                // further loads.
                recyclerView.hasMore = coinMallList.size() < response.get("count").getAsInt();
                // Uses the page number echoed by the server, so nextPage follows what was actually
                // loaded.
                nextPage = response.get("pageNum").getAsInt() + 1;

                mAdapter.notifyDataSetChanged();
                // Reset here so the guard lets the next refresh or load-more through.
                mRequest = null;
                // The end state depends on whether this was a refresh and whether pages remain;
                // the codes go to the inherited stopRefresh as given.
                if (isRefresh){
                    stopRefresh(true, 6);
                }else if (!recyclerView.hasMore){
                    stopRefresh(false, 8);
                }else {
                    stopRefresh(false, 6);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingView();
                showToast(error.getMessage());
                // Resetting the handle lets a later refresh or load-more retry; nextPage is
                // untouched, so a retry asks for the same page.
                mRequest = null;
                stopRefresh(isRefresh, 7);
            }
        });
    }

    /**
     * Subtracts the spent amount from the balance and rebinds every row so the header shows the
     * new figure; an intent without the extra subtracts 0.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "cn.solnoto.banma.COIN_AMOUNT_UPDATE":
                    int coins = intent.getIntExtra("loyaltypoints", 0);
                    loyaltyPoints -= coins;
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_view_with_up_down_refresh);
        setTitle("M币商城");
        // Registered before any data loads so updates arriving while the screen exists are
        // counted; onDestroy unregisters the same receiver.
        IntentFilter mapFilter = new IntentFilter();
        mapFilter.addAction("cn.solnoto.banma.COIN_AMOUNT_UPDATE");
        localBroadcastManager = LocalBroadcastHelper.getInstance(this);
        localBroadcastManager.registerReceiver(mReceiver, mapFilter);
        // Reads the balance before initData so the header's first bind already shows it.
        initBundle();
        // An empty string means no rule image; the rule dialog then opens without loading one.
        loyaltyPointsRuleImageUrl = getSharedPreferences("urls", Context.MODE_PRIVATE).getString("loyaltyPointsRuleImageUrl", "");
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(mReceiver);
    }

    @Override
    public void onLoadMore()
    {
        onGetList(false);
    }

    @Override
    public void onStart(){
        super.onStart();
        AnalyticsTracker.onPageStart("coin_shop");
    }
    @Override
    public void onStop(){
        super.onStop();
        TalkingDataSDK.onPageEnd(this, "coin_shop");
    }

    @Override
    public void refresh() {
        // Waits one second, then restarts at page 1 with isRefresh true so the response replaces
        // the list instead of appending.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                nextPage = 1;
                onGetList(true);
            }
        }, 1000);
    }

    /**
     * Maps positions to three row kinds: position 0 is the header, 1 through coinMallList.size()
     * are goods cells, and one more position is a loading footer present only while hasMore is
     * true.
     */
    public class BMCoinMallRecycleAdapter extends StateRecyclerAdapter implements ClickableViewHolder.ItemClickListener {

        /**
         * View type for the header; it only has to differ from 1 (goods cell) and 0 (loading
         * footer).
         */
        private static final int HEADER = 0x3E9;

        @Override
        public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == 1) {
                BMCoinMallItemView coinMallItemView = new BMCoinMallItemView(BMCoinMallActivity.this);
                GridViewHolder viewHolder = new GridViewHolder(coinMallItemView);
                viewHolder.setOnItemClickListener(this);
                return viewHolder;
            } else if (viewType == HEADER) {
                return new HeaderViewHolder(inflater.inflate(R.layout.coin_mall_head_view, parent, false));
            }
            // Any other type, in practice 0, becomes the loading footer.
            return new ClickableViewHolder(getLoadingView(parent));
        }

        @Override
        public int getItemCount() {
            // E.g. 20 goods with more pages gives 22 rows (header, 20 cells, footer); with no more
            // pages, 21.
            if (recyclerView.hasMore) {
                return coinMallList.size() + 2;
            }
            return coinMallList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return HEADER;
            } else if (position > 0 && position < coinMallList.size() + 1) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(ClickableViewHolder holder, int position) {
            int item = getItemViewType(position);
            switch (item){
                case 1:
                    GridViewHolder gridViewHolder = (GridViewHolder) holder;
                    // Adapter position minus one is the list index, which also picks the cell's
                    // padding side.
                    gridViewHolder.setData(coinMallList.get(position - 1), position -1);
                    break;
                // Binding the footer is what fetches the next page, so scrolling it into view
                // loads more; the onGetList guard keeps repeated binds from sending parallel
                // requests.
                case 0:
                    if (recyclerView.hasMore)
                        onLoadMore();
                    break;
                case HEADER:
                    HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                    headerViewHolder.setData();
                    break;
            }
        }

        @Override
        public void onItemClick(View view, int position) {
            // Position 0 is the header, so only goods cells open the detail screen, which also
            // gets the current balance.
            if (position > 0) {
                BMBaseRouter.BMCoinGoodInfoActivity(coinMallList.get(position - 1), loyaltyPoints);
                TalkingDataSDK.onEvent(BMCoinMallActivity.this, "coin_mall_goods_detal", null);
                AnalyticsTracker.onEvent("details");
            }
        }

        public class GridViewHolder extends ClickableViewHolder {

            BMCoinMallItemView itemView;

            public GridViewHolder(View itemView) {
                super(itemView);
                this.itemView = (BMCoinMallItemView) itemView;
            }

            public void setData(GoodsModel model, int position) {
                itemView.setUpView(model);
                // Even list indices get the wider padding on the left and odd ones on the right,
                // e.g. index 0 pads 30 left and 16 right, index 1 pads 16 left and 30 right;
                // values are raw pixels, not dp.
                if (position % 2 == 0) {
                    itemView.setPadding(30, 30, 16, 10);
                    itemView.setClipToPadding(false);
                } else {
                    itemView.setPadding(16, 30, 30, 10);
                    itemView.setClipToPadding(false);
                }
            }
        }

        public class HeaderViewHolder extends ClickableViewHolder implements View.OnClickListener {

            TextView tvCount;
            View headerView;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                this.headerView = itemView;
                tvCount = (TextView) itemView.findViewById(R.id.tv_count);
                headerView.findViewById(R.id.tv_mb_detail).setOnClickListener(this);
                headerView.findViewById(R.id.tv_mb_rule).setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Both header buttons share this listener and are told apart by view id.
                int id = v.getId();
                if (id == R.id.tv_mb_detail) {
                    BMBaseRouter.BMCoinDetailActivity();

                    TalkingDataSDK.onEvent(BMCoinMallActivity.this, "coin_mall_detail", null);
                    AnalyticsTracker.onEvent("flowing");
                } else if (id == R.id.tv_mb_rule) {
                    View alertView = View.inflate(BMCoinMallActivity.this, R.layout.mb_coin_rule_layout, null);
                    final AlertDialog dialog = new AlertDialog.Builder(BMCoinMallActivity.this).create();
                    // The rule image loads only when a URL was stored; otherwise the dialog shows
                    // its layout as inflated.
                    if (!StringUtils.isEmpty(loyaltyPointsRuleImageUrl)) {
                        ImageView img = (ImageView) alertView.findViewById(R.id.iv_notice);
                        ImageLoader2.loadImage(ServerConfig.getSizedImageUrlMode1(loyaltyPointsRuleImageUrl,5),img);
                    }
                    // dialog is final so this inner listener can close the dialog it sits in.
                    alertView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setView(alertView);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();

                    TalkingDataSDK.onEvent(BMCoinMallActivity.this, "coin_mall_rule", null);
                    AnalyticsTracker.onEvent("rule");
                }
            }

            public void setData() {
                // Concatenation turns the int into text; setText(int) would treat it as a string
                // resource id instead.
                tvCount.setText(loyaltyPoints + "");
            }
        }
    }

    public void initData() {
        // Runs the parent's init before the inherited recyclerView, layoutManager and divider
        // fields below are used.
        super.init();
        showLoadingView();
        recyclerView.setPadding(0, 0, 0, DensityUtil.dip2px(10));
        recyclerView.setBackgroundResource(R.color.background_gray);
        recyclerView.setClipToPadding(false);
        // Drops the parent's divider; cells are spaced by their own padding instead.
        recyclerView.removeItemDecoration(divider);
        // The adapter is created once, so another call to initData keeps the same adapter.
        if (mAdapter == null) {
            mAdapter = new BMCoinMallRecycleAdapter();
            recyclerView.setAdapter(mAdapter);
        }

        // Uses the same position bounds as getItemViewType: header and footer take 2 spans, each
        // goods cell 1; e.g. with 20 goods, positions 0 and 21 span 2 and 1 through 20 span 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 2;
                } else {
                    if (position > 0 && position < coinMallList.size() + 1) {
                        return 1;
                    } else {
                        return 2;
                    }
                }
            }
        });
        // First load with nextPage 1; isRefresh is false, but the list is still empty, so
        // appending loses nothing.
        onGetList(false);
    }
}
