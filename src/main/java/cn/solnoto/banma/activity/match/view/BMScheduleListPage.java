/*
 * Shows one round of a match as a pull-to-refresh list of activities and games, with sticky date
 * headers. Data arrives either through renderData, with a model loaded elsewhere, or through
 * getData, which fetches the round from the server. Both paths clear mList and call formatList,
 * which wraps each model with parsed date text, sorts the rows and gives each one a group key. The
 * adapter uses that key to draw shared headers. mRound must be set before getData or formatList
 * runs, and mShowDelete and mMatch are passed to every row view when it is bound.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.common.DateUtil;
import app.common.DensityUtil;
import app.common.ViewUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import util.ToastUtil;

import cn.solnoto.banma.util.BMRouter;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMMatchGameListModel;
import cn.solnoto.bmbase.model.BMRoundInfo;
import cn.solnoto.bmbase.model.MatchItem;
import cn.solnoto.bmbase.widget.RefreshHeader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import p.norvaria.tan.widget.ItemViewHolder;
import p.norvaria.tan.widget.SkyRefreshLoadStickRecyclerTan;

public class BMScheduleListPage extends RelativeLayout implements SkyRefreshLoadStickRecyclerTan.RefreshLoadListener, SkyRefreshLoadStickRecyclerTan.OnItemClickListener, View.OnClickListener {

    public int pos = -1;

    /**
     * Stays null until renderData runs; onRefresh checks it because getData and formatList both
     * read its round and roundType.
     */
    public BMRoundInfo mRound;//分轮
    private SkyRefreshLoadStickRecyclerTan mRecyclerView;
    private String mMatchId;
    private boolean mShowDelete;
    private MatchItem mMatch;
    private BMMatchGameListModel mData;

    /**
     * Sorted rows, where each index is the adapter position; it is cleared and rebuilt on every
     * load.
     */
    private List<BMMatchGame> mList = new ArrayList<>();

    private MyAdapter mAdapter;
    /**
     * Puts every entry whose type is "activity" before all others. Within the same kind, equal
     * isChampionGame values order by start time and then by id. Different values order ascending,
     * with non-positive values mapped to 1000 so they come last: values 2 and 0 become 2 and 1000,
     * so the 2 goes first.
     */
    private static Comparator MATCH_GAME_ORDER = new Comparator<BMMatchGame>() {
        @Override
        public int compare(BMMatchGame o1, BMMatchGame o2) {
            boolean o1IsGame = !"activity".equals(o1.game.getType());
            boolean o2IsGame = !"activity".equals(o2.game.getType());
            if (o1IsGame != o2IsGame) {
                return o1IsGame ? 1 : -1;
            }
            if (o1.game.getIsChampionGame() == o2.game.getIsChampionGame()) {
                if (o1.millSec == o2.millSec) {
                    return o1.game.getId().compareTo(o2.game.getId());
                } else {
                    return (o1.millSec > o2.millSec) ? 1 : -1;
                }
            } else {
                // 根据IsChampionGame从小到大, 非正值排在最后.
                int o1C = o1.game.getIsChampionGame() > 0 ? o1.game.getIsChampionGame() : 1000;
                int o2C = o2.game.getIsChampionGame() > 0 ? o2.game.getIsChampionGame() : 1000;
                if (o1C == o2C) {
                    // Reached only when both values are non-positive but differ. For -1 and 0,
                    // both map to 1000, and the -1 entry is placed first.
                    return o1.game.getIsChampionGame() == -1 ? -1 : 1;
                }

                return o1C - o2C;

            }
        }
    };

    /**
     * Builds the list and wires its listeners, but loads nothing; data comes only through
     * renderData or a later refresh.
     */
    public BMScheduleListPage(Context context, String matchId) {
        super(context);
        this.mMatchId = matchId;
        setupView();
        initListener();
    }

    /**
     * The header is measured first so its measured height can be given as the refresh distance.
     * setHasMore(false) turns off load-more paging, so onLoading stays empty.
     */
    private void setupView() {
        this.mRecyclerView = new SkyRefreshLoadStickRecyclerTan(getContext());
        this.addView(this.mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        RefreshHeader header = new RefreshHeader(getContext());
        ViewUtils.measure(header);
        this.mRecyclerView.setRefreshShower(header, header.getMeasuredHeight());
        this.mRecyclerView.setHasMore(false);
        this.mAdapter = new MyAdapter();
        this.mRecyclerView.setAdapter(mAdapter);
    }

    private void initListener() {
        this.mRecyclerView.setRefreshLoadListener(this);
        this.mRecyclerView.setItemClickListener(this);
    }

    /**
     * Delegates to the list so that parent scroll containers see the list's own scroll state.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        return this.mRecyclerView.myCanScrollVertically(direction);
    }

    @Override
    public void onClick(View v) {
        ToastUtil.show("去完善信息");
    }

    /**
     * pos indexes mList. Only rows of type "game" open a detail screen; other rows ignore the
     * click.
     */
    @Override
    public void onItemClick(int pos) {
        BMGameInfoModel model = this.mList.get(pos).game;
        if ("game".equals(model.getType())) {
            BMRouter.BMGameDetailActivity2(model.getId(), null, model.getType());
        }
    }

    @Override
    public void onLoading() {

    }

    /**
     * With no round there is nothing to query, so the spinners are simply stopped after one
     * second.
     */
    @Override
    public void onRefresh() {
        if (this.mRound != null) {
            getData();
        } else {
            postDelayed(() -> {
                mRecyclerView.stopLoading();
                mRecyclerView.stopReflash();
            }, 1000);
        }
    }

    /**
     * The query combines the match id, the round, the round type and the session passport. A
     * success replaces mData and mMatch and rebuilds mList. Both the success and error callbacks
     * stop the refresh and loading indicators so the spinner never hangs.
     */
    private void getData() {
        StringBuilder url = new StringBuilder(ServerConfig.getInstance().getContentUrl())
                .append("GetBMGamesByBMMatchId2.json?")
                .append("matchId=")
                .append(this.mMatchId)
                .append("&round=")
                .append(this.mRound.round)
                .append("&isGroupRound=")
                .append(this.mRound.roundType)
                .append("&passport=")
                .append(AccountManager.getInstance().getSessionValue().getId());

        RequestManager.getInstance().request(
                url.toString(),
                BMMatchGameListModel.class,
                new Response.Listener<BMMatchGameListModel>() {
                    @Override
                    public void onResponse(BMMatchGameListModel response) {
                        mData = response;
                        mMatch = mData.getMatch();
                        // formatList only appends, so the old rows must be cleared first or they
                        // would be duplicated.
                        mList.clear();
                        formatList(response.getActivities(), response.getGames());
                        mRecyclerView.notifyDataSetChanged();
                        mRecyclerView.stopReflash();
                        mRecyclerView.stopLoading();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.show(error.getMessage());
                        mRecyclerView.stopReflash();
                        mRecyclerView.stopLoading();
                    }
                });
    }

    /**
     * Appends one row per model, with activities first; callers clear mList beforehand. The
     * weekday index is getDay()+1, so Sunday's 0 becomes 1. Rows for today and tomorrow get the
     * labels 今日 and 明日 with a yyyy.MM.dd date. Other rows get a Chinese date, and String.format
     * puts mg.week in place of the %s left by the pattern.
     */
    private void formatList(List<BMGameInfoModel> activities, List<BMGameInfoModel> games) {
        if (activities != null) {
            for (BMGameInfoModel bm : activities) {
                BMMatchGame mg = new BMMatchGame();
                mg.game = bm;
                Date d = DateUtil.parseDate(bm.getBeginDate(), null);
                mg.millSec = d.getTime();
                mg.week = DateUtil.getWeekName(d.getDay() + 1);
                mg.week2 = DateUtil.getDayName(d);
                if (mg.week2.startsWith("今")) {
                    mg.week2 = "今日";
                    mg.dateTime = DateUtil.format(d, "yyyy.MM.dd");
                } else if (mg.week2.startsWith("明")) {
                    mg.week2 = "明日";
                    mg.dateTime = DateUtil.format(d, "yyyy.MM.dd");
                } else {
                    mg.dateTime = String.format(DateUtil.format(d, "yyyy年MM月dd日 '%s'"), mg.week);
                }
                this.mList.add(mg);
            }
        }
        if (games != null) {
            for (BMGameInfoModel bm : games) {
                BMMatchGame mg = new BMMatchGame();
                mg.game = bm;
                Date d = DateUtil.parseDate(bm.getBeginDate(), null);
                mg.millSec = d.getTime();
                mg.week = DateUtil.getWeekName(d.getDay() + 1);
                mg.week2 = DateUtil.getDayName(d);
                if (mg.week2.startsWith("今")) {
                    mg.week2 = "今日";
                    mg.dateTime = DateUtil.format(d, "yyyy.MM.dd");
                } else if (mg.week2.startsWith("明")) {
                    mg.week2 = "明日";
                    mg.dateTime = DateUtil.format(d, "yyyy.MM.dd");
                } else {
                    mg.dateTime = String.format(DateUtil.format(d, "yyyy年MM月dd日 '%s'"), mg.week);
                }
                this.mList.add(mg);
            }
        }
        // 排序
        Collections.sort(this.mList, MATCH_GAME_ORDER);
        // 按日期分组
        int posTime = 0;
        // After sorting, posTime goes up each time dateTime differs from the previous row. Equal
        // dates that are not next to each other, such as an activity and a game split by the
        // activity-first order, therefore fall into different groups. Example: round 3, roundType
        // 1 and posTime 2 give 3000 + 10000 + 2 = 13002.
        for (int i = 0, L = mList.size(); i < L; i++) {
            BMMatchGame mg = this.mList.get(i);
            if (i > 0) {
                if (!mg.dateTime.equals(this.mList.get(i - 1).dateTime)) {
                    posTime++;
                }
            }
            mg.group = mRound.round * 1000 + mRound.roundType * 10000 + posTime;
        }
    }

    /**
     * Has three outcomes. If the data has no games and the round differs from mRound, or mRound is
     * null, it clears the list and fetches from the server; any activities in the data are
     * ignored. If there are games or activities, it rebuilds the list locally. Otherwise it only
     * redraws, and only when the delete flag changed. round must be non-null once mRound is set.
     * mMatch is taken from the data only when it is still null.
     */
    public final void renderData(BMRoundInfo round, BMMatchGameListModel data, boolean showDeleteImage) {
        this.mData = data;
        if (this.mData != null && this.mMatch == null) {
            this.mMatch = this.mData.getMatch();
        }
        List<BMGameInfoModel> games = this.mData != null ? this.mData.getGames() : null;
        List<BMGameInfoModel> activities = this.mData != null ? this.mData.getActivities() : null;
        if ((games == null)
                && (this.mRound == null
                || this.mRound.roundType != round.roundType
                || this.mRound.round != round.round)) {
            this.mRound = round;
            this.mShowDelete = showDeleteImage;
            this.mList.clear();
            mRecyclerView.notifyDataSetChanged();
            getData();
        } else {
            this.mRound = round;
            if (games != null || activities != null) {
                this.mShowDelete = showDeleteImage;
                this.mList.clear();
                formatList(activities, games);
                this.mRecyclerView.notifyDataSetChanged();
            } else {
                if (this.mShowDelete != showDeleteImage) {
                    this.mShowDelete = showDeleteImage;
                    mRecyclerView.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Redraws every row so each one picks up the new mShowDelete.
     */
    public final void setDeleteVisibility(boolean show) {
        this.mShowDelete = show;
        this.mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Rows that return the same stick type share one header view, which is bound from the first
     * row of the group.
     */
    public final class MyAdapter extends SkyRefreshLoadStickRecyclerTan.StickyAdapter<ItemViewHolder> {
        private int GAME = 0;
        private int ACTIVITY = 1;

        private MyAdapter() {}

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Any type other than "game" counts as ACTIVITY, while the comparator tests for
         * "activity". A third type would therefore sort with the games but render as an activity.
         */
        @Override
        public int getItemViewType(int position) {
            BMGameInfoModel game = mList.get(position).game;
            if ("game".equals(game.getType())) {
                return GAME;
            }
            return ACTIVITY;
        }

        @Override
        public int getStickType(int position) {
            return mList.get(position).group;
        }

        @Override
        public void onBindStickView(View view, int position, int stickType) {
            final BMMatchGame mg = mList.get(position);
            ((BMMatchGameListStickView) view).renderData(mg);
        }

        /**
         * Every header is 30dp tall, whatever the stick type.
         */
        @Override
        public View onCreateStickView(int stickType) {
            View view = new BMMatchGameListStickView(getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(30.0F)));
            return view;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position, int itemViewType) {
            // 最后一项, 或与下一项属于同一分组
            boolean sameGroup = (position >= (mList.size() - 1)) || (getStickType(position) == getStickType(position + 1));
            if (itemViewType == this.GAME) {
                BMMatchGameItemView itemView = (BMMatchGameItemView) holder.itemView;
                itemView.renderData(mShowDelete, mList.get(position).game, mMatch, sameGroup);
            } else {
                BMMatchActivityView itemView = (BMMatchActivityView) holder.itemView;
                // The match and the game are passed in the opposite order to the game view's
                // renderData.
                itemView.renderData(mShowDelete, mMatch, mList.get(position).game, sameGroup);
            }
        }

        /**
         * Any viewType other than GAME gets an activity view, matching getItemViewType's fallback.
         */
        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == this.GAME) {
                View view = new BMMatchGameItemView(getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(view);
            } else {
                View view = new BMMatchActivityView(getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(view);
            }
        }

    }

}
