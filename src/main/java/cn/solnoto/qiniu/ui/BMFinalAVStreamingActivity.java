/*
 * Runs the operator screen for one live sports stream. It places a sport-specific overlay view and
 * a matching control panel over a 16:9 area, keeps both in step with incoming live info, and turns
 * operator actions into events through the inherited send*Event methods, usually after a
 * confirmation dialog. onCreate needs this order: findView builds the two views from liveInfo,
 * getData asks for fresh info asynchronously, and bindPresenters wires a clock controller to views
 * from both. liveInfo is the shared state; onDataLoaded and onLiveInfoUpdated replace it. Dialogs
 * are created on first use and reused. For rugby, an attack in progress blocks section, overtime
 * and end-of-match actions.
 */
package cn.solnoto.qiniu.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.core.common.image.ImageUrlUtil;
import app.core.common.util.ShareUrlUtil;
import util.ToastUtil;
import app.core.live.api.LiveApi;
import app.core.live.ui.BaseLiveStreamingActivity;
import app.core.live.widget.ActivityLiveView;
import app.core.live.widget.ActivitySportPanel;
import app.core.live.widget.BadmintonLiveView;
import app.core.live.widget.BadmintonSportPanel;
import app.core.live.widget.BaseballLiveView;
import app.core.live.widget.BaseballSportPanel;
import app.core.live.widget.BasketballLiveView;
import app.core.live.widget.BasketballSportPanel;
import app.core.live.widget.ChartPanel;
import app.core.live.widget.ClockController;
import app.core.live.widget.ClockDialog;
import app.norvaria.skybase.widget.ConfirmDialog;
import app.core.live.widget.DefaultLiveView;
import app.core.live.widget.DefaultSportPanel;
import app.core.live.widget.GoalDialog;
import app.core.live.widget.GuideView;
import app.core.live.widget.IceHockeyLiveView;
import app.core.live.widget.IceHockeySportPanel;
import app.core.live.widget.LiveOverlayView;
import app.core.live.widget.MatchEndDialog;
import app.core.live.widget.PlayerDialog;
import app.core.live.widget.RecordDialog;
import app.core.live.widget.RugbyLiveView;
import app.core.live.widget.RugbySportPanel;
import app.core.live.widget.SportPanel;
import app.core.live.widget.TableTennisLiveView;
import app.core.live.widget.TableTennisSportPanel;
import app.core.live.widget.TagDialog;
import app.core.live.widget.TeamPickerDialog;
import app.core.live.widget.TeamScoreDialog;
import app.core.live.widget.TipView;

import cn.solnoto.banma.bmshare.widget.BMShareDialog2;
import cn.solnoto.qiniu.R;
import cn.solnoto.qiniu.model.BMGameLiveInfo;
import cn.solnoto.qiniu.model.BMLiveTag;

import java.util.Calendar;

import toolkit.base.common.util.PrefsUtil;
import toolkit.base.common.util.ScreenUtil;
import app.common.StringUtil;

/**
 * Activity shell for streaming a match. It implements the base class callbacks (goal, score, live
 * state, upload speed, tag, dialog dismissal) by forwarding them to the panel, the overlay or the
 * event senders.
 */
public class BMFinalAVStreamingActivity extends BaseLiveStreamingActivity {

    /**
     * Each confirmation dialog is built the first time its show method runs and is reused
     * afterwards. confirmDialog is the one shared by every showConfirmDialog call.
     */
    private ConfirmDialog pauseDialog, emergencyDialog, nextSectionDialog, extraTimeDialog, setEndDialog, confirmDialog, swapTeamDialog;
    private TagDialog tagDialog;
    private ClockDialog clockDialog;
    private GoalDialog goalDialog;
    private TeamScoreDialog teamScoreDialog;
    private MatchEndDialog matchEndDialog;
    private TeamPickerDialog teamPicker;
    private SportPanel sportPanel;
    private LiveOverlayView liveView;
    private RecordDialog recordDialog;
    private PlayerDialog playerDialog;
    private BMShareDialog2 shareDialog;
    private int streamState = 0;

