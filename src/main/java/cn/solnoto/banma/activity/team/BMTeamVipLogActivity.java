/*
 * Shows a team's VIP purchase log: a header with the team badge, name and VIP end date, a renew
 * button, an optional task entry, and a paged list of order cards. onCreate builds the views, then
 * starts two independent network requests: one for the team detail that fills the header, one for
 * the first page of orders. The order list is shared state: mList is filled by the order request
 * and read directly by the adapter, and mPageNum is changed by refresh, load-more and the error
 * rollback before or after each request. A local broadcast sent after a payment closes the page,
 * so the receiver is registered in onCreate and removed in onDestroy.
 */
package cn.solnoto.banma.activity.team;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.team.model.BMTeamDetailModel;
import cn.solnoto.banma.activity.team.model.BMTeamVipOrderModel;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.RefreshHeader;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.DateUtils;
import app.util.ImageLoader2;
import util.ToastUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import p.norvaria.tan.widget.SkyRefreshLoadRecyclerTan;
import p.norvaria.tan.widget.DividerItemDecoration;
import p.norvaria.tan.widget.ItemViewHolder;

public class BMTeamVipLogActivity extends BMBaseActivity implements View.OnClickListener, SkyRefreshLoadRecyclerTan.RefreshLoadListener {
    LocalBroadcastManager localBroadcastManager;
    private BMTeamDetailModel mTeamDetail;
    private BMTeamInfoModel mCurrentTeamInfo;
    private ImageView mTeamAvatar;
    private TextView mTeamName;
    private TextView mVipEndDateView;
    private SkyRefreshLoadRecyclerTan mRecyclerView;
    private TextView mBuyVip;
    private LinearLayout mVipTask;

    /**
     * Set once from the launching intent; every request URL and both web pages opened from onClick
     * take it as the team id.
     */
    private String mTeamId;
    /**
     * 1-based page index that is read when a request URL is built, so callers set it before
     * calling getBMTeamVipOrderList.
     */
    private int mPageNum = 1;
    /**
     * Backing list for MyAdapter; it is changed only in the order response, and each change is
     * followed by notifyDataSetChanged.
     */
    private List<BMTeamVipOrderModel> mList = new ArrayList<>();

    private void initBundle() {
        // The intent must carry extras, because getExtras() is dereferenced directly.
        mTeamId = getIntent().getExtras().getString("teamId");
    }

