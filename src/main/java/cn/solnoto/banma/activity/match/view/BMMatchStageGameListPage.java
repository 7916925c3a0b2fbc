/*
 * Shows the games and activities of one match round and stage in a pull-to-refresh list with
 * sticky date headers and a banner ad at the end. renderData stores the round and stage and calls
 * getData. On success, getData keeps the returned match, rebuilds mList through formatList and
 * refreshes the adapter. formatList wraps each model with its display date and start time, sorts
 * the rows with MYCAM and gives each a group id. The adapter reports that id as the sticky type,
 * so neighbouring rows with the same id share one header. The adapter adds one extra row that
 * holds the single banner view built by getOneAd.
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

import app.common.DateUtil;
import app.common.DensityUtil;
import app.common.ViewUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.BMBaseRouter;
import util.ToastUtil;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import p.norvaria.tan.widget.DividerItemDecoration;
import p.norvaria.tan.widget.ItemViewHolder;
import p.norvaria.tan.widget.SkyRefreshLoadStickRecyclerTan;

/**
 * 赛程
 */
public class BMMatchStageGameListPage extends SkyRefreshLoadStickRecyclerTan implements SkyRefreshLoadStickRecyclerTan.RefreshLoadListener, SkyRefreshLoadStickRecyclerTan.OnItemClickListener, UnifiedBannerADListener {
    public int pos = -1;
    private String mMatchId;
    /**
     * Set only by renderData. getData reads round and roundType from it, so renderData must run
     * before any refresh calls getData.
     */
    private BMRoundInfo mRound;
    private String mStageId;
    /**
     * Wrapped and sorted rows. The adapter shows one row per entry, plus the ad row after the last
     * one.
     */
    private List<BMMatchGame> mList = new ArrayList<>();
    private MyAdapter mAdapter;
    /**
     * Created on first use by getOneAd and reused every time the ad row is bound. It is released
     * in onDestroy.
     */
    private UnifiedBannerView mGdtBannerAd;
    /**
     * Match returned with the last list. Its icon is passed to activity rows, or an empty string
     * is passed before any response has arrived.
     */
    private MatchItem mMatch;

    public BMMatchStageGameListPage(Context context, String matchId) {
        super(context);
        mMatchId = matchId;
        setupView();
        initListener();
    }

    private void getData() {
        // isGroupRound carries roundType. The round and stageId values come from renderData.
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("GetBMStageGamesByBMMatchId.json?matchId=").append(mMatchId).append("&round=").append(mRound.round).append("&stageId=").append(mStageId).append("&isGroupRound=").append(mRound.roundType);
        RequestManager.getInstance().request(sb.toString(), BMMatchGameListModel.class, new Response.Listener<BMMatchGameListModel>() {
            @Override
            public void onResponse(BMMatchGameListModel response) {
                mMatch = response.getMatch();
                // Clearing before formatList keeps a refresh from appending to the previous rows.
                mList.clear();
                formatList(response.getActivities(), response.getGames());
                notifyDataSetChanged();
                // The refresh header and the load indicator are both stopped on success and on
                // error, so neither keeps spinning.
                stopReflash();
                stopLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
                stopReflash();
                stopLoading();
            }
        });
    }

    /**
     * Puts rows of type "activity" ahead of all other rows. Within the same kind, rows with equal
     * isChampionGame sort by begin time, then by id. When isChampionGame differs, positive values
     * rank by their value and non-positive ones rank as 1000. For example, 2 against 0 gives 2 -
     * 1000 = -998, so the champion row comes first. If both rank 1000 (such as -1 against 0), the
     * row holding -1 comes first.
     */
    private static Comparator MYCAM = new
            Comparator<BMMatchGame>() {

                @Override
                public int compare(BMMatchGame o1, BMMatchGame o2) {
                    boolean bl1 = "activity".equals(o1.game.getType());
                    boolean bl2 = "activity".equals(o2.game.getType());
                    // True when both rows are activities or neither is.
                    if (!bl1 == !bl2) {
                        if (o1.game.getIsChampionGame() == o2.game.getIsChampionGame()) {
                            if (o1.millSec == o2.millSec) {
                                return o1.game.getId().compareTo(o2.game.getId());
                            }

                            return o1.millSec <= o2.millSec ? -1 : 1;
                        }

                        int oo1 = 1000;
                        if (o1.game.getIsChampionGame() > 0) {
                            oo1 = o1.game.getIsChampionGame();
                        }

                        int oo2 = 1000;
                        if (o2.game.getIsChampionGame() > 0) {
                            oo2 = o2.game.getIsChampionGame();
                        }

                        if (oo1 == oo2) {
                            if (o1.game.getIsChampionGame() == -1) {
                                return -1;
                            }

                            return 1;
                        }

                        return oo1 - oo2;
                    } else {
                        // Here bl1 is true exactly when o1 is the activity, and the activity sorts
                        // first.
                        return !bl1 ? 1 : -1;
                    }
                }
            };

