/*
 * Shows a paged ranking of players for one match, one stat category at a time, with a single
 * banner ad as the last row. Choosing a category in the option selector, or pulling to refresh,
 * resets to page 1 and calls getData with the selector's endpoint, type and optional index. When
 * an index is present the response fills mList2 and is not paged. Otherwise the response fills
 * mList, gets tie-aware ranks and can page further. mUseList2 tells the adapter which list backs
 * the rows. For the red/yellow card type, mTeamIndex groups players under sticky team headers. A
 * response is dropped if the selected type changed while it was in flight.
 */
package cn.solnoto.banma.activity.match.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.DensityUtil;
import app.common.Logger;
import app.common.StringUtils;
import app.common.ViewUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import util.ToastUtil;

import cn.solnoto.banma.activity.live.service.BMHomeService;
import cn.solnoto.banma.activity.match.BMMatchDetailActivity;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.widget.BMLoadMoreShower;
import cn.solnoto.bmbase.widget.DownShower;
import cn.solnoto.bmbase.widget.RefreshHeader;

import com.android.volley.Response;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import p.norvaria.tan.widget.DividerItemDecoration;
import p.norvaria.tan.widget.ItemViewHolder;
import p.norvaria.tan.widget.SkyRefreshLoadStickRecyclerTan;

/**
 * Acts as the selector's listener, the recycler's refresh and load-more listener, and the banner
 * ad's listener.
 */
public class BMMatchDetailPlayerDataView extends FrameLayout implements BMMatchRankOptionSelector.OnScoreTypeSelectListener, SkyRefreshLoadStickRecyclerTan.RefreshLoadListener, UnifiedBannerADListener {

    private BMMatchRankOptionSelector mTypes;
    private SkyRefreshLoadStickRecyclerTan mRecyclerView;
    private View mHead1;
    private View mHead2;
    private View mHead3;
    private TextView mHead1Desc;
    /**
     * Players from BMPlayerModelData responses, appended page after page and cleared on refresh.
     */
    private List<BMMatchRankPlayer> mList = new ArrayList<>(20);
    /**
     * Players from BMPlayerModelData2 responses, which are requested only when the selector
     * supplies an index.
     */
    private List<BMMatchRankPlayer2> mList2 = new ArrayList<>(20);
    /**
     * Last BMPlayerModelData response; its team list backs the sticky headers and its player count
     * drives showBindView.
     */
    private BMPlayerModelData mData;
    /**
     * Maps a team id to that team's position in mData.getTeams(). It is filled only for the
     * red/yellow type, so a non-empty map is what turns on sticky team headers.
     */
    private Map<String, Integer> mTeamIndex = new HashMap<>(10);
    private String mMatchId;
    /**
     * Page sent with the next request. It is 1-based and reset to 1 on every refresh.
     */
    private int mPageNum = 1;
    private String mGameType;
    private String mSportType;
    /**
     * Compared with 1 to pick football's header layout.
     */
    private int mMatchStatsEnabled;
    private boolean mUseList2 = false;
    /**
     * One banner instance, created on first bind of the ad row and reused after that.
     */
    private UnifiedBannerView mGdtBannerAd;

    /**
     * Inflation must come first, because findView looks up children of the inflated layout and the
     * two later steps use the fields that findView fills.
     */
    public BMMatchDetailPlayerDataView(Context context, String matchId) {
        super(context);
        this.mMatchId = matchId;
        inflate(context, R.layout.bm_match_rank_players_page, this);
        findView();
        setupView();
        initListener();
    }

    private void initListener() {
        mTypes.setOnScoreTypeSelectListener(this);
        mRecyclerView.setRefreshLoadListener(this);
    }

