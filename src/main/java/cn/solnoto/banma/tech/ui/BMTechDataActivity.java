/*
 * Shows a game's statistics as a list with sticky headers. onCreate reads the game id from the
 * intent, sets up the recycler view, then requests the game data. The response fills mData and
 * mList, with home-team players first and away-team players after them. The adapter draws one team
 * row at position 0 and one player row for each list entry, so a player's list index is its
 * adapter position minus one. The row count stays zero until mData is set, so no bind touches
 * mData before the request answers.
 */
package cn.solnoto.banma.tech.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.common.DensityUtil;
import app.common.ViewUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import util.ToastUtil;

import cn.solnoto.banma.tech.BMBktUtil;
import cn.solnoto.banma.tech.R;
import cn.solnoto.banma.tech.model.BMBktPlayer;
import cn.solnoto.banma.tech.model.BMGameBktModel;
import cn.solnoto.banma.tech.widget.BMTechDataPlayerHeadView;
import cn.solnoto.banma.tech.widget.BMTechDataPlayerItemView;
import cn.solnoto.banma.tech.widget.BMTechDataTeamHeadView;
import cn.solnoto.banma.tech.widget.BMTechDataTeamItemView;
import cn.solnoto.bmbase.widget.RefreshHeader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import norvaria.skybase.ui.SkyBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import p.norvaria.tan.widget.LoadMoreShower;
import p.norvaria.tan.widget.SkyRefreshLoadStickRecyclerTan;

public class BMTechDataActivity extends SkyBaseActivity {
    /**
     * Last response from getData; null until the request succeeds, and getItemCount relies on that
     * null to report no rows.
     */
    private BMGameBktModel mData;
    private SkyRefreshLoadStickRecyclerTan mRecyclerView;
    private String mGameId;
    /**
     * Derived from the response by BMBktUtil and passed to player header and row views; those
     * views are only created once rows exist, which is after this is set.
     */
    private int mGameType;
    /**
     * Player rows in display order, home players then away players; adapter position p maps to
     * index p - 1.
     */
    private List<BMBktPlayer> mList = new ArrayList<>();


    private void findView() {
        mRecyclerView = findViewById(R.id.recyclerView);
    }

    /**
     * Builds the request with mode fixed at 0 and the raw game id appended to the query.
     */
    private void getData() {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl())
                .append("GetBMGameBktData.json?")
                .append("gameId=").append(mGameId)
                .append("&mode=0");

