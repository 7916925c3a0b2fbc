/*
 * A page of game participants that loads a game's detail, picks which team and view to show, and
 * lists that team's attended and absent users under two tabs. The caller must call setGameEnd
 * first: it records whether the game has ended, then getData fetches the detail and renderData
 * chooses visibility and an empty-view mode, calling getData1 to fill the two lists when the
 * relation allows it. Refresh, load-more and a local broadcast also call getData1. The adapter
 * reads the tab selection to decide which list it shows, and tapping a row opens an evaluation
 * dialog for that user.
 */
package cn.solnoto.banma.ui.comment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.DateUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.ViewUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import util.ToastUtil;

import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.model.BMGameUserState;
import cn.solnoto.banma.model.GetBMGameUserList3;
import cn.solnoto.banma.ui.BMTeamSelectDialog;
import cn.solnoto.banma.widget.EvaluationInputDialog;
import cn.solnoto.bmbase.widget.BMLoadMoreShower;
import cn.solnoto.bmbase.widget.RefreshHeader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import androidx.annotation.NonNull;

import broadcast.LocalBroadcastHelper;

import p.norvaria.tan.widget.DividerItemDecoration;
import p.norvaria.tan.widget.ItemViewHolder;
import p.norvaria.tan.widget.SkyRefreshLoadRecyclerTan;

import java.util.ArrayList;
import java.util.List;

public class PlayerRatingPage extends LinearLayout implements View.OnClickListener, SkyRefreshLoadRecyclerTan.RefreshLoadListener, SkyRefreshLoadRecyclerTan.ItemClickListener {
    private String mTeamId;
    private String mGameId;

    private LinearLayout mTop;
    private TextView mTab1;
    private TextView mTab2;

    private RelativeLayout mQuickApply;
    private TextView mQuickApplyBtn;
    private SkyRefreshLoadRecyclerTan mRecyclerView;

    /**
     * Users from the last list response: mList1 holds participatedUsers and mList2 holds
     * absentUsers; both are replaced as a whole on each successful reload.
     */
    private List<BMGameUserState> mList1 = new ArrayList<>();
    private List<BMGameUserState> mList2 = new ArrayList<>();

    private BMGameUserEmptyView mEmpty;
    private BMGameDetailModel mData;
    /**
     * Relation value of the shown team taken from the detail response; renderData tests it against
     * 49 and 41 and it is passed on to the evaluation dialog.
     */
    private int mRelationTeam;
    /**
     * Set only by setGameEnd; while false, renderData shows the mode 4 empty view and loads no
     * users.
     */
    private boolean mIsGameEnd;

    /**
     * setupView must run before initListener, because the listeners are attached to views that
     * setupView creates.
     */
    public PlayerRatingPage(@NonNull Context context, String gameId, String teamId) {
        super(context);
        mGameId = gameId;
        mTeamId = teamId;
        setupView();
        initListener();
    }

    /**
     * Reloads only the user lists, not the game detail, when the score-update action arrives.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("cn.solnoto.banma.UPDATE_BMGAME_USER_SCORE")) {
                getData1();
            }
        }
    };

    /**
     * The receiver is registered only while the page is attached and unregistered on detach, so
     * score updates reach it only while it is in a window.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter("cn.solnoto.banma.UPDATE_BMGAME_USER_SCORE");
        LocalBroadcastHelper.getInstance(getContext()).registerReceiver(mReceiver, filter);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastHelper.getInstance(getContext()).unregisterReceiver(mReceiver);
    }

    /**
     * Requests the game detail for the current team and game; on success the model is stored in
     * mData before renderData uses it, and on failure only a toast with the error message is
     * shown.
     */
    private void getData() {
        StringBuilder builder = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        builder.append("GetBMGameDetail2.json");
        builder.append("?");
        builder.append("teamId=");
        builder.append(mTeamId);
        builder.append("&gameId=");
        builder.append(mGameId);
        // The session id is sent as passport only when logged in; otherwise the request goes out
        // without it.
        if (AccountManager.getInstance().isLoggedIn()) {
            builder.append("&passport=");
            builder.append(AccountManager.getInstance().getSessionValue().getId());
        }
        RequestManager.getInstance().get(builder.toString(), BMGameDetailModel.class, new Response.Listener<BMGameDetailModel>() {
            @Override
            public void onResponse(BMGameDetailModel response) {
                mData = response;
                renderData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
            }
        });
    }

