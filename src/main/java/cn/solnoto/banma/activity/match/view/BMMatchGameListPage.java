/*
 * Lists the games and activities of one match for a chosen round, with sticky date headers and a
 * single banner ad as the last row. renderData either uses the lists it is given or, when it gets
 * no games for a round it has not shown, clears the list and asks BMHomeService for that round.
 * Pull-to-refresh requests the same data again. The service response and the given lists both pass
 * through formatList, which turns each model into a BMMatchGame with its parsed start time, a date
 * label and a group id, then sorts the rows with MYCAM. MyAdapter builds rows from mList and
 * mMatch, and onItemClick opens the live page or the detail page for the row at that position.
 */
package cn.solnoto.banma.activity.match.view;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.live.service.BMHomeService;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.BMRouter;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMLiveStatusModel;
import cn.solnoto.bmbase.model.BMMatchGameListModel;
import cn.solnoto.bmbase.model.BMRoundInfo;
import cn.solnoto.bmbase.model.MatchItem;
import cn.solnoto.bmbase.widget.RefreshHeader;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import app.common.DateUtil;
import app.common.DensityUtil;
import app.common.ViewUtils;
import app.util.BMBaseRouter;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import p.norvaria.tan.widget.DividerItemDecoration;
import p.norvaria.tan.widget.ItemViewHolder;
import p.norvaria.tan.widget.SkyRefreshLoadStickRecyclerTan;

public class BMMatchGameListPage extends SkyRefreshLoadStickRecyclerTan implements SkyRefreshLoadStickRecyclerTan.RefreshLoadListener, SkyRefreshLoadStickRecyclerTan.OnItemClickListener, UnifiedBannerADListener {
    /**
     * The match whose games are shown; it is fixed at construction and sent with every request.
     */
    private String mMatchId;
    /**
     * The round currently shown. renderData compares it with the incoming round to decide whether
     * to fetch, and getData sends -1 for both values while it is null.
     */
    private BMRoundInfo mRound;

    private MatchItem mMatch;
    /**
     * Rows in display order; adapter positions index straight into this list, with the ad row one
     * past the end.
     */
    private List<BMMatchGame> mList = new ArrayList<>();

    private UnifiedBannerView mGdtBannerAd;

    public int pos = -1;

    public BMMatchGameListPage(Context context, String matchId) {
        super(context);
        mMatchId = matchId;
        setupView();
        initListener();
    }

    /**
     * Appends rows for the activities first and then the games, without clearing mList, so callers
     * clear it first. Each row keeps its start time in milliseconds. Its label is the start time
     * formatted with a quoted %s left in place, which String.format then replaces with the week
     * name.
     */
    private void formatList(List<BMGameInfoModel> activities, List<BMGameInfoModel> games) {
        if (activities != null) {
            for (BMGameInfoModel a : activities) {
                BMMatchGame mg = new BMMatchGame();
                mg.game = a;
                Date date = DateUtil.parseDate(a.getBeginDate(), null);
                mg.dateTime = DateUtil.formatDate(date, "yyyy/MM/dd '%s' HH:mm");
                mg.millSec = date.getTime();
                // Date.getDay gives 0 for Sunday through 6 for Saturday, so the week-name helper
                // receives a value from 1 to 7.
                mg.week = DateUtil.getWeekName(date.getDay() + 1);
                mg.dateTime = String.format(mg.dateTime, mg.week);
                mList.add(mg);
            }
        }

        if (games != null) {
            for (BMGameInfoModel a : games) {
                BMMatchGame mg = new BMMatchGame();
                mg.game = a;
                Date date = DateUtil.parseDate(a.getBeginDate(), null);
                mg.dateTime = DateUtil.formatDate(date, "yyyy/MM/dd '%s' HH:mm");
                mg.millSec = date.getTime();
                mg.week = DateUtil.getWeekName(date.getDay() + 1);
                mg.dateTime = String.format(mg.dateTime, mg.week);
                mList.add(mg);
            }
        }

        Collections.sort(mList, MYCAM);

        // games with the same start time share one sticky header group
        int preGroup = 0;
        int index = 0;
        for (BMMatchGame bmMatchGame : mList) {
            if (index > 0) {
                if (bmMatchGame.millSec != mList.get(index - 1).millSec) {
                    preGroup++;
                }
            }
            // After sorting, preGroup counts how many times the start time changes, and the start
            // time in units of 10 seconds is added to it. For example, times of 1,000,000 ms,
            // 1,000,000 ms and 1,060,000 ms give preGroup values of 0, 0 and 1, and groups of 100,
            // 100 and 107.
            bmMatchGame.group = (int) (preGroup + bmMatchGame.millSec / 10000);
            index++;
        }
    }