    /**
     * Activities and games get the same treatment and are merged into mList, which the caller has
     * already cleared. A null list is skipped.
     */
    private void formatList(List<BMGameInfoModel> activities, List<BMGameInfoModel> games) {
        if (activities != null) {
            for (BMGameInfoModel model : activities) {
                BMMatchGame game = new BMMatchGame();
                game.game = model;
                Date date = DateUtil.parseDate(model.getBeginDate(), null);
                // The quoted '%s' passes through the date pattern as literal text. It is replaced
                // with the weekday name below, so date, weekday and time end up in one string.
                game.dateTime = DateUtil.formatDate(date, "yyyy/MM/dd '%s' HH:mm");
                game.millSec = date.getTime();
                // Date.getDay counts Sunday as 0, so the value passed to getWeekName runs from 1
                // to 7.
                game.week = DateUtil.getWeekName(date.getDay() + 1);
                game.dateTime = String.format(game.dateTime, game.week);
                mList.add(game);
            }
        }

        if (games != null) {
            for (BMGameInfoModel model : games) {
                BMMatchGame game = new BMMatchGame();
                game.game = model;
                Date date = DateUtil.parseDate(model.getBeginDate(), null);
                game.dateTime = DateUtil.formatDate(date, "yyyy/MM/dd '%s' HH:mm");
                game.millSec = date.getTime();
                game.week = DateUtil.getWeekName(date.getDay() + 1);
                game.dateTime = String.format(game.dateTime, game.week);
                mList.add(game);
            }
        }

        Collections.sort(mList, MYCAM);
        // t counts how many times the begin time changes between neighbouring rows in sorted
        // order.
        int t = 0;
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            BMMatchGame game = mList.get(i);
            if (i > 0 && game.millSec != mList.get(i - 1).millSec) {
                t++;
            }

            // Neighbouring rows with the same begin time get the same group and so share one
            // sticky header. Example: times 1,000,000, 1,000,000 and 1,060,000 ms give t = 0, 0, 1
            // and millSec / 10000 = 100, 100, 106, so the groups are 100, 100 and 107.
            game.group = (int) (t + game.millSec / 10000);
        }
    }

    /**
     * Builds the banner once, then starts loading it. It is full width, and its height is (screen
     * width - 20dp) / 6.4, so inside its 10dp margins it keeps a width-to-height ratio of about
     * 6.4 when the list spans the screen. Later calls return the same view.
     */
    private UnifiedBannerView getOneAd() {

        if (mGdtBannerAd == null) {
            // banner 广告位ID
            mGdtBannerAd = new UnifiedBannerView((Activity) getContext(), "YOUR_GDT_BANNER_POS_ID", this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((DensityUtil.getScreenWidth() - DensityUtil.dp2px(20)) / 6.4f));
            int margin = DensityUtil.dp2px(10);
            layoutParams.rightMargin = margin;
            layoutParams.topMargin = margin;
            layoutParams.leftMargin = margin;
            layoutParams.bottomMargin = margin;
            mGdtBannerAd.setLayoutParams(layoutParams);
            mGdtBannerAd.loadAD();
        }

        return mGdtBannerAd;
    }

    private void initListener() {
        setRefreshLoadListener(this);
        setItemClickListener(this);
    }

    private void setupView() {
        // 99dp of bottom padding with clipToPadding off lets rows scroll through the padded area
        // instead of being cut off at its edge.
        setMyPadding(0, 0, 0, DensityUtil.dp2px(99), false);
        setClipToPadding(false);
        RefreshHeader header = new RefreshHeader(getContext());
        ViewUtils.measureView(header);
        // The header is measured first so that its height is known when it is handed to
        // setRefreshShower.
        setRefreshShower(header, header.getMeasuredHeight());
        // There is no paging: each getData replaces the whole list.
        setHasMore(false);
        addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.background_gray), DensityUtil.dp2px(1), true));

        mAdapter = new MyAdapter();
        setAdapter(mAdapter);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return myCanScrollVertically(direction);
    }

    /**
     * Returns null until renderData has supplied a round. After that it returns the round, then
     * the roundType.
     */
    public final int[] getRoundInfo() {
        if (mRound == null) {
            return null;
        }

        return new int[]{mRound.round, mRound.roundType};
    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADClosed() {
        // Hides the shared banner once the user closes it. Nothing makes it visible again, so it
        // stays hidden when later binds re-add it to the ad row.
        mGdtBannerAd.setVisibility(View.GONE);
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADReceive() {

    }

    /**
     * Releases the banner only if getOneAd ever created it.
     */
    public final void onDestroy() {
        if (mGdtBannerAd != null) {
            mGdtBannerAd.destroy();
        }
    }

    @Override
    public void onItemClick(int position) {
        // This check skips the ad row at the end, whose position equals mList.size().
        if (position < mList.size()) {
            BMMatchGame game = mList.get(position);
            BMLiveStatusModel liveStatus = game.game.getLiveStatus();
            if (liveStatus != null) {
                int status = liveStatus.getStatus();
                // Activities open the live screen when the status is 0 to 4. Any other status does
                // nothing.
                if ("activity".equals(game.game.getType())) {
                    if (status == 0 || status == 3) {
                        BMBaseRouter.BMGameliveActivity2ForResult(mList.get(position).game.getId(), null, 0);
                    } else if (status == 1 || status == 2) {
                        BMBaseRouter.BMGameliveActivity2ForResult(mList.get(position).game.getId(), null, 0);
                    } else if (status == 4) {
                        BMBaseRouter.BMGameliveActivity2ForResult(mList.get(position).game.getId(), null, 0);
                    }
                } else {
                    // 普通比赛跳GameDetail
                    BMRouter.BMGameDetailActivity2(mList.get(position).game.getId(), null, mList.get(position).game.getType());
                }
            } else if (!"activity".equals(game.game.getType())) {
                // Without a live status, only non-activity rows navigate. An activity without a
                // live status is ignored.
                BMRouter.BMGameDetailActivity2(mList.get(position).game.getId(), null, mList.get(position).game.getType());
            }

        }
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onRefresh() {
        getData();
    }

    /**
     * Clears and redraws the list at once, so rows from the previous round are not shown while the
     * new request is pending.
     */
    public final void renderData(BMRoundInfo round, String stageId) {
        mStageId = stageId;
        mRound = round;
        mList.clear();
        notifyDataSetChanged();
        getData();
    }

    public final class MyAdapter extends StickyAdapter<ItemViewHolder> {
        private int GAME = 0;
        private int ACTIVITY = 1;
        private int AD = 2;

        private MyAdapter() {
        }

        @Override
        public int getItemCount() {
            // One extra position for the banner ad, which is always last.
            return mList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == getItemCount() - 1) {
                return AD;
            }

            // Only type "game" uses the game view. Every other type, including "activity", uses
            // the activity view.
            if ("game".equals(mList.get(position).game.getType())) {
                return GAME;
            } else {
                return ACTIVITY;
            }
        }

        @Override
        public int getStickType(int position) {
            if (position == getItemCount() - 1) {
                // The ad row gets a fixed sticky type of its own instead of a group id.
                return -111;
            }

            return mList.get(position).group;
        }

        @Override
        public void onBindStickView(View stickView, int position, int type) {
            // The ad row gets no header text.
            if (position != getItemCount() - 1) {
                BMMatchGame item = mList.get(position);
                TextView text = (TextView) stickView;
                text.setText(item.dateTime);
            }
        }

        @Override
        public View onCreateStickView(int type) {
            // A header of the AD type is a 1px blank view. Every other type gets the 30dp grey
            // label whose text onBindStickView fills in.
            if (type == AD) {
                View view = new View(getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                return view;
            }

            TextView text = new TextView(getContext());
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            text.setBackgroundColor(getResources().getColor(R.color.background_gray));
            text.setTextColor(getResources().getColor(R.color.bkt_gray_53));
            text.setGravity(Gravity.CENTER);
            text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(30)));
            return text;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position, int viewType) {
            if (viewType == GAME) {
                BMMatchStageGameItemView2 itemView = (BMMatchStageGameItemView2) holder.itemView;
                itemView.renderData(mList.get(position).game);
            } else if (viewType == ACTIVITY) {
                BMMatchStageActivityItemView itemView = (BMMatchStageActivityItemView) holder.itemView;
                itemView.renderData(mMatch == null ? "" : mMatch.getIcon(), mList.get(position).game);
            } else if (viewType == AD) {
                // GDT BANNER AD
                View view = getOneAd();
                // A view can have only one parent, so the reused banner is detached from the row
                // it was last added to before it joins this one.
                ViewParent parent = view.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(view);
                }
                ((FrameLayout) holder.itemView).addView(view);
            }
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == GAME) {
                BMMatchStageGameItemView2 itemView = new BMMatchStageGameItemView2(getContext());
                // Game rows are 0.269 of the screen width tall, so their height scales with the
                // device.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (0.269f * DensityUtil.getScreenWidth()));
                itemView.setLayoutParams(layoutParams);
                return new ItemViewHolder(itemView);
            } else if (viewType == ACTIVITY) {
                BMMatchStageActivityItemView itemView = new BMMatchStageActivityItemView(getContext());
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(itemView);
            } else {
                FrameLayout view = new FrameLayout(getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(view);
            }
        }
    }
}
