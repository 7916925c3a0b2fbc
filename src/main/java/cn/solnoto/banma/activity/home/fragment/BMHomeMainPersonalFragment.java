/*
 * Shows one personal list chosen by the "type" argument: leagues (1), live games (2) or, for any
 * other value, teams. The RecyclerView and its adapter are built in code in onCreateView, which
 * then requests the first page. A reply travels from load through the request's listener to
 * onPage, which fills mList and tells the adapter. mList, mPageNum, mHasMore, mLoading and mLoaded
 * are shared by the fetch code and the adapter. The adapter must exist before any reply arrives,
 * and each bind of the trailing loading row asks load for the next page.
 */
package cn.solnoto.banma.activity.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.common.DensityUtil;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.DateUtils2;
import util.ToastUtil;

import cn.solnoto.banma.activity.home.model.BMLiveModel;
import cn.solnoto.banma.activity.team.model.BMTeamListModel;
import cn.solnoto.banma.activity.team.view.BMSearchTeamItemView;
import cn.solnoto.banma.home.BMMainHomeHotMatchItemView;
import cn.solnoto.banma.util.BMRouter;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.model.Match;
import cn.solnoto.bmbase.model.MatchesData;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the personal area, by the "type" argument: 3 my teams, 1 the leagues I take part in,
 * 2 my live games. 20 per page, the last row loading the next page; a row opens the team, the
 * league or the game.
 */
public class BMHomeMainPersonalFragment extends Fragment {

    /**
     * These are the values of the "type" argument; every branch tests league and live first, so
     * any other value gets the team behaviour.
     */
    private static final int TYPE_MATCH = 1;
    private static final int TYPE_LIVE = 2;
    private static final int TYPE_TEAM = 3;
    /**
     * This size is sent with each request and also decides paging: only a full page of 20 rows
     * leads to a request for another page.
     */
    private static final int PAGE_SIZE = 20;

