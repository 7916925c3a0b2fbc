/*
 * Pages through VIP reward messages in a refreshable list and opens each message's deep link on
 * tap, marking it read. setupView builds the list and a mark-all-read title action; onCreate then
 * attaches listeners and loads page one. getData and the list callbacks share mPageNum and mList:
 * onRefresh resets to page one and clears the list, onLoading moves to the next page and appends,
 * and a failed load moves the page back. Tapping an unread message changes its status locally and
 * reports it to the server, which then broadcasts MESSAGE_UPDATE.
 */
package cn.solnoto.banma.activity.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.AppContext;
import broadcast.LocalBroadcastHelper;
import app.common.DensityUtil;
import app.common.ViewUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.DeepLinkRouter;
import util.ToastUtil;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMBaseResponse;
import cn.solnoto.bmbase.model.BMDeeplinkMsg;
import cn.solnoto.bmbase.model.GetAllMessage2Model;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import cn.solnoto.bmbase.widget.BMLoadMoreShower;
import cn.solnoto.bmbase.widget.DownShower;
import cn.solnoto.bmbase.widget.RefreshHeader;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.android.tpush.inappmessage.SizeUtil;

import p.norvaria.tan.widget.DividerItemDecoration;
import p.norvaria.tan.widget.ItemViewHolder;
import p.norvaria.tan.widget.SkyRefreshLoadRecyclerTan;

import java.util.ArrayList;
import java.util.List;

public class BMVipMsgListActivity extends BMNavigationActivity implements SkyRefreshLoadRecyclerTan.RefreshLoadListener,
        SkyRefreshLoadRecyclerTan.ItemClickListener {

    /**
     * One-based page number of the most recent request.
     */
    private int mPageNum = 1;
    /**
     * Shown only while the last response reported unread messages.
     */
    private TextView mRight;

    private SkyRefreshLoadRecyclerTan mRecyclerView;

    /**
     * A full page is taken as 20 items, so a last page of exactly 20 triggers one more load that
     * comes back empty and turns hasMore off.
     */
    private void getData(boolean isRefresh) {
        RequestManager.getInstance().request(ServerConfig.getDefaultInstance().getContentUrl() + "GetVipRewardMsgList.json?pageNum="
                        + mPageNum + "&passport=" + AccountManager.getInstance().getSessionValue().getId(),
                GetAllMessage2Model.class,
                getVipRewardMsgListModel -> {
                    mRecyclerView.setHasMore(getVipRewardMsgListModel.list.size() >= 20);
                    if (isRefresh) {
                        mList.clear();
                    }
                    mList.addAll(getVipRewardMsgListModel.list);
                    mRecyclerView.stopReflash();
                    mRecyclerView.stopLoading();
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    // Each response, including a refresh after mark-all-read, decides whether the
                    // mark-all-read action stays visible.
                    mRight.setVisibility(getVipRewardMsgListModel.unReadCount > 0 ? View.VISIBLE : View.GONE);
                },
                volleyError -> {
                    ToastUtil.show(volleyError.getMessage());
                    // Only a failed load-more steps back, so the next scroll asks for the same
                    // page again; a failed refresh stays on page 1.
                    if (!isRefresh && mPageNum > 1) {
                        mPageNum--;
                    }
                    mRecyclerView.stopReflash();
                    mRecyclerView.stopLoading();
                });
    }

    private void initListener() {
        mRecyclerView.setItemClickListener(this);
        mRecyclerView.setRefreshLoadListener(this);
    }

    private void setupView() {
        mRecyclerView = new SkyRefreshLoadRecyclerTan(this);
        setContentView(mRecyclerView);
        setTitle("活动消息");
        // Mark-all-read reloads page one on success, which redraws the dots and updates this
        // action's visibility from the new unread count.
        mRight = mActionBar.addRightText("一键已读", 0xFFCC3232, view -> {
            RequestManager.getInstance().request(ServerConfig.getDefaultInstance().getContentUrl() + "ClearBMVipMsg.json?passport="
                            + AccountManager.getInstance().getSessionValue().getId(),
                    Object.class,
                    new Response.Listener<Object>() {
                        @Override
                        public void onResponse(Object object) {
                            onRefresh();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            ToastUtil.show(volleyError.getMessage());

                        }
                    });
        }, false);

        {
            RefreshHeader view = new RefreshHeader(this);
            // The header is measured first so its height can be passed along with it.
            ViewUtils.measure(view);
            mRecyclerView.setRefreshShower(view, view.getMeasuredHeight());
        }
        mRecyclerView.setLoadMoreShowerClass(BMLoadMoreShower.class);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(
                getResources().getColor(R.color.background_line_gray), 1,
                SizeUtil.dp10, SizeUtil.dp10, true));
        mRecyclerView.setDownShower(new DownShower(this), DensityUtil.dp2px(45));
        mRecyclerView.setAdapter(new MyAdapter());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView();
        initListener();
        // The first load passes false; the list is still empty, so there is nothing to clear.
        getData(false);
    }

    @Override
    public void onItemClick(int i) {
        // The link opens for every message; only status 2 also triggers the read request below.
        DeepLinkRouter.open(this, mList.get(i).deeplink);
        if (mList.get(i).status == 2) {
            // The status changes before the request, so the dot is gone after the redraw below
            // even if the request fails.
            mList.get(i).status = 3;
            String url = ServerConfig.getInstance(this).getContentUrl() + "ReadSystemMessage.json?passport="
                    + AccountManager.getInstance().getSessionValue().getId()
                    + "&messageIds=" + mList.get(i).id;
            RequestManager.getInstance().request(url,
                    BMBaseResponse.class,
                    new Response.Listener<BMBaseResponse>() {
                        @Override
                        public void onResponse(BMBaseResponse bmBaseResponse) {
                            LocalBroadcastHelper.getInstance(AppContext.instance).sendBroadcast(new Intent("cn.solnoto.banma.MESSAGE_UPDATE"));
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            ToastUtil.show(volleyError.getMessage());
                        }
                    });
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onLoading() {
        // The page number is raised before the request and rolled back on error, so a
        // failed load retries that page on the next attempt.
        mPageNum++;
        getData(false);
    }

    @Override
    public void onRefresh() {
        mPageNum = 1;
        getData(true);
    }

    /**
     * Shared by the adapter and every request callback; updated only in place, never replaced.
     */
    private final List<BMDeeplinkMsg> mList = new ArrayList<>();

    /**
     * One view type: each row is a BMVipMsgItemView built in code and filled through renderData.
     */
    public final class MyAdapter extends RecyclerView.Adapter {

        private MyAdapter() {
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            ((BMVipMsgItemView) viewHolder.itemView).renderData(mList.get(i));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            BMVipMsgItemView view = new BMVipMsgItemView(BMVipMsgListActivity.this);
            // Width fills the list so the date on the right edge lines up across rows.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ItemViewHolder(view);
        }
    }

}
