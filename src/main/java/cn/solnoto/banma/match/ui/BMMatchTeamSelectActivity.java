/*
 * Shows the teams of one match in a pull-to-refresh list with sticky group headers, and hands the
 * tapped team back to the caller as the activity result. onCreate reads the extras first, builds
 * the list and its adapter, wires listeners, then fetches. A successful response copies every
 * group into mGroups and joins each group's team list, in group order, into the flat mList. The
 * adapter binds rows from mList and headers from mGroups; getGroupIndex connects the two by
 * turning a team's groupId into an index into mGroups. Pull-to-refresh fetches again, and
 * load-more is switched off.
 */
package cn.solnoto.banma.match.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.RequestManager;
import app.net.ServerConfig;
import util.ToastUtil;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.match.model.BMGroup;
import cn.solnoto.banma.match.model.BMMatchShowAllTeamData;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import cn.solnoto.bmbase.widget.RefreshHeader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import androidx.annotation.Nullable;

import p.norvaria.tan.widget.DividerItemDecoration;
import p.norvaria.tan.widget.ItemViewHolder;
import p.norvaria.tan.widget.SkyRefreshLoadStickRecyclerTan;

import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class BMMatchTeamSelectActivity extends BMNavigationActivity implements SkyRefreshLoadStickRecyclerTan.OnItemClickListener, SkyRefreshLoadStickRecyclerTan.RefreshLoadListener {
    private SkyRefreshLoadStickRecyclerTan mRecyclerView;
    /**
     * Flat list of all teams across groups; an adapter position and a click position both index
     * it, so it must stay in step with what the adapter last saw.
     */
    private List<BMTeamInfoModel> mList = new ArrayList<>();
    private String mMatchId;
    private String mHomeTeamId;
    private String mAwayTeamId;
    /**
     * Each group's position in this list is the stick type that the adapter uses to pick and label
     * a header.
     */
    private List<BMGroup> mGroups = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecyclerView = new SkyRefreshLoadStickRecyclerTan(this);
        setContentView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // initBundle must come before getData, because the request URL needs mMatchId.
        initBundle();
        setupView();
        initListener();
        getData();


    }

    private void getData() {
        // The URL is the content base URL, then the endpoint, then the raw matchId; a null matchId
        // is appended as the text "null".
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("GetBMMatchTeamList2.json?matchId=").append(mMatchId);
        RequestManager.getInstance().get(sb.toString(), BMMatchShowAllTeamData.class, new Response.Listener<BMMatchShowAllTeamData>() {
            @Override
            public void onResponse(BMMatchShowAllTeamData response) {
                // Both lists are cleared before refilling, so a refresh replaces rows instead of
                // adding duplicates. A group whose list is null adds no rows but still takes an
                // index, which keeps header indices the same as group positions.
                mList.clear();
                mGroups.clear();
                mGroups.addAll(response.getGroups());
                for (int i = 0; i < mGroups.size(); i++) {
                    if (mGroups.get(i).getList() != null) {
                        mList.addAll(mGroups.get(i).getList());
                    }
                }
                mRecyclerView.notifyDataSetChanged();
                mRecyclerView.stopReflash();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
                // On failure the refresh indicator is stopped too; the lists keep their previous
                // contents.
                mRecyclerView.stopReflash();
            }
        });
    }

    /**
     * Maps a team's groupId to the header index. An empty groupId matches a group whose id is also
     * empty. An id not found falls back to index 0, so that team shows under the first group's
     * header. A null groupId is treated as empty.
     */
    private int getGroupIndex(String groupId) {
        int count = mGroups.size();
        for (int i = 0; i < count; i++) {
            if (groupId != null && groupId.equals(mGroups.get(i).getId())) {
                return i;
            } else if (StringUtils.isEmpty(groupId) && StringUtils.isEmpty(mGroups.get(i).getId())) {
                return i;
            }

        }
        // Example: with group ids ["", "g2"], "g2" gives 1, a null or empty groupId gives 0, and
        // an unknown "g9" also gives 0.
        return 0;
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        // The extras bundle must be present or this throws. The home and away ids may be null;
        // they are used only to grey out rows.
        mMatchId = bundle.getString("matchId");
        mHomeTeamId = bundle.getString("homeTeamId");
        mAwayTeamId = bundle.getString("awayTeamId");
    }


    private void initListener() {
        mRecyclerView.setRefreshLoadListener(this);
        mRecyclerView.setItemClickListener(this);
    }

    private void setupView() {
        RefreshHeader header = new RefreshHeader(this);
        ViewUtils.measure(header);
        mRecyclerView.setRefreshShower(header, header.getMeasuredHeight());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.line_color), 2, true));
        mRecyclerView.setAdapter(new MyAdapter());
        // Every team arrives in one request, so paging is turned off and onLoading does nothing.
        mRecyclerView.setHasMore(false);
    }


    @Override
    public void onItemClick(int position) {
        BMTeamInfoModel info = mList.get(position);
        Intent intent = new Intent();
        intent.putExtra("teamId", info.getId());
        intent.putExtra("badge", info.getBadge());
        intent.putExtra("name", info.getName());
        // The caller reads teamId, badge and name from this intent; finish() returns control to
        // the caller right away.
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onLoading() {

    }

    public class MyAdapter extends SkyRefreshLoadStickRecyclerTan.StickyAdapter {

        private MyAdapter() {
        }

        @Override
        public void onBindStickView(View stickView, int position, int stickType) {
            TextView tv = (TextView) stickView;
            // stickType comes from getStickType, so it is a valid index into mGroups.
            tv.setText(mGroups.get(stickType).getName());
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int viewType) {
            TextView tv = (TextView) viewHolder.itemView;
            BMTeamInfoModel team = mList.get(position);
            String id = team.getId();
            tv.setText(team.getName());
            // The team id must not be null here. The match's own home and away teams are drawn
            // disabled. The else branch is needed because recycled views can arrive still
            // disabled.
            if (id.equals(mHomeTeamId) || id.equals(mAwayTeamId)) {
                tv.setEnabled(false);
            } else {
                tv.setEnabled(true);
            }
        }

        @Override
        public View onCreateStickView(int stickType) {
            TextView tv = new TextView(BMMatchTeamSelectActivity.this);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv.setTextColor(getResources().getColor(R.color.bkt_gray_63));
            tv.setBackgroundColor(getResources().getColor(R.color.line_color));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(30)));
            tv.setPadding(DensityUtil.dip2px(15), 0, 0, 0);
            return tv;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tv = new TextView(BMMatchTeamSelectActivity.this);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv.setTextColor(ColorUtil.createColorStateList(getResources().getColor(R.color.bkt_gray_2), getResources().getColor(R.color.bkt_gray_2), getResources().getColor(R.color.bkt_gray_63)));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(45)));
            tv.setBackground(DrawableFactory.createTransparentPressState());
            tv.setPadding(DensityUtil.dip2px(25), 0, 0, 0);
            return new ItemViewHolder(tv);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public int getStickType(int position) {
            // Rows that share a group index fall under the same sticky header.
            return getGroupIndex(mList.get(position).getGroupId());
        }
    }

}