    private void onExtraTimeCancel(View view) {
        extraTimeDialog.dismiss();
    }

    /**
     * The dialog is dismissed first, then overtime is reported as a "resume" event. The numeric
     * arguments go to sendOvertimeEvent unchanged.
     */
    private void onExtraTimeConfirm(View view) {
        extraTimeDialog.dismiss();
        sendOvertimeEvent("resume", null, 0, 1, 0, 1, 1);
    }

    /**
     * Starts the next section by sending a "resume" section event after the dialog closes.
     */
    private void onNextSectionConfirm(View view) {
        nextSectionDialog.dismiss();
        sendSectionEvent("resume", null, 0, 1, 0, 1);
    }

    private void onNextSectionCancel(View view) {
        nextSectionDialog.dismiss();
    }

    /**
     * Bound to the pause dialog's first button. The match is paused rather than ended, and the
     * screen closes through pauseMatch.
     */
    private void onPauseConfirm(View view) {
        pauseDialog.dismiss();
        pauseMatch();
    }

    /**
     * Bound to the pause dialog's second button. While a rugby panel reports an attack in
     * progress, only a toast is shown and the dialog stays open so the operator can finish the
     * attack and retry. Every other panel type always goes on to exitLive.
     */
    private void onEndMatchConfirm(View view) {
        boolean pausing = sportPanel instanceof RugbySportPanel && ((RugbySportPanel) sportPanel).isAttacking();
        if (pausing) {
            ToastUtil.show("请先结束这档进攻");
        } else {
            pauseDialog.dismiss();
            exitLive();
        }
    }

    private void onSetEndCancel(View view) {
        setEndDialog.dismiss();
    }

    /**
     * Closes the current set by sending a stage "pause" event.
     */
    private void onSetEndConfirm(View view) {
        setEndDialog.dismiss();
        sendStageEvent("pause", null, 0, 1, 0, 0, 0, 1);
    }

    /**
     * The "pause" event is sent before finish is called, so it goes out while the activity is
     * still alive.
     */
    private void pauseMatch() {
        sendEvent("pause");
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // createSportPanel and createLiveView read liveInfo.type, so liveInfo must already be set
        // when findView runs. bindPresenters must follow findView because the clock controller
        // takes its views from sportPanel and liveView.
        super.onCreate(savedInstanceState);
        findView();
        getData();
        bindPresenters();
        // The report's result and its errors are both ignored by the empty callbacks.
        LiveApi.reportLiveOpened(requestTag, o -> {}, err -> {});
    }

    /**
     * The "activity" type wins over any sport type. After that, sportType is matched exactly
     * against the listed names. The literal is always the receiver of equals, so a null or unknown
     * sportType falls through to DefaultSportPanel.
     */
    private SportPanel createSportPanel() {
        if ("activity".equals(liveInfo.type)) {
            return new ActivitySportPanel(this, this);
        }
        if ("篮球".equals(liveInfo.sportType)) {
            return new BasketballSportPanel(this, this);
        }
        if ("乒乓球".equals(liveInfo.sportType)) {
            return new TableTennisSportPanel(this, this);
        }
        if ("羽毛球".equals(liveInfo.sportType)) {
            return new BadmintonSportPanel(this, this);
        }
        if ("冰球".equals(liveInfo.sportType)) {
            return new IceHockeySportPanel(this, this);
        }
        if ("棒球".equals(liveInfo.sportType)) {
            return new BaseballSportPanel(this, this);
        }
        if ("橄榄球".equals(liveInfo.sportType)) {
            return new RugbySportPanel(this, this);
        }
        return new DefaultSportPanel(this, this);
    }