        RequestManager.getInstance().get(sb.toString(), BMGameBktModel.class, new Response.Listener<BMGameBktModel>() {
            @Override
            public void onResponse(BMGameBktModel response) {
                mData = response;

                mGameType = BMBktUtil.anaylizeGameType(response.getGame().getGameType());

                // Immutable empty defaults, so a team missing from the response adds no rows
                // below.
                List<BMBktPlayer> mHomeList = Collections.emptyList();
                List<BMBktPlayer> mAwayList = Collections.emptyList();
                // Only the first two team entries are read, and the home side is whichever one
                // carries the home team's id; e.g. teams [X, H] with home id H gives home = entry
                // 1 and away = entry 0.
                if (mData.getTeams().size() > 0) {
                    if (mData.getGame().getHomeTeam().getId().equals(mData.getTeams().get(0).getId())) {
                        mHomeList = mData.getTeams().get(0).getPlayers();
                        if (mData.getTeams().size() > 1) {
                            mAwayList = mData.getTeams().get(1).getPlayers();
                        }
                    } else {
                        mAwayList = mData.getTeams().get(0).getPlayers();
                        if (mData.getTeams().size() > 1) {
                            mHomeList = mData.getTeams().get(1).getPlayers();
                        }
                    }
                }

                // Appending home before away keeps each side's rows contiguous, e.g. 5 home and 4
                // away players fill positions 1–5 and 6–9.
                mList.addAll(mHomeList);
                mList.addAll(mAwayList);
                // After this, getItemCount returns mList.size() + 1 instead of 0.
                mRecyclerView.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a toast is shown; mData stays null and the list stays empty.
                ToastUtil.show(error.getMessage());
            }
        });
    }

    private void initBundle() {
        // Expects the launching intent to carry extras with the id stored as a String under
        // "gameId".
        mGameId = getIntent().getExtras().getString("gameId");
    }

    private void setupView() {
        setTitle("统计数据");

        mRecyclerView.setLoadMoreShowerClass(LoadMoreShower.class);

        // This instance is measured only to get a height; a second RefreshHeader is the one
        // actually attached below.
        RefreshHeader RefreshHeader = new RefreshHeader(this);
        ViewUtils.measureView(RefreshHeader);
        mRecyclerView.setRefreshShower(new RefreshHeader(this), RefreshHeader.getMeasuredHeight());
        // All rows arrive in one response, so load-more is switched off.
        mRecyclerView.setHasMore(false);
        mRecyclerView.setAdapter(new MyAdapter());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bkt_activity_tech_data);
        setFullScreen(Color.TRANSPARENT);

        // findView must run before setupView, which uses mRecyclerView, and initBundle before
        // getData, whose URL needs mGameId.
        findView();
        initBundle();
        setupView();
        getData();
    }

    /**
     * Maps mData and mList to rows; its view type doubles as the sticky type, so team, home and
     * away sections each get their own pinned header.
     */
    public final class MyAdapter extends SkyRefreshLoadStickRecyclerTan.StickyAdapter {
        private final int TEAM = 0;
        private final int HOME_PLAYER = 1;
        private final int AWAY_PLAYER = 2;

        private MyAdapter() {

        }

        @Override
        public int getItemCount() {
            // One extra row for the team summary; e.g. 5 home plus 5 away players give 11 rows.
            return null == mData ? 0 : mList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (0 == position) {
                return TEAM;
            } else {
                // The side is decided per row by comparing the player's teamId with the home team
                // id; any other value, including null, yields AWAY_PLAYER.
                if (mData.getGame().getHomeTeam().getId().equals(mList.get(position - 1).getTeamId())) {
                    return HOME_PLAYER;
                } else {
                    return AWAY_PLAYER;
                }
            }
        }

        @Override
        public int getStickType(int position) {
            // Returning the view type makes the pinned header switch as scrolling crosses from the
            // team row into the home rows and then into the away rows.
            return getItemViewType(position);
        }

        @Override
        public void onBindStickView(View stickView, int position, int stickType) {
            // Only the team header needs data at bind time; player headers get everything they
            // use, mGameType, when created.
            if (stickType == TEAM) {
                BMTechDataTeamHeadView head = (BMTechDataTeamHeadView) stickView;
                head.renderData(mData);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
            // 0 is TEAM, the single summary row at position 0.
            if (0 == viewType) {
                BMTechDataTeamItemView teamItem = (BMTechDataTeamItemView) holder.itemView;
                teamItem.renderData(mData);
            } else {
                BMTechDataPlayerItemView playerItem = (BMTechDataPlayerItemView) holder.itemView;
                // position - 1 skips the team row at the top.
                playerItem.renderData(mData, mList.get(position - 1));
            }
        }

        @Override
        public View onCreateStickView(int stickType) {
            View view;

            if (TEAM == stickType) {
                BMTechDataTeamHeadView head = new BMTechDataTeamHeadView(BMTechDataActivity.this);
                view = head;
            } else {
                // HOME_PLAYER and AWAY_PLAYER share this header class; only their sticky type
                // differs.
                view = new BMTechDataPlayerHeadView(BMTechDataActivity.this, mGameType);
            }

            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(30)));

            return view;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;

            if (0 == viewType) {
                BMTechDataTeamItemView teamItem = new BMTechDataTeamItemView(BMTechDataActivity.this);
                view = teamItem;
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                // Home and away rows use the same view class, so the view type only affects which
                // section header is pinned.
                view = new BMTechDataPlayerItemView(BMTechDataActivity.this, mGameType);
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtil.dp2px(41)));
            }

            return new MyViewHolder(view);
        }
    }

    public final class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
