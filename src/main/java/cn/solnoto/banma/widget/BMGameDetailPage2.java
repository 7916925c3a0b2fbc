/*
 * Shows one team's players for a game as a page with two tabs: one list is filled from the
 * response's participatedUsers and the other from absentUsers. It also has an apply-to-team panel
 * and an empty-state view. The host calls setGameEnd, which runs renderData; renderData reads the
 * hosting activity's model to pick the team and relation value, chooses which panels show and
 * decides whether getData1 fetches. getData1 refills both lists and the tab labels, and MyAdapter
 * serves whichever list belongs to the selected tab. Refresh, load-more and a local score-update
 * broadcast all re-run getData1.
 */
package cn.solnoto.banma.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import util.ToastUtil;

import broadcast.LocalBroadcastHelper;

import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.model.BMGameUserState;
import cn.solnoto.banma.model.GetBMGameUserList3;
import cn.solnoto.banma.ui.BMGameDetailActivity2;
import cn.solnoto.bmbase.widget.BMLoadMoreShower;
import cn.solnoto.bmbase.widget.RefreshHeader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import p.norvaria.tan.widget.DividerItemDecoration;
import p.norvaria.tan.widget.ItemViewHolder;
import p.norvaria.tan.widget.SkyRefreshLoadRecyclerTan;

import app.common.DateUtil;
import app.common.DrawableFactory;
import common.EmptyUtil;
import app.common.DensityUtil;
import app.common.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The hosting Context must be a BMGameDetailActivity2, because renderData, onClick and onItemClick
 * cast getContext() to it to read the game model or to show the apply dialog.
 */