    private void setupView() {
        // Base spacing in pixels; the halved form (pading >> 1) is used for smaller gaps, e.g. 48
        // px at 3x density gives 24 px.
        int pading = DensityUtil.dp2px(16.0F);
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setBackgroundColor(0xffF9F9F9);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setTitle("开通记录");

        RelativeLayout headLayout = new RelativeLayout(this);
        // Views get generated ids because RelativeLayout rules such as RIGHT_OF and BELOW refer to
        // siblings by id.
        headLayout.setId(View.generateViewId());
        headLayout.setBackgroundColor(0xffffffff);
        rootLayout.addView(headLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTeamAvatar = new ImageView(this);
        mTeamAvatar.setId(View.generateViewId());
        mTeamAvatar.setBackground(DrawableFactory.createRoundedPressDrawable(0xffffffff, DensityUtil.dp2px(4.0F)));
        RelativeLayout.LayoutParams teamAvatarP = new RelativeLayout.LayoutParams(DensityUtil.dp2px(50.0F), DensityUtil.dp2px(50.0F));
        teamAvatarP.rightMargin = pading;
        teamAvatarP.leftMargin = pading;
        teamAvatarP.bottomMargin = pading;
        teamAvatarP.topMargin = pading;
        headLayout.addView(mTeamAvatar, teamAvatarP);

        mBuyVip = new TextView(this);
        mBuyVip.setId(View.generateViewId());
        mBuyVip.setText("立即续期");
        // A radius of 999 is larger than half the button height, so the corners round into a pill
        // shape.
        mBuyVip.setBackground(DrawableFactory.createRoundedPressDrawable(0xFF000000, 999));
        mBuyVip.setTextColor(0xffffffff);
        mBuyVip.setPadding(pading, pading >> 1, pading, pading >> 1);
        RelativeLayout.LayoutParams buyVipP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buyVipP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buyVipP.topMargin = DensityUtil.dp2px(5.0F);
        buyVipP.rightMargin = pading;
        buyVipP.addRule(RelativeLayout.ALIGN_TOP, mTeamAvatar.getId());
        headLayout.addView(mBuyVip, buyVipP);

        mTeamName = new TextView(this);
        mTeamName.setId(View.generateViewId());
        mTeamName.setMaxLines(2);
        RelativeLayout.LayoutParams teamnNameP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        teamnNameP.addRule(RelativeLayout.RIGHT_OF, mTeamAvatar.getId());
        teamnNameP.addRule(RelativeLayout.ALIGN_TOP, mTeamAvatar.getId());
        // The name is kept between the avatar and the renew button, so a long name wraps (up to
        // two lines) instead of running under the button.
        teamnNameP.addRule(RelativeLayout.LEFT_OF, mBuyVip.getId());
        headLayout.addView(mTeamName, teamnNameP);

        // This view has no id because no layout rule refers to it.
        mVipEndDateView = new TextView(this);
        RelativeLayout.LayoutParams vipEndDateViewP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        vipEndDateViewP.addRule(RelativeLayout.RIGHT_OF, mTeamAvatar.getId());
        vipEndDateViewP.addRule(RelativeLayout.BELOW, mTeamName.getId());
        vipEndDateViewP.bottomMargin = pading >> 1;
        vipEndDateViewP.topMargin = pading >> 1;
        headLayout.addView(mVipEndDateView, vipEndDateViewP);

        mVipTask = new LinearLayout(this);
        // Hidden until an order-list response reports vipOn above zero.
        mVipTask.setVisibility(View.GONE);
        mVipTask.setPadding(DensityUtil.dp2px(8.0F), DensityUtil.dp2px(8.0F), DensityUtil.dp2px(8.0F), DensityUtil.dp2px(8.0F));
        mVipTask.setBackground(DrawableFactory.createRoundedPressDrawable(0xfff9f6f0, DensityUtil.dp2px(2.0F)));
        RelativeLayout.LayoutParams vipTaskP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        vipTaskP.leftMargin = DensityUtil.dp2px(15.0F);
        vipTaskP.rightMargin = DensityUtil.dp2px(15.0F);
        vipTaskP.addRule(RelativeLayout.BELOW, mTeamAvatar.getId());
        vipTaskP.topMargin = DensityUtil.dp2px(5.0F);
        vipTaskP.bottomMargin = DensityUtil.dp2px(15.0F);
        headLayout.addView(mVipTask, vipTaskP);

        TextView vipTaskLeft = new TextView(this);
        vipTaskLeft.setText("球队任务");
        vipTaskLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        vipTaskLeft.setTextColor(0xFF1D2129);
        mVipTask.addView(vipTaskLeft, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView vipTaskRight = new TextView(this);
        vipTaskRight.setText("做任务领VIP >");
        vipTaskRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        vipTaskRight.setTextColor(0xFFD1AB68);
        vipTaskRight.setGravity(Gravity.RIGHT);
        // The weight of 1 lets the right text take the remaining width, and its RIGHT gravity
        // pushes it to the far edge.
        mVipTask.addView(vipTaskRight, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        mRecyclerView = new SkyRefreshLoadRecyclerTan(this);
        RefreshHeader refreshHeader = new RefreshHeader(this);
        // The header is measured first so its measured height can be passed as the pull distance
        // for the refresh indicator.
        ViewUtils.measureView(refreshHeader);
        mRecyclerView.setRefreshShower(refreshHeader, refreshHeader.getMeasuredHeight());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(0, pading >> 1));
        RelativeLayout.LayoutParams rvP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(mRecyclerView, rvP);
        mRecyclerView.setAdapter(new MyAdapter());

        TextView empty = new TextView(this);
        empty.setGravity(Gravity.CENTER_HORIZONTAL);
        empty.setText("暂无记录");
        mRecyclerView.setEmptyView(empty);
    }

    private void initListener() {
        mRecyclerView.setRefreshLoadListener(this);
        mBuyVip.setOnClickListener(this);
        mVipTask.setOnClickListener(this);
    }

    /**
     * Loads the team detail and renders the header from its current team info; it runs once on
     * create and again on each pull-to-refresh.
     */
    private void getTeamDetailV2() {
        StringBuilder builder = new StringBuilder(ServerConfig.getInstance(this).getContentUrl());
        builder.append("GetBMTeamDetailV2.json?");
        builder.append("teamId=").append(mTeamId);
        builder.append("&").append("adVersion=").append("v3");
        // The passport parameter is added only when a user is logged in, so anonymous requests
        // omit it.
        if (AccountManager.getInstance().getUserValue() != null) {
            builder.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        }
        RequestManager.getInstance().add(builder.toString(), BMTeamDetailModel.class, new Response.Listener<BMTeamDetailModel>() {
            @Override
            public void onResponse(BMTeamDetailModel bmTeamDetailModel) {
                mTeamDetail = bmTeamDetailModel;
                // renderTeamDetail reads this field, so it must be assigned before the render
                // call.
                mCurrentTeamInfo = mTeamDetail.getCurrentTeamInfo();
                renderTeamDetail();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.show(volleyError.getMessage());
            }
        });
    }

    /**
     * Fetches one page of 20 orders for mPageNum. With reflush true the page replaces mList
     * (pull-to-refresh); with false it is appended (first load and load-more).
     */
    private void getBMTeamVipOrderList(final boolean reflush) {
        StringBuilder builder = new StringBuilder(ServerConfig.getInstance(this).getContentUrl());
        builder.append("GetBMTeamVipOrderList.json?");
        builder.append("teamId=").append(mTeamId);
        builder.append("&").append("pageNum=").append(mPageNum);
        // Page size 20 must match the hasMore threshold in the response handler.
        builder.append("&").append("pageSize=").append(20);
        if (AccountManager.getInstance().getUserValue() != null) {
            builder.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        }
        RequestManager.getInstance().add(builder.toString(), JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                List<BMTeamVipOrderModel> modelList = new Gson().fromJson(jsonObject.get("list"), new TypeToken<List<BMTeamVipOrderModel>>() {
                }.getType());
                if (reflush) {
                    // Cleared only after the new page has arrived, so the old rows stay visible
                    // while the refresh request is in flight.
                    mList.clear();
                }
                mList.addAll(modelList);
                // A full page implies there may be more: 20 returned rows keep load-more enabled;
                // 7 rows disable it.
                mRecyclerView.setHasMore(modelList.size() >= 20);
                mRecyclerView.getAdapter().notifyDataSetChanged();
                // Both indicators are stopped whichever action triggered the request, so the
                // handler does not need to know which one is running.
                mRecyclerView.stopReflash();
                mRecyclerView.stopLoading();

                // The task entry is updated on every page response, including load-more pages.
                mVipTask.setVisibility(jsonObject.get("vipOn").getAsInt() <= 0 ? View.GONE : View.VISIBLE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.show(volleyError.getMessage());
                // mPageNum is rolled back here, so after a failed load-more the next attempt asks
                // for the same page again.
                if (!reflush && mPageNum > 1) {
                    mPageNum--;
                }
                mRecyclerView.stopReflash();
                mRecyclerView.stopLoading();
            }
        });
    }

    // Closes this page once a payment has led to the team detail page
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.solnoto.banma.GOTO_TEAM_DETAIL_AFTER_PAY")) {
                finish();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBundle();
        setupView();
        initListener();
        getTeamDetailV2();
        // The first load passes false; this is safe because mList is still empty and mPageNum is
        // 1.
        getBMTeamVipOrderList(false);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(mReceiver,
                new IntentFilter("cn.solnoto.banma.GOTO_TEAM_DETAIL_AFTER_PAY"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so the receiver does not
        // outlive the page.
        localBroadcastManager.unregisterReceiver(mReceiver);
    }

    /**
     * Fills the header from mCurrentTeamInfo. An empty VIP end date clears the text; otherwise it
     * is reformatted to year/month/day with a fixed suffix, e.g. a server date of 2024-03-05
     * becomes "2024/03/05 到期".
     */
    private void renderTeamDetail() {
        // The badge URL is rewritten to a sized variant before loading.
        String logo = ServerConfig.getSizedImageUrlMode1(mCurrentTeamInfo.getBadge(), 4);
        ImageLoader2.display(logo, mTeamAvatar);
        mTeamName.setText(mCurrentTeamInfo.getName());
        if (StringUtils.isEmpty(mCurrentTeamInfo.getVipEndDate())) {
            mVipEndDateView.setText("");
        } else {
            String endDate = DateUtils.format(DateUtils.parse(mCurrentTeamInfo.getVipEndDate()), "yyyy/MM/dd");
            String text = endDate + " 到期";
            mVipEndDateView.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBuyVip) {
            // The renew button opens a fixed web page with the team id as the id query parameter.
            BMBaseRouter.BMWebViewDetailActivity("https://www.club-app.example/webapp-bmb/index.html#/team-vip/home?id=" + mTeamId, "VIP方案选择", null);
        } else if (v == mVipTask) {
            // The task entry builds its URL from the configured H5 main page plus the task route
            // and the team id, and opens it with an empty title.
            BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance().getBKH5MainPageUrl() + "#/team-vip/taskHome?teamId=" + mTeamId, "", null);
        }
    }

    @Override
    public void onRefresh() {
        // The page is reset before the request because the URL reads mPageNum when it is built;
        // the header detail is reloaded as well.
        mPageNum = 1;
        getBMTeamVipOrderList(true);
        getTeamDetailV2();
    }

    @Override
    public void onLoading() {
        // The page is advanced before the request. The error path undoes this, so a failed page is
        // asked for again on the next load.
        mPageNum++;
        getBMTeamVipOrderList(false);
    }

    /**
     * Single-view-type adapter that reads mList directly, so its count and items always follow the
     * activity's list after notifyDataSetChanged.
     */
    public final class MyAdapter extends RecyclerView.Adapter {
        private MyAdapter() {}

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            BMTeamVipOrderItem itemView = new BMTeamVipOrderItem(BMTeamVipLogActivity.this);
            RecyclerView.LayoutParams p = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            // Each card gets 16dp margins on the top, left and right; the bottom margin comes from
            // the next card's top margin.
            p.topMargin = p.leftMargin = p.rightMargin = DensityUtil.dp2px(16.0F);
            itemView.setLayoutParams(p);
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            BMTeamVipOrderModel itemData = mList.get(i);
            ((BMTeamVipOrderItem) viewHolder.itemView).renderData(itemData);
        }
    }
}