    /**
     * Puts activities before games. Within the same kind, rows with equal getIsChampionGame values
     * are ordered by start time and then by id. When the values differ, values above zero rank by
     * their value and every other value counts as 1000, so 1 comes before 2 and both come before 0
     * or -1. On a tie at 1000 the side holding -1 goes first; for example, lhs -1 against rhs 0
     * returns -1.
     */
    private static Comparator MYCAM = new Comparator<BMMatchGame>() {
        @Override
        public int compare(BMMatchGame lhs, BMMatchGame rhs) {
            int lActivity = "activity".equals(lhs.game.getType()) ? 1 : 0;
            int rActivity = "activity".equals(rhs.game.getType()) ? 1 : 0;

            if (lActivity == rActivity) {
                if (lhs.game.getIsChampionGame() == rhs.game.getIsChampionGame()) {
                    if (lhs.millSec == rhs.millSec) {
                        // When kind, flag and time are all equal, the id decides, so the order
                        // does not depend on input order.
                        return lhs.game.getId().compareTo(rhs.game.getId());
                    } else {
                        return lhs.millSec <= rhs.millSec ? -1 : 1;
                    }
                } else {
                    int sl = 1000;
                    int sr = 1000;
                    if (lhs.game.getIsChampionGame() > 0) {
                        sl = lhs.game.getIsChampionGame();
                    }
                    if (rhs.game.getIsChampionGame() > 0) {
                        sr = rhs.game.getIsChampionGame();
                    }
                    if (sl == sr) {
                        if (lhs.game.getIsChampionGame() == -1) {
                            return -1;
                        }
                        return 1;
                    } else {
                        return sl - sr;
                    }

                }
            } else {
                // activities come before games
                return rActivity - lActivity;
            }
        }
    };

    /**
     * Requests the round's rows. On success it replaces the match and the list, refreshes the
     * adapter and stops both the refresh and load indicators. On failure it shows the error
     * message as a toast and stops the indicators, keeping the old list. round and roundType are
     * sent as -1 when no round is set.
     */
    private void getData() {
        int round = -1;
        int roundType = -1;
        if (mRound != null) {
            round = (int) mRound.round;
            roundType = (int) mRound.roundType;
        }
        BMHomeService.GetBMGamesByBMMatchId(getContext(), mMatchId, round, roundType,
                new Response.Listener<BMMatchGameListModel>() {
                    @Override
                    public void onResponse(BMMatchGameListModel response) {
                        mMatch = response.getMatch();
                        // The list is cleared just before formatList because formatList only
                        // appends.
                        mList.clear();
                        formatList(response.getActivities(), response.getGames());
                        notifyDataSetChanged();
                        stopReflash();
                        stopLoading();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showToast(error.getMessage());
                        stopReflash();
                        stopLoading();
                    }
                });
    }

    /**
     * Returns {round, roundType} narrowed to int, or null when no round has been set yet.
     */
    public final int[] getRoundInfo() {
        if (mRound != null) {
            return new int[]{(int) mRound.round, (int) mRound.roundType};
        }
        return null;
    }