    private void getData1() {
        // With no team id there is nothing to request, but a pull-to-refresh or load-more may be
        // running, so its indicators are stopped after one second.
        if (StringUtils.isEmpty(mTeamId)) {
            // No team to load: only end the refresh/load indicators
            mRecyclerView.postDelayed(() -> {
                mRecyclerView.stopReflash();
                mRecyclerView.stopLoading();
            }, 1000);
        } else {
            StringBuilder builder = new StringBuilder(ServerConfig.getInstance().getContentUrl());
            builder.append("GetBMGameUserList3.json");
            builder.append("?");
            builder.append("&teamId=");
            builder.append(mTeamId);
            builder.append("&gameId=");
            builder.append(mGameId);
            if (AccountManager.getInstance().isLoggedIn()) {
                builder.append("&passport=");
                builder.append(AccountManager.getInstance().getSessionValue().getId());
            }
            RequestManager.getInstance().get(builder.toString(), GetBMGameUserList3.class, new Response.Listener<GetBMGameUserList3>() {
                @Override
                public void onResponse(GetBMGameUserList3 response) {
                    // Both lists are cleared before adding, so a reload replaces the old rows
                    // rather than appending duplicates.
                    mList1.clear();
                    mList2.clear();

                    mList1.addAll(response.participatedUsers);
                    mList2.addAll(response.absentUsers);

                    // Tab titles carry the counts; for example 3 participated and 2 absent users
                    // give titles ending in 3 and 2.
                    mTab1.setText(String.format("出勤球员%d", mList1.size()));
                    mTab2.setText(String.format("未到球员%d", mList2.size()));

                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    mRecyclerView.stopReflash();
                    mRecyclerView.stopLoading();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtil.show(error.getMessage());
                    // Indicators are stopped on failure too, otherwise the refresh header would
                    // keep spinning.
                    mRecyclerView.stopReflash();
                    mRecyclerView.stopLoading();
                }
            });
        }

    }


    private void initListener() {
        mTab1.setOnClickListener(this);
        mTab2.setOnClickListener(this);
        mRecyclerView.setRefreshLoadListener(this);
        mRecyclerView.setItemClickListener(this);
        mQuickApplyBtn.setOnClickListener(this);
    }

    private void setupView() {
        int baseColor = 0xFFE7E7E7;

        setOrientation(VERTICAL);

        mTop = new LinearLayout(getContext());
        mTop.setPadding(2, 2, 2, 2);
        mTop.setBackground(DrawableFactory.roundRect(DensityUtil.dip2px(2f), baseColor, 0, 0));
        mTop.setVisibility(GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(31f));
        lp.leftMargin = lp.rightMargin = DensityUtil.dip2px(10f);
        lp.topMargin = DensityUtil.dip2px(10f);
        addView(mTop, lp);

        mTab1 = new TextView(getContext());
        // The first tab starts selected, so until a tab is clicked the adapter shows mList1.
        mTab1.setSelected(true);
        mTab1.setText("出勤球员");
        mTab1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTab1.setTextColor(0xFF9D9D9D);
        mTab1.setGravity(Gravity.CENTER);
        mTab1.setBackground(DrawableFactory.selectableRoundRect(0, 0xFFFFFFFF, -2, -1, DensityUtil.dip2px(2f)));
        mTop.addView(mTab1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

        mTab2 = new TextView(getContext());
        mTab2.setText("未到球员");
        mTab2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTab2.setTextColor(0xFF9D9D9D);
        mTab2.setGravity(Gravity.CENTER);
        mTab2.setBackground(DrawableFactory.selectableRoundRect(0, 0xFFFFFFFF, -2, -1, DensityUtil.dip2px(2f)));
        mTop.addView(mTab2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));


        //快速加入
        mQuickApply = new RelativeLayout(getContext());
        mQuickApply.setVisibility(GONE);
        mQuickApply.setBackground(DrawableFactory.roundRect(DensityUtil.dip2px(3), 0xFFFFFFFF, 0, 0));
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = lp.rightMargin = DensityUtil.dip2px(10f);
        addView(mQuickApply, lp);

        TextView tv = new TextView(getContext());
        // The title needs an id so the next text can be placed below it and left-aligned with it;
        // getChildAt(0) below returns this title because it was added first.
        tv.setId(generateViewId());
        tv.setText("加入球队，参与互评，评选MVP");
        tv.setTextColor(0xFF666666);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        tv.getPaint().setFakeBoldText(true);

        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.topMargin = rl.leftMargin = DensityUtil.dip2px(10f);
        mQuickApply.addView(tv, rl);

        tv = new TextView(getContext());
        tv.setText("本活动你有 参与报名");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tv.setTextColor(0xFF999999);
        rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.BELOW, mQuickApply.getChildAt(0).getId());
        rl.addRule(RelativeLayout.ALIGN_LEFT, mQuickApply.getChildAt(0).getId());
        rl.bottomMargin = DensityUtil.dip2px(15f);
        rl.topMargin = DensityUtil.dip2px(4f);
        mQuickApply.addView(tv, rl);

