/*
 * Shows the sign-up roster of one game for one team as a single list split into six collapsible
 * groups under sticky headers. getData fetches the roster through BMHomeService, flattens its six
 * groups into mList in a fixed order, and rewrites each user's absentReason and updateDate as
 * display text. The adapter then works out each row's group from its status and signSeq. Tapping a
 * header flips one of six mHide flags and rebinds, which hides or shows that group's rows.
 * updateBMGameUserStatus opens BMInDialog or BMOutDialog. BMInDialog calls onRefresh after a
 * successful move, and that marks the data as changed so that onDestroy broadcasts updates.
 */
package cn.solnoto.banma.activity.game.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.game.model.BMGameUser;
import cn.solnoto.banma.activity.game.model.GetBMGameUserList2Model;
import cn.solnoto.banma.activity.live.service.BMHomeService;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.widget.BMLoadMoreShower;
import cn.solnoto.bmbase.widget.DownShower;
import cn.solnoto.bmbase.widget.RefreshHeader;

import com.android.volley.VolleyError;

import app.common.DateUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.DensityUtil;

import util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import p.norvaria.tan.widget.SkyRefreshLoadStickRecyclerTan;
import p.norvaria.tan.widget.ItemViewHolder;

//使用展开缩紧效果
public class BMGameUserListActivity2 extends cn.solnoto.bmbase.ui.BMBackActivity implements SkyRefreshLoadStickRecyclerTan.OnStickClickListener,
        SkyRefreshLoadStickRecyclerTan.RefreshLoadListener {
    /**
     * Flattened rows in group order. Adapter positions index straight into this list, and each
     * server response clears and refills the same instance.
     */
    private List<BMGameUser> mList = new ArrayList<>();
    /**
     * The last roster response. Header counts, limitAttendCount and the signed count shown in
     * BMInDialog are all read from it, so it must be loaded before headers bind or a dialog opens.
     */
    private GetBMGameUserList2Model mData;
    /**
     * Passed to every item view. It is true only when relationTeam is at least 80 and registration
     * has already begun or has no begin date.
     */
    private boolean mShowBtn;
    private String mTeamId;
    private String mGameId;
    /**
     * Set by onRefresh. When it is true, onDestroy tells the other screens to reload.
     */
    private boolean mChange;
    /**
     * One flag per header type: mHide01 for -1, mHide0 for 0, mHide99 for -99, mHide100 for -100,
     * mHide1 for 1 and mHide2 for 2. A true flag hides that group's rows and marks its header as
     * selected.
     */
    private boolean mHide01, mHide0, mHide99, mHide100, mHide1, mHide2;
    private SkyRefreshLoadStickRecyclerTan mRecyclerView;
    /**
     * Created on first use by updateBMGameUserStatus and reused after that.
     */
    private BMOutDialog mOutDialog;
    private BMInDialog mInDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupView must run before initListener and getData, because both use mRecyclerView, and
        // so does the response callback.
        initBundle();
        setupView();
        initListener();
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Broadcasts only after at least one refresh has happened, so the game detail, team detail
        // and team game list screens can reload the changed roster.
        if (mChange) {
            broadcast.LocalBroadcastHelper localBroadcastManager = broadcast.LocalBroadcastHelper.getInstance(this);
            localBroadcastManager.sendBroadcast(new Intent("cn.solnoto.banma.GAME_DETAIL_UPDATE"));
            localBroadcastManager.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
            localBroadcastManager.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_GAME_LIST_UPDATE"));
        }
    }

    /**
     * The "status" extra picks which groups start collapsed. -100 collapses the signed group; -99
     * collapses signed and waiting; 0 collapses signed, waiting and removed. A value of 1, or any
     * other value, collapses nothing. Without extras, both ids stay null.
     */
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int status = bundle.getInt("status");
            mTeamId = bundle.getString("teamId");
            mGameId = bundle.getString("gameId");
            if (status != 1) {
                if (status == -100) {
                    mHide1 = true;
                } else if (status == -99) {
                    mHide100 = true;
                    mHide1 = true;
                } else if (status == 0) {
                    mHide100 = true;
                    mHide1 = true;
                    mHide99 = true;
                }
            }
        }
    }

    private void getData() {
        BMHomeService.GetBMGameUserList2(mGameId, mTeamId, model -> {
            mList.clear();
            mData = model;
            // Managers are detected by relationTeam, so with 80 a value of 79 gets no buttons.
            mShowBtn = model.relationTeam >= 80;
            if (!StringUtils.isEmpty(model.regBeginDate)) {
                Date beginDate = DateUtil.parseDate(model.regBeginDate, null);
                // A begin date later than now hides the buttons even for a relationTeam of 90.
                // Registration that has not opened yet cannot be managed.
                if (beginDate.getTime() > System.currentTimeMillis()) {
                    mShowBtn = false;
                }
            }

            // The order of these loops sets the row order: signs, waiting queue, removed, absent,
            // undetermined, no response.
            int size = model.signs.size();
            for (int it = 0; it < size; it++) {
                BMGameUser user = model.signs.get(it);
                // absentReason is reused as a 1-based position label, so the third signed user
                // shows "报名: 第3位".
                user.absentReason = String.format("报名: 第%d位", it + 1);
                // updateDate is replaced in place by formatted text that carries a "时间:" prefix.
                user.updateDate = DateUtil.formatDate(user.updateDate, null, "时间: MM/dd HH:mm");
                mList.add(user);
            }
            size = model.signSeqs.size();
            for (int it = 0; it < size; it++) {
                BMGameUser user = model.signSeqs.get(it);
                // Waiting users are numbered by their index in signSeqs, starting again at 1.
                user.absentReason = String.format("候补: 第%d位", it + 1);
                user.updateDate = DateUtil.formatDate(user.updateDate, null, "时间: MM/dd HH:mm");
                mList.add(user);
            }

            size = model.outs.size();
            for (int it = 0; it < size; it++) {
                BMGameUser user = model.outs.get(it);
                // Removed users show no reason, only the time.
                user.absentReason = null;
                user.updateDate = DateUtil.formatDate(user.updateDate, null, "时间: MM/dd HH:mm");
                mList.add(user);
            }
            size = model.absents.size();
            for (int it = 0; it < size; it++) {
                // Absent and undetermined users keep the absentReason sent by the server.
                BMGameUser user = model.absents.get(it);
                user.updateDate = DateUtil.formatDate(user.updateDate, null, "时间: MM/dd HH:mm");
                mList.add(user);
            }
            size = model.undetermins.size();
            for (int it = 0; it < size; it++) {
                BMGameUser user = model.undetermins.get(it);
                user.updateDate = DateUtil.formatDate(user.updateDate, null, "时间: MM/dd HH:mm");
                mList.add(user);
            }
            size = model.others.size();
            for (int it = 0; it < size; it++) {
                // Users who never responded show neither a reason nor a time.
                BMGameUser user = model.others.get(it);
                user.absentReason = null;
                user.updateDate = null;
                mList.add(user);
            }
            // The list is rebuilt before the notify, then both the refresh and the load indicators
            // are stopped.
            mRecyclerView.notifyDataSetChanged();
            mRecyclerView.stopReflash();
            mRecyclerView.stopLoading();
        }, volleyError -> {
            // On failure mList keeps its previous rows. Stopping the indicators lets the user pull
            // to retry.
            ToastUtil.show(volleyError.getMessage());
            mRecyclerView.stopReflash();
            mRecyclerView.stopLoading();
        });
    }

    private void initListener() {
        mRecyclerView.setRefreshLoadListener(this);
        mRecyclerView.setStickClickListener(this);
    }

    private void setupView() {
        // The recycler is the whole content view, so there is no layout resource.
        mRecyclerView = new SkyRefreshLoadStickRecyclerTan(this);
        setContentView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setTitle("报名详情");
        // The roster comes in one response, so load-more is turned off and onLoading does nothing.
        mRecyclerView.setHasMore(false);
        RefreshHeader bmRefreshShower = new RefreshHeader(this);
        // The header is measured first so that its measured height can be passed as the refresh
        // distance.
        app.common.ViewUtils.measureView(bmRefreshShower);
        mRecyclerView.setRefreshShower(bmRefreshShower, bmRefreshShower.getMeasuredHeight());
        mRecyclerView.setLoadMoreShowerClass(BMLoadMoreShower.class);
        mRecyclerView.setDownShower(new DownShower(this), DensityUtil.dp2px(45));
        mRecyclerView.setAdapter(new MyAdapter());
    }

    @Override
    public void onStickClick(View view, final int position, int stickType) {
        // Only the TextView headers made in onCreateStickView react. Flipping the selected state
        // switches the arrow of their state-list drawable.
        if (view instanceof TextView) {
            view.setSelected(!view.isSelected());
            if (stickType == 1) {
                mHide1 = !mHide1;
            } else if (stickType == 2) {
                mHide2 = !mHide2;
            } else if (stickType == -100) {
                mHide100 = !mHide100;
            } else if (stickType == -99) {
                mHide99 = !mHide99;
            } else if (stickType == 0) {
                mHide0 = !mHide0;
            } else if (stickType == -1) {
                mHide01 = !mHide01;
            }
            // A full rebind is needed so that onBindViewHolder reapplies GONE or VISIBLE to every
            // row of the toggled group.
            mRecyclerView.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        getData();
        // BMInDialog also calls this after a successful move, so any refresh counts as a change
        // that onDestroy reports.
        mChange = true;
    }

    @Override
    public void onLoading() {

    }

    public final class MyAdapter extends SkyRefreshLoadStickRecyclerTan.StickyAdapter<ItemViewHolder> {

        private MyAdapter() {
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1, which getItemViewType picks for status -100 rows without a queue
            // number, uses BMGameUserItemView2. All other rows use BMGameUserItemView.
            if (viewType == 0) {
                View view = new BMGameUserItemView(BMGameUserListActivity2.this);
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView
                        .LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(view);
            } else {
                View view = new BMGameUserItemView2(BMGameUserListActivity2.this);
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView
                        .LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position, int viewType) {
            // getStickType only returns these six values, so every recycled view always gets its
            // visibility reset to match the current flags.
            int stickType = getStickType(position);
            if (stickType == 1) {
                holder.itemView.setVisibility(mHide1 ? View.GONE : View.VISIBLE);
            } else if (stickType == 0) {
                holder.itemView.setVisibility(mHide0 ? View.GONE : View.VISIBLE);
            } else if (stickType == 2) {
                holder.itemView.setVisibility(mHide2 ? View.GONE : View.VISIBLE);
            } else if (stickType == -100) {
                holder.itemView.setVisibility(mHide100 ? View.GONE : View.VISIBLE);
            } else if (stickType == -99) {
                holder.itemView.setVisibility(mHide99 ? View.GONE : View.VISIBLE);
            } else if (stickType == -1) {
                holder.itemView.setVisibility(mHide01 ? View.GONE : View.VISIBLE);
            }

            // The cast must match the class that onCreateViewHolder chose for the same view type.
            if (viewType == 0) {
                ((BMGameUserItemView) holder.itemView).renderData(mList.get(position), mShowBtn);
            } else {
                ((BMGameUserItemView2) holder.itemView).renderData(mList.get(position), mShowBtn);
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Example: status -100 with signSeq 0 gives type 1. getStickType files that same row
            // under -1, the no-response group, because signSeq is not positive.
            if (mList.get(position).status == -100
                    && mList.get(position).signSeq <= 0) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public View onCreateStickView(int position) {
            // Headers use 15dp padding on every side, a gray background and 14dp text.
            int padding = DensityUtil.dp2px(15);
            TextView textView = new TextView(BMGameUserListActivity2.this);
            textView.setBackgroundColor(getResources().getColor(R.color.background_gray));
            textView.setTextColor(getResources().getColor(R.color.text_color_dark));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setPadding(padding, padding, padding, padding);
            // createStateListDrawable is given two arrows, one down and one left. The down arrow is passed first.
            Drawable arrowDrawable = DrawableFactory.createStateListDrawable(getResources().getDrawable(R.drawable.bm_arrow_down_2), null,
                    getResources().getDrawable(R.drawable.bm_arrow_left_2), null);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return textView;
        }

        @Override
        public void onBindStickView(View stickView, int position, int stickType) {
            // Counts come from the group sizes in mData, not from visible rows. Setting selected
            // from the hide flag keeps the arrow in step with the collapsed state after a rebind.
            if (stickType == 0) {
                ((TextView) stickView).setText(String.format("请假(%d)", mData.absents.size()));
                stickView.setSelected(mHide0);
            } else if (stickType == 2) {
                ((TextView) stickView).setText(String.format("待定(%d)", mData.undetermins.size()));
                stickView.setSelected(mHide2);
            } else if (stickType == 1) {
                // With a positive limit the header shows signed against the limit, for example 12
                // signed of 20 gives "报名成功(12/20)". Otherwise only the count is shown.
                if (mData.limitAttendCount > 0) {
                    ((TextView) stickView).setText(String.format("报名成功(%d/%d)", mData.signs.size(), mData.limitAttendCount));
                } else {
                    ((TextView) stickView).setText(String.format("报名成功(%d)", mData.signs.size()));
                }
                stickView.setSelected(mHide1);
            } else if (stickType == -99) {
                ((TextView) stickView).setText(String.format("移出报名(%d)", mData.outs.size()));
                stickView.setSelected(mHide99);
            } else if (stickType == -100) {
                ((TextView) stickView).setText(String.format("排队候补(%d)", mData.signSeqs.size()));
                stickView.setSelected(mHide100);
            } else if (stickType == -1) {
                stickView.setSelected(mHide01);
                ((TextView) stickView).setText(String.format("未响应(%d)", mData.others.size()));
            }
        }

        /**
         * 0请假
         * 1报名
         * 2待定
         * -1未响应
         * -99移出
         * -100候补
         */
        @Override
        public int getStickType(int position) {
            // Status is tested before signSeq, so a status 1 row that has a queue number still
            // counts as signed. Only rows with another status fall through: signSeq 3 gives -100,
            // while signSeq 0 or below gives -1.
            if (mList.get(position).status == 0) {
                return 0;
            } else if (mList.get(position).status == 1) {
                return 1;
            } else if (mList.get(position).status == 2) {
                return 2;
            } else if (mList.get(position).status == -99) {
                return -99;
            } else if (mList.get(position).signSeq > 0) {
                return -100;
            }
            return -1;
        }
    }

    public final void updateBMGameUserStatus(final BMGameUser data, int i) {
        // A value of 1 opens the move-in dialog with the current signed count and limit. Any other
        // value opens the move-out dialog. Both dialogs read mData, so this must not be called
        // before the first load.
        if (i == 1) {
            if (mInDialog == null) {
                mInDialog = new BMInDialog(this);
            }
            mInDialog.setUser(data, mGameId, mTeamId, mData.signs.size(), mData.limitAttendCount);
            mInDialog.show();
        } else {
            if (mOutDialog == null) {
                mOutDialog = new BMOutDialog(this);
            }
            mOutDialog.setUser(data, mGameId, mTeamId);
            mOutDialog.show();
        }
    }

}