    /**
     * Creates the banner once; later calls return the same view, which the ad row moves between
     * holders. The context must be an Activity for this cast. The height keeps a 6.4:1 ratio to
     * the screen width minus 20 dp; for example, a 1080 px screen at 3x density gives (1080 - 60)
     * / 6.4 = 159 px. A 10 dp margin is set on every side.
     */
    private UnifiedBannerView getOneAd() {
        //banner
        if (mGdtBannerAd == null) {
            mGdtBannerAd = new UnifiedBannerView((Activity) getContext(), "YOUR_GDT_BANNER_POS_ID", this);
            FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    (int) ((DensityUtil.getScreenWidth() - DensityUtil.dpToPx(20)) / 6.4f));
            int pd = DensityUtil.dpToPx(10);
            adViewLayoutParams.rightMargin = pd;
            adViewLayoutParams.topMargin = pd;
            adViewLayoutParams.leftMargin = pd;
            adViewLayoutParams.bottomMargin = pd;
            mGdtBannerAd.setLayoutParams(adViewLayoutParams);
            mGdtBannerAd.loadAD();
        }
        return mGdtBannerAd;
    }

    private void initListener() {
        setRefreshLoadListener(this);
        setItemClickListener(this);
    }

    private void setupView() {
        // The 99 dp bottom padding, with clipToPadding turned off, lets the last rows draw in that
        // space while scrolling instead of being cut at the padding.
        setMyPadding(0, 0, 0, DensityUtil.dpToPx(99), false);
        setClipToPadding(false);
        RefreshHeader refreshHeader = new RefreshHeader(getContext());
        ViewUtils.prepareView(refreshHeader);
        // getMeasuredHeight is read right after prepareView, so the header must have been measured
        // by this point for its height to be non-zero.
        setRefreshShower(refreshHeader, refreshHeader.getMeasuredHeight());

        // Load-more is turned off, and onLoading does nothing.
        setHasMore(false);
        addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.background_gray), DensityUtil.dpToPx(1), true));
        setAdapter(mAdapter = new MyAdapter());
    }

    /**
     * With games or activities in data, the list is rebuilt from them in place. With no games and
     * a round that differs from the current one (round or roundType), or with no round set before,
     * the list is cleared and fetched. With no games for the same round, the rows stay unless
     * activities are given. mMatch is taken from data only while none is set.
     */
    public final void renderData(BMRoundInfo roundInfo, BMMatchGameListModel data) {
        if (data != null && mMatch == null) {
            mMatch = data.getMatch();
        }
        List<BMGameInfoModel> games = data == null ? null : data.getGames();
        List<BMGameInfoModel> activities = data == null ? null : data.getActivities();
        if (games == null && (mRound == null || mRound.roundType != roundInfo.roundType || mRound.round != roundInfo.round)) {
            mRound = roundInfo;
            mList.clear();
            // Clearing and notifying before the request removes the old round's rows at once,
            // instead of leaving them on screen until the response arrives.
            notifyDataSetChanged();
            getData();
        } else {
            mRound = roundInfo;

            if (games != null || activities != null) {
                mList.clear();
                formatList(activities, games);
                notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onLoading() {

    }

    @Override
    public boolean canScrollVertically(int direction) {
        return myCanScrollVertically(direction);
    }

    /**
     * A position past the end of mList is the ad row and is ignored. An activity opens the live
     * page only when it has a status from 0 to 4, and does nothing without a status. A game opens
     * the detail page whether or not it has a status.
     */
    @Override
    public void onItemClick(int position) {
        if (position < mList.size()) {
            BMMatchGame mg = mList.get(position);
            BMLiveStatusModel ll = mg.game.getLiveStatus();
            if (ll != null) {
                int s = ll.getStatus();
                if ("activity".equals(mg.game.getType())) {
                    if (s == 0 || s == 3 || s == 1 || s == 2 || s == 4) {
                        BMBaseRouter.BMGameliveActivity2ForResult(mList.get(position).game.getId(), null, 0);
                    }
                } else {
                    BMRouter.BMGameDetailActivity2(mList.get(position).game.getId(), null,mList.get(position).game.getType());
                }
            } else {
                if (!"activity".equals(mg.game.getType())) {
                    BMRouter.BMGameDetailActivity2(mList.get(position).game.getId(), null,mList.get(position).game.getType());
                }
            }
        }
    }

    /**
     * Assigned in setupView when the adapter is set.
     */
    private MyAdapter mAdapter;

    /**
     * Releases the banner if one was created.
     */
    public final void onDestroy() {
        if (mGdtBannerAd != null) {
            mGdtBannerAd.destroy();
        }
    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADClosed() {
        // Closing the ad hides the banner, but the adapter still counts its row.
        mGdtBannerAd.setVisibility(GONE);
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADReceive() {
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onNoAD(AdError adError) {

    }

    /**
     * Wraps mList with one extra final row for the ad; each position below mList.size() maps to
     * the same index in mList.
     */
    public final class MyAdapter extends StickyAdapter<ItemViewHolder> {
        private int GAME = 0;
        private int ACTIVITY = 1;
        private int AD = 2;

        private MyAdapter() {
        }

        @Override
        public int getItemCount() {
            return mList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The last position is the ad. Other rows are GAME only when their type is exactly
            // "game"; every other type uses the activity view.
            if (position == getItemCount() - 1) {
                return AD;
            }
            return "game".equals(mList.get(position).game.getType()) ? GAME : ACTIVITY;
        }

        @Override
        public int getStickType(int position) {
            if (position == getItemCount() - 1) {
                // The ad row gets the fixed header type -111, and other rows use their start-time
                // group, so rows in one group share a header.
                return -111;
            }
            return mList.get(position).group;
        }

        @Override
        public void onBindStickView(View stickView, int position, int stickType) {
            // The ad row is skipped; any other header shows the date label of the row at that
            // position.
            if (position != getItemCount() - 1) {
                BMMatchGame mg = mList.get(position);
                TextView tv = (TextView) stickView;
                tv.setText(mg.dateTime);

            }
        }

        @Override
        public View onCreateStickView(int stickType) {
            if (stickType == AD) {
                View view = new View(getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                return view;
            }
            // Date headers are 30 dp tall, full-width labels with centred grey text, filled by
            // onBindStickView.
            TextView tv = new TextView(getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tv.setBackgroundColor(getResources().getColor(R.color.background_gray));
            tv.setTextColor(getResources().getColor(R.color.bkt_gray_53));
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(30)));
            return tv;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position, int itemType) {
            if (itemType == GAME) {
                ((BMMatchGameItemView2) holder.itemView).renderData(mList.get(position).game);
            } else if (itemType == ACTIVITY) {
                ((BMMatchActivityItemView) holder.itemView).renderData(mMatch == null ? "" : mMatch.getIcon(), mList.get(position).game);
            } else if (itemType == AD) {
                // The single shared banner may still be attached to an earlier holder, so it is
                // detached first; adding a view that already has a parent throws
                // IllegalStateException.
                View adView = getOneAd();
                ViewParent parent = adView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(adView);
                }
                ((FrameLayout) holder.itemView).addView(adView);
            }
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == GAME) {
                BMMatchGameItemView2 view = new BMMatchGameItemView2(getContext());
                // Game rows are 26.9% of the screen width tall; for example, 1080 px gives 290 px.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) ((DensityUtil.getScreenWidth()) * 0.269f));
                view.setLayoutParams(params);
                return new ItemViewHolder(view);
            } else if (viewType == ACTIVITY) {
                BMMatchActivityItemView view = new BMMatchActivityItemView(getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(view);
            }
            // Any other type, which is the ad row, gets an empty frame that onBindViewHolder fills
            // with the banner.
            FrameLayout view = new FrameLayout(getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ItemViewHolder(view);
        }

    }
}