        mQuickApplyBtn = new TextView(getContext());
        mQuickApplyBtn.setText("申请入队");
        mQuickApplyBtn.setGravity(Gravity.CENTER);
        mQuickApplyBtn.setBackground(DrawableFactory.solidRoundRect(0xFFD54F3F, DensityUtil.dip2px(4f)));
        mQuickApplyBtn.setTextColor(0xffffffff);
        mQuickApplyBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        rl = new RelativeLayout.LayoutParams(DensityUtil.dip2px(86f), DensityUtil.dip2px(37f));
        rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rl.rightMargin = DensityUtil.dip2px(10f);
        rl.addRule(RelativeLayout.CENTER_VERTICAL);
        mQuickApply.addView(mQuickApplyBtn, rl);

        mRecyclerView = new SkyRefreshLoadRecyclerTan(getContext());
        mRecyclerView.setAdapter(new MyAdapter());
        // Paging is off; the whole list arrives in one response, and onLoading just reloads it.
        mRecyclerView.setHasMore(false);
        mRecyclerView.setPadding(DensityUtil.dip2px(10f), 0, DensityUtil.dip2px(10f), 0);
        mRecyclerView.setLoadMoreShowerClass(BMLoadMoreShower.class);
        mRecyclerView.getRecyclerView().addItemDecoration(new DividerItemDecoration(0, DensityUtil.dip2px(6f), false));
        // Bottom padding with clipToPadding off leaves 80dp of scroll room after the last row
        // while rows can still draw into that area.
        mRecyclerView.getRecyclerView().setPadding(0, 0, 0, DensityUtil.dip2px(80f));
        mRecyclerView.getRecyclerView().setClipToPadding(false);
        mRecyclerView.getRecyclerView().setClipChildren(false);
        RefreshHeader header = new RefreshHeader(getContext());
        // The header is measured first so its measured height can be handed to setRefreshShower.
        ViewUtils.measure(header);
        mRecyclerView.setRefreshShower(header, header.getMeasuredHeight());
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.topMargin = DensityUtil.dip2px(10);
        addView(mRecyclerView, lp);


