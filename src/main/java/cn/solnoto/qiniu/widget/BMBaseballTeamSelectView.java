/*
 * Lets the streamer pick which team attacks and reach the control for adjusting innings. A header
 * shows the inning and half, two full-width rows show the attacking and defending teams, and a
 * square button overlaps the right end of the attacking row. bindGame fills the rows from the game
 * info and either leaves them tappable (no attacker chosen yet) or locks them. A row tap opens a
 * confirm dialog in the streaming activity; confirming locks the rows, shrinks the view and sends
 * a "teamExchange" event with that row's team id. The square button opens the activity's swap
 * dialog instead.
 */
package cn.solnoto.qiniu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.live.ui.view.TeamItemView;

import cn.solnoto.qiniu.model.BMBaseball;
import cn.solnoto.qiniu.model.BMGameLiveInfo;
import cn.solnoto.qiniu.ui.BMFinalAVStreamingActivity;

import app.common.DensityUtil;
import app.common.DrawableUtil;
import app.common.StringUtil;
import lib.base.common.widget.IconView;

/**
 * 棒球赛事直播界面队伍选择（或局数调整）视图。
 */
public class BMBaseballTeamSelectView extends RelativeLayout
        implements View.OnClickListener {

    private TextView titleView;
    private TeamItemView attackTeamView;
    private TeamItemView defenseTeamView;
    private FrameLayout outsLayout;

    /**
     * Team ids for the team shown in each row, set by bindGame and sent by the confirm handlers in
     * onClick.
     */
    private String attackTeamId;
    private String defenseTeamId;
    private BMGameLiveInfo gameInfo;

    public BMBaseballTeamSelectView(Context context) {
        this(context, null);
    }

    public BMBaseballTeamSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
        this.bindClickListeners();
    }

    private void initViews() {
        Context context = this.getContext();

        // A 10dp base unit: the header is three units (30dp), each team row and the square button
        // four units (40dp).
        int alertHeight = DensityUtil.dp2px(10);
        int teamViewHeight = alertHeight << 2;

        // 标题视图
        this.titleView = new TextView(context);
        this.titleView.setId(View.generateViewId());
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        this.titleView.setTextColor(0xffffffff);
        this.titleView.setBackgroundColor(0xff000000);
        this.titleView.setGravity(Gravity.CENTER_VERTICAL);
        this.titleView.setPadding(alertHeight, 0, 0, 0);
        RelativeLayout.LayoutParams titleLp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, alertHeight * 3);
        this.addView(this.titleView, titleLp);

        // 进攻方选择按钮视图
        this.attackTeamView = new TeamItemView(context);
        this.attackTeamView.setId(View.generateViewId());
        this.attackTeamView.setBackground(DrawableUtil.pressedDrawable(0xaa000000, 0xaa50e1e3));
        RelativeLayout.LayoutParams aTeamLp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, teamViewHeight);
        aTeamLp.addRule(RelativeLayout.BELOW, this.titleView.getId());
        this.addView(this.attackTeamView, aTeamLp);

        // 防守方选择按钮视图
        this.defenseTeamView = new TeamItemView(context);
        this.defenseTeamView.setBackground(DrawableUtil.pressedDrawable(0xaa000000, 0xaa50e1e3));
        RelativeLayout.LayoutParams dTeamLp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, teamViewHeight);
        dTeamLp.addRule(RelativeLayout.BELOW, this.attackTeamView.getId());
        this.addView(this.defenseTeamView, dTeamLp);

        // 局数调整视图
        this.outsLayout = new FrameLayout(context);
        // The pressed drawable uses the same two colours as the team rows but in the opposite
        // order.
        this.outsLayout.setBackground(DrawableUtil.pressedDrawable(0xaa50e1e3, 0xaa000000));
        RelativeLayout.LayoutParams outsLp =
                new RelativeLayout.LayoutParams(teamViewHeight, teamViewHeight);
        outsLp.addRule(RelativeLayout.BELOW, this.titleView.getId());
        // This button is below the header and aligned right with the same height as a team row, so
        // it sits over the right end of the attacking row.
        outsLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.addView(this.outsLayout, outsLp);
        // 切换局数标识视图
        TextView arrowView = new IconView(context, 0xffffffff);
        // The icon is turned 180 degrees to face the other way.
        arrowView.setRotation(180);
        FrameLayout.LayoutParams arrowLp =
                new FrameLayout.LayoutParams(alertHeight, alertHeight);
        arrowLp.gravity = Gravity.CENTER;
        this.outsLayout.addView(arrowView, arrowLp);
    }

    private void bindClickListeners() {
        this.attackTeamView.setOnClickListener(this);
        this.defenseTeamView.setOnClickListener(this);
        this.outsLayout.setOnClickListener(this);
    }

    /**
     * Derives inning and half from section: inning = section / 2, plus one when section is odd
     * (top half). Section 3 gives inning 2, top; section 4 gives inning 2, bottom; section 0 gives
     * inning 0, which shows the team-selection prompt.
     */
    public final void bindGame(BMGameLiveInfo gameInfo) {
        this.gameInfo = gameInfo;
        BMBaseball baseball = gameInfo.baseBall;
        int section = baseball.section;
        int inning = section / 2;
        boolean attackUp = section % 2 > 0;
        if (attackUp) {
            inning += 1;
        }

        if (inning == 0) {
            this.titleView.setText("请选择进攻方球队");
        } else {
            this.titleView.setText(String.format("%d局%s  进攻方",
                    inning, attackUp ? "上" : "下"));
        }

        // With no attacker chosen yet, the view grows to 110dp so both rows show and stay
        // tappable; getLayoutParams must already be non-null here. Otherwise both rows are locked.
        // The square button's visibility set in either branch is decided again by the out count at
        // the end.
        if (StringUtil.isEmpty(baseball.attackTeamId)) {
            int height = DensityUtil.dp2px(110);
            ViewGroup.LayoutParams lp = this.getLayoutParams();
            lp.height = height;
            this.setLayoutParams(lp);
        } else {
            this.attackTeamView.setOnClickListener(null);
            this.attackTeamView.setEnabled(false);
            this.defenseTeamView.setOnClickListener(null);
            this.defenseTeamView.setEnabled(false);
            this.outsLayout.setVisibility(View.GONE);
        }
        // 球队选择
        if (gameInfo.homeTeamId.equals(baseball.attackTeamId)) {
            // 设置进攻
            this.attackTeamView.setTeam(
                    gameInfo.homeTeamName,
                    gameInfo.homeTeamBadge);
            this.attackTeamId = gameInfo.homeTeamId;
            // 设置防守
            this.defenseTeamView.setTeam(
                    gameInfo.awayTeamName,
                    gameInfo.awayTeamBadge);
            this.defenseTeamId = gameInfo.awayTeamId;
        } else {
            // 设置进攻
            this.attackTeamView.setTeam(
                    gameInfo.awayTeamName,
                    gameInfo.awayTeamBadge);
            // An empty or unmatched attackTeamId lands here, so before any choice the away team
            // fills the attacking row by default.
            this.attackTeamId = gameInfo.awayTeamId;
            // 设置防守
            this.defenseTeamView.setTeam(
                    gameInfo.homeTeamName,
                    gameInfo.homeTeamBadge);
            this.defenseTeamId = gameInfo.homeTeamId;
        }

        // 局数调整
        if (baseball.attackTeamOut >= 3) {
            // Three or more outs show the inning button even when the team rows are locked.
            this.outsLayout.setVisibility(View.VISIBLE);
        } else {
            this.outsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing unless the view is hosted by the streaming activity.
        if (this.getContext() instanceof BMFinalAVStreamingActivity) {
            final BMFinalAVStreamingActivity streamingActivity =
                    (BMFinalAVStreamingActivity) this.getContext();
            if (v == this.attackTeamView) {
                // Of the two dialog listeners, only the second acts; the first is a no-op.
                streamingActivity.showConfirmDialog(
                        "确认进攻球队", this.attackTeamView.getTeamName(),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Do nothing
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ViewGroup.LayoutParams lp =
                                        getLayoutParams();
                                // After confirming, the view shrinks to 70dp and both rows and the
                                // square button are locked or hidden, as bindGame does when an
                                // attacker is set.
                                lp.height = DensityUtil.dp2px(70);
                                setLayoutParams(lp);
                                attackTeamView.setOnClickListener(null);
                                attackTeamView.setEnabled(false);
                                defenseTeamView.setOnClickListener(null);
                                defenseTeamView.setEnabled(false);
                                outsLayout.setVisibility(View.GONE);

                                BMGameLiveInfo liveInfo =
                                        streamingActivity.getLiveInfo();
                                // The attacking row's team id is sent as the new attacker,
                                // together with the penalty-shootout and overtime flags read from
                                // the activity's current clock.
                                streamingActivity.sendEventWithClock(
                                        "teamExchange",
                                        attackTeamId, 0, 1,
                                        liveInfo.clock.getIsPenaltyShootout(), 0,
                                        liveInfo.clock.getIsOverTime(), 0);
                            }
                        });
            } else if (v == this.defenseTeamView) {
                // The defending row uses the same "confirm attacking team" title, and confirming
                // it sends defenseTeamId as the team in the "teamExchange" event.
                streamingActivity.showConfirmDialog(
                        "确认进攻球队", this.defenseTeamView.getTeamName(),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Do nothing
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ViewGroup.LayoutParams lp =
                                        getLayoutParams();
                                lp.height = DensityUtil.dp2px(70);
                                setLayoutParams(lp);
                                attackTeamView.setOnClickListener(null);
                                attackTeamView.setEnabled(false);
                                defenseTeamView.setOnClickListener(null);
                                defenseTeamView.setEnabled(false);
                                outsLayout.setVisibility(View.GONE);

                                BMGameLiveInfo liveInfo =
                                        streamingActivity.getLiveInfo();
                                streamingActivity.sendEventWithClock(
                                        "teamExchange",
                                        defenseTeamId, 0, 1,
                                        liveInfo.clock.getIsPenaltyShootout(), 0,
                                        liveInfo.clock.getIsOverTime(), 0);
                            }
                        });
            } else {
                // Only three views have this listener, so the remaining case is the square inning
                // button.
                streamingActivity.showSwapDialog();
            }
        }
    }
}