    /**
     * Uses the same order of checks as createSportPanel, so the overlay and the panel always come
     * from the same branch. Only the baseball view also receives the activity as a second
     * argument.
     */
    private LiveOverlayView createLiveView() {
        if ("activity".equals(liveInfo.type)) {
            return new ActivityLiveView(this, liveSource);
        }
        if ("篮球".equals(liveInfo.sportType)) {
            return new BasketballLiveView(this, liveSource);
        }
        if ("乒乓球".equals(liveInfo.sportType)) {
            return new TableTennisLiveView(this, liveSource);
        }
        if ("羽毛球".equals(liveInfo.sportType)) {
            return new BadmintonLiveView(this, liveSource);
        }
        if ("冰球".equals(liveInfo.sportType)) {
            return new IceHockeyLiveView(this, liveSource);
        }
        if ("棒球".equals(liveInfo.sportType)) {
            return new BaseballLiveView(this, this, liveSource);
        }
        if ("橄榄球".equals(liveInfo.sportType)) {
            return new RugbyLiveView(this, liveSource);
        }
        return new DefaultLiveView(this, liveSource);
    }

    /**
     * Pushes the current liveInfo into the panel on every call, including the first load and each
     * update.
     */
    private void refreshLiveData() {
        sportPanel.bindLiveInfo(liveInfo);
        // the guide overlay is shown only once
        if (PrefsUtil.getBoolean("BMLiveData", "first", true)) {
            ((ViewGroup) findViewById(R.id.content)).addView(
                    new GuideView(this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            PrefsUtil.putBoolean("BMLiveData", "first", false);
        }
    }

    /**
     * Passing null to refreshClothesColor applies both the home and the away colors.
     */
    private void onDataLoaded(final BMGameLiveInfo liveInfo) {
        this.liveInfo = liveInfo;
        this.refreshLiveData();
        this.refreshClothesColor(null);
    }

    private void findView() {
        // 16:9 area, centered horizontally
        int width = (int) (ScreenUtil.getScreenHeight() * 1280f / 720);
        int horizontalPadding = (ScreenUtil.getScreenWidth() - width) >> 1;
        // The overlay is added before the panel, so the panel, as the later child, is drawn on top
        // of it.
        liveView = createLiveView();
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        params.leftMargin = horizontalPadding;
        ((ViewGroup) findViewById(R.id.content)).addView(
                liveView, params);
        sportPanel = createSportPanel();
        // Each child gets its own params object rather than sharing one instance, so the two views
        // keep independent margins.
        params = new ViewGroup.MarginLayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        params.leftMargin = horizontalPadding;
        ((ViewGroup) findViewById(R.id.content)).addView(
                sportPanel, params);
    }

    private void getData() {

        // On success the result goes through onDataLoaded. On failure only the error message is
        // toasted, and the request is not retried.
        LiveApi.getLiveInfo(requestTag, data -> onDataLoaded(data),
                error -> ToastUtil.show(error.getMessage()));

    }

    private void refreshLiveView() {
        // Skipped until the stream is live and info has loaded, so the overlay never binds a null
        // liveInfo.
        if (isLive && liveInfo != null) {
            liveView.bindLiveInfo(liveInfo);
        }
    }

    @Override
    public final void onLiveStateChanged() {
        // The refresh is posted to the UI thread, so callers on any thread can trigger it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLiveView();
            }
        });
    }

    /**
     * The caller's listener runs before the shared dialog is dismissed. runCancelAction follows
     * the same order.
     */
    private void runConfirmAction(final View.OnClickListener listener, View v) {
        listener.onClick(v);
        confirmDialog.dismiss();
    }

    private void runCancelAction(final View.OnClickListener listener, View v) {
        listener.onClick(v);
        confirmDialog.dismiss();
    }

    private void onSwapCancel(View view) {
        swapTeamDialog.dismiss();
    }

    private void bindPresenters() {
        // The controller drives the panel's dot and state views and the overlay's time watermark.
        // It starts here and is released in onDestroy.
        clockController = new ClockController(
                sportPanel.getDotView(),
                sportPanel.getStateView(),
                liveView.getTimeWaterView());
        clockController.start();
    }

    private void onSwapConfirm(View view) {
        // The swap targets the team that is not attacking now. If home is the baseball attack
        // team, away is sent; for any other attackTeamId value, home is sent.
        String swapTeamId = liveInfo.homeTeamId.equals(liveInfo.baseBall.attackTeamId) ?
                liveInfo.awayTeamId : liveInfo.homeTeamId;
        sendTeamEvent("teamExchange", swapTeamId, 0, 1);
        swapTeamDialog.dismiss();
    }

    private void onEmergencyCancel(View view) {
        emergencyDialog.dismiss();
    }

    private void onEmergencyConfirm(View view) {
        // A positive emergencyStatus means emergency mode is on, so confirming ends it; otherwise
        // it begins. The live page is exited in both cases.
        if (liveInfo.emergencyStatus > 0) {
            sendEvent("emergencyEnd");
            exitLive();
        } else {
            sendEvent("emergencyBegin");
            exitLive();
        }
    }

    private void onClockCancel(View view) {
        clockDialog.dismiss();
    }

    private void onClockConfirm(View view) {
        clockDialog.dismiss();
        // Confirming the clock dialog resumes the clock through a clock "resume" event.
        sendClockEvent("resume", null, 0, 1, 1);
    }


    @Override
    public final void onGoal(int points, String teamId) {
        sendTeamEvent("goal", teamId, points, 1);
    }

    @Override
    public final void onPlayerChanged(String teamId, String index) {
        sportPanel.updatePlayer(teamId, index);
    }

    @Override
    public final void onScoreAction(int type, String teamId) {
        // Type 0 is a goal. It is sent as "penalty" while the clock reports a positive
        // penalty-shootout value, and as "goal" otherwise, with that value passed along. Type 1 is
        // a team highlight, type 2 a highlight with no team, and type 3 sends "extEnd". Any other
        // type is ignored.
        if (type == 0) {
            if (liveInfo.clock.getIsPenaltyShootout() > 0) {
                sendClockEvent("penalty", teamId, 1, 1, liveInfo.clock.getIsPenaltyShootout());
            } else {
                sendClockEvent("goal", teamId, 1, 1, liveInfo.clock.getIsPenaltyShootout());
            }
        } else if (type == 1) {
            sendTeamEvent("highlight", teamId, 0, 1);
        } else if (type == 2) {
            sendEvent("highlight");
        } else if (type == 3) {
            sendTeamEvent("extEnd", teamId, 0, 0);
        }
    }

    @Override
    public final void onLiveInfoUpdated(BMGameLiveInfo liveInfo) {

        // The score is redrawn on the first update or when either total changes. Baseball info
        // always redraws it, even if both totals are unchanged.
        if (this.liveInfo == null
                || this.liveInfo.homeScore != liveInfo.homeScore
                || this.liveInfo.awayScore != liveInfo.awayScore
                || "棒球".equals(liveInfo.sportType)
        ) {
            liveView.updateScore(liveInfo);
        }
        // The first condition covers a missing old or new stage, or changed stage scores. The
        // inner null check stops a null new stage from being dereferenced. For example, an old
        // stage followed by a null new one passes the outer test but draws nothing.
        if (this.liveInfo == null
                || this.liveInfo.gameStage == null
                || liveInfo.gameStage == null
                || this.liveInfo.gameStage.getHomeScore() != liveInfo.gameStage.getHomeScore()
                || this.liveInfo.gameStage.getAwayScore() != liveInfo.gameStage.getAwayScore()
        ) {
            if (liveInfo.gameStage != null) {
                liveView.setStageScore(liveInfo.gameStage.getHomeScore(), liveInfo.gameStage.getAwayScore());
            }
        }
        // This dereferences this.liveInfo.clock and the new clock, so every update must carry a
        // non-null clock.
        if (this.liveInfo == null || this.liveInfo.clock.getCurrentSection() != liveInfo.clock.getCurrentSection()) {
            liveView.updateSection(liveInfo);
        }
        // The old info is replaced only after all comparisons, because they need the previous
        // values.
        this.liveInfo = liveInfo;
        refreshLiveData();
        sportPanel.refresh();
    }

    @Override
    public final void onUploadSpeed(int kB) {
        sportPanel.setUploadSpeed(kB);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the controller started in bindPresenters.
        clockController.release();
    }

    @Override
    public final void onTagSelected(ChartPanel chartPanel, BMLiveTag tag) {
        showTagDialog(chartPanel, tag);
    }

    @Override
    public final void onDialogDismissed(boolean tip) {
        // Clears the dialog start markers that showGoalDialog and showRecordDialog set. The tip
        // flag is not used.
        dialogStartUtc = 0;
        dialogStartElapsed = 0;
    }

    @Override
    public final void onOverlayRefresh() {
        // Overlay refreshes that arrive after the activity starts finishing are dropped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        liveView.refresh();
    }

    public final void beginMatch() {
        // Sends the clock "begin" event, then refreshes the overlay through the UI-thread path.
        sendClockEvent("begin", null, 0, 1, 0);
        onLiveStateChanged();
    }

    public final void syncClock() {
        // A positive last activation time means the clock is running, so elapsed is the stored
        // seconds plus the wall-clock time since activation. For example, enclosed 600, activated
        // at 1000 and now 1090 give 690. Otherwise the clock is stopped and only the stored
        // seconds are used.
        if (liveInfo.clock.getLastActivateUtcSeconds() > 0) {
            clockController.setElapsedSeconds(liveInfo.clock.getEnclosedSeconds()
                    + Calendar.getInstance().getTimeInMillis() / 1000 -
                    liveInfo.clock.getLastActivateUtcSeconds());
        } else {
            clockController.setElapsedSeconds(liveInfo.clock.getEnclosedSeconds());
        }
    }

    public final void showShareDialog() {
        // The share dialog is built once and reused. Its URL, title, description and icon are
        // recomputed on every call.
        if (this.shareDialog == null) {
            this.shareDialog = new BMShareDialog2(true, true, true, false, this);
        }
        String url = ShareUrlUtil.getLiveShareUrl(requestTag, null);
        String icon = null;
        // Icon precedence is the match icon (only when matchId is also set), then the home badge,
        // then the away badge. With none of these set, icon stays null.
        if (!StringUtil.isEmpty(liveInfo.matchId) && !StringUtil.isEmpty(liveInfo.matchIcon)) {
            icon = ImageUrlUtil.getThumbnailUrl(liveInfo.matchIcon, 4);
        } else if (!StringUtil.isEmpty(liveInfo.homeTeamBadge)) {
            icon = ImageUrlUtil.getThumbnailUrl(liveInfo.homeTeamBadge, 4);
        } else if (!StringUtil.isEmpty(liveInfo.awayTeamBadge)) {
            icon = ImageUrlUtil.getThumbnailUrl(liveInfo.awayTeamBadge, 4);
        }
        String title = null;
        // Game lives use "home VS away" as the title. Other types use name, or catalog when name
        // is empty.
        if ("game".equals(liveInfo.type)) {
            title = String.format("%s VS %s", liveInfo.homeTeamName, liveInfo.awayTeamName);
        } else {
            title = StringUtil.isEmpty(liveInfo.name) ? liveInfo.catalog : liveInfo.name;
        }
        String desc = null;
        // The description is matchName when it is non-empty, otherwise the fixed fallback text.
        desc = !StringUtil.isEmpty(liveInfo.matchName) ? liveInfo.matchName : desc;
        desc = StringUtil.isEmpty(desc) ? "精彩视频" : desc;
        this.shareDialog.setShareUrl(url, title, desc, icon, null);
        this.shareDialog.show();
    }

    public final void showConfirmDialog(final String title, final String desc,
                                        final View.OnClickListener cancelListener,
                                        final View.OnClickListener confirmListener) {
        // The dialog and both button handlers are built on the first call. Later calls change only
        // the title and description through showWithText.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this, title, "点位的", "取消", "确认",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            runCancelAction(cancelListener, v);
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            runConfirmAction(confirmListener, v);
                        }
                    }
            );
        }
        confirmDialog.showWithText(title, desc);
    }

    /**
     * Only a baseball panel reacts; for other sports this does nothing.
     */
    public final void onAttackChanged() {
        if (sportPanel instanceof BaseballSportPanel) {
            ((BaseballSportPanel) sportPanel).refreshAttack();
        }
    }

    public final void showGoalDialog(int position, View v) {
        // Records the wall-clock second and the clock's elapsed seconds at the moment the dialog
        // opens. onDialogDismissed resets both to zero.
        dialogStartUtc = Calendar.getInstance().getTimeInMillis() / 1000;
        dialogStartElapsed = clockController.getElapsedSeconds();
        if (goalDialog == null) {
            goalDialog = new GoalDialog(this);
        }
        goalDialog.showFor(liveInfo, v, position);
    }

    public final void showPlayerDialog(String teamId, BMGameLiveInfo liveInfo) {
        if (playerDialog == null) {
            playerDialog = new PlayerDialog(this);
        }
        // The liveInfo passed in is shown, not the activity's field.
        playerDialog.showFor(teamId, liveInfo);
    }

    public final void showSwapDialog() {
        if (swapTeamDialog == null) {
            // Built once, and its text never changes. Confirming sends the team swap through
            // onSwapConfirm.
            swapTeamDialog = new ConfirmDialog(this, "换攻防球队?", "请再次确认3振出局数据", "取消",
                    "确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSwapCancel(v);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSwapConfirm(v);
                }
            });
        }
        swapTeamDialog.show();
    }

    public final BMGameLiveInfo getLiveInfo() {
        return liveInfo;
    }


    public final void showEmergencyDialog() {
        if (emergencyDialog == null) {
            emergencyDialog = new ConfirmDialog(this, "这是标题", "是否取消紧急录播模式，需要退出重新打开直播页面",
                    "取消", "确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEmergencyCancel(v);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEmergencyConfirm(v);
                }
            });
        }
        // The title and message are chosen on each show from the current emergencyStatus, matching
        // the branch onEmergencyConfirm will take.
        if (liveInfo.emergencyStatus > 0) {
            emergencyDialog.showWithText("取消紧急模式", "是否取消紧急录播模式，需要退出重新打开直播页面");
        } else {
            emergencyDialog.showWithText("紧急模式", "是否进入紧急录播模式，需要退出重新打开直播页面");
        }

    }

    public final void showTagDialog(ChartPanel chartPanel, BMLiveTag tag) {
        if (tagDialog == null) {
            tagDialog = new TagDialog(this);
        }
        tagDialog.showFor(tag, chartPanel);
    }

    public final void showTeamPicker() {
        if (teamPicker == null) {
            teamPicker = new TeamPickerDialog(this);
        }
        // With no team selected in the picker, the match-end dialog opens instead. Otherwise the
        // picker's selection is refreshed from the match-end dialog's selection before it is
        // shown.
        if (StringUtil.isEmpty(teamPicker.getSelectedTeamId())) {
            showMatchEndDialog();
        } else {
            teamPicker.setSelectedTeamId(matchEndDialog.getSelectedTeamId());
            teamPicker.show();
        }
    }

    public final void showMatchEndDialog() {
        if (matchEndDialog == null) {
            matchEndDialog = new MatchEndDialog(this);
        }
        // Fresh liveInfo is bound on every show, so the dialog reflects the latest scores.
        matchEndDialog.bindLiveInfo(liveInfo);
        matchEndDialog.show();

    }

    public final void showTeamScoreDialog(int position) {
        if (teamScoreDialog == null) {
            teamScoreDialog = new TeamScoreDialog(this);
        }
        // Position 0 selects the home team; any other position selects the away team.
        if (position == 0) {
            teamScoreDialog.setTeam(liveInfo.homeTeamId, liveInfo.homeTeamName, liveInfo.homeScore);
        } else {
            teamScoreDialog.setTeam(liveInfo.awayTeamId, liveInfo.awayTeamName, liveInfo.awayScore);
        }
        teamScoreDialog.show();
    }


    public final void showClockDialog() {
        if (clockDialog == null) {
            clockDialog = new ClockDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClockCancel(v);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClockConfirm(v);
                }
            });
        }
        // The current liveInfo is passed on each show. The two handlers dismiss the dialog and, on
        // confirm, resume the clock.
        clockDialog.showClock(liveInfo);
    }

    public final void showExtraTimeDialog() {
        // Uses the same rugby attack guard as onEndMatchConfirm. The constructor text is only a
        // placeholder; each show replaces it with the current scores, for example 3:2.
        boolean pausing = sportPanel instanceof RugbySportPanel && ((RugbySportPanel) sportPanel).isAttacking();
        if (pausing) {
            ToastUtil.show("请先结束这档进攻");
        } else {
            if (extraTimeDialog == null) {
                extraTimeDialog = new ConfirmDialog(this, "当前比分0:0, 确认进入加时赛？",
                        null, "取消", "确认",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onExtraTimeCancel(v);
                            }
                        }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onExtraTimeConfirm(v);
                    }
                });
            }
            extraTimeDialog.showWithText(String.format("当前比分%d:%d, 确认进入加时赛？",
                    liveInfo.homeScore, liveInfo.awayScore), null);
        }
    }

    public final void showNextSectionDialog() {
        // Same attack guard. The dialog text never changes between shows.
        boolean pausing = sportPanel instanceof RugbySportPanel && ((RugbySportPanel) sportPanel).isAttacking();
        if (pausing) {
            ToastUtil.show("请先结束这档进攻");
        } else {
            if (nextSectionDialog == null) {
                nextSectionDialog = new ConfirmDialog(this, "确认进入下一节",
                        null, "取消", "确认",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onNextSectionCancel(v);
                            }
                        }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onNextSectionConfirm(v);
                    }
                });
            }
            nextSectionDialog.show();
        }
    }

    public final void showPauseDialog() {
        if (pauseDialog == null) {
            // The first button pauses and closes the screen. The second ends the live through
            // onEndMatchConfirm, subject to the rugby attack guard.
            pauseDialog = new ConfirmDialog(this, "注意：比赛尚未结束，因为设备、中场休息、现场突发情况等，" +
                    "选择【暂停比赛】后可重新开始直播\n", null, "暂停比赛", "结束比赛",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onPauseConfirm(v);
                        }
                    }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEndMatchConfirm(v);
                }
            });
        }
        pauseDialog.show();
    }

    public final void showTipView() {
        // A new tip view is created and attached on every call.
        new TipView(this).showIn((ViewGroup) findViewById(R.id.content));
    }

    public final void showSetEndDialog() {
        if (setEndDialog == null) {
            setEndDialog = new ConfirmDialog(this, "这局比分为 0:0, 确认结束这局?",
                    "结束这局后,将无法修改之前的比分信息",
                    "取消", "确认",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onSetEndCancel(v);
                        }
                    }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSetEndConfirm(v);
                }
            });
        }
        // Shows the current stage scores, so gameStage must be non-null when this is called.
        setEndDialog.showWithText(String.format("这局比分为 %d:%d, 确认结束这局?",
                liveInfo.gameStage.getHomeScore(), liveInfo.gameStage.getAwayScore()), null);
    }

    public final void refreshClothesColor(Boolean home) {
        // null updates both teams, true only home, false only away. Both the panel and the overlay
        // receive each color.
        if (home == null || home) {
            sportPanel.setHomeColor(liveInfo.homeLiveClothesColor);
            liveView.setHomeColor(liveInfo.homeLiveClothesColor);
        }
        if (home == null || !home) {
            sportPanel.setAwayColor(liveInfo.awayLiveClothesColor);
            liveView.setAwayColor(liveInfo.awayLiveClothesColor);
        }
    }

    public final void sendScoreEvents(int cancel, int target1, int score, int target2, String eventTag) {
        // Here "homeTeamId" is the team picked in the team picker, and "awayTeamId" is whichever
        // of the two match teams is not that one.
        String homeTeamId = teamPicker.getSelectedTeamId();
        String awayTeamId = liveInfo.homeTeamId.equals(homeTeamId) ?
                liveInfo.awayTeamId : liveInfo.homeTeamId;
        // Any non-zero cancel value sends nothing and leaves the selection and attack state
        // unchanged.
        if (cancel == 0) {
            if (target1 != -1 && score >= 0) {
                // score kind: 0 safety, 1 and 2 pat, 6 touchdown
                String eventName = null;
                int event = -1;
                // Points per kind: pat sends 1 or 2 as given, safety sends 2, and a touchdown
                // sends 6. Any other non-negative score leaves eventName null, so no score event
                // goes out.
                if (score == 1) {
                    event = 1;
                    eventName = "pat";
                } else if (score == 2) {
                    event = 2;
                    eventName = "pat";
                } else if (score == 0) {
                    event = 2;
                    eventName = "safety";
                } else if (score == 6) {
                    event = 6;
                    eventName = "td";
                }
                // Target 0 credits the picked team and any other value credits the opponent. For
                // example, picked team A with target1 1 and score 0 sends a 2-point safety to team
                // B.
                String realTeamId = target1 == 0 ? homeTeamId : awayTeamId;
                if (eventName != null) {
                    sendTaggedEvent(eventName, realTeamId, event, 1, 0, 0, 0, 0,
                            eventTag, homeTeamId,
                            matchEndDialog.getEventData(),
                            Calendar.getInstance().getTimeInMillis() / 1000);
                }
            }
            // The highlight is sent independently of the score branch, with the same team mapping
            // and zero points.
            if (target2 != -1) {
                String realTeamId = target2 == 0 ? homeTeamId : awayTeamId;
                sendTaggedEvent("highlight", realTeamId, 0, 0, 0, 0, 0, 0,
                        eventTag, homeTeamId,
                        matchEndDialog.getEventData(),
                        Calendar.getInstance().getTimeInMillis() / 1000);
            }
            // Clearing the selection ends the attack, so the next showTeamPicker opens the
            // match-end dialog instead.
            teamPicker.setSelectedTeamId(null);
            if (sportPanel instanceof RugbySportPanel) {
                ((RugbySportPanel) sportPanel).setAttacking(false);
            }
        }
    }

    /**
     * Counterpart of the reset at the end of sendScoreEvents. It takes the selection back from the
     * match-end dialog and marks the rugby panel as attacking.
     */
    public void resumeTeamState() {
        teamPicker.setSelectedTeamId(matchEndDialog.getSelectedTeamId());
        if (sportPanel instanceof RugbySportPanel) {
            ((RugbySportPanel) sportPanel).setAttacking(true);
            // The overlay is told whether the selected team is the home team, together with the
            // dialog's attack data.
            if (liveView instanceof RugbyLiveView) {
                ((RugbyLiveView) liveView).setAttackState(liveInfo.homeTeamId.equals(
                        matchEndDialog.getSelectedTeamId()), matchEndDialog.getAttackData());
            }
        }
    }

    public final void showRecordDialog(int position) {
        // Sets the same start markers as showGoalDialog before the dialog opens. The dialog is
        // created once and reused.
        dialogStartUtc = Calendar.getInstance().getTimeInMillis() / 1000;
        dialogStartElapsed = clockController.getElapsedSeconds();
        if (recordDialog == null) {
            recordDialog = new RecordDialog(this);
        }
        recordDialog.showFor(liveInfo, position);
    }

}
