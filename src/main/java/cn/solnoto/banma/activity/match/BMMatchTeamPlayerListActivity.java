/*
 * Shows one team's roster for a match. onCreate reads the match and team ids from the launch
 * intent and builds a vertical list. It then requests the player list JSON; the response replaces
 * mData and redraws every row. Until a response arrives the adapter reports no rows. Row 0 is the
 * team header and each later row is one player, so adapter positions are one ahead of indexes into
 * the players list.
 */
package cn.solnoto.banma.activity.match;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.RequestManager;
import app.net.ServerConfig;
import util.ToastUtil;

import cn.solnoto.banma.activity.match.model.BMMatchTeamPlayers;
import cn.solnoto.banma.activity.match.view.BMMatchTeamPlayerView;
import cn.solnoto.banma.activity.match.view.BMMatchTeamView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import p.norvaria.tan.widget.ItemViewHolder;

public class BMMatchTeamPlayerListActivity extends BMNavigationActivity {
    private RecyclerView mRecyclerView;
    private String mMatchId;
    private String mTeamId;
    /**
     * Stays null until the first successful response, and the adapter treats null as an empty
     * list.
     */
    private BMMatchTeamPlayers mData;
    private MyAdapter mAdapter;

    private void findView() {
        mRecyclerView = findViewById(R.id.recyclerview);
    }

    private void getData() {
        // The request URL is the content base URL, then "GetBMPlayerList.json", then teamId and
        // matchId as query parameters in that order.
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl())
                .append("GetBMPlayerList.json")
                .append("?teamId=").append(mTeamId)
                .append("&matchId=").append(mMatchId);
        RequestManager.getInstance().getJson(sb.toString(), BMMatchTeamPlayers.class,
                new Response.Listener<BMMatchTeamPlayers>() {
                    @Override
                    public void onResponse(BMMatchTeamPlayers obj) {
                        // The response object replaces any earlier data as a whole and is never
                        // merged with it.
                        mData = obj;
                        // A full refresh is used because the row count changes from 0 to players
                        // plus one.
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        // On failure only a toast is shown, and the list keeps whatever it was
                        // showing.
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        mMatchId = bundle.getString("matchId");
        mTeamId = bundle.getString("teamId");
    }

    private void setupView() {
        setTitle("参赛名单");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false));
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_activity_match_team_player);
        // The order matters: findView must come before setupView, which needs mRecyclerView.
        // setupView must run before getData so that mAdapter exists when the response calls
        // notifyDataSetChanged.
        findView();
        // initBundle must run before getData, because the ids go into the request URL.
        initBundle();
        setupView();
        getData();
    }

    public final class MyAdapter extends RecyclerView.Adapter {
        private static final int TEAM = 0;
        private static final int PLAYER = 1;

        private MyAdapter() {}

        @Override
        public int getItemCount() {
            // With 5 players this returns 6 rows, one header plus five players. With no data it
            // returns 0, so not even the header is shown.
            return mData == null ? 0 : mData.getPlayers().size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the team header, and every other position is a player row.
            return position == 0 ? TEAM : PLAYER;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast depends on onCreateViewHolder building a BMMatchTeamView for TEAM, so the
            // view type and the view class must stay in step. Player rows subtract one: position 3
            // maps to players index 2.
            if (holder.getItemViewType() == TEAM) {
                ((BMMatchTeamView) holder.itemView).renderData(mData.getTeam());
            } else {
                ((BMMatchTeamPlayerView) holder.itemView)
                        .renderData(mData.getPlayers().get(position - 1));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            // Rows are built in code rather than inflated, and the view type alone picks the
            // class.
            if (viewType == TEAM) {
                view = new BMMatchTeamView(BMMatchTeamPlayerListActivity.this);
            } else {
                view = new BMMatchTeamPlayerView(BMMatchTeamPlayerListActivity.this);
            }
            // Each row fills the list's width and wraps its own height.
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ItemViewHolder(view);
        }
    }
}