public class BMGameDetailPage2 extends LinearLayout implements View.OnClickListener
        , SkyRefreshLoadRecyclerTan.RefreshLoadListener
        , SkyRefreshLoadRecyclerTan.ItemClickListener {

    private LinearLayout mTop;
    private TextView mTab1;
    private TextView mTab2;
    private RelativeLayout mQuickApply;
    private SkyRefreshLoadRecyclerTan mRecyclerView;
    private TextView mQuickApplyBtn;
    private BMGameUserEmptyView mEmpty;

    private String mGameId;
    private int mRelationTeam;
    private String mTeamId;

    /**
     * Stays false until setGameEnd runs, so an earlier renderData call always lands in the
     * not-ended branch with empty state 4.
     */
    private boolean mIsGameEnd;
    private BMGameUserDialog mGameUserDialog;
    /**
     * Both lists are owned by this page and refilled in place by getData1, so the adapter keeps
     * reading the same list objects across fetches.
     */
    private List<BMGameUserState> mList1 = new ArrayList<>();
    private List<BMGameUserState> mList2 = new ArrayList<>();

    /**
     * Re-fetches the roster when a score update is broadcast locally; it only receives while the
     * view is attached to a window.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.solnoto.banma.UPDATE_BMGAME_USER_SCORE")) {
                getData1();
            }
        }
    };

    /**
     * Row count and view type follow the selected tab, not the position, so the two lists are
     * never mixed in one display.
     */
    public final class MyAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        private MyAdapter() {}

        @Override
        public int getItemCount() {
            return mTab1.isSelected() ? mList1.size() : mList2.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every position gets the same type: 0 builds BMInUserView rows for the first tab, and
            // 1 builds BMOutUserView rows for the second.
            return mTab1.isSelected() ? 0 : 1;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // The casts hold because onCreateViewHolder creates the matching view class for each
            // view type.
            if (getItemViewType(position) == 0) {
                ((BMInUserView) holder.itemView).renderData(mList1.get(position), mGameId, mTeamId);
            } else {
                ((BMOutUserView) holder.itemView).renderData(mList2.get(position), mGameId, mTeamId);
            }
        }

        @Override
        @NonNull
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                BMInUserView v = new BMInUserView(getContext());
                return new ItemViewHolder(v);
            } else {
                BMOutUserView v = new BMOutUserView(getContext());
                return new ItemViewHolder(v);
            }
        }
    }

    public BMGameDetailPage2(@NonNull Context context, String gameId, String teamId) {
        super(context);
        this.mGameId = gameId;
        this.mTeamId = teamId;
        setupView();
        initListener();
    }

    /**
     * Requests the roster for mTeamId and mGameId, then replaces both lists, updates both tab
     * labels with their counts and stops the refresh and load indicators on success or failure.
     */
    private void getData1() {
        // With no team id there is nothing to request, but the indicators are still stopped after
        // one second so a pull-to-refresh does not spin forever.
        if (EmptyUtil.isEmpty(mTeamId)) {
            this.mRecyclerView.postDelayed(() -> {
                mRecyclerView.stopReflash();
                mRecyclerView.stopLoading();
            }, 1000);
            return;
        }
        StringBuilder url = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        url.append("GetBMGameUserList3.json?");
        url.append("&teamId=").append(mTeamId);
        url.append("&gameId=").append(mGameId);
        // The passport id is added only for a logged-in user; anonymous requests go out with the
        // team and game ids alone.
        if (AccountManager.getInstance().isLoggedIn()) {
            url.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        }
        RequestManager.getInstance().request(url.toString(), GetBMGameUserList3.class, new Response.Listener<GetBMGameUserList3>() {
            @Override
            public void onResponse(GetBMGameUserList3 response) {
                // Clearing before addAll replaces the old rows instead of appending. For example,
                // 3 participants and 2 absentees give tab labels ending in 3 and 2, and the
                // adapter then re-reads the list of the selected tab.
                mList1.clear();
                mList2.clear();
                mList1.addAll(response.participatedUsers);
                mList2.addAll(response.absentUsers);
                mTab1.setText(String.format("出勤球员%d", mList1.size()));
                mTab2.setText(String.format("未到球员%d", mList2.size()));
                mRecyclerView.getAdapter().notifyDataSetChanged();
                mRecyclerView.stopReflash();
                mRecyclerView.stopLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the previously loaded lists stay on screen; only the message is shown
                // and the indicators are stopped.
                ToastUtil.show(error.getMessage());
                mRecyclerView.stopReflash();
                mRecyclerView.stopLoading();
            }
        });
    }

    /**
     * Must run after setupView, as the constructor does, because every view wired here is created
     * there.
     */
    private void initListener() {
        mTab1.setOnClickListener(this);
        mTab2.setOnClickListener(this);
        mRecyclerView.setRefreshLoadListener(this);
        mRecyclerView.setItemClickListener(this);
        mQuickApplyBtn.setOnClickListener(this);
    }

    private void setupView() {
        setOrientation(VERTICAL);
        mTop = new LinearLayout(getContext());
        mTop.setPadding(2, 2, 2, 2);
        mTop.setBackground(DrawableFactory.roundRect(DensityUtil.dp2px(2), 0xFFE7E7E7, 0, 0));
        // The tab bar is hidden until renderData finds a qualifying relation value.
        mTop.setVisibility(View.GONE);
        LayoutParams lp0 = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(31));
        lp0.leftMargin = lp0.rightMargin = DensityUtil.dp2px(10);
        addView(mTop, lp0);
        mTab1 = new TextView(getContext());
        // The first tab starts selected, which makes the adapter serve mList1 and view type 0
        // until a tab click changes it.
        mTab1.setSelected(true);
        mTab1.setText("出勤球员");
        mTab1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTab1.setTextColor(0xFF9D9D9D);
        mTab1.setGravity(Gravity.CENTER);
        mTab1.setBackground(DrawableFactory.stateRoundRect(Color.TRANSPARENT, 0xFFFFFFFF, -2, 0xFFFFFFFF, DensityUtil.dp2px(2)));
        mTop.addView(mTab1, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mTab2 = new TextView(getContext());
        mTab2.setText("未到球员");
        mTab2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTab2.setTextColor(0xFF9D9D9D);
        mTab2.setGravity(Gravity.CENTER);
        mTab2.setBackground(DrawableFactory.stateRoundRect(Color.TRANSPARENT, 0xFFFFFFFF, -2, 0xFFFFFFFF, DensityUtil.dp2px(2)));
        mTop.addView(mTab2, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mQuickApply = new RelativeLayout(getContext());
        mQuickApply.setVisibility(View.GONE);
        mQuickApply.setBackground(DrawableFactory.roundRect(DensityUtil.dp2px(3), 0xFFFFFFFF, 0, 0));
        LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp2.leftMargin = lp2.rightMargin = DensityUtil.dp2px(10);
        addView(mQuickApply, lp2);

        TextView tv23 = new TextView(getContext());
        tv23.setId(View.generateViewId());
        tv23.setText("加入球队，参与互评，评选MVP");
        tv23.setTextColor(0xFF666666);
        tv23.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        tv23.getPaint().setFakeBoldText(true);
        RelativeLayout.LayoutParams lp23 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp23.leftMargin = lp23.topMargin = DensityUtil.dp2px(10);
        mQuickApply.addView(tv23, lp23);

        TextView tv24 = new TextView(getContext());
        tv24.setText("本活动你有 参与报名");
        tv24.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tv24.setTextColor(0xFF999999);
        RelativeLayout.LayoutParams lp24 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp24.addRule(RelativeLayout.BELOW, tv23.getId());
        lp24.addRule(RelativeLayout.ALIGN_LEFT, tv23.getId());
        lp24.bottomMargin = DensityUtil.dp2px(15);
        lp24.topMargin = DensityUtil.dp2px(4);
        mQuickApply.addView(tv24, lp24);

        mQuickApplyBtn = new TextView(getContext());
        mQuickApplyBtn.setText("申请入队");
        mQuickApplyBtn.setGravity(Gravity.CENTER);
        mQuickApplyBtn.setBackground(DrawableFactory.filledRoundRect(0xFFD54F3F, DensityUtil.dp2px(4)));
        mQuickApplyBtn.setTextColor(0xFFFFFFFF);
        mQuickApplyBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        RelativeLayout.LayoutParams lp25 = new RelativeLayout.LayoutParams(DensityUtil.dp2px(86), DensityUtil.dp2px(37));
        lp25.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp25.rightMargin = DensityUtil.dp2px(10);
        lp25.addRule(RelativeLayout.CENTER_VERTICAL);
        mQuickApply.addView(mQuickApplyBtn, lp25);

        mRecyclerView = new SkyRefreshLoadRecyclerTan(getContext());
        mRecyclerView.setAdapter(new MyAdapter());
        // No further pages are signalled, so onLoading and onRefresh both just refetch the full
        // roster.
        mRecyclerView.setHasMore(false);
        mRecyclerView.setPadding(DensityUtil.dp2px(10), 0, DensityUtil.dp2px(10), 0);
        mRecyclerView.setLoadMoreShowerClass(BMLoadMoreShower.class);

        mRecyclerView.getRecyclerView().addItemDecoration(new DividerItemDecoration(0, DensityUtil.dp2px(6), false));
        // The 80dp bottom padding with clipToPadding off lets rows scroll into the padding area,
        // so the last row can be lifted clear of the bottom edge.
        mRecyclerView.getRecyclerView().setPadding(0, 0, 0, DensityUtil.dp2px(80));
        mRecyclerView.getRecyclerView().setClipToPadding(false);
        mRecyclerView.getRecyclerView().setClipChildren(false);
        RefreshHeader header = new RefreshHeader(getContext());
        // The header is measured first so that its measured height is available to pass as the
        // refresh shower's size.
        ViewUtils.measure(header);
        mRecyclerView.setRefreshShower(header, header.getMeasuredHeight());
        LayoutParams lp10 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp10.topMargin = DensityUtil.dp2px(10);
        addView(mRecyclerView, lp10);

        // Choice 0 from the empty view switches to the second tab through performClick, so the
        // selection, empty-state and analytics logic in onClick all run.
        mEmpty = new BMGameUserEmptyView(getContext(), which -> {
            if (which == 0) {
                mTab2.performClick();
            }
        });
        mRecyclerView.setEmptyView(mEmpty);
    }

    /**
     * Passes the mRelationTeam chosen by the last renderData together with the current ids.
     */
    private void showEvaluationDialog(BMGameUserState item, String sportType) {
        new EvaluationInputDialog.Builder(getContext())
                .userState(item)
                .gameId(mGameId)
                .teamId(mTeamId)
                .sportType(sportType)
                .relationTeam(mRelationTeam)
                .build().show();
    }

    /**
     * Registration here is paired with the unregister in onDetachedFromWindow, so the receiver
     * lives only as long as the attachment.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter("cn.solnoto.banma.UPDATE_BMGAME_USER_SCORE");
        LocalBroadcastHelper.getInstance(getContext()).registerReceiver(mReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        // Applying to join is delegated to the hosting activity with the current team id.
        if (v == mQuickApplyBtn) {
            AnalyticsTracker.trackEvent("Page-event-Click", "Review_apply");
            ((BMGameDetailActivity2) getContext()).showSelectApplyTeamDialog(mTeamId);
        } else if (v == mTab1) {
            AnalyticsTracker.trackEvent("Page-event-Click", "Review_presentchannel");
            // Swapping selection flips which list the adapter reads; the empty view is set to
            // match and the adapter is notified so the rows redraw.
            mTab1.setSelected(true);
            mTab2.setSelected(false);
            mEmpty.renderData(0);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        } else if (v == mTab2) {
            AnalyticsTracker.trackEvent("Page-event-Click", "Review_absencechannel");
            mTab1.setSelected(false);
            mTab2.setSelected(true);
            mEmpty.renderData(1);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastHelper.getInstance(getContext()).unregisterReceiver(mReceiver);
    }

    @Override
    public void onItemClick(int position) {
        AnalyticsTracker.trackEvent("Page-event-Click", "Review_add&edit");
        // Indexes the list of the selected tab, matching what the adapter displayed at that
        // position.
        BMGameUserState item = mTab1.isSelected() ? mList1.get(position) : mList2.get(position);
        showEvaluationDialog(item, ((BMGameDetailActivity2) getContext()).getData().getGame().getSportType());
    }

    /**
     * Load-more does a full refetch, the same as refresh.
     */
    @Override
    public void onLoading() {
        getData1();
    }

    @Override
    public void onRefresh() {
        getData1();
    }

    /**
     * Chooses one of five empty states: 2 when logged out, 4 when the game has not ended, and
     * otherwise 0 or 3 depending on the team's relation value. Fetching and showing the tabs or
     * the apply panel happen only in the qualifying branches, and the adapter is always notified
     * at the end.
     */
    final public void renderData() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            mTop.setVisibility(View.GONE);
            mQuickApply.setVisibility(View.GONE);
            mEmpty.renderData(2);
        } else if (!mIsGameEnd) {
            mTop.setVisibility(View.GONE);
            mQuickApply.setVisibility(View.GONE);
            mEmpty.renderData(4);
        } else {
            // Reset first, so a team that matches neither side, or no qualifying side, leaves 0
            // and falls to empty state 3.
            mRelationTeam = 0;
            BMGameDetailModel bean = ((BMGameDetailActivity2) getContext()).getData();
            if (EmptyUtil.isEmpty(mTeamId)) {
                // Without a given team, the home side wins when its value is 49 or more or exactly
                // 41; otherwise the away side is taken if it meets the same test. For example,
                // home 41 and away 50 picks home with 41, while home 10 and away 50 picks away
                // with 50.
                if (bean.getRelationHomeTeam() < 49 && bean.getRelationHomeTeam() != 41) {
                    if (bean.getRelationAwayTeam() >= 49 || bean.getRelationAwayTeam() == 41) {
                        mRelationTeam = bean.getRelationAwayTeam();
                        mTeamId = bean.getGame().getAwayTeam().getId();
                    }
                } else {
                    mRelationTeam = bean.getRelationHomeTeam();
                    mTeamId = bean.getGame().getHomeTeam().getId();
                }
            } else {
                // With a given team id, the value comes from whichever side's id matches; a
                // non-matching id keeps 0.
                if (mTeamId.equals(bean.getGame().getHomeTeam().getId())) {
                    mRelationTeam = bean.getRelationHomeTeam();
                } else if (mTeamId.equals(bean.getGame().getAwayTeam().getId())) {
                    mRelationTeam = bean.getRelationAwayTeam();
                }
            }

            // Values of 49 or more show the tab bar and load the roster, with the apply panel
            // hidden.
            if (mRelationTeam >= 49) {
                getData1();
                mTop.setVisibility(View.VISIBLE);
                mQuickApply.setVisibility(View.GONE);
                mEmpty.renderData(0);
            } else {
                // Value 41 in a game whose getRelationGame() is 1 loads the roster but shows the
                // apply panel instead of tabs, forcing the first tab so the adapter serves mList1.
                if (bean.getGame().getRelationGame() == 1 && mRelationTeam == 41) {
                    getData1();
                    mTop.setVisibility(View.GONE);
                    mQuickApply.setVisibility(View.VISIBLE);
                    mTab1.setSelected(true);
                    mTab2.setSelected(false);
                    mEmpty.renderData(0);
                } else {
                    mQuickApply.setVisibility(View.GONE);
                    mTop.setVisibility(View.GONE);
                    mEmpty.renderData(3);
                }
            }
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * The game counts as ended only when the parsed end time is strictly before now; renderData is
     * re-run because its branches depend on this flag.
     */
    final public void setGameEnd(String endTime) {
        mIsGameEnd = DateUtil.parseDate(endTime, null).getTime() < System.currentTimeMillis();
        renderData();
    }
}
