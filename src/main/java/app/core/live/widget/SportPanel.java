/*
 * Overlay of the operator's live controls over the camera picture. A top-right bar shows home name
 * and score, the live dot, the clock state, away score and name, upload speed and the chosen
 * player. A bottom row holds the buttons in this order: start or continue, the sport's own
 * buttons, pause, share, emergency. Taps only call host methods. bindLiveInfo stores the live
 * info, redraws through refresh and then asks the host to sync the clock. refresh also tells the
 * host whether the clock is running and hides the start button while it runs.
 */
package app.core.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import cn.solnoto.qiniu.model.BMGameLiveInfo;
import cn.solnoto.qiniu.ui.BMFinalAVStreamingActivity;

/**
 * The operator's controls over the camera picture: the teams with their scores (tap to correct),
 * the clock with its live dot, the upload speed, and a row of buttons. The common buttons start or
 * pause the match, share the live page and switch emergency recording; each sport adds its own
 * scoring buttons in addSportButtons.
 */
public class SportPanel extends FrameLayout {
    protected final BMFinalAVStreamingActivity host;
    protected final View dotView;
    protected final TextView stateView, speedView, homeView, awayView, playerView;
    /**
     * This must be created before any button() call, because button() adds each view to this row.
     */
    protected final LinearLayout buttons;
    protected final TextView beginButton;
    protected BMGameLiveInfo liveInfo;

    public SportPanel(Context context, BMFinalAVStreamingActivity host) {
        super(context);
        this.host = host;
        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        homeView = label(context, 14);
        // Tapping a score opens the correction dialog: index 0 for home here, and 1 for away
        // below.
        homeView.setOnClickListener(v -> host.showTeamScoreDialog(0));
        top.addView(homeView);
        dotView = new View(context);
        // An 8dp square with a 4dp corner radius draws as a red circle.
        dotView.setBackground(DrawableFactory.createRoundedRectDrawable(DensityUtil.dp2px(4), Color.RED, 0, 0));
        top.addView(dotView, new LinearLayout.LayoutParams(DensityUtil.dp2px(8), DensityUtil.dp2px(8)));
        stateView = label(context, 14);
        stateView.setOnClickListener(v -> host.showClockDialog());
        top.addView(stateView);
        awayView = label(context, 14);
        awayView.setOnClickListener(v -> host.showTeamScoreDialog(1));
        top.addView(awayView);
        speedView = label(context, 11);
        top.addView(speedView);
        playerView = label(context, 11);
        top.addView(playerView);
        FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(36));
        // The bar only wraps its content, so it hugs the top-right corner 8dp below the top.
        topParams.gravity = Gravity.TOP | Gravity.RIGHT;
        topParams.topMargin = DensityUtil.dp2px(8);
        addView(top, topParams);

        buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        beginButton = button("开始比赛", v -> host.beginMatch());
        // Subclass overrides run here, inside the constructor, before their own field initializers
        // and before any live info is bound. They may use host and buttons, but must read liveInfo
        // only at click time.
        addSportButtons();
        button("暂停", v -> host.showPauseDialog());
        button("分享", v -> host.showShareDialog());
        button("紧急", v -> host.showEmergencyDialog());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(48));
        params.gravity = Gravity.BOTTOM;
        params.bottomMargin = DensityUtil.dp2px(12);
        addView(buttons, params);
    }

    /** The scoring buttons of the sport; the default is football-like. */
    protected void addSportButtons() {
        button("进球", v -> host.showGoalDialog(0, v));
        button("集锦", v -> host.onScoreAction(2, null));
        button("下一节", v -> host.showNextSectionDialog());
        button("加时", v -> host.showExtraTimeDialog());
    }

    protected static TextView label(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        // The size is applied in dp units (COMPLEX_UNIT_DIP) even though the parameter is named
        // sp.
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sp);
        view.setShadowLayer(2, 0, 1, Color.BLACK);
        int padding = DensityUtil.dp2px(6);
        view.setPadding(padding, 0, padding, 0);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    protected TextView button(String text, View.OnClickListener listener) {
        TextView view = label(getContext(), 13);
        view.setText(text);
        // Each button gets a translucent black rounded background with a 16dp radius, so it stays
        // visible over any picture.
        view.setBackground(DrawableFactory.createRoundedRectDrawable(DensityUtil.dp2px(16), 0x99000000, 0, 0));
        view.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(32));
        params.leftMargin = params.rightMargin = DensityUtil.dp2px(4);
        buttons.addView(view, params);
        return view;
    }

    public void bindLiveInfo(BMGameLiveInfo liveInfo) {
        this.liveInfo = liveInfo;
        refresh();
        host.syncClock();
    }

    /** Redraws the teams and scores, and the clock state, from the bound live info. */
    public void refresh() {
        // Before bindLiveInfo nothing is drawn, and the host is not told a clock state.
        if (liveInfo == null) {
            return;
        }
        homeView.setText(liveInfo.homeTeamName + " " + liveInfo.homeScore);
        awayView.setText(liveInfo.awayScore + " " + liveInfo.awayTeamName);
        // The clock counts as running only when it has a last activation time above 0. For
        // example, last activation 0 with 300 enclosed seconds means paused but begun, so "继续" is
        // shown. A null clock gives "开始比赛".
        boolean running = liveInfo.clock != null && liveInfo.clock.getLastActivateUtcSeconds() > 0;
        host.setClockRunning(running);
        boolean begun = liveInfo.clock != null && (running || liveInfo.clock.getEnclosedSeconds() > 0);
        beginButton.setText(begun ? "继续" : "开始比赛");
        // Hidden while the clock runs, so the match cannot be started twice.
        beginButton.setVisibility(running ? GONE : VISIBLE);
    }

    public View getDotView() {
        return dotView;
    }

    public TextView getStateView() {
        return stateView;
    }

    public void setHomeColor(String color) {
        // The AND keeps the colour channels and caps alpha. For example, a parsed 0xFFFF0000
        // becomes 0x66FF0000, a faint red behind the white text.
        homeView.setBackgroundColor(LiveOverlayView.parse(color) & 0x66FFFFFF);
    }

    public void setAwayColor(String color) {
        awayView.setBackgroundColor(LiveOverlayView.parse(color) & 0x66FFFFFF);
    }

    public void setUploadSpeed(int kB) {
        // No unit conversion is done: 512 shows as "512KB/s".
        speedView.setText(kB + "KB/s");
    }

    /** Shows the player picked for a team, e.g. "主队 10号". */
    public void updatePlayer(String teamId, String index) {
        if (liveInfo == null) {
            return;
        }
        // Same side rule as elsewhere: a match on homeTeamId gives the home name, and anything
        // else, null included, gives the away name.
        String side = teamId != null && teamId.equals(liveInfo.homeTeamId) ? liveInfo.homeTeamName : liveInfo.awayTeamName;
        playerView.setText(side + " " + index + "号");
    }
}