    private int mType = TYPE_TEAM;
    private final List<Object> mList = new ArrayList<>();
    /**
     * This is the next page to request; pageUrl reads it and onPage increments it after each
     * successful reply, so it is 1 only until the first reply.
     */
    private int mPageNum = 1;
    private boolean mHasMore = false;
    /**
     * This is true while a request is in flight, so the loading row, which can bind many times,
     * starts only one request; success and error both clear it.
     */
    private boolean mLoading = false;
    /**
     * This stays false until the first reply, so the list has no rows at all (not even the empty
     * row) while loading or when nobody is logged in.
     */
    private boolean mLoaded = false;
    private ListAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            mType = args.getInt("type", TYPE_TEAM);
        }
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ListAdapter();
        recyclerView.setAdapter(mAdapter);
        // Paging restarts whenever the view is rebuilt, so the first reply replaces mList instead
        // of appending to rows loaded by an earlier view.
        mPageNum = 1;
        // The adapter is already attached here, so the notifyDataSetChanged in onPage has a target
        // when the reply arrives.
        load();
        return recyclerView;
    }

    private String pageUrl() {
        // The URL is the content base URL plus an endpoint; each endpoint string leaves the query
        // open so that the "&" parameters below can be appended.
        StringBuilder url = new StringBuilder(ServerConfig.getInstance(getActivity()).getContentUrl());
        if (mType == TYPE_MATCH) {
            url.append("GetBMUserMatchList.json?status=3");
        } else if (mType == TYPE_LIVE) {
            url.append("GetMyLiveGames.json?");
        } else {
            // Only the team list puts the user id in the query; all three lists carry the session
            // id as "passport".
            url.append("GetBMTeamsByUserId.json?userId=").append(AccountManager.getInstance().getUserValue().getId());
        }
        url.append("&pageSize=").append(PAGE_SIZE).append("&pageNum=").append(mPageNum);
        url.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        return url.toString();
    }

    private void load() {
        // No request is made while one is pending or when no account is logged in; in the second
        // case mLoaded never turns true and the list stays blank.
        if (mLoading || !AccountManager.getInstance().isLoggedIn()) {
            return;
        }
        mLoading = true;
        Response.ErrorListener onError = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the flag is reset; mPageNum and mList are kept, so the next bind of the
                // loading row requests the same page again.
                mLoading = false;
                ToastUtil.show(error.getMessage());
            }
        };
        // Each type has its own response model, but all three hand a plain list to onPage, which
        // is why mList is typed only as Object.
        if (mType == TYPE_MATCH) {
            RequestManager.getInstance().request(pageUrl(), MatchesData.class, new Response.Listener<MatchesData>() {
                @Override
                public void onResponse(MatchesData response) {
                    onPage(response.getMyAttendMatch());
                }
            }, onError);
        } else if (mType == TYPE_LIVE) {
            RequestManager.getInstance().request(pageUrl(), BMLiveModel.class, new Response.Listener<BMLiveModel>() {
                @Override
                public void onResponse(BMLiveModel response) {
                    onPage(response.getGames());
                }
            }, onError);
        } else {
            RequestManager.getInstance().request(pageUrl(), BMTeamListModel.class, new Response.Listener<BMTeamListModel>() {
                @Override
                public void onResponse(BMTeamListModel response) {
                    onPage(response.getTeams());
                }
            }, onError);
        }
    }

    private void onPage(List<?> page) {
        mLoading = false;
        mLoaded = true;
        // mPageNum still holds the number of the page just received, so page 1 replaces the list
        // and later pages are appended.
        if (mPageNum == 1) {
            mList.clear();
        }
        if (page != null) {
            mList.addAll(page);
        }
        // More pages are assumed only after a full page: 20 rows gives a loading row and a request
        // for page 2, while 7 rows, an empty page or null ends paging.
        mHasMore = page != null && page.size() >= PAGE_SIZE;
        mPageNum++;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The rows are derived from mList, mHasMore and mLoaded: an empty list gives one EMPTY row
     * once loaded, otherwise the items plus one trailing LOADING row while mHasMore is true.
     */
    private final class ListAdapter extends PlaceholderRecyclerAdapter<RecyclerView.ViewHolder> {
        private static final int ITEM = 0;
        private static final int LOADING = 1;
        private static final int EMPTY = 2;

        @Override
        public int getItemCount() {
            if (mList.isEmpty()) {
                // For example, a first reply with no rows sets mLoaded and leaves mList empty, so
                // the count is 1 and position 0 is the EMPTY row.
                return mLoaded ? 1 : 0;
            }
            // For example, with 40 rows and mHasMore true the count is 41, and position 40 is the
            // loading row.
            return mHasMore ? mList.size() + 1 : mList.size();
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
                view = getEmptyView(mType == TYPE_TEAM ? "还没有加入球队" : (mType == TYPE_MATCH ? "还没有参加赛事" : "还没有直播"), parent);
            } else if (mType == TYPE_MATCH) {
                view = new BMMainHomeHotMatchItemView(parent.getContext());
            } else if (mType == TYPE_LIVE) {
                view = createLiveRow(parent);
            } else {
                view = new BMSearchTeamItemView(parent.getContext());
            }
            // Views built in code may have no layout params; these make each row span the list's
            // width.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if (viewType == LOADING) {
                // Binding the loading row is what requests the next page; the mLoading check in
                // load keeps repeated binds from stacking requests.
                load();
                return;
            }
            if (viewType != ITEM) {
                return;
            }
            // The cast below relies on mList holding only the model of this mType, since only this
            // type's reply listener feeds onPage.
            Object item = mList.get(position);
            if (mType == TYPE_MATCH) {
                final Match match = (Match) item;
                ((BMMainHomeHotMatchItemView) holder.itemView).renderData(match);
                holder.itemView.setOnClickListener(v -> BMBaseRouter.BMMatchDetailActivity(match.getId()));
            } else if (mType == TYPE_LIVE) {
                final BMGameInfoModel game = (BMGameInfoModel) item;
                bindLiveRow((LinearLayout) holder.itemView, game);
                holder.itemView.setOnClickListener(v -> BMRouter.BMGameDetailActivity2(game.getId(), null, game.getType()));
            } else {
                final BMTeamInfoModel team = (BMTeamInfoModel) item;
                ((BMSearchTeamItemView) holder.itemView).setupView(team);
                holder.itemView.setOnClickListener(v -> BMBaseRouter.BMTeamDynamicDetailActivity(team.getId(),
                        team.getRelationTeam(), null, false, null, null, false));
            }
        }

        // Two lines: "home VS away" (or the game name), then league, time and live state
        private LinearLayout createLiveRow(ViewGroup parent) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            int padding = DensityUtil.dp2px(15);
            row.setPadding(padding, DensityUtil.dp2px(12), padding, DensityUtil.dp2px(12));
            TextView title = new TextView(parent.getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            title.setTextColor(0xFF333333);
            title.setSingleLine();
            title.setEllipsize(TextUtils.TruncateAt.END);
            row.addView(title);
            TextView desc = new TextView(parent.getContext());
            desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            desc.setTextColor(0xFF999999);
            desc.setSingleLine();
            desc.setEllipsize(TextUtils.TruncateAt.END);
            row.addView(desc);
            return row;
        }

        private void bindLiveRow(LinearLayout row, BMGameInfoModel game) {
            // The children are read by index, so this depends on createLiveRow adding the title
            // first and the description second.
            TextView title = (TextView) row.getChildAt(0);
            TextView desc = (TextView) row.getChildAt(1);
            // The "home VS away" title is used only for type "game" with both teams present; any
            // other type, or a missing team, falls back to the game name.
            if ("game".equals(game.getType()) && game.getHomeTeam() != null && game.getAwayTeam() != null) {
                title.setText(String.format("%s VS %s", game.getHomeTeam().getName(), game.getAwayTeam().getName()));
            } else {
                title.setText(game.getName());
            }
            // The description joins its parts with two spaces: the league name if there is one,
            // the begin time as "MM-dd HH:mm", then the status label if there is one; with no
            // league and no status it is the time alone.
            StringBuilder text = new StringBuilder();
            if (!TextUtils.isEmpty(game.getMatchName())) {
                text.append(game.getMatchName()).append("  ");
            }
            text.append(DateUtils2.formatIsoTime(game.getBeginDate(), "MM-dd HH:mm"));
            if (game.getLiveStatus() != null && !TextUtils.isEmpty(game.getLiveStatus().getStatusLabel())) {
                text.append("  ").append(game.getLiveStatus().getStatusLabel());
            }
            desc.setText(text.toString());
        }
    }
}