    /**
     * The header is measured before use so that its measured height can be passed as the
     * pull-to-refresh distance.
     */
    private void setupView() {
        RefreshHeader header = new RefreshHeader(getContext());
        ViewUtils.measureView(header);
        mRecyclerView.setRefreshShower(header, header.getMeasuredHeight());
        mRecyclerView.setMyPadding(0, 0, 0, DensityUtil.dp2px(99.0f), false);
        DownShower downShower = new DownShower(getContext());
        mRecyclerView.setDownShower(downShower, DensityUtil.dp2px(45.0f));
        mRecyclerView.setLoadMoreShowerClass(BMLoadMoreShower.class);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.background_line_gray),1));
        mRecyclerView.setAdapter(new MyAdapter());
    }

    private void findView() {
        mTypes = (BMMatchRankOptionSelector) findViewById(R.id.types);
        mRecyclerView = (SkyRefreshLoadStickRecyclerTan) findViewById(R.id.recyclerView);
        mHead1 = findViewById(R.id.head1);
        mHead2 = findViewById(R.id.head2);
        mHead3 = findViewById(R.id.head3);
        mHead1Desc = (TextView) findViewById(R.id.head1Desc);
    }

    /**
     * Picks which of the three header rows shows, then reloads page 1. The stored mSportType is
     * checked before selectType, so rugby, frisbee and stats-enabled football always show head1
     * whatever the chosen type. For example, basketball with "得分" (scoring) shows head2, and "红黄"
     * (cards) shows head3.
     */
    @Override
    public void onScoreTypeSelected(String sportType, String selectType) {
        if ("橄榄球".equals(mSportType)) {
            mHead1.setVisibility(View.VISIBLE);
            mHead2.setVisibility(View.GONE);
            mHead3.setVisibility(View.GONE);
            mHead1Desc.setText("次数");
        } else if ("飞盘".equals(mSportType)) {
            mHead1.setVisibility(View.VISIBLE);
            mHead2.setVisibility(View.GONE);
            mHead3.setVisibility(View.GONE);
            mHead1Desc.setText(mTypes.getSelectType());
        } else if ("足球".equals(mSportType) && mMatchStatsEnabled == 1) {
            mHead1.setVisibility(View.VISIBLE);
            mHead2.setVisibility(View.GONE);
            mHead3.setVisibility(View.GONE);
            mHead1Desc.setText(mTypes.getSelectType());
        } else if ("得分".equals(selectType) && "足球".equals(mSportType)) {
            mHead1.setVisibility(View.VISIBLE);
            mHead2.setVisibility(View.GONE);
            mHead3.setVisibility(View.GONE);
            mHead1Desc.setText("得分");
        } else if ("得分".equals(selectType) && "篮球".equals(mSportType)) {
            mHead2.setVisibility(View.VISIBLE);
            mHead3.setVisibility(View.GONE);
            mHead1.setVisibility(View.GONE);
        } else if ("红黄".equals(selectType)) {
            mHead1.setVisibility(View.GONE);
            mHead2.setVisibility(View.GONE);
            mHead3.setVisibility(View.VISIBLE);
        } else if ("助攻".equals(selectType)) {
            mHead1.setVisibility(View.VISIBLE);
            mHead2.setVisibility(View.GONE);
            mHead3.setVisibility(View.GONE);
            mHead1Desc.setText("助攻");
        } else if ("篮板".equals(selectType)) {
            mHead1.setVisibility(View.VISIBLE);
            mHead2.setVisibility(View.GONE);
            mHead3.setVisibility(View.GONE);
            mHead1Desc.setText("篮板");
        } else if ("抢断".equals(selectType)) {
            mHead1.setVisibility(View.VISIBLE);
            mHead2.setVisibility(View.GONE);
            mHead3.setVisibility(View.GONE);
            mHead1Desc.setText("抢断");
        } else if ("盖帽".equals(selectType)) {
            mHead1.setVisibility(View.VISIBLE);
            mHead2.setVisibility(View.GONE);
            mHead3.setVisibility(View.GONE);
            mHead1Desc.setText("盖帽");
        }
        mPageNum = 1;
        onRefresh();
    }

    /**
     * Builds the request URL as the content base plus requestFun, ".json?matchId=", pageNum and
     * bmMatchId. For example, requestFun "assistList", matchId "42" and page 2 give
     * "<base>assistList.json?matchId=42&pageNum=2&bmMatchId=42". The index and passport parameters
     * are appended only when they apply.
     */
    private void getData(boolean isRefresh, String requestFun, String selectType, String index) {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append(requestFun);
        sb.append(".json?matchId=");
        sb.append(mMatchId);
        sb.append("&pageNum=");
        sb.append(mPageNum);
        sb.append("&bmMatchId=");
        sb.append(mMatchId);
        if (index != null) {
            sb.append("&index=");
            sb.append(index);
        }
        if (AccountManager.getInstance().isLoggedIn()) {
            sb.append("&passport=");
            // The session id is sent as passport only for a logged-in account.
            sb.append(AccountManager.getInstance().getSessionValue().getId());
        }
        // mUseList2 is set when a response is applied, so the adapter switches lists together
        // with the notify that follows.
        if (index != null) {
            // With an index, the response is read as BMPlayerModelData2.
            RequestManager.getInstance().request(sb.toString(), BMPlayerModelData2.class, (Response.Listener<BMPlayerModelData2>) data -> {

                // selectType was captured when the request was made. If the user has switched
                // types since then, only the loading indicators are stopped, so the old rows never
                // replace the new ones.
                if (!selectType.equals(mTypes.getSelectType())) {
                    mRecyclerView.stopReflash();
                    mRecyclerView.stopLoading();
                    return;
                }

                // 首次加载时按比赛项目初始化选项和表头
                if (StringUtils.isEmpty(mSportType)) {
                    initSportTypeView(data.getMatch().getSportType(), mGameType, mMatchStatsEnabled);
                }

                mUseList2 = true;

                // A refresh replaces the list, while a load-more appends to it.
                if (isRefresh)
                    mList2.clear();

                List<BMMatchRankPlayer2> temp = data.getPlayerStatsList();

                // Emptying the team map makes getStickType return -1 for every row, so this list
                // shows no sticky headers.
                mTeamIndex.clear();

                if (temp != null)
                    mList2.addAll(temp);

                // This list is treated as a single page, so load-more is turned off.
                mRecyclerView.setHasMore(false);

                mRecyclerView.notifyDataSetChanged();

                mRecyclerView.stopReflash();
                mRecyclerView.stopLoading();

                showBindView();
            }, error -> {
                ToastUtil.showToast(error.getMessage());
                mRecyclerView.stopReflash();
                mRecyclerView.stopLoading();
            });
        } else {
            // Without an index, the response is read as BMPlayerModelData.
            RequestManager.getInstance().request(sb.toString(), BMPlayerModelData.class, (Response.Listener<BMPlayerModelData>) data -> {

                if (!selectType.equals(mTypes.getSelectType())) {
                    mRecyclerView.stopReflash();
                    mRecyclerView.stopLoading();
                    return;
                }

                mData = data;

                // 首次加载时按比赛项目初始化选项和表头
                if (StringUtils.isEmpty(mSportType)) {
                    initSportTypeView(data.getMatch().getSportType(), mGameType, mMatchStatsEnabled);
                }

                mUseList2 = false;

                if (isRefresh)
                    mList.clear();

                // Takes the first of players, shooterScores and assisterScores that is non-null;
                // if all three are null, no rows are added.
                List<BMMatchRankPlayer> temp = null;
                if (data.getPlayers() != null) {
                    temp = data.getPlayers();
                } else if (data.getShooterScores() != null) {
                    temp = data.getShooterScores();
                } else if (data.getAssisterScores() != null) {
                    temp = data.getAssisterScores();
                }

                // Runs before ranking and appending because for cards it sorts data.getPlayers()
                // in place by team. When temp is that same list, the rows then arrive grouped by
                // team, which the sticky headers depend on.
                handleTeamIndex(data);

                if (temp != null) {
                    checkNewListRank(temp);
                }

                // Cards are not paged. Other types keep load-more on while a page returns any
                // rows, so an empty page ends paging.
                if ("红黄".equals(mTypes.getSelectType())) {
                    mRecyclerView.setHasMore(false);
                } else {
                    mRecyclerView.setHasMore(temp != null && temp.size() > 0);
                }

                mRecyclerView.notifyDataSetChanged();

                mRecyclerView.stopReflash();
                mRecyclerView.stopLoading();

                showBindView();
            }, error -> {
                // Undoes the increment made in onLoading, so the failed page is asked for again on
                // the next load.
                if (!isRefresh && mPageNum > 1) {
                    mPageNum--;
                }
                ToastUtil.showToast(error.getMessage());
                mRecyclerView.stopReflash();
                mRecyclerView.stopLoading();
            });
        }


    }

    /**
     * Gives tie-aware ranks while appending a page to mList. Each item is compared with the one
     * before it; the first item of a page is compared with the last item already in mList. A lower
     * value gets its 1-based position in mList, and any other value shares the previous rank. For
     * example, assists 5, 5, 3 give ranks 1, 1, 3. The very first row gets rank 1, and card rows
     * get -1.
     */
    private void checkNewListRank(List<BMMatchRankPlayer> temp) {
        String selectType = mTypes.getSelectType();
        int size = temp.size();
        for (int i = 0; i < size; i++) {
            BMMatchRankPlayer newItem = temp.get(i);

            BMMatchRankPlayer oldItem = null;
            if (i == 0) {
                if (mList.size() > 0)
                    oldItem = mList.get(mList.size() - 1);
            } else {
                oldItem = temp.get(i - 1);
            }

            // The item is appended first so that mList.size() equals its 1-based position when a
            // rank is assigned.
            mList.add(newItem);

            if (oldItem == null) {
                if (!"红黄".equals(selectType)) {
                    newItem.rank = 1;
                } else {
                    newItem.rank = -1;
                }
                continue;
            }

            if ("得分".equals(selectType)) {
                newItem.rank = newItem.getGoalCount() < oldItem.getGoalCount() ? mList.size() : oldItem.rank;
            } else if ("得分".equals(selectType)) {
                newItem.rank = newItem.getAvgCount() < oldItem.getAvgCount() ? mList.size() : oldItem.rank;
            } else if ("红黄".equals(selectType)) {
                newItem.rank = -1;
            } else if ("助攻".equals(selectType)) {
                newItem.rank = newItem.getAssistCount() < oldItem.getAssistCount() ? mList.size() : oldItem.rank;
            } else if ("篮板".equals(selectType)) {
                newItem.rank = newItem.getReboundCount() < oldItem.getReboundCount() ? mList.size() : oldItem.rank;
            } else if ("抢断".equals(selectType)) {
                newItem.rank = newItem.getStealCount() < oldItem.getStealCount() ? mList.size() : oldItem.rank;
            } else if ("盖帽".equals(selectType)) {
                newItem.rank = newItem.getBlockCount() < oldItem.getBlockCount() ? mList.size() : oldItem.rank;
            }
        }
    }

    /**
     * getSelectValue gives the endpoint, the select type and the index, in that order. When it
     * returns null, no request is made, but the view is still tracked.
     */
    @Override
    public void onRefresh() {
        mPageNum = 1;

        String[] data2 = mTypes.getSelectValue();
        if (data2 != null) {
            getData(true, data2[0], data2[1], data2[2]);
        }

        tracking();
    }

    @Override
    public void onLoading() {
        // The page number goes up before the request and is rolled back if the request fails,
        // so a failed load asks for that page again next time.
        mPageNum++;

        String[] data2 = mTypes.getSelectValue();

        if (data2 != null) {
            getData(false, data2[0], data2[1], data2[2]);
        }
    }

    /**
     * Reports a view of this match's player ranking on every refresh.
     */
    private void tracking() {
        BMHomeService.ViewBMMatchPlayerRanking(getContext(), mMatchId);
    }

    /**
     * Rows come from mList or mList2 depending on mUseList2, followed by one extra row that holds
     * the ad.
     */
    public final class MyAdapter extends SkyRefreshLoadStickRecyclerTan.StickyAdapter {

        /**
         * View type of the ad row, kept apart from the row types 0 to 2.
         */
        private int AD = 10;
        private int dp40 = DensityUtil.dp2px(40.0f);

        @Override
        public int getItemCount() {
            // The extra slot is the ad row, so the ad shows even when the list is empty.
            return getItemCountOrigin() + 1;
        }

        public int getItemCountOrigin() {
            if (mUseList2)
                return mList2.size();
            return mList.size();
        }

        /**
         * Rows from mList2 always use layout 0. Otherwise, basketball scoring uses layout 1
         * (ItemView3), cards use layout 2 (ItemView2), and every other type uses layout 0.
         */
        @Override
        public int getItemViewType(int position) {
            if (position >= getItemCountOrigin())
                return AD;

            if (mUseList2)
                return 0;

            String selectType = mTypes.getSelectType();
            if ("得分".equals(selectType) && "足球".equals(mSportType)) {
                return 0;
            } else if ("得分".equals(selectType) && "篮球".equals(mSportType)) {
                return 1;
            } else if ("红黄".equals(selectType)) {
                return 2;
            } else if ("助攻".equals(selectType)) {
                return 0;
            } else if ("篮板".equals(selectType)) {
                return 0;
            } else if ("抢断".equals(selectType)) {
                return 0;
            } else if ("盖帽".equals(selectType)) {
                return 0;
            }

            return 0;
        }

        /**
         * Returns the team's index from mTeamIndex as the sticky group of the row, or -1 for no
         * header. The ad row, and any row when the map is empty, get -1.
         */
        @Override
        public int getStickType(int position) {

            if (position >= getItemCountOrigin())
                return -1;

            if (mTeamIndex.size() > 0) {
                BMMatchRankPlayer player = mList.get(position);

                String id = player.getTeam().getId();

                Integer it = mTeamIndex.get(id);
                return it == null ? -1 : it;
            }
            return -1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The ad row starts as an empty FrameLayout; the banner is attached only when the row
            // is bound.
            if (viewType == AD) {
                FrameLayout frameLayout = new FrameLayout(getContext());
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(frameLayout);
            }
            if (viewType == 0) {
                BMMatchRankPlayersItemView itemView = new BMMatchRankPlayersItemView(getContext());
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp40));
                return new ItemViewHolder(itemView);
            } else if (viewType == 1) {
                BMMatchRankPlayersItemView3 itemView = new BMMatchRankPlayersItemView3(getContext());
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp40));
                return new ItemViewHolder(itemView);
            }
            BMMatchRankPlayersItemView2 itemView = new BMMatchRankPlayersItemView2(getContext());
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp40));
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
            if (viewType == AD) {
                // There is only one banner, so it is removed from any previous row before being
                // added here. Android rejects adding a view that already has a parent.
                UnifiedBannerView oneAd = getOneAd();
                ViewParent parent = oneAd.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(oneAd);
                }
                FrameLayout ll = (FrameLayout) holder.itemView;
                ll.addView(oneAd);
                return;
            }
            // The row is rendered according to the item view class chosen in onCreateViewHolder.
            // Only layout 0 can render mList2 items.
            if (holder.itemView instanceof BMMatchRankPlayersItemView) {
                if (mUseList2) {
                    ((BMMatchRankPlayersItemView) holder.itemView).renderData(mList2.get(position));
                } else {
                    ((BMMatchRankPlayersItemView) holder.itemView).renderData(mTypes.getSelectType(), mList.get(position));
                }
            } else if (holder.itemView instanceof BMMatchRankPlayersItemView2) {
                ((BMMatchRankPlayersItemView2) holder.itemView).renderData(mList.get(position));
            } else if (holder.itemView instanceof BMMatchRankPlayersItemView3) {
                ((BMMatchRankPlayersItemView3) holder.itemView).renderData(mList.get(position));
            }
        }

        @Override
        public View onCreateStickView(int stickType) {
            if (stickType == AD) {
                View view = new View(getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                return view;
            } else if (stickType == 2) {
                BMMatchRankPlayersItemStickView2 stickView2 = new BMMatchRankPlayersItemStickView2(getContext());
                stickView2.setLayoutParams(new ViewGroup.LayoutParams(mRecyclerView.getWidth(), dp40));
                return stickView2;
            }

            Space space = new Space(getContext());
            space.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            return space;
        }

        @Override
        public void onBindStickView(View stickView, int itemPosition, int stickType) {
            // Finds the player's team id in mTeamIndex and renders the team at that position in
            // mData.getTeams(). The header stays unchanged when the id is not in the map.
            if (stickView instanceof BMMatchRankPlayersItemStickView2) {
                BMMatchRankPlayer data = mList.get(itemPosition);

                String id = data.getTeam().getId();

                Integer position = mTeamIndex.get(id);

                if (position != null) {
                    BMRYTeam item = mData.getTeams().get(position);
                    ((BMMatchRankPlayersItemStickView2) stickView).renderData(item);
                }
            }
        }
    }

    /**
     * Only the cards type builds the team map and sorts the players, so same-team players sit next
     * to each other. For every other type the map stays empty after the clear.
     */
    private void handleTeamIndex(BMPlayerModelData data) {
        mTeamIndex.clear();
        if ("红黄".equals(mTypes.getSelectType())) {
            List<BMRYTeam> temp = data.getTeams();

            if (!StringUtils.isEmptyList(temp)) {
                int size1 = temp.size();
                for (int i = 0; i < size1; i++) {
                    BMRYTeam item = temp.get(i);
                    mTeamIndex.put(item.getTeamId(), i);
                }
            }

            Collections.sort(data.getPlayers(), MyCom);
        }
    }

    /**
     * Orders by team id, then by player id. Both are compared as strings, so for example "10"
     * sorts before "9".
     */
    private final Comparator<BMMatchRankPlayer> MyCom = (a, b) -> {
        int compare = a.getTeam().getId().compareTo(b.getTeam().getId());

        if (compare == 0) {
            return a.getPlayerId().compareTo(b.getPlayerId());
        }
        return compare;
    };

    /**
     * Stores the sport settings, renders the selector options for them and sets the initial header
     * row. Once mSportType is non-empty, getData no longer calls this on each response.
     */
    public final void initSportTypeView(String sportType, String gameType, int matchStatsEnabled) {
        this.mSportType = sportType;
        this.mGameType = gameType;
        this.mMatchStatsEnabled = matchStatsEnabled;
        mTypes.renderData(sportType, gameType, matchStatsEnabled);

        if ("篮球".equals(mSportType)) {
            mHead1.setVisibility(GONE);
            mHead2.setVisibility(VISIBLE);
            mHead3.setVisibility(GONE);
        } else if ("橄榄球".equals(mSportType)) {
            mHead1.setVisibility(VISIBLE);
            mHead2.setVisibility(GONE);
            mHead3.setVisibility(GONE);
            mHead1Desc.setText("次数");
        } else if ("飞盘".equals(mSportType)) {
            mHead1.setVisibility(VISIBLE);
            mHead2.setVisibility(GONE);
            mHead3.setVisibility(GONE);
            mHead1Desc.setText(mTypes.getSelectType());
        } else if ("足球".equals(mSportType)) {
            if (mMatchStatsEnabled == 1) {
                mHead1.setVisibility(View.VISIBLE);
                mHead2.setVisibility(View.GONE);
                mHead3.setVisibility(View.GONE);
                mHead1Desc.setText(mTypes.getSelectType());
            } else {
                mHead1.setVisibility(View.VISIBLE);
                mHead2.setVisibility(View.GONE);
                mHead3.setVisibility(View.GONE);
            }
        } else {
            mHead1.setVisibility(VISIBLE);
            mHead2.setVisibility(GONE);
            mHead3.setVisibility(GONE);
        }
    }

    /**
     * Only acts when the view's context is BMMatchDetailActivity and a BMPlayerModelData response
     * has arrived. It tells the activity whether the match has any players.
     */
    public final void showBindView() {
        Context context = getContext();
        if (context instanceof BMMatchDetailActivity) {
            if (mData != null) {
                ((BMMatchDetailActivity) context).showBindPlayer(mData.getPlayerCount() > 0);
            }
        }
    }

    /**
     * Passes a vertical fling velocity on to the list.
     */
    public final void fling(int delat) {
        mRecyclerView.fling(0, delat);
    }

    /**
     * Reports the list's scroll state, so an enclosing scroll container knows whether this page
     * can still scroll in that direction.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        return mRecyclerView.myCanScrollVertically(direction);
    }

    /**
     * Maps the selected type to a key string. Scoring maps only for football and basketball, and
     * any type not matched returns "".
     */
    public final String getSelectType() {
        String selectType = mTypes.getSelectType();
        if ("得分".equals(selectType) && "足球".equals(mSportType)) {
            return "shooterList";
        } else if ("得分".equals(selectType) && "篮球".equals(mSportType)) {
            return "shooterList";
        } else if ("红黄".equals(selectType)) {
            return "CardsData";
        } else if ("助攻".equals(selectType)) {
            return "assistList";
        } else if ("篮板".equals(selectType)) {
            return "ReboundsTop";
        } else if ("抢断".equals(selectType)) {
            return "Interception";
        } else if ("盖帽".equals(selectType)) {
            return "CapsTop";
        }
        return "";
    }

    /**
     * Creates the banner once and starts loading it at that point. The height is the screen width
     * minus 20dp, divided by 6.4; for example, 1080px at density 3 gives (1080 - 60) / 6.4 =
     * 159px. The 20dp matches the 10dp left and right margins. The context must be an Activity for
     * the cast to work.
     */
    private UnifiedBannerView getOneAd() {
        if (mGdtBannerAd == null) {
            Logger.logError("kk", "创建新的");
            mGdtBannerAd = new UnifiedBannerView((Activity) getContext(), "YOUR_GDT_BANNER_POS_ID", this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((DensityUtil.getScreenWidth() - DensityUtil.dp2px(20.0f)) / 6.4f));
            int margin = DensityUtil.dp2px(10.0f);
            layoutParams.rightMargin = margin;
            layoutParams.topMargin = margin;
            layoutParams.leftMargin = margin;
            layoutParams.bottomMargin = margin;
            mGdtBannerAd.setLayoutParams(layoutParams);
            mGdtBannerAd.loadAD();
        }
        return mGdtBannerAd;
    }

    /**
     * Only the close callback acts; the other ad callbacks do nothing.
     */
    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onADReceive() {

    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClosed() {
        // Hides the banner, and it stays hidden because the same instance is reused for the ad
        // row.
        mGdtBannerAd.setVisibility(GONE);
    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADLeftApplication() {

    }

    /**
     * Releases the banner; the owner has to call this when the page is torn down.
     */
    public final void onDestroy() {
        Logger.logError("kkk", "毁了广告");
        if (mGdtBannerAd != null) {
            mGdtBannerAd.destroy();
        }
    }
}