        // When the empty view reports index 0, the absent tab is clicked, which switches the list
        // and the empty-view mode to 1.
        mEmpty = new BMGameUserEmptyView(getContext(), (index) -> {
            if (index == 0) {
                mTab2.performClick();
            }
        });
        mEmpty.setData(mData);
        mRecyclerView.setEmptyView(mEmpty);
    }

    public final class MyAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        private MyAdapter() {}

        @Override
        public int getItemViewType(int position) {
            // The type depends only on the selected tab, never on the position, so every row in
            // one pass has the same type: 0 for attended and 1 for absent.
            return !mTab1.isSelected() ? 1 : 0;
        }

        @Override
        @NonNull
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
            if (type == 0) {
                BMInUserView v = new BMInUserView(getContext());
                return new ItemViewHolder(v);
            }
            BMOutUserView v = new BMOutUserView(getContext());
            return new ItemViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int i) {
            // Type 0 rows index mList1 and type 1 rows index mList2, matching the list
            // getItemCount counted, so positions stay in range.
            if (getItemViewType(i) == 0) {
                BMInUserView v = (BMInUserView) itemViewHolder.itemView;
                v.renderData(mList1.get(i), mGameId, mTeamId);
            } else {
                BMOutUserView v = (BMOutUserView) itemViewHolder.itemView;
                v.renderData(mList2.get(i), mGameId, mTeamId);
            }
        }

        @Override
        public int getItemCount() {
            List<BMGameUserState> list;
            list = mTab1.isSelected() ? mList1 : mList2;
            return list.size();
        }
    }

    @Override
    public void onClick(View v) {
        // mData.getGame() is read here; the button only becomes visible inside renderData, which
        // runs after mData has been assigned.
        if (v == mQuickApplyBtn) {
            AnalyticsTracker.onEvent("Page-event-Click", "Review_apply");
            BMTeamSelectDialog dialog = new BMTeamSelectDialog(getContext(), mData.getGame());
            dialog.myShow(mTeamId);
        } else if (v == mTab1) {
            AnalyticsTracker.onEvent("Page-event-Click", "Review_presentchannel");
            // Each tab click flips both selections, switches the empty-view mode, and notifies the
            // adapter so the count and row type are read again.
            mTab1.setSelected(true);
            mTab2.setSelected(false);
            mEmpty.renderData(0);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        } else if (v == mTab2) {
            AnalyticsTracker.onEvent("Page-event-Click", "Review_absencechannel");
            mTab1.setSelected(false);
            mTab2.setSelected(true);
            mEmpty.renderData(1);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Decides what the page shows from login state, game end and the shown team's relation; every
     * branch ends by refreshing the adapter.
     */
    public final void renderData(BMGameDetailModel data) {
        mEmpty.setData(mData);

        // Checked in this order: logged out gives mode 2, game not ended gives mode 4, and only
        // then is the relation evaluated.
        if (!AccountManager.getInstance().isLoggedIn()) {
            //未登录
            //隐藏 出勤球员选项
            mTop.setVisibility(GONE);
            //隐藏申请报名控件
            mQuickApply.setVisibility(GONE);

            mEmpty.renderData(2);
        } else if (!mIsGameEnd) {
            //活动未结束
            //隐藏 出勤球员选项
            mTop.setVisibility(GONE);
            //隐藏申请报名控件
            mQuickApply.setVisibility(GONE);

            mEmpty.renderData(4);
        } else {
            // Reset so that a relation from an earlier response cannot remain when neither team
            // matches this time.
            mRelationTeam = 0;

            // With no team chosen, the home team is tried before the away team; for example home
            // 30 and away 41 picks the away team with relation 41. The chosen id is stored in
            // mTeamId, so later list loads and dialogs use it.
            if (StringUtils.isEmpty(mTeamId)) {
                //没有选择球队
                if (data.getRelationHomeTeam() >= 49 || data.getRelationHomeTeam() == 41) {
                    mRelationTeam = data.getRelationHomeTeam();
                    mTeamId = data.getGame().getHomeTeam().getId();
                } else if (data.getRelationAwayTeam() >= 49 || data.getRelationAwayTeam() == 41) {
                    mRelationTeam = data.getRelationAwayTeam();
                    mTeamId = data.getGame().getAwayTeam().getId();
                }
            } else {
                if (mTeamId.equals(data.getGame().getHomeTeam().getId())) {
                    mRelationTeam = data.getRelationHomeTeam();
                } else if (mTeamId.equals(data.getGame().getAwayTeam().getId())) {
                    mRelationTeam = data.getRelationAwayTeam();
                }
            }


            // For example, relation 50 loads the lists, shows the tab bar and uses mode 0.
            if (mRelationTeam >= 49) {
                getData1();
                //显示 出勤球员选项
                mTop.setVisibility(VISIBLE);
                //隐藏申请报名控件
                mQuickApply.setVisibility(GONE);

                mEmpty.renderData(0);
            } else {
                // Relation 41 also loads the lists when the game relation is 1, but hides the tab
                // bar, offers the quick-apply panel and forces the attended tab; any other value,
                // including 0 when no team matched, shows mode 3 without loading.
                if (data.getGame().getRelationGame() == 1 && mRelationTeam == 41) {
                    getData1();
                    //隐藏 出勤球员选项
                    mTop.setVisibility(GONE);
                    //显示申请报名控件
                    mQuickApply.setVisibility(VISIBLE);
                    mTab1.setSelected(true);
                    mTab2.setSelected(false);

                    mEmpty.renderData(0);
                } else {
                    //隐藏 出勤球员选项
                    mQuickApply.setVisibility(GONE);
                    mTop.setVisibility(GONE);

                    mEmpty.renderData(3);
                }
            }
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        getData1();
    }

    @Override
    public void onLoading() {
        // Paging is off, so load-more repeats the full reload.
        getData1();
    }

    private void showEvaluationDialog(BMGameUserState user, String sportType) {
        EvaluationInputDialog dialog = new EvaluationInputDialog.Builder(getContext())
                .userState(user)
                .gameId(mGameId)
                .teamId(mTeamId)
                .sportType(sportType)
                .relationTeam(mRelationTeam)
                .build();
        dialog.show();
    }

    @Override
    public void onItemClick(int position) {
        AnalyticsTracker.onEvent("Page-event-Click", "Review_add&edit");
        // The row is read from the list of the selected tab, matching what the adapter is showing;
        // without the detail there is no sport type, so no dialog opens.
        BMGameUserState user = mTab1.isSelected() ? mList1.get(position) : mList2.get(position);
        if (mData == null) {
            return;
        }
        showEvaluationDialog(user, mData.getGame().getSportType());
    }

    /**
     * The game counts as ended only when its end time is strictly before now; for example an end
     * equal to the current millisecond is not ended. The flag is set before getData, so it is in
     * place when renderData reads it.
     */
    public final void setGameEnd(String endTime) {
        long now = System.currentTimeMillis();
        long end = DateUtil.parse(endTime, null).getTime();
        mIsGameEnd = end < now;
        getData();
    }

}
