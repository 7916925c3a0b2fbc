/*
 * Shows one scheduled game, training or activity and lets the viewer sign up, manage it and share
 * it. getGameDetail fetches the detail. On success, setRightTitleButton stores mGameInfo and
 * derives the shared flags (master, overdue, PK view, registration open or closed, edit, cancel
 * and score rights), and renderData then fills the page from them, so those two must run in that
 * order. Sign-up, cancel, delete and invite actions post to the server and then reload, either
 * directly or through the local broadcast that mReceiver turns into another getGameDetail. The
 * static share helpers build a detached view tree of fixed size and draw it into the mini-program
 * card bitmap, loading the home badge first and then the away badge. A registration countdown on
 * the attend button ticks once a second under a version number; onPause and each new countdown
 * raise that number to stop older ticks.
 */
package cn.solnoto.banma.activity.game.activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.game.adapter.TechnicalStatisticsAdapter;
import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.activity.game.view.BMGameDetailInfoView;
import cn.solnoto.banma.activity.game.view.BMGameDetailLiveEntranceView;
import cn.solnoto.banma.activity.game.view.BMGameMVPView;
import cn.solnoto.banma.activity.game.view.BMGameNormalInfoView;
import cn.solnoto.banma.activity.game.view.BMGameUsersLayout;
import cn.solnoto.banma.activity.game.view.BMHeightChangeableInfoView;
import cn.solnoto.banma.activity.match.view.BMMatchEventStepView;
import cn.solnoto.banma.activity.match.view.BMMatchRollCallHelpDialog;
import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.bmshare.util.BMShareUtil;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.ui.askleavedialog.AskLeaveDialogFragment;
import cn.solnoto.banma.widget.BMGameRollCallOptionDialog;
import cn.solnoto.bmbase.model.BMBaseResponse;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMLiveStatusModel;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmtraininggroup.widget.BMTrainingGroupDetailView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import graphics.RoundedBitmapDrawable;
import rounded.RoundedBitmapUtil;

import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BitmapCallback;
import app.util.DateUtils2;
import app.util.ImageLoader2;
import app.util.ScreenshotUtils;

import app.net.RequestManager;
import app.net.ServerConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.norvaria.skybase.widget.SkyItemDescEditView2;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;

import broadcast.LocalBroadcastHelper;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import app.common.DateUtil;
import util.ToastUtil;
import cn.solnoto.banma.model.GetUserGameInsurantModel;
import cn.solnoto.bmbase.model.BMVolleryError;
import android.os.BaseBundle;
import cn.solnoto.banma.bmmap.BMMapHelp;
import cn.solnoto.banma.model.InsuranceStatusModel;
import com.tendcloud.tenddata.TalkingDataSDK;
import app.util.BMBaseRouter;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.WindowManager;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import java.util.List;
import common.EmptyUtil;
import util.AnalyticsHelper;
import cn.solnoto.banma.activity.game.util.BMGameUtil;
import cn.solnoto.banma.activity.game.view.BMBadmintonTechnicalStatisticsView;
import cn.solnoto.banma.activity.game.view.BMBasketballTeamTechnicalView;
import cn.solnoto.banma.activity.game.view.BMBasketballTechnicalStatisticsView;
import cn.solnoto.banma.activity.game.view.BMRugbyTechnicalStatisticsView;
import cn.solnoto.banma.activity.game.view.BMSoccerTechnicalStatisticsView2;
import java.util.regex.Pattern;
import android.content.DialogInterface;
import cn.solnoto.banma.activity.game.view.BMGameSponsorInfoView;
import cn.solnoto.banma.ui.insurance.DateValidator;
import cn.solnoto.bmbase.model.BMTeamTag;
import cn.solnoto.bmbase.model.BMWeather;
import com.google.gson.JsonObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import cn.solnoto.banma.ui.insurance.RecommendInsuranceDialog;
import cn.solnoto.bmbase.model.UpdateBMGameUserStatusModel;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import java.util.Calendar;
import android.app.Activity;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.util.DeepLinkRouter;
import cn.solnoto.banma.activity.game.view.BMCoinDialog;
import cn.solnoto.banma.activity.team.view.TagInvalidAlertDialog;
import cn.solnoto.banma.ui.askleavedialog.Option;
import cn.solnoto.banma.widget.BMFullyLinearLayoutManager;
import cn.solnoto.bmbase.model.BMUser;
import androidx.annotation.NonNull;

/**
 * 赛程详情界面
 */
public class BMGameDetailActivity extends BMBaseActivity implements View.OnClickListener, AskLeaveDialogFragment.Listener {
    /**
     * Request codes for screens opened for a result. onActivityResult compares against the same
     * numbers written as literals: 41 diffs the returned player selection, while 219, 1001 and
     * 1002 (and 157) only reload the detail, and each acts only on RESULT_OK.
     */
    public static final int COMPLETE_INVITE_REQUEST_CODE = 219;
    public static final int ENTER_SCORE_REQUEST_CODE = 1002;
    public static final int MATCH_LIVE_REFRESH_DATA = 1001;
    public static final int MULIT_MEMBER_REQUEST_CODE = 41;

    /**
     * Ids of the shown item and of the viewer's team, read in initBundle and sent with almost
     * every request. An empty mTeamId is treated as a visitor: findViews skips the sign-up
     * listeners, setupPlayers returns early and renderData hides the sign-up area.
     */
    private String mGameId;
    private String mMatchId;
    private String mTeamId;
    /**
     * Starts as the launch type and is replaced by the server's type on every successful load.
     * setupTitleView, setupGameInfoView's branch choice, shareGameMethod and showAdditionalTag
     * read it, and the equals() calls on it in setRightTitleButton need it non-null.
     */
    private String mType;
    /**
     * Creator of the item, or a team relation above 80. It is assigned only while logged in, so
     * otherwise it keeps its last value. It gates delete directly, and edit and cancel through
     * mCanEdit.
     */
    private boolean mIsMaster;
    /**
     * Set in setRightTitleButton for a PK invite that is not canceled and has reached its start
     * time while still pending or with PK status -2. It hides sign-up, MVP and the away-team
     * button, and makes the detail view show the expired label.
     */
    private boolean mIsOverdue;
    /**
     * Registration state taken from the item's dates in setRightTitleButton at load time;
     * switchAttendBtn and the countdown read it. With no end date, registration counts as ended
     * once the item starts. With no begin date, it counts as begun.
     */
    private boolean mIsGameRegBegin;
    private boolean mIsGameRegEnd;
    /**
     * True when the item carries a registration end date; only then does setupGameInfoView show
     * the deadline row.
     */
    private boolean mHasGameRegEnd;
    /**
     * Set while shareGameByMini is building the share card, so a second tap does not start another
     * badge load; onShareBadgeLoaded clears it.
     */
    private boolean mWaitingBadge;
    /**
     * Roll-call results entry, shown by renderData only for games whose match has roll call turned
     * on.
     */
    private SkyItemDescEditView2 mRollCallRet;
    private RelativeLayout mRollCall;
    /**
     * Share panel created on the first share tap and reused afterwards.
     */
    private Dialog mSharePanelDialog;
    /**
     * Roll-call help dialog kept and re-filled on each use.
     */
    private BMMatchRollCallHelpDialog mRollCallHelpDialog;

    /**
     * True when the viewer's team is the away side of a pending, live PK invite. The page then
     * shows the accept and reject layout instead of players, and the title bar drops the more and
     * share buttons.
     */
    private boolean mShowPKView;

    private View mScrollLayout;
    private LinearLayout mJumptowx;
    private BMTrainingGroupDetailView mTrainingGroupDetail;
    private View mGameInfoView;
    /**
     * Sponsor view added by the last setupGameInfoView run, kept so the next run can remove it
     * before adding a fresh one.
     */
    private BMGameSponsorInfoView mSponsorInfoView;
    private View mExpiredLayout;
    private View mMatchTag;
    private TextView mActivityState;
    private TextView mSignSeq;
    private TextView mOtherTheme;
    private View mOtherInfo;
    private ViewGroup mJdlAd;
    private BMGameDetailLiveEntranceView mLiveEntranceLayout;
    private BMGameUsersLayout mGameUsersLayout;

    private BMGameDetailInfoView mDetailInfoView;
    private BMGameNormalInfoView mSportType;
    private BMGameNormalInfoView mBeginDate;
    /**
     * Two-TextView box that replaces the attend button when registration opens more than an hour
     * away; switchAttendBtnPart1 writes children 0 and 1.
     */
    private ViewGroup mRegBeginDate;
    private BMGameNormalInfoView mRegEndDate;
    private View mRegEndDateFlag;
    private BMGameNormalInfoView mAvgPrice;
    private BMGameNormalInfoView mTags;
    private RelativeLayout mLocation;
    private BMGameNormalInfoView mCostDesc;
    private TextView mUndeterminedBtn;
    /**
     * Besides its text and style, this button's tag holds the registration start Date while a
     * countdown applies.
     */
    private TextView mAttendBtn;
    private TextView mAbsentBtn;
    private TextView mAttendanceBtn;
    private TextView mTagValidBtn;
    private TextView mAwayTeamBtn;
    private TextView mAddScore;
    private View mAttendLayout;
    private View mInviteLayout;
    private View mSmsLayout;
    /**
     * Items inside mPopupWindow. They stay null until initPopupWindow runs, which goAddScore
     * checks for before reading mBtnAddScore.
     */
    private TextView mBtnAddScore;
    private TextView mBtnCancel;
    private TextView mBtnChange;
    private TextView mBtnCopyGame;
    private TextView mBtnDeleteGame;
    private TextView mBtnUnscore;
    private TextView mFieldTitle;
    private TextView mFieldName;
    private TextView mFieldAddress;
    private LinearLayout mWeatherImage;
    private ImageView mWindImage;

    private LinearLayout mInsurance;
    private ImageView mInsuranceArrow;
    private TextView mInsuranceDesc;
    private TextView mInsuranceLabel;
    private View insuranceTipLayout;
    private TextView tvInsuranceStatusTitle;
    private TextView tvInsuranceTipContent;
    private TextView tvViewPolicy;

    /**
     * Shared container for every sport's stage statistics view, not only basketball; each stats
     * setter clears it before adding its own view.
     */
    private LinearLayout mBasketballLayout;
    private BMGameMVPView mMvpView;

    /**
     * More-actions menu, built once by initPopupWindow.
     */
    private PopupWindow mPopupWindow;
    /**
     * Prefix for TalkingData event names, which are built as this value plus a suffix such as
     * "_share". setRightTitleButton sets it per type, and it is empty until the first load.
     */
    private String mTrackingId = "";
    /**
     * Rights recomputed on every load by setRightTitleButton. initPopupWindow copies them into the
     * menu items' selected state, and each menu handler acts only when its item is selected.
     */
    private boolean mCanEdit = false;
    private boolean mCanCancelGame = false;
    private boolean mCanAddScore = false;
    private boolean mCanEditScore = false;
    private boolean mCanAttend = false;
    private BMShareUtil mShareUtil;
    /**
     * Share card bitmap built by the first mini-program share and reused by later shares on this
     * screen.
     */
    private Bitmap mShareBadge;
    /**
     * Generation counter for the registration countdown. A tick continues only when it asks for a
     * version above this value, so raising it (onPause adds 10, and each new countdown sets it)
     * makes pending ticks stop.
     */
    private int mRegBeginDateCheckVersion = 0;
    /**
     * Created on first use by regToWx, called from goWeappPage.
     */
    private IWXAPI mIwxapi;

    private BMGameRollCallOptionDialog mRollCallTeamDialog;//对话框的view

    /**
     * After setRightTitleButton this is the same object as mGameDetail.getGame(). It is null
     * before the first successful load, which checkRegBeginDate and showOtherEnroll test for.
     */
    private BMGameInfoModel mGameInfo;
    /**
     * Last detail response; onClick ignores every click while it is null.
     */
    private BMGameDetailModel mGameDetail;
    private ImageView mTeamLogo;
    /**
     * Holds the team technical view used when soccer stats are off but technical data exists.
     */
    private LinearLayout mTechnicalDataLayout;
    private TextView mTechStatistics;
    private RecyclerView mSoccerTechRecyclerView;
    private TechnicalStatisticsAdapter mSoccerTechAdapter;
    /**
     * Participants from the last setupPlayers run. goAddScore passes a copy to the score screen,
     * and onActivityResult (code 41) diffs the new selection against it, removing kept players
     * from it in place.
     */
    private ArrayList<BMPlayerInfoModel> mOldParticipatedList = new ArrayList<>();
    /**
     * Cleared once the insurance reminder dialog has been shown, which stops renderData from
     * requesting the insurance status again on later reloads.
     */
    private boolean needShowADAlert = true;


    private View mWeatherLayout;
    private BMMatchEventStepView mEventLayout;//比赛流程图
    private BMHeightChangeableInfoView mRemark;//备注

    private TextView mTemperature;
    private TextView mWeather;
    private TextView mWind;

    /**
     * Registered in setupView and removed in onDestroy. Other screens, and this one, send these
     * actions after a change, and each one triggers a full reload of the detail.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions reload in the same way; any other action received is ignored.
            switch (intent.getAction()) {
                case "cn.solnoto.banma.GAME_DETAIL_UPDATE":
                case "cn.solnoto.banma.LIVE_VIDEO_LIST_ADD":
                    BMGameDetailActivity.this.getGameDetail();
                    break;
            }
        }
    };

    // Counts down to the registration start; each tick re-checks under the version it was scheduled with.
    private void checkRegBeginDate(final int version) {
        // Ticks stop when the requested version is not above the current one. Example: a countdown
        // runs at version 5, and a reload calls check(6), which sets the counter to 6 and
        // schedules its own tick. The old chain's next tick asks for 6 and returns here, so only
        // one chain keeps running.
        if(mRegBeginDateCheckVersion >= version){
            return;
        }

        // Pending ticks can fire after the screen closes or before any detail has loaded; both
        // cases end the chain.
        if (isFinishing() || isDestroyed() || mGameInfo == null){
            return;
        }

        // Without a registration start time there is nothing to count down, so the attend button
        // becomes the red, enabled sign-up button.
        if (StringUtils.isEmpty(mGameInfo.getRegBeginDate())) {
            onSetBtnStyle("报名", DrawableFactory.createRoundedPressDrawable(0xfff94242, DensityUtil.dp2px(2.0F)),
                    android.R.color.white, true, mAttendBtn);
        } else {

            // switchAttendBtnPart1 stores the registration start Date in the button's tag, and
            // switchAttendBtn clears it first. A null tag therefore means no countdown applies,
            // and the chain ends.
            Date date = (Date) mAttendBtn.getTag();
            if (date != null) {
                long delta = date.getTime() - System.currentTimeMillis();
                // Once the start time is reached, the button switches to the enabled sign-up style
                // and no further tick is scheduled.
                if (delta <= 0) {
                    onSetBtnStyle("报名", DrawableFactory.createRoundedPressDrawable(0xfff94242, DensityUtil.dp2px(2.0F)),
                            android.R.color.white, true, mAttendBtn);
                    return;
                }
                // Only the last hour is shown as a countdown. With an hour or more left, nothing
                // changes and no tick is scheduled.
                if (delta < 60 * 60 * 1000) {
                    // Example: 125,500 ms left gives 125500 / 60000 = 2 minutes and (125 % 60) = 5
                    // seconds, shown as "02:05" followed by the label.
                    int minute = (int) (delta / 60000);
                    int second = (int) ((delta / 1000) % 60);
                    String text = String.format("%02d:%02d 距离报名", minute, second);
                    mAttendBtn.setText(text);
                    // Storing this version before posting means any older chain's next tick, which
                    // asks for at most this number, returns at the version check.
                    mRegBeginDateCheckVersion = version;
                    // The posted tick asks for version + 1, which is above the value just stored,
                    // so it passes the check unless something has raised the counter meanwhile.
                    mAttendBtn.postDelayed(() -> BMGameDetailActivity.this.onRegBeginCountdown(version), 1000);
                }
            }
        }
    }

    /**
     * Each tick requests the next version, so a running chain advances the counter by one per
     * second.
     */
    private void onRegBeginCountdown(int version) {
        checkRegBeginDate(version + 1);
    }

    /**
     * Sends status -1 for this game to the cancel endpoint. On success it only broadcasts:
     * GAME_DETAIL_UPDATE reaches this screen's own receiver and reloads the detail, and the two
     * team actions refresh other screens.
     */
    private void cancelGame() {
        String url = ServerConfig.getInstance(this).getContentUrl() + "CancelBMGame.json";
        Map<String, String> map = new HashMap<>();
        map.put("passport", AccountManager.getInstance().getSessionValue().getId());
        map.put("homeTeamId", mTeamId);
        map.put("gameId", mGameId);
        map.put("status", "-1");
        RequestManager.getInstance().request(url, map, BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {
            @Override
            public void onResponse(BMBaseResponse response) {
                LocalBroadcastHelper helper = LocalBroadcastHelper.getInstance(BMGameDetailActivity.this);
                helper.sendBroadcast(new Intent("cn.solnoto.banma.GAME_DETAIL_UPDATE"));
                helper.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                helper.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_GAME_LIST_UPDATE"));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Uses the same endpoint as cancelGame, with status -2, behind a progress dialog. On success
     * the screen closes with RESULT_OK. GAME_DETAIL_UPDATE is not sent, so no reload starts for
     * the finishing screen, while team screens are told to refresh.
     */
    private void deleteGame() {
        showProgressDialog("删除中...");
        String url = ServerConfig.getInstance(this).getContentUrl() + "CancelBMGame.json";
        Map<String, String> map = new HashMap<>();
        map.put("passport", AccountManager.getInstance().getSessionValue().getId());
        map.put("homeTeamId", mTeamId);
        map.put("gameId", mGameId);
        map.put("status", "-2");
        RequestManager.getInstance().request(url, map, BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {
            @Override
            public void onResponse(BMBaseResponse response) {
                // The progress dialog is dismissed on both outcomes; on failure the screen stays
                // open and shows the error message as a toast.
                BMGameDetailActivity.this.dismissDialog();
                BMGameDetailActivity.this.setResult(RESULT_OK);
                BMGameDetailActivity.this.finish();
                LocalBroadcastHelper helper = LocalBroadcastHelper.getInstance(BMGameDetailActivity.this);
                helper.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                helper.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_GAME_LIST_UPDATE"));
                AnalyticsTracker.onEvent("game_delete");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BMGameDetailActivity.this.dismissDialog();
                showToast(error.getMessage());
            }
        });
    }

    /**
     * First step of building the share card. It loads the home badge and hands the result,
     * circular or null, to asyncAwayTeamBadge, which builds the card and calls the callback. The
     * callback therefore runs once, after both loads end, whether they succeed or fail.
     */
    public static void asyncHomeTeamBadge(final Context context, final String teamId,
                                          final BMGameDetailModel model, final BitmapCallback callback) {
        BMTeamInfoModel team = model.getGame().getHomeTeam();
        String url = team.getBadge();
        // An empty badge is replaced on the model itself, so the same BMGameDetailModel reports
        // the default badge URL from then on.
        if (StringUtils.isEmpty(url)){
            team.setBadge("http://matchcenter.sportsapp.example/images/logo-efb2f4cb7d.png?imageMogr2/auto-orient/format/jpeg");
        }
        // The badge URL goes through the size-mode-4 helper before loading.
        String finalUrl = ServerConfig.getSizedImageUrlMode1(team.getBadge(), 4);
        ImageLoader2.loadImage(finalUrl,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri,
                                                  View view, Bitmap loadedImage) {
                        RoundedBitmapDrawable roundBadge = null;
                        Resources resources = context.getResources();
                        int width = loadedImage.getWidth();
                        int height = loadedImage.getHeight();
                        // A bitmap without size yields no drawable. The away step then receives
                        // null, and the card leaves the home logo empty.
                        if (width > 0 && height > 0) {
                            roundBadge = RoundedBitmapUtil.create(
                                    resources, loadedImage);
                            roundBadge.setCircular(true);
                        }
                        asyncAwayTeamBadge(context, teamId, model, roundBadge, callback);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        // A failed load still continues the chain with a null badge, so the
                        // callback is reached on this path too.
                        asyncAwayTeamBadge(context, teamId, model, null, callback);
                    }
                });
    }

    /**
     * Second step of the share card. It loads the away badge (a fixed default URL, used without
     * the size helper, when the team or its badge is missing), makes it circular, renders the card
     * with createMiniShareImage and passes the bitmap to the callback.
     */
    public static void asyncAwayTeamBadge(final Context context, final String teamId,
                                          final BMGameDetailModel model,
                                          final Drawable homeBadge, final BitmapCallback callback) {
        BMTeamInfoModel team = model.getGame().getAwayTeam();
        String url;
        if (team == null || StringUtils.isEmpty(team.getBadge())) {
            url = "http://matchcenter.sportsapp.example/images/logo-efb2f4cb7d.png?imageMogr2/auto-orient/format/jpeg";
        } else {
            url = ServerConfig.getSizedImageUrlMode1(team.getBadge(), 4);
        }
        ImageLoader2.loadImage(url,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri,
                                                  View view, Bitmap loadedImage) {
                        Resources resources = context.getResources();
                        int width = loadedImage.getWidth();
                        int height = loadedImage.getHeight();
                        // A zero-sized bitmap is passed on as null.
                        Bitmap badgeBitmap = width <= 0 || height <= 0 ? null : loadedImage;
                        RoundedBitmapDrawable roundBadge = RoundedBitmapUtil.create(
                                resources, badgeBitmap);
                        roundBadge.setCircular(true);
                        Bitmap shareBadge = createMiniShareImage(context, teamId, model, homeBadge, roundBadge);
                        callback.doWork(shareBadge);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        // On failure the card is still rendered, with no away badge.
                        Bitmap shareBadge = createMiniShareImage(context, teamId, model, homeBadge, null);
                        callback.doWork(shareBadge);
                    }
                });
    }

    // Renders the mini-program share card; background and layout depend on the type and on the time relative to the schedule.
    public static Bitmap createMiniShareImage(Context context, String teamId, BMGameDetailModel model,
                                              Drawable homeBadge, Drawable awayBadge) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // Default 500x400 output size. The not-yet-started cards with a team change both values to
        // 424x338 and rebuild the container.
        int width = 500;
        int height = 400;
        container.setLayoutParams(new ViewGroup.LayoutParams(500, 400));
        Space space = new Space(context);
        // Zero-height Space with weight 1 at the top. The bottom block is later added with weight
        // 1 as well, so the free height is split evenly and the bottom block sits in the lower
        // half.
        container.addView(space, new LinearLayout.LayoutParams(0, 0, 1.0F));
        // A live status other than -1 counts as having live video; a missing status counts as
        // none.
        boolean hasLive = false;
        BMLiveStatusModel liveStatus = model.getGame().getLiveStatus();
        if (liveStatus != null) {
            hasLive = liveStatus.getStatus() != -1;
        }
        long now = System.currentTimeMillis();
        // Both dates are parsed up front, so every type needs a parsable begin and end date.
        long beginTime = DateUtils2.parseDate(model.getGame().getBeginDate()).getTime();
        long endTime = DateUtils2.parseDate(model.getGame().getEndDate()).getTime();
        String type = model.getGame().getType();
        // Game cards. Once started, the background depends on whether the game has ended and
        // whether it has live video. Before the start, an empty teamId uses the started-style
        // layout with its own background, and a team gets the 424x338 invitation card.
        if ("game".equals(type)) {
            if (now >= beginTime) {
                oldGameBgStart(context, container, model);
                ViewGroup bottom = getGameShareBageBottom(context, model, homeBadge, awayBadge);
                // Four combinations pick the background: ended with or without live, and running
                // with or without live.
                if (now > endTime) {
                    if (hasLive) {
                        container.setBackgroundResource(R.drawable.bm_mini_game_lived);
                    } else {
                        container.setBackgroundResource(R.drawable.bm_mini_game_over);
                    }
                } else if (hasLive) {
                    container.setBackgroundResource(R.drawable.bm_mini_game_living);
                } else {
                    container.setBackgroundResource(R.drawable.bm_mini_game_ing);
                }
                oldGameBgEnd(container, bottom, 500, 400);
            } else if (StringUtils.isEmpty(teamId)) {
                oldGameBgStart(context, container, model);
                ViewGroup bottom = getGameShareBageBottom(context, model, homeBadge, awayBadge);
                container.setBackgroundResource(R.drawable.bm_mini_match_game_start);
                oldGameBgEnd(container, bottom, 500, 400);
            } else {
                // removeAllViews drops the top Space, and the invitation card lays out its own
                // children. With a registration start time the card shows the opening time and
                // quota (getGameShareBage2); otherwise it shows a call to sign up
                // (getGameShareBage3).
                if (!StringUtils.isEmpty(model.getGame().getRegBeginDate())) {
                    container.removeAllViews();
                    container.setBackgroundResource(R.drawable.bm_mini_game_start_2);
                    getGameShareBage2(context, model, container, homeBadge, awayBadge);
                } else {
                    container.removeAllViews();
                    container.setBackgroundResource(R.drawable.bm_mini_game_start_2);
                    getGameShareBage3(context, model, container, homeBadge, awayBadge);
                }
                width = 424;
                height = 338;
            }
        } else if ("training".equals(type)) {
            // Training cards. The bottom block is built before the time check, and once started no
            // date row is added above it, unlike in the game branch.
            ViewGroup bottom = getTrainingShareBageBottom(context, model, homeBadge);
            if (now >= beginTime) {
                if (now > endTime) {
                    if (hasLive) {
                        container.setBackgroundResource(R.drawable.bm_mini_tra_over);
                    } else {
                        container.setBackgroundResource(R.drawable.bm_mini_tra_live_over);
                    }
                } else if (hasLive) {
                    container.setBackgroundResource(R.drawable.bm_mini_tra_living);
                } else {
                    container.setBackgroundResource(R.drawable.bm_mini_tra_ing);
                }
                oldGameBgEnd(container, bottom, 500, 400);
            } else {
                if (!StringUtils.isEmpty(model.getGame().getRegBeginDate())) {
                    container.removeAllViews();
                    container.setBackgroundResource(R.drawable.bm_mini_game_start_2);
                    getTrainingShareBage2(context, model, container, homeBadge);
                } else {
                    container.removeAllViews();
                    container.setBackgroundResource(R.drawable.bm_mini_game_start_2);
                    getTrainingShareBage3(context, model, container, homeBadge);
                }
                width = 424;
                height = 338;
            }
        } else if (now >= beginTime) {
            ViewGroup bottom = getActShareBageBottom(context, model);
            if (now > endTime) {
                container.setBackgroundResource(R.drawable.bm_mini_act_over);
            } else {
                container.setBackgroundResource(R.drawable.bm_mini_act_ing);
            }
            oldGameBgEnd(container, bottom, 500, 400);
        } else {
            if (!StringUtils.isEmpty(model.getGame().getRegBeginDate())) {
                container.removeAllViews();
                container.setBackgroundResource(R.drawable.bm_mini_game_start_2);
                getActShareBage2(context, model, container);
            } else {
                container.removeAllViews();
                container.setBackgroundResource(R.drawable.bm_mini_game_start_2);
                getActShareBage3(context, model, container, homeBadge);
            }
            width = 424;
            height = 338;
        }
        // One of the helpers has already measured and laid out the container at the size chosen
        // above, and it is drawn at that size.
        return ScreenshotUtils.createBitmap(container, width, height);
    }

    /**
     * Binds every view field and routes click handling to this activity. It reads mTeamId, so
     * initBundle must run first, which onCreate ensures.
     */
    private void findViews() {
        mInsuranceArrow = (ImageView) findViewById(R.id.insuranceArrow);
        mInsuranceLabel = (TextView) findViewById(R.id.insuranceLabel);
        mInsuranceDesc = (TextView) findViewById(R.id.insuranceDesc);
        mInsurance = (LinearLayout) findViewById(R.id.insurance);

        insuranceTipLayout = findViewById(R.id.insurance_tip_layout);
        tvInsuranceStatusTitle = (TextView) findViewById(R.id.tv_insurance_status);
        tvInsuranceTipContent = (TextView) findViewById(R.id.tv_insurance_tip);
        tvViewPolicy = (TextView) findViewById(R.id.tv_view_policy);


        mJumptowx = (LinearLayout) findViewById(R.id.bm_game_detail_jumptowx);
        mBeginDate = (BMGameNormalInfoView) findViewById(R.id.begin_date);
        mAvgPrice = (BMGameNormalInfoView) findViewById(R.id.avgPrice);
        mRegEndDate = (BMGameNormalInfoView) findViewById(R.id.reg_end_date);
        mRemark = (BMHeightChangeableInfoView) findViewById(R.id.remark);
        mDetailInfoView = (BMGameDetailInfoView) findViewById(R.id.detail_info);
        mTags = (BMGameNormalInfoView) findViewById(R.id.restrict_tags);
        mAddScore = (TextView) findViewById(R.id.action_btn_2);
        mGameInfoView = findViewById(R.id.game_info);
        mMvpView = (BMGameMVPView) findViewById(R.id.mvp_view);
        mAbsentBtn = (TextView) findViewById(R.id.absent_btn);
        mUndeterminedBtn = (TextView) findViewById(R.id.undetermined_btn);
        mAttendBtn = (TextView) findViewById(R.id.attend_btn);
        mSignSeq = (TextView) findViewById(R.id.signSeq);
        mRegBeginDate = (ViewGroup) findViewById(R.id.regBeginDate);
        mAttendanceBtn = (TextView) findViewById(R.id.attendance_btn);
        mTagValidBtn = (TextView) findViewById(R.id.tagValid);
        mRegEndDateFlag = findViewById(R.id.reg_end_date_flag);
        mGameUsersLayout = (BMGameUsersLayout) findViewById(R.id.gameUsersLayout);
        mInviteLayout = findViewById(R.id.invite_layout);
        mAttendLayout = findViewById(R.id.attend_layout);
        mOtherInfo = findViewById(R.id.other_info);
        mTrainingGroupDetail = (BMTrainingGroupDetailView) findViewById(R.id.trainingGroupDetail);
        mExpiredLayout = findViewById(R.id.layout_expired);
        mOtherTheme = (TextView) findViewById(R.id.other_theme);
        mTeamLogo = (ImageView) findViewById(R.id.team_logo);
        mFieldName = (TextView) findViewById(R.id.field_name);
        mFieldAddress = (TextView) findViewById(R.id.field_address);
        mScrollLayout = findViewById(R.id.game_detail_scroll_view_layout);
        mSportType = (BMGameNormalInfoView) findViewById(R.id.sport_type);
        mCostDesc = (BMGameNormalInfoView) findViewById(R.id.cost_desc);
        mWeather = (TextView) findViewById(R.id.weather);
        mWind = (TextView) findViewById(R.id.wind);
        mTemperature = (TextView) findViewById(R.id.temperature);
        mWeatherLayout = findViewById(R.id.weather_layout);
        mWeatherImage = (LinearLayout) findViewById(R.id.weather_image);
        mWindImage = (ImageView) findViewById(R.id.wind_image);
        mEventLayout = (BMMatchEventStepView) findViewById(R.id.event_layout);
        mMatchTag = findViewById(R.id.match_tag);
        mActivityState = (TextView) findViewById(R.id.activity_state);
        mFieldTitle = (TextView) findViewById(R.id.field_title);
        mAwayTeamBtn = (TextView) findViewById(R.id.away_team_btn);
        mSmsLayout = findViewById(R.id.sms_layout);
        mLocation = (RelativeLayout) findViewById(R.id.location);
        mTechnicalDataLayout = (LinearLayout) findViewById(R.id.technical_data);
        mSoccerTechRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mTechStatistics = (TextView) findViewById(R.id.tv_tech_statistics);
        mBasketballLayout = findViewById(R.id.basketball_tech_statistics);
        mJdlAd = (ViewGroup) findViewById(R.id.jdlAd);
        mRollCall = (RelativeLayout) findViewById(R.id.rollCall);
        mRollCall.setBackground(DrawableFactory.createTransparentPressState());
        mRollCallRet = (SkyItemDescEditView2) findViewById(R.id.rollCallRet);
        mLiveEntranceLayout = (BMGameDetailLiveEntranceView) findViewById(R.id.live_entrance_info);

        mAttendLayout.setBackground(DrawableFactory.createInsetColorLayer(0, 2, 0, 0, getResources().getColor(R.color.background_gray), Color.WHITE));
        // 有球队时才响应报名、点名等操作
        if (!StringUtils.isEmpty(mTeamId)) {
            // Without a team id these controls get no listener at all, so a visitor's taps on them
            // do nothing even where the layout shows them.
            mAttendBtn.setOnClickListener(this);
            mAbsentBtn.setOnClickListener(this);
            mUndeterminedBtn.setOnClickListener(this);
            mAttendanceBtn.setOnClickListener(this);
            mTagValidBtn.setOnClickListener(this);
            findViewById(R.id.btn_accept).setOnClickListener(this);
            findViewById(R.id.btn_reject).setOnClickListener(this);
            mMvpView.setOnClickListener(this);
        }
        // These controls respond for everyone, though onClick still drops every tap until the
        // first detail has loaded.
        mMatchTag.setOnClickListener(this);
        mAwayTeamBtn.setOnClickListener(this);
        mDetailInfoView.setOnClickListener(this);
        mAddScore.setOnClickListener(this);
        mLocation.setOnClickListener(this);
        mJumptowx.setOnClickListener(this);
        mRollCall.setOnClickListener(this);
        mRollCallRet.setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_no).setOnClickListener(this);
        findViewById(R.id.btn_wx).setOnClickListener(this);
        findViewById(R.id.btn_fc).setOnClickListener(this);
        findViewById(R.id.btn_hb).setOnClickListener(this);
        findViewById(R.id.btn_qq).setOnClickListener(this);
        mInsurance.setOnClickListener(this);
    }

        /**
         * Builds the 424x338 invitation card for an activity that has a registration start time:
         * title, catalog icon and name, then a rounded box with the opening time, quota and time
         * range. It adds to the caller's container, which createMiniShareImage empties first.
         */
        private static void getActShareBage2(Context ctx, BMGameDetailModel gameModel, LinearLayout layout) {
        layout.setGravity(Gravity.CENTER);

        TextView titleView = new TextView(ctx);
        titleView.setText("活动已安排");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        titleView.setTextColor(0xfffff5d4);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(titleView, titleParams);

        ImageView iconView = new ImageView(ctx);
        iconView.setId(View.generateViewId());
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(32, 32);
        iconParams.topMargin = 24;
        layout.addView(iconView, iconParams);

        //根据catalog 更换icon
        switch (gameModel.getGame().getCatalog()) {
            // Five known catalog labels map to their own icons, and any other catalog falls to the
            // default icon. The switch needs a non-null catalog; setActivityExtraInfo puts an
            // empty string on the loaded model when the catalog is missing.
            case "打牌":
                iconView.setImageResource(R.drawable.icon_hd_dp);
                break;
            case "K歌":
                iconView.setImageResource(R.drawable.icon_hd_ktv);
                break;
            case "聚餐":
                iconView.setImageResource(R.drawable.icon_hd_jc);
                break;
            case "周边游":
                iconView.setImageResource(R.drawable.icon_hd_zby);
                break;
            case "足疗按摩":
                iconView.setImageResource(R.drawable.icon_hd_zlam);
                break;
            default:
                iconView.setImageResource(R.drawable.icon_hd_def);
                break;
        }

        TextView nameView = new TextView(ctx);
        nameView.setText(gameModel.getGame().getName());
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
        nameView.setTextColor(0xffffffff);
        nameView.setMaxLines(2);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = 6;
        layout.addView(nameView, nameParams);

        LinearLayout detailBox = new LinearLayout(ctx);
        detailBox.setOrientation(LinearLayout.VERTICAL);
        detailBox.setBackground(DrawableFactory.createRoundedSolidDrawable(8, 0xff4f4e4e, 0, Color.TRANSPARENT));
        detailBox.setPadding(8, 12, 8, 12);
        LinearLayout.LayoutParams detailBoxParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        detailBoxParams.rightMargin= 24;
        detailBoxParams.leftMargin = 24;
        detailBoxParams.topMargin= 14;
        layout.addView(detailBox, detailBoxParams);

        // The registration start is formatted as month/day and 24-hour time, for example 03/15
        // 19:00, and shown in white after the gray label through an HTML font tag.
        Date strBeginTimeBegin = DateUtil.parseDate(gameModel.getGame().getRegBeginDate(), null);
        String strBeginTime = DateUtil.formatDate(strBeginTimeBegin, "MM/dd HH:mm");
        // 报名开启时间
        TextView day4JoinLabel = new TextView(ctx);
        day4JoinLabel.setText(Html.fromHtml(String.format("报名开启　<font color='#FFFFFF'>%s</font>", strBeginTime)));
        day4JoinLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        day4JoinLabel.setTextColor(0xffc1c1c1);
        detailBox.addView(day4JoinLabel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        TextView day4JoinValue = new TextView(ctx);
        //0 不限
        if (gameModel.getGame().getLimitAttendCount() > 0) {
            // A positive limit is shown as a number. Zero or below shows the unlimited label.
            day4JoinValue.setText(Html.fromHtml(String.format("活动名额　<font color='#FFFFFF'>%s</font>", +gameModel.getGame().getLimitAttendCount())));
        } else {
            day4JoinValue.setText(Html.fromHtml("活动名额　<font color='#FFFFFF'>不限</font>"));
        }
        day4JoinValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        day4JoinValue.setTextColor(0xffc1c1c1);
        LinearLayout.LayoutParams day4JoinValueParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        day4JoinValueParams.topMargin = 10;
        detailBox.addView(day4JoinValue, day4JoinValueParams);

        //活动时段
        Date beginDate = DateUtil.parseDate(gameModel.getGame().getBeginDate(), null);
        Date endDate = DateUtil.parseDate(gameModel.getGame().getEndDate(), null);
        String strDateRangeEndDate = DateUtil.formatDate(endDate, "HH:mm");
        // The quoted '%s' marks pass through the date pattern as literal %s, which String.format
        // then fills with the day name and the end time. Example: a begin of 03/15 19:00 and an
        // end of 21:00 give the day name followed by " 03/15 19:00-21:00".
        String strDateRange = String.format(DateUtil.formatDate(beginDate, "'%s' MM/dd HH:mm-'%s'"), DateUtil.getDayName(beginDate), strDateRangeEndDate);


        TextView day4JoinValue2 = new TextView(ctx);
        day4JoinValue2.setText(Html.fromHtml(String.format("活动时段　<font color='#FFFFFF'>%s</font>", strDateRange)));
        day4JoinValue2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        day4JoinValue2.setTextColor(0xffc1c1c1);
        LinearLayout.LayoutParams day4JoinValue2Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        day4JoinValue2Params.topMargin = 10;


        detailBox.addView(day4JoinValue2, day4JoinValue2Params);


        // The exact 424x338 measure followed by layout gives the detached tree real bounds, which
        // the later bitmap capture in createMiniShareImage depends on.
        layout.layout(0, 0, 424, 338);
        layout.measure(View.MeasureSpec.makeMeasureSpec(424, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(338, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 424, 338);
    }

    /**
     * Activity invitation card used when there is no registration start time: a two-line call to
     * sign up, a larger 48px catalog icon, the name, and a centered box with only the time range.
     */
    private static void getActShareBage3(Context ctx, BMGameDetailModel gameModel, LinearLayout layout, Drawable drawable) {
        layout.setGravity(Gravity.CENTER);

        TextView titleView = new TextView(ctx);
        titleView.setText("活动已安排\n快来报名");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
        titleView.setTextColor(0xfffff5d4);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(titleView, titleParams);

        ImageView iconView = new ImageView(ctx);
        iconView.setId(View.generateViewId());
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(48, 48);
        iconParams.topMargin = 24;
        layout.addView(iconView, iconParams);

        //根据catalog 更换icon
        switch (gameModel.getGame().getCatalog()) {
            case "打牌":
                iconView.setImageResource(R.drawable.icon_hd_dp);
                break;
            case "K歌":
                iconView.setImageResource(R.drawable.icon_hd_ktv);
                break;
            case "聚餐":
                iconView.setImageResource(R.drawable.icon_hd_jc);
                break;
            case "周边游":
                iconView.setImageResource(R.drawable.icon_hd_zby);
                break;
            case "足疗按摩":
                iconView.setImageResource(R.drawable.icon_hd_zlam);
                break;
            default:
                iconView.setImageResource(R.drawable.icon_hd_def);
                break;
        }

        TextView nameView = new TextView(ctx);
        nameView.setText(gameModel.getGame().getName());
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
        nameView.setTextColor(0xffffffff);
        nameView.setMaxLines(2);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = 10;
        layout.addView(nameView, nameParams);

        LinearLayout detailBox = new LinearLayout(ctx);
        detailBox.setOrientation(LinearLayout.VERTICAL);
        detailBox.setBackground(DrawableFactory.createRoundedSolidDrawable(8, 0xff4f4e4e, 0, Color.TRANSPARENT));
        detailBox.setPadding(0, 16, 0, 16);
        LinearLayout.LayoutParams detailBoxParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        detailBoxParams.rightMargin= 24;
        detailBoxParams.leftMargin = 24;
        detailBoxParams.topMargin= 26;
        layout.addView(detailBox, detailBoxParams);

        //活动时段
         Date  beginDate = DateUtil.parseDate(gameModel.getGame().getBeginDate(), null);
        Date endDate = DateUtil.parseDate(gameModel.getGame().getEndDate(), null);
        String strDateRangeEndDate = DateUtil.formatDate(endDate, "HH:mm");
         // Same two-step fill as in getActShareBage2: the literal %s marks left by the pattern
         // receive the day name and the HH:mm end time.
         String strDateRange = String.format(DateUtil.formatDate(beginDate, "'%s' MM/dd HH:mm-'%s'"), DateUtil.getDayName(beginDate), strDateRangeEndDate);

        TextView day4JoinValue2 = new TextView(ctx);
        day4JoinValue2.setText(strDateRange);
        day4JoinValue2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        day4JoinValue2.setTextColor(0xffffffff);
        day4JoinValue2.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams day4JoinValue2Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        detailBox.addView(day4JoinValue2, day4JoinValue2Params);


        layout.layout(0, 0, 424, 338);
        layout.measure(View.MeasureSpec.makeMeasureSpec(424, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(338, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 424, 338);
    }

    /**
     * Bottom block for a started activity's card: catalog icon, home team name, and the time range
     * split into a large weekday and a smaller remainder. It is not laid out here; oldGameBgEnd
     * adds it with weight 1 and lays out the whole card.
     */
    private static ViewGroup getActShareBageBottom(Context ctx, BMGameDetailModel gameModel) {
        LinearLayout layout = new LinearLayout(ctx);
        // 设置 LinearLayout 垂直方向
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView iconView = new ImageView(ctx);
        // Same catalog-to-icon mapping as the invitation cards, with the default icon for any
        // other catalog.
        switch (gameModel.getGame().getCatalog()) {
            case "打牌":
                iconView.setImageResource(R.drawable.icon_hd_dp);
                break;
            case "K歌":
                 iconView.setImageResource(R.drawable.icon_hd_ktv);
                break;
            case "聚餐":
                iconView.setImageResource(R.drawable.icon_hd_jc);
                break;
            case "周边游":
                iconView.setImageResource(R.drawable.icon_hd_zby);
                break;
            case "足疗按摩":
                iconView.setImageResource(R.drawable.icon_hd_zlam);
                break;
            default:
                iconView.setImageResource(R.drawable.icon_hd_def);
                break;
        }
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(60, 60);
        iconParams.bottomMargin = 12;
        iconParams.topMargin = 12;
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        layout.addView(iconView, iconParams);

        TextView nameView = new TextView(ctx);
        // The id is required because timeView's RIGHT_OF and ALIGN_BOTTOM rules refer to this view. Here
        // that is weekdayView, which gets its own generated id below.
        nameView.setId(View.generateViewId());
        nameView.setText(gameModel.getGame().getHomeTeam().getName());
        nameView.setTextColor(Color.WHITE);
        nameView.setGravity(Gravity.CENTER_HORIZONTAL);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(nameView, nameParams);

        // 创建相对布局
        ViewGroup relativeLayout = new RelativeLayout(ctx);
        // 设置LinearLayout.LayoutParams布局参数
        LinearLayout.LayoutParams relParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        relParams.gravity = Gravity.CENTER_HORIZONTAL;
        relParams.topMargin = 18;
        layout.addView(relativeLayout, relParams);

        String joinDateTimeEnd = DateUtils2.formatIsoTime(gameModel.getGame().getEndDate(), "HH:mm");
        // 前两个字符为星期（'XX' 处，如 "周六"），单独用大号字显示
        String day4JoinValueStr = DateUtils2.formatIsoTime(gameModel.getGame().getBeginDate(), "'XX'MM/dd HH:mm-");
        day4JoinValueStr += joinDateTimeEnd;


        TextView weekdayView = new TextView(ctx);
        weekdayView.setId(View.generateViewId());
        weekdayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        // The split at index 2 relies on the weekday prefix being exactly two characters. The
        // larger weekday and the smaller remainder are then aligned at their bottoms by the rules
        // below.
        weekdayView.setText(day4JoinValueStr.substring(0, 2));
        weekdayView.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams weekdayParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        weekdayParams.rightMargin = 3;
        relativeLayout.addView(weekdayView, weekdayParams);

        TextView timeView = new TextView(ctx);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        timeView.setText(day4JoinValueStr.substring(2));
        timeView.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Placed to the right of the weekday and bottom-aligned with it, so the two text sizes
        // share a bottom edge; the 1px bottom margin lifts the smaller text slightly.
        timeParams.addRule(RelativeLayout.RIGHT_OF, weekdayView.getId());
        timeParams.addRule(RelativeLayout.ALIGN_BOTTOM, weekdayView.getId());

        timeParams.bottomMargin = 1;
        relativeLayout.addView(timeView, timeParams);
        return layout;
    }
    /**
     * Size of the invitation cards. createMiniShareImage switches to the same 424x338 output for
     * them, and the card helpers lay out at these values or at equal literals.
     */
    private static final int ACTIVITY_SHARE_IMAGE_HEIGHT = 338;
    private static final int ACTIVITY_SHARE_IMAGE_WIDTH = 424;
    /**
     * Side length of the team logos on the started-game bottom block.
     */
    private static final int SHARE_LOGO_SIZE = 60;


    /**
     * Loads the detail for mGameId in mTeamId's context, adding the passport only when logged in.
     * The receiver, login, activity results and most actions call it after a change.
     */
    private void getGameDetail() {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance(this).getContentUrl());

        sb.append("GetBMGameDetail.json?");
        sb.append("teamId=")
                .append(mTeamId);
        sb.append("&gameId=").append(mGameId);

        if (isUserLogin())
            sb.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());

        // On success the response replaces mGameDetail wholesale and the page is rebuilt from it;
        // nothing from the previous response is merged.
        RequestManager.getInstance().request(sb.toString(), BMGameDetailModel.class, new Response.Listener<BMGameDetailModel>() {
            @Override
            public void onResponse(BMGameDetailModel entity) {
                dismissDialog();

                mGameDetail = entity;
                // The event view gets the sport type before any setUpView or setStatisticsData
                // call later in renderData.
                mEventLayout.setSportType(mGameDetail.getGame().getSportType());
                // The server's type overrides the launch type, so the branch choices below follow
                // the loaded item.
                mType = mGameDetail.getGame().getType();

                // setRightTitleButton must run before renderData, because it sets mGameInfo and
                // the overdue, PK, registration and permission flags that renderData and its
                // helpers read.
                setRightTitleButton();
                renderData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();

                // Only the server's game_not_existed code changes the page. Other failures leave
                // the current content in place with the dialog dismissed.
                if (error instanceof BMVolleryError) {
                    BMVolleryError e = (BMVolleryError) error;
                    if ("game_not_existed".equals(e.getCode())) {
                        setTitle("详情");

                        // A missing item hides the scroll content and the bottom bar, and an empty
                        // view is added to the scroll view's parent to fill it.
                        findViewById(R.id.bottom_layout).setVisibility(View.GONE);
                        mScrollLayout.setVisibility(View.GONE);

                        View empty = getLayoutInflater().inflate(R.layout.empty_view, null);
                        ((TextView) empty.findViewById(R.id.text)).setText("该内容已不存在");
                        ((ViewGroup) mScrollLayout.getParent()).addView(empty, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                }
            }
        });
    }

    /**
     * Game invitation card with a registration start time: title, a teams strip with both badges
     * and names, then the opening time, quota and time range as left-indented lines. It lays out
     * at the share image constants for capture.
     */
    private static void getGameShareBage2(Context context, BMGameDetailModel event, LinearLayout scrollView, Drawable left, Drawable right) {
        scrollView.setGravity(Gravity.CENTER_VERTICAL);

        TextView title = new TextView(context);
        title.setText("比赛已安排");
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        title.setTextColor(0xFFFFF5D4);
        title.getPaint().setFakeBoldText(true);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        scrollView.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        RelativeLayout teamsInfo = new RelativeLayout(context);
        teamsInfo.setBackgroundResource(R.drawable.bm_game_share_start_3);

        // An invisible view, 20px wide and zero high, at the horizontal center serves as an
        // anchor: the home name ends left of it and the away name starts right of it, so each name
        // keeps to its half.
        View splitLine = new View(context);
        splitLine.setId(View.generateViewId());
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(20, 0);
        lineParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        teamsInfo.addView(splitLine, lineParams);

        // Logos are 28px, 16px in from their edge and vertically centered; a null drawable leaves
        // the slot empty.
        ImageView homeLogo = new ImageView(context);
        homeLogo.setId(View.generateViewId());
        RelativeLayout.LayoutParams homeLogoParams = new RelativeLayout.LayoutParams(28, 28);
        homeLogoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        homeLogoParams.leftMargin = 16;
        homeLogoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        teamsInfo.addView(homeLogo, homeLogoParams);
        if (left != null)
            homeLogo.setImageDrawable(left);

        // Names wrap to at most two lines and end with an ellipsis when longer.
        TextView homeName = new TextView(context);
        homeName.setText(event.getGame().getHomeTeam().getName());
        homeName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
        homeName.setTextColor(0xFFFFFFFF);
        homeName.setMaxLines(2);
        homeName.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams homeNameParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        homeNameParams.addRule(RelativeLayout.RIGHT_OF, homeLogo.getId());
        homeNameParams.addRule(RelativeLayout.LEFT_OF, splitLine.getId());
        homeNameParams.addRule(RelativeLayout.CENTER_VERTICAL);
        homeNameParams.leftMargin = 8;
        teamsInfo.addView(homeName, homeNameParams);

        ImageView awayLogo = new ImageView(context);
        awayLogo.setId(View.generateViewId());
        RelativeLayout.LayoutParams awayLogoParams = new RelativeLayout.LayoutParams(28, 28);
        awayLogoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        awayLogoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        awayLogoParams.rightMargin = 16;
        teamsInfo.addView(awayLogo, awayLogoParams);
        if (right != null)
            awayLogo.setImageDrawable(right);

        TextView awayName = new TextView(context);
        awayName.setText(event.getGame().getAwayTeam().getName());
        awayName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
        awayName.setTextColor(0xFFFFFFFF);
        awayName.setEllipsize(TextUtils.TruncateAt.END);
        awayName.setGravity(Gravity.RIGHT);
        awayName.setMaxLines(2);
        RelativeLayout.LayoutParams awayNameParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        awayNameParams.addRule(RelativeLayout.LEFT_OF, awayLogo.getId());
        awayNameParams.addRule(RelativeLayout.RIGHT_OF, splitLine.getId());
        awayNameParams.addRule(RelativeLayout.CENTER_VERTICAL);
        awayNameParams.rightMargin = 8;
        teamsInfo.addView(awayName, awayNameParams);

        LinearLayout.LayoutParams teamsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60);
        teamsParams.rightMargin = 22;
        teamsParams.leftMargin = 22;
        teamsParams.topMargin = 26;
        scrollView.addView(teamsInfo, teamsParams);

        // Same formatting as the activity card, done through DateUtil.parse and format instead of
        // parseDate and formatDate.
        String bTime = DateUtil.format(DateUtil.parse(event.getGame().getRegBeginDate(), null), "MM/dd HH:mm");

        TextView eventLabel = new TextView(context);
        eventLabel.setText(Html.fromHtml(String.format("报名开启　<font color='#FFFFFF'>%s</font>", bTime)));
        eventLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        eventLabel.setTextColor(0xFFC1C1C1);
        LinearLayout.LayoutParams eventLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        eventLabelParams.topMargin = 20;
        eventLabelParams.leftMargin = 36;
        scrollView.addView(eventLabel, eventLabelParams);

        TextView eventCount = new TextView(context);
        // Zero or a negative limit shows the unlimited label instead of a number.
        if (event.getGame().getLimitAttendCount() > 0) {
            eventCount.setText(Html.fromHtml(String.format("活动名额　<font color='#FFFFFF'>%s</font>", event.getGame().getLimitAttendCount())));
        } else
            eventCount.setText(Html.fromHtml("活动名额　<font color='#FFFFFF'>不限</font>"));
        eventCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        eventCount.setTextColor(0xFFC1C1C1);
        LinearLayout.LayoutParams eventCountParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        eventCountParams.topMargin = 15;
        eventCountParams.leftMargin = 36;
        scrollView.addView(eventCount, eventCountParams);

        Date begin = DateUtil.parse(event.getGame().getBeginDate(), null);
        // The literal %s marks left by the pattern get the weekday from getWeekDay and the HH:mm
        // end time, giving for example " 03/15 19:00-21:00" after the weekday.
        String time = String.format(DateUtil.format(begin, "'%s' MM/dd HH:mm-'%s'"), DateUtil.getWeekDay(begin), DateUtil.format(DateUtil.parse(event.getGame().getEndDate(), null), "HH:mm"));

        TextView eventTime = new TextView(context);
        eventTime.setText(Html.fromHtml(String.format("活动时段　<font color='#FFFFFF'>%s</font>", time)));
        eventTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        eventTime.setTextColor(0xFFC1C1C1);
        LinearLayout.LayoutParams eventTimeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        eventTimeParams.topMargin = 15;
        eventTimeParams.leftMargin = 36;
        scrollView.addView(eventTime, eventTimeParams);

        // Lay out off-screen at the fixed share image size
        scrollView.layout(0, 0, ACTIVITY_SHARE_IMAGE_WIDTH, ACTIVITY_SHARE_IMAGE_HEIGHT);
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(ACTIVITY_SHARE_IMAGE_WIDTH, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(ACTIVITY_SHARE_IMAGE_HEIGHT, View.MeasureSpec.EXACTLY));
        scrollView.layout(0, 0, ACTIVITY_SHARE_IMAGE_WIDTH, ACTIVITY_SHARE_IMAGE_HEIGHT);
    }

    /**
     * Game invitation card without a registration start time: a two-line call to sign up, the
     * centered time range, then the teams strip with top and bottom margins.
     */
    private static void getGameShareBage3(Context context, BMGameDetailModel event, LinearLayout scrollView, Drawable left, Drawable right) {
        scrollView.setGravity(Gravity.CENTER_VERTICAL);

        TextView title = new TextView(context);
        title.setText("比赛已安排\n快来报名");
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        title.setTextColor(0xFFFFF5D4);
        title.getPaint().setFakeBoldText(true);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        scrollView.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Same weekday and end-time fill as the other invitation cards.
        Date begin = DateUtil.parse(event.getGame().getBeginDate(), null);
        String time = String.format(DateUtil.format(begin, "'%s' MM/dd HH:mm-'%s'"), DateUtil.getWeekDay(begin), DateUtil.format(DateUtil.parse(event.getGame().getEndDate(), null), "HH:mm"));

        TextView eventTime = new TextView(context);
        eventTime.setText(time);
        eventTime.setGravity(Gravity.CENTER_HORIZONTAL);
        eventTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        eventTime.setTextColor(0xFFFFFFFF);
        LinearLayout.LayoutParams eventTimeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        eventTimeParams.topMargin = 30;
        scrollView.addView(eventTime, eventTimeParams);

        RelativeLayout teamsInfo = new RelativeLayout(context);
        teamsInfo.setBackgroundResource(R.drawable.bm_game_share_start_3);

        View splitLine = new View(context);
        splitLine.setId(View.generateViewId());
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(20, 0);
        lineParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        teamsInfo.addView(splitLine, lineParams);

        ImageView homeLogo = new ImageView(context);
        homeLogo.setId(View.generateViewId());
        RelativeLayout.LayoutParams homeLogoParams = new RelativeLayout.LayoutParams(28, 28);
        homeLogoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        homeLogoParams.leftMargin = 16;
        homeLogoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        teamsInfo.addView(homeLogo, homeLogoParams);
        if (left != null)
            homeLogo.setImageDrawable(left);

        TextView homeName = new TextView(context);
        homeName.setText(event.getGame().getHomeTeam().getName());
        homeName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
        homeName.setTextColor(0xFFFFFFFF);
        homeName.setMaxLines(2);
        homeName.setEllipsize(TextUtils.TruncateAt.END);

        RelativeLayout.LayoutParams homeNameParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        homeNameParams.addRule(RelativeLayout.RIGHT_OF, homeLogo.getId());
        homeNameParams.addRule(RelativeLayout.LEFT_OF, splitLine.getId());
        homeNameParams.addRule(RelativeLayout.CENTER_VERTICAL);
        homeNameParams.leftMargin = 8;
        teamsInfo.addView(homeName, homeNameParams);

        ImageView awayLogo = new ImageView(context);
        awayLogo.setId(View.generateViewId());
        RelativeLayout.LayoutParams awayLogoParams = new RelativeLayout.LayoutParams(28, 28);
        awayLogoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        awayLogoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        awayLogoParams.rightMargin = 16;
        teamsInfo.addView(awayLogo, awayLogoParams);
        if (right != null)
            awayLogo.setImageDrawable(right);

        TextView awayName = new TextView(context);
        awayName.setText(event.getGame().getAwayTeam().getName());
        awayName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
        awayName.setTextColor(0xFFFFFFFF);
        awayName.setEllipsize(TextUtils.TruncateAt.END);
        awayName.setGravity(Gravity.RIGHT);
        awayName.setMaxLines(2);

        RelativeLayout.LayoutParams awayNameParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        awayNameParams.addRule(RelativeLayout.LEFT_OF, awayLogo.getId());
        awayNameParams.addRule(RelativeLayout.RIGHT_OF, splitLine.getId());
        awayNameParams.addRule(RelativeLayout.CENTER_VERTICAL);
        awayNameParams.rightMargin = 8;
        teamsInfo.addView(awayName, awayNameParams);

        // The teams strip is 60px high and inset 22px on each side, with the strip background
        // drawable behind it.
        LinearLayout.LayoutParams teamsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60);
        teamsParams.rightMargin = 22;
        teamsParams.leftMargin = 22;
        teamsParams.topMargin = 20;
        teamsParams.bottomMargin = 20;
        scrollView.addView(teamsInfo, teamsParams);


        scrollView.layout(0, 0, ACTIVITY_SHARE_IMAGE_WIDTH, ACTIVITY_SHARE_IMAGE_HEIGHT);
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(ACTIVITY_SHARE_IMAGE_WIDTH, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(ACTIVITY_SHARE_IMAGE_HEIGHT, View.MeasureSpec.EXACTLY));
        scrollView.layout(0, 0, ACTIVITY_SHARE_IMAGE_WIDTH, ACTIVITY_SHARE_IMAGE_HEIGHT);
    }

    /**
     * Bottom block for a started game card, or for a visitor's card: the score (or VS) centered,
     * with the home column to its left and the away column to its right. Each column stacks a 60px
     * logo over the team name.
     */
    private static ViewGroup getGameShareBageBottom(Context context, BMGameDetailModel entity, Drawable homeLogo, Drawable awayLogo) {
        ViewGroup host = new RelativeLayout(context);

        BMGameInfoModel game = entity.getGame();

        TextView score = new TextView(context);
        score.setId(View.generateViewId());
        // Both scores must be non-negative to show a score. Example: 3 and 1 give "3 : 1" in
        // white, while -1 on either side gives the larger VS in the other color.
        if (game.getHomeScore() >= 0 && game.getAwayScore() >= 0) {
            score.setText(String.format("%d : %d", game.getHomeScore(), game.getAwayScore()));
            score.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
            score.setTextColor(0xFFFFFFFF);
        } else {
            score.setText("VS");
            score.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            score.setTextColor(0xFFB58A6B);
        }

        RelativeLayout.LayoutParams scoreParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scoreParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        scoreParams.topMargin = 17;
        host.addView(score, scoreParams);

        // The columns are positioned relative to the score's id, which is why the score is added
        // first with a generated id.
        LinearLayout homeView = new LinearLayout(context);
        homeView.setOrientation(LinearLayout.VERTICAL);
        homeView.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams homeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        homeParams.addRule(RelativeLayout.LEFT_OF, score.getId());
        host.addView(homeView, homeParams);

        ImageView home = new ImageView(context);
        home.setBackground(DrawableFactory.createRoundedSolidDrawable(10000, 0xffffffff, 0, 0));
        home.setPadding(6, 6, 6, 6);

        if (homeLogo != null)
            home.setImageDrawable(homeLogo);
        LinearLayout.LayoutParams homeLogoParams = new LinearLayout.LayoutParams(SHARE_LOGO_SIZE, SHARE_LOGO_SIZE);
        homeLogoParams.bottomMargin = 12;
        home.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        homeView.addView(home, homeLogoParams);

        TextView homeName = new TextView(context);
        homeName.setText(game.getHomeTeam().getName());
        homeName.setTextColor(0xFFFFFFFF);
        homeName.setGravity(Gravity.CENTER_HORIZONTAL);
        homeName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        // Names are kept between 5 and 8 ems wide and end with an ellipsis, which keeps the two
        // columns balanced around the score.
        homeName.setMaxEms(8);
        homeName.setMinEms(5);
        homeName.setEllipsize(TextUtils.TruncateAt.END);

        homeView.addView(homeName, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout awayView = new LinearLayout(context);
        awayView.setOrientation(LinearLayout.VERTICAL);
        awayView.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams awayParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        awayParams.addRule(RelativeLayout.RIGHT_OF, score.getId());
        host.addView(awayView, awayParams);

        ImageView away = new ImageView(context);
        away.setBackground(DrawableFactory.createRoundedSolidDrawable(10000, 0xffffffff, 0, 0));
        away.setPadding(6, 6, 6, 6);

        if (awayLogo != null)
            away.setImageDrawable(awayLogo);
        LinearLayout.LayoutParams awayLogoParams = new LinearLayout.LayoutParams(SHARE_LOGO_SIZE, SHARE_LOGO_SIZE);
        awayLogoParams.bottomMargin = 12;
        away.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        awayView.addView(away, awayLogoParams);

        TextView awayName = new TextView(context);
        awayName.setText(game.getAwayTeam().getName());
        awayName.setTextColor(0xFFFFFFFF);
        awayName.setGravity(Gravity.CENTER_HORIZONTAL);
        awayName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        awayName.setMaxEms(8);
        awayName.setMinEms(5);
        awayName.setEllipsize(TextUtils.TruncateAt.END);

        awayView.addView(awayName, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return host;
    }

    /**
     * When logged in, requests the user's insurance state for this game and styles the insurance
     * row from the response; when logged out, hides the row.
     */
    private void getInsurance() {
        if (AccountManager.getInstance().isLoggedIn()) {
            StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("GetUserGameInsurant.json?gameId=")
                    .append(mGameId)
                    .append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());

            RequestManager.getInstance().request(sb.toString(), GetUserGameInsurantModel.class, new Response.Listener<GetUserGameInsurantModel>() {
                @Override
                public void onResponse(GetUserGameInsurantModel model) {
                    // The row is shown only while the expired layout or the attend bar is visible
                    // when the response arrives; otherwise it is hidden.
                    if (mExpiredLayout.getVisibility() == View.VISIBLE || mAttendLayout.getVisibility() == View.VISIBLE) {
                        mInsuranceLabel.setText(model.statusTitle);
                        mInsuranceDesc.setText(model.statusContent);

                        // Each listed status code picks one of four color sets for the row
                        // background, label pill, description text and tinted arrow. Codes whose
                        // branches match share colors, and an unlisted code keeps whatever colors
                        // were set before.
                        if ("2000".equals(model.statusCode)) {
                            mInsurance.setBackgroundColor(0xFFFCF8EF);
                            mInsuranceLabel.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, 0xFFF2AB3D, 0, 0));
                            mInsuranceDesc.setTextColor(0xFFF2AB3D);
                            mInsuranceArrow.setImageDrawable(ImageLoader2.getTintedDrawable(R.drawable.bm_insurance_arrow, 0xFFF2AB3D));
                        } else if ("2010".equals(model.statusCode)) {
                            mInsurance.setBackgroundColor(0xFFFAEBE8);
                            mInsuranceLabel.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, 0xFFE26058, 0, 0));
                            mInsuranceDesc.setTextColor(0xFFE26058);
                            mInsuranceArrow.setImageDrawable(ImageLoader2.getTintedDrawable(R.drawable.bm_insurance_arrow, 0xFFE26058));
                        } else if ("2110".equals(model.statusCode)) {
                            mInsurance.setBackgroundColor(0xFFFCF3E9);
                            mInsuranceLabel.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, 0xFFED8257, 0, 0));
                            mInsuranceDesc.setTextColor(0xFFED8257);
                            mInsuranceArrow.setImageDrawable(ImageLoader2.getTintedDrawable(R.drawable.bm_insurance_arrow, 0xFFED8257));
                        } else if ("2210".equals(model.statusCode)) {
                            mInsurance.setBackgroundColor(0xFFFAEBE8);
                            mInsuranceLabel.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, 0xFFE26058, 0, 0));
                            mInsuranceDesc.setTextColor(0xFFE26058);
                            mInsuranceArrow.setImageDrawable(ImageLoader2.getTintedDrawable(R.drawable.bm_insurance_arrow, 0xFFE26058));
                        } else if ("2410".equals(model.statusCode)) {
                            mInsurance.setBackgroundColor(0xFFEBFFEF);
                            mInsuranceLabel.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, 0xFF4D9C4E, 0, 0));
                            mInsuranceDesc.setTextColor(0xFF4D9C4E);
                            mInsuranceArrow.setImageDrawable(ImageLoader2.getTintedDrawable(R.drawable.bm_insurance_arrow, 0xFF4D9C4E));
                        } else if ("2610".equals(model.statusCode)){
                            mInsurance.setBackgroundColor(0xFFFCF3E9);
                            mInsuranceLabel.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, 0xFFED8257, 0, 0));
                            mInsuranceDesc.setTextColor(0xFFED8257);
                            mInsuranceArrow.setImageDrawable(ImageLoader2.getTintedDrawable(R.drawable.bm_insurance_arrow, 0xFFED8257));
                        } else if ("2420".equals(model.statusCode)) {
                            mInsurance.setBackgroundColor(0xFFEBFFEF);
                            mInsuranceLabel.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, 0xFF4D9C4E, 0, 0));
                            mInsuranceDesc.setTextColor(0xFF4D9C4E);
                            mInsuranceArrow.setImageDrawable(ImageLoader2.getTintedDrawable(R.drawable.bm_insurance_arrow, 0xFF4D9C4E));
                        }
                        mInsurance.setVisibility(View.VISIBLE);
                    } else {
                        mInsurance.setVisibility(View.GONE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtil.show(error.getMessage());
                }
            });

        } else {
            mInsurance.setVisibility(View.GONE);
        }
    }


    /**
     * When logged in, requests the insurance tip for this game and fills the tip bar. renderData
     * calls it on every load until the reminder dialog has been shown once.
     */
    private void getInsuranceStatus() {
        if (AccountManager.getInstance().isLoggedIn()) {
            StringBuilder builder = new StringBuilder(ServerConfig.getInstance().getBMGameMasterUrl2())
                    .append("bminsurance/getUserGameInsurance?gameId=")
                    .append(mGameId).append("&passport=")
                    .append(AccountManager.getInstance().getSessionValue().getId());
            RequestManager.getInstance().request(builder.toString(),
                    InsuranceStatusModel.class,
                    new Response.Listener<InsuranceStatusModel>() {
                        @Override
                        public void onResponse(final InsuranceStatusModel data) {
                            // Title and content are set before the code check, so they change even
                            // when the bar ends up hidden.
                            tvInsuranceStatusTitle.setText(data.statusTitle);
                            tvInsuranceTipContent.setText(data.statusContent);
                            switch (data.statusCode) {
                                case "0":
                                    insuranceTipLayout.setVisibility(View.GONE);
                                    break;
                                // For codes 1 and 2 the bar copies the attend button's visibility,
                                // so it shows only when sign-up is on screen. Unknown codes leave
                                // the bar's visibility as it was.
                                case "1":
                                    // 未投保
                                    insuranceTipLayout.setVisibility(mAttendBtn.getVisibility());
                                    insuranceTipLayout.setBackgroundColor(0x19d54f3f);
                                    tvViewPolicy.setBackgroundResource(R.drawable.all_radius_insurance_yellow_bg);
                                    tvViewPolicy.setText("本人投保");
                                    tvViewPolicy.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            AnalyticsTracker.trackClick("Page-regsuccess-Click", "Insure_order");
                                            showRecommendInsuranceDialog();
                                        }
                                    });
                                    // The reminder also requires the bar to be visible, which the
                                    // line above has just decided. Showing it clears
                                    // needShowADAlert, so later reloads skip this request.
                                    if (shouldShowInsuranceRemind(data)) {
                                        showInsuranceRemindDialog();
                                        needShowADAlert = false;
                                    }
                                    break;
                                case "2":
                                    // 已投保
                                    insuranceTipLayout.setVisibility(mAttendBtn.getVisibility());
                                    insuranceTipLayout.setBackgroundColor(0x263fd57b);
                                    tvViewPolicy.setBackgroundResource(R.drawable.all_radius_insurance_green_bg);
                                    tvViewPolicy.setText("查看保单");
                                    tvViewPolicy.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (!StringUtils.isEmpty(data.orderUrl)) {
                                                BMBaseRouter.BMWebViewDetailActivity(data.orderUrl, null, null);
                                            }
                                        }
                                    });
                                    break;
                            }
                            // Tapping the bar outside its button opens the insurance page when the
                            // response carries one. This listener is set for every code, including
                            // a hidden bar.
                            insuranceTipLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!StringUtils.isEmpty(data.insuranceUrl)) {
                                        BMBaseRouter.BMWebViewDetailActivity(data.insuranceUrl, null, null);
                                    }
                                }
                            });
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            ToastUtil.show(volleyError.getMessage());
                        }
                    });
        }
    }

    /**
     * Builds the mini-program share title from the type, live status, progress and score. Unknown
     * types give an empty string.
     */
    private static String getShareMiniTitle(BMGameInfoModel game) {
        String title = "";
        switch (game.getType()) {
            case "game":
                // Friendly games (no match id) get a live prefix and a progress suffix; match
                // games get only the two team names.
                if (StringUtils.isEmpty(game.getMatchId())) {
                    if (game.getLiveStatus() != null) {
                        // Statuses -3 and 0 share one prefix; any other status value adds none.
                        switch (game.getLiveStatus().getStatus()) {
                            case -3:
                            case 0:
                                title += "[即将开始]";
                                break;
                            case 1:
                                title += "[直播中]";
                                break;
                            case 2:
                                title += "[全场录播]";
                                break;
                        }
                    }
                    title += game.getHomeTeamName() + " vs " + game.getAwayTeamName();
                    // Not started adds the sign-up suffix, started but not finished adds the
                    // in-progress suffix, and finished adds nothing.
                    if (!game.isStarted()) {
                        title += "，快来报名";
                    } else if (!game.isFinished()) {
                        title += "，正在进行";
                    }
                } else {
                    title += game.getHomeTeamName() + " vs " + game.getAwayTeamName();

                }
                // With both scores recorded, "vs" is replaced by the score. Example: home 2 and
                // away 1 turn "A vs B" into "A 2:1 B".
                if (game.getHomeScore() >= 0 && game.getAwayScore() >= 0) {
                    title = title.replace("vs", game.getHomeScore() + ":" + game.getAwayScore());
                }
                break;
            // Training and activity titles name the home team and either say it has ended or
            // invite sign-up; activity titles add the catalog.
            case "training":
                if (game.isFinished()) {
                    title += game.getHomeTeam().getName() + " 队内训练已经结束";
                } else {
                    title += game.getHomeTeam().getName() + " 队内训练，快来报名";
                }
                break;
            case "activity":
                if (game.isFinished()) {
                    title += game.getHomeTeam().getName() + " " + game.getCatalog() + "，活动已经结束。";
                } else {
                    title += game.getHomeTeam().getName() + " " + game.getCatalog() + "，快来报名";
                }
                break;
        }
        return title;
    }


    /**
     * Training invitation card with a registration start time: title, a 32px home badge, the team
     * name, and a box with the opening time, quota and time range, laid out at 424x338.
     */
    private static void getTrainingShareBage2(Context context, BMGameDetailModel game, LinearLayout layout, Drawable largeLogoDrawable) {


        layout.setGravity(Gravity.CENTER);


        //训练已安排
        TextView t1 = new TextView(context);
        t1.setText("训练已安排");
        t1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        t1.setTextColor(0xfffff5d4);
        t1.getPaint().setFakeBoldText(true);
        t1.setGravity(Gravity.CENTER_HORIZONTAL);


        layout.addView(t1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        ImageView mLogoImage = new ImageView(context);
        mLogoImage.setId(View.generateViewId());

        RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams(32, 32);
        imageLp.topMargin = 24;
        layout.addView(mLogoImage, imageLp);

        // A null badge leaves the image empty but keeps its 32px space.
        if (largeLogoDrawable != null) {
            mLogoImage.setImageDrawable(largeLogoDrawable);
        }

        //logo text

        TextView bagename = new TextView(context);
        bagename.setText(game.getGame().getHomeTeam().getName());
        bagename.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
        bagename.setTextColor(Color.WHITE);

        bagename.setMaxLines(2);
        bagename.setEllipsize(TextUtils.TruncateAt.END);
        bagename.setGravity(Gravity.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams bgLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bgLp.topMargin = 6;

        layout.addView(bagename, bgLp);


        LinearLayout info = new LinearLayout(context);
        info.setOrientation(LinearLayout.VERTICAL);
        int paddingH = 8;
        int paddingV = 12;

        info.setBackground(DrawableFactory.createRoundedDrawable(8, 0xff4f4e4e, 0, 0));
        info.setPadding(paddingH, paddingV, paddingH, paddingV);


        LinearLayout.LayoutParams eLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        eLp.rightMargin = 24;
        eLp.leftMargin = 24;
        eLp.topMargin = 14;
        layout.addView(info, eLp);

        //初始化时间
        Date enrolTime = DateUtil.parse(game.getGame().getRegBeginDate(), null);
        // The opening time uses month/day and 24-hour time, for example 03/15 19:00.
        String beginString = DateUtil.format(enrolTime, "MM/dd HH:mm");


        TextView enrolTag = new TextView(context);


        enrolTag.setText(Html.fromHtml(String.format("报名开启　<font color='#FFFFFF'>%s</font>", beginString)));
        enrolTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        enrolTag.setTextColor(0xffc1c1c1);
        info.addView(enrolTag, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        // 人数

        TextView numTag = new TextView(context);

        // Zero or a negative limit shows the unlimited label.
        if (game.getGame().getLimitAttendCount() > 0) {

            numTag.setText(Html.fromHtml(String.format("活动名额　<font color='#FFFFFF'>%s</font>",
                    game.getGame().getLimitAttendCount())));
        } else {
            numTag.setText(Html.fromHtml("活动名额　<font color='#FFFFFF'>不限</font>"));
        }
        numTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        numTag.setTextColor(0xffc1c1c1);
        LinearLayout.LayoutParams numLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        numLp.topMargin = 10;
        info.addView(numTag, numLp);

        //时间

        Date beginTime = DateUtil.parse(game.getGame().getBeginDate(), null);


        // The literal %s marks in the formatted pattern receive the weekday and the end time.
        String beginDate = String.format(DateUtil.format(beginTime, "'%s' MM/dd HH:mm-'%s'"),
                DateUtil.getWeekDay(beginTime),
                DateUtil.format(DateUtil.parse(game.getGame().getEndDate(), null), "HH:mm"));

        TextView tB = new TextView(context);
        tB.setText(Html.fromHtml(String.format("活动时段　<font color='#FFFFFF'>%s</font>", beginDate)));
        tB.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        tB.setTextColor(0xffc1c1c1);

        LinearLayout.LayoutParams tBlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tBlp.topMargin = 10;

        info.addView(tB, tBlp);

        // The exact measure at 424x338 followed by layout gives the detached tree bounds for the
        // capture.
        int specWidth = 424;
        int specHeight = 338;
        layout.layout(0, 0, specWidth, specHeight);

        int widthSpec = View.MeasureSpec.makeMeasureSpec(specWidth, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(specHeight, View.MeasureSpec.EXACTLY);
        layout.measure(widthSpec, heightSpec);
        layout.layout(0, 0, specWidth, specHeight);

    }

    /**
     * 训练邀请
     */
    private static void getTrainingShareBage3(Context context, BMGameDetailModel game, LinearLayout layout, Drawable largeLogoDrawable) {
        // Training invitation card without a registration start time: two-line title, 48px badge,
        // team name, and a centered box with only the time range.
        String beginDate;

        int paddingH;
        int paddingV;


        layout.setGravity(Gravity.CENTER);

        //训练已安排
        TextView t1 = new TextView(context);
        t1.setText("训练已安排\n快来报名");
        t1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
        t1.setTextColor(0xfffff5d4);
        t1.getPaint().setFakeBoldText(true);
        t1.setGravity(Gravity.CENTER_HORIZONTAL);

        layout.addView(t1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView mLogoImage = new ImageView(context);

        mLogoImage.setId(View.generateViewId());
        RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams(48, 48);
        imageLp.topMargin = 24;
        layout.addView(mLogoImage, imageLp);
        if (largeLogoDrawable != null) {
            mLogoImage.setImageDrawable(largeLogoDrawable);
        }

        //logo text

        TextView bagename = new TextView(context);
        bagename.setText(game.getGame().getHomeTeam().getName());
        bagename.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
        bagename.setTextColor(Color.WHITE);

        bagename.setMaxLines(2);
        bagename.setEllipsize(TextUtils.TruncateAt.END);
        bagename.setGravity(Gravity.CENTER_HORIZONTAL);


        RelativeLayout.LayoutParams bgLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bgLp.topMargin = 10;
        layout.addView(bagename, bgLp);

        LinearLayout info = new LinearLayout(context);
        info.setOrientation(LinearLayout.VERTICAL);


        paddingH = 0;
        paddingV = 16;


        info.setBackground(DrawableFactory.createRoundedDrawable(8, 0xff4f4e4e, 0, 0));
        info.setPadding(paddingH, paddingV, paddingH, paddingV);

        LinearLayout.LayoutParams eLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        eLp.rightMargin = 24;
        eLp.leftMargin = 24;
        eLp.topMargin = 26;
        layout.addView(info, eLp);

        //时间

        Date beginTime = DateUtil.parse(game.getGame().getBeginDate(), null);


        // Same weekday and end-time fill as the other cards, shown centered without a label.
        beginDate = String.format(DateUtil.format(beginTime, "'%s' MM/dd HH:mm-'%s'"),
                DateUtil.getWeekDay(beginTime),
                DateUtil.format(DateUtil.parse(game.getGame().getEndDate(), null), "HH:mm"));

        TextView tB = new TextView(context);
        tB.setText(beginDate);
        tB.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        tB.setTextColor(0xffffffff);
        tB.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams tBlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        info.addView(tB, tBlp);
        int specWidth = 424;
        int specHeight = 338;
        layout.layout(0, 0, specWidth, specHeight);

        int widthSpec = View.MeasureSpec.makeMeasureSpec(specWidth, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(specHeight, View.MeasureSpec.EXACTLY);
        layout.measure(widthSpec, heightSpec);
        layout.layout(0, 0, specWidth, specHeight);

    }


    /**
     * Bottom block for a started training card: the home badge in a padded frame, the team name,
     * and the time range with a large weekday. The caller adds it with weight 1 through
     * oldGameBgEnd.
     */
    private static ViewGroup getTrainingShareBageBottom(Context context, BMGameDetailModel game, Drawable largeLogoDrawable) {

        LinearLayout rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        ImageView mLogoImage = new ImageView(context);

        rootView.setGravity(Gravity.CENTER_HORIZONTAL);

        mLogoImage.setBackground(DrawableFactory.createRoundedDrawable(10000, 0xFFFFFFFF, 0, 0));
        mLogoImage.setPadding(6, 6, 6, 6);
        // A null badge leaves only the frame.
        if (largeLogoDrawable != null) {
            mLogoImage.setImageDrawable(largeLogoDrawable);
        }

        LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(60, 60);
        imageLp.bottomMargin = 12;
        imageLp.topMargin = 12;

        mLogoImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rootView.addView(mLogoImage, imageLp);
        TextView bagename = new TextView(context);
        bagename.setId(View.generateViewId());
        bagename.setText(game.getGame().getHomeTeam().getName());
        bagename.setTextColor(Color.WHITE);
        bagename.setGravity(Gravity.CENTER_HORIZONTAL);
        bagename.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        bagename.setEllipsize(TextUtils.TruncateAt.END);
        rootView.addView(bagename, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        /**
         *  时间
         */
        RelativeLayout timeLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams timeLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        timeLp.gravity = Gravity.CENTER_HORIZONTAL;
        timeLp.topMargin = 18;
        rootView.addView(timeLayout, timeLp);


        // Like the activity bottom block, this uses DateUtils2.formatIsoTime, while the game
        // header uses DateUtils2.formatDate.
        String endTime = DateUtils2.formatIsoTime(
                game.getGame().getEndDate(),
                "HH:mm");
        String string = DateUtils2.formatIsoTime(
                game.getGame().getBeginDate(),
                "'XX'MM/dd HH:mm-") + endTime;


        TextView dateText = new TextView(context);
        dateText.setId(View.generateViewId());
        dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        // The pattern starts with 'XX', which formatIsoTime fills with the weekday, so the first two
        // characters of the result are the weekday ("周六"). They go in the larger text, and the
        // rest is drawn beside it in the smaller one.
        dateText.setText(string.substring(0, 2));
        dateText.setTextColor(Color.WHITE);


        RelativeLayout.LayoutParams dateLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dateLp.rightMargin = 3;

        timeLayout.addView(dateText, dateLp);

        TextView timeText = new TextView(context);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        timeText.setText(string.substring(2));
        timeText.setTextColor(Color.WHITE);

        RelativeLayout.LayoutParams timeLp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        timeLp2.addRule(RelativeLayout.RIGHT_OF, dateText.getId());
        timeLp2.addRule(RelativeLayout.ALIGN_BOTTOM, dateText.getId());
        timeLp2.bottomMargin = 1;
        timeLayout.addView(timeText, timeLp2);
        return rootView;
    }


    /**
     * Opens the score entry screen with the current scores, penalties, badges and display names.
     * The third argument is true when the viewer's team is not the home team.
     */
    private void goAddScore() {
        BMGameInfoModel game = mGameDetail.getGame();
        // Aliases take priority over team names when set.
        BMBaseRouter.BMGameScoreActivityForResult(mGameId,
                mTeamId, !mTeamId.equals(game.getHomeTeamId()),
                game.getHomeScore(), game.getAwayScore(),
                mGameDetail.getGame().getHomePenalty(), mGameDetail.getGame().getAwayPenalty(),
                game.getHomeTeam().getBadge(), game.getAwayTeam().getBadge(),
                StringUtils.isEmpty(game.getHomeTeamAlias()) ? game.getHomeTeam().getName() : game.getHomeTeamAlias(), // 主队
                StringUtils.isEmpty(game.getAwayTeamAlias()) ? game.getAwayTeam().getName() : game.getAwayTeamAlias(), // 客队
                game.isTrainingPK(), game.getIsPK(), mOldParticipatedList == null ? null : new ArrayList<>(mOldParticipatedList), mGameDetail.getRelationTeam(), 0);
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("isPK", String.valueOf(mGameDetail.getGame().getIsPK()));
        // The analytics event follows the menu item's text. Text without 录入 (for example 修改比分)
        // counts as an edit; text containing it, or a menu that was never built, counts as a first
        // entry.
        if (mBtnAddScore != null && mBtnAddScore.getText().toString().indexOf("录入") < 0){
            TalkingDataSDK.onEvent(this, "gamedetail_score_edit", arguments);
        } else {
            TalkingDataSDK.onEvent(this, "gamedetail_score_input", arguments);
        }
        AnalyticsTracker.trackEvent("game_scores");
    }

    /**
     * Opens a map app at the item's coordinates, passing the address line's current text;
     * setupGameInfoView fills that line only when both venue name and location are present.
     */
    private void gotoMap() {
        BMMapHelp.onFindMapApp(mGameDetail.getGame().getLatitude(), mGameDetail.getGame().getLongitude(), mFieldAddress.getText().toString());
    }



    /*
    * 无球队时隐藏报名相关信息，仅比赛且有名单权限时显示点名入口
    *  */


    private void hideInfoNoTeamId() {
        // Visitors with no team. A finished item keeps the bar only for games with roster rights,
        // for the roll-call entry. An unfinished item keeps the bar and shows roll call under the
        // same game-and-rights condition.
        if (mGameInfo.isFinished()) {
            if ("game".equals(mGameInfo.getType()) && mGameDetail.getRosterOperationAuthInfo() != null) {
                mAttendLayout.setVisibility(View.VISIBLE);
                mRollCall.setVisibility(View.VISIBLE);
            } else {
                mAttendLayout.setVisibility(View.GONE);
                mRollCall.setVisibility(View.GONE);
            }
        } else {
            mAttendLayout.setVisibility(View.VISIBLE);
            if ("game".equals(mGameInfo.getType()) && mGameDetail.getRosterOperationAuthInfo() != null) {
                mRollCall.setVisibility(View.VISIBLE);
            } else {
                mRollCall.setVisibility(View.GONE);
            }

        }
        // Every sign-up and team-only control is then hidden whichever branch ran above,
        // overriding what setupGameInfoView set.
        mAttendBtn.setVisibility(View.GONE);
        mSignSeq.setVisibility(View.GONE);
        mRegBeginDate.setVisibility(View.GONE);
        mAbsentBtn.setVisibility(View.GONE);
        mUndeterminedBtn.setVisibility(View.GONE);
        mAttendanceBtn.setVisibility(View.GONE);
        mTagValidBtn.setVisibility(View.GONE);
        mGameUsersLayout.setVisibility(View.GONE);
        mInviteLayout.setVisibility(View.GONE);
        mAwayTeamBtn.setVisibility(View.GONE);
        mSmsLayout.setVisibility(View.GONE);
        mMvpView.setVisibility(View.GONE);
    }

    private void initBundle() {
        BaseBundle bundle = getIntent().getExtras();
        // With no extras, the ids can still come from the launch URI below.
        if (bundle != null) {
            mGameId = bundle.getString("gameId");
            mTeamId = bundle.getString("teamId");
            mType = bundle.getString("type");
        }
        // Without a gameId extra, the ids are read from the launch URI's query when URI data is
        // present. Only the URI values are used then; the extras' teamId and type are dropped.
        if (StringUtils.isEmpty(mGameId) && getIntent().getData() != null) {
            mGameId = getIntent().getData().getQueryParameter("gameId");
            mTeamId = getIntent().getData().getQueryParameter("teamId");
            mType = getIntent().getData().getQueryParameter("type");
        }
    }

    /**
     * Builds the title bar's more-actions popup once, with labels and score-item visibility fixed
     * by type at creation. Later calls only refresh each item's selected state from the current
     * rights.
     */
    private void initPopupWindow() {
        if (null == mPopupWindow) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.game_popup_action_view, null);
            mPopupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            // showActionView dims the window to 0.4 when showing the popup; dismissing it restores
            // full opacity.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setPopupWindowBackground(mPopupWindow, null, 1.0f);
                }
            });
            mBtnChange = (TextView) contentView.findViewById(R.id.btn_change);
            mBtnCancel = (TextView) contentView.findViewById(R.id.btn_cancel);
            mBtnUnscore = (TextView) contentView.findViewById(R.id.btn_unscore);
            mBtnAddScore = (TextView) contentView.findViewById(R.id.btn_addscore);
            mBtnDeleteGame = (TextView) contentView.findViewById(R.id.btn_delete_game);
            mBtnCopyGame = (TextView) contentView.findViewById(R.id.btn_copy_game);

            // Selected means allowed. A selected item dismisses the popup and opens its dialog; an
            // unselected one only shows a notice for match games, or for non-managers of an item
            // that is still open.
            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.isSelected()) {
                        mPopupWindow.dismiss();
                        showCancelDialog();
                    } else {
                        if (mGameDetail.getGame().isMatchGame()) {
                            showToast("只有赛事组委会才能取消比赛");
                        } else if (!mCanEdit && !mGameInfo.isFinished() && !mGameInfo.isCanceled() && !mGameInfo.isStarted()) {
                            showToast("只有队长和创建者可以" + "取消");
                        }
                    }
                    AnalyticsTracker.onEvent("page_game_detail_click", "cancel");
                }
            });
            mBtnChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.isSelected()) {
                        mPopupWindow.dismiss();
                        showEditView();
                    } else {
                        if (mGameDetail.getGame().isMatchGame()) {
                            showToast("只有赛事组委会才能编辑比赛");
                        } else if (!mGameInfo.isFinished() && !mGameInfo.isCanceled() && !mGameInfo.isStarted()) {
                            showToast("只有队长和创建者可以" + "编辑");
                        }
                    }
                    AnalyticsTracker.onEvent("page_game_detail_click", "edit");
                }
            });
            // Marks the game as not scored (needScore=0) with no confirmation and no
            // selected-state check in the menu, then reloads and refreshes the team game list.
            mBtnUnscore.setOnClickListener((v) -> {
                String url = new StringBuilder(ServerConfig.getInstance().getContentUrl())
                        .append("UpdateBMGameScore.json?")
                        .append("gameId=").append(mGameId)
                        .append("&passport=").append(AccountManager.getInstance().getSessionValue().getId())
                        .append("&teamId=").append(mTeamId)
                        .append("&needScore=0").toString();
                RequestManager.getInstance().request(url, Object.class, c -> {
                    mPopupWindow.dismiss();
                    getGameDetail();
                    LocalBroadcastHelper.getInstance(this).sendBroadcast(new Intent("cn.solnoto.banma.TEAM_GAME_LIST_UPDATE"));
                }, err -> {
                    ToastUtil.show(err.getMessage());
                });
            });
            mBtnAddScore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.isSelected()) {
                        mPopupWindow.dismiss();
                        showAddScoreDialog();
                    } else {
                        if (mGameDetail.getGame().isMatchGame()) {
                            showToast("只有赛事组委会才能录入和修改比分");
                        }
                    }
                    AnalyticsTracker.onEvent("page_game_detail_click", "input_score");
                }
            });
            // Copying needs a team context to create the new item in; visitors get a notice
            // instead.
            mBtnCopyGame.setOnClickListener(v -> {
                mPopupWindow.dismiss();
                if (!StringUtils.isEmpty(mTeamId))
                    BMBaseRouter.BMCreateGAActivity(mTeamId, null, mGameDetail.getGame().getType(), mGameId, this);
                else
                    ToastUtil.show("当前是游客状态");
            });
            mBtnDeleteGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.isSelected()) {
                        mPopupWindow.dismiss();
                        showDeleteGameDialog();
                    } else {
                        if (mGameDetail.getGame().isMatchGame()) {
                            showToast("只有赛事组委会才能删除比赛");
                        } else if (!mIsMaster) {
                            showToast("只有队长和创建者可以" + "删除");
                        }
                    }
                    AnalyticsTracker.onEvent("page_game_detail_click", "delete");
                }
            });
            // Labels follow the type: game, training, or any other type treated as an activity.
            // Score items show for games, and for training only in the group-confrontation (分组对抗)
            // form.
            if (mGameInfo.getType().equals("game")) {
                mBtnChange.setText("修改比赛");
                mBtnCancel.setText("取消比赛");
                mBtnDeleteGame.setText("删除比赛");
                mBtnCopyGame.setText("复制比赛");
                mBtnAddScore.setVisibility(View.VISIBLE);
                mBtnUnscore.setVisibility(View.VISIBLE);
            } else if (mGameInfo.getType().equals("training")) {
                mBtnChange.setText("修改训练");
                mBtnCancel.setText("取消训练");
                mBtnDeleteGame.setText("删除训练");
                mBtnCopyGame.setText("复制训练");
                if (mGameInfo.getSportType().equals("分组对抗")) {
                    mBtnUnscore.setVisibility(View.VISIBLE);
                    mBtnAddScore.setVisibility(View.VISIBLE);
                } else {
                    mBtnUnscore.setVisibility(View.GONE);
                    mBtnAddScore.setVisibility(View.GONE);
                }
            } else {
                mBtnChange.setText("修改活动");
                mBtnCancel.setText("取消活动");
                mBtnDeleteGame.setText("删除活动");
                mBtnCopyGame.setText("复制活动");
                mBtnAddScore.setVisibility(View.GONE);
                mBtnUnscore.setVisibility(View.GONE);
            }
        }
        // Re-evaluated on every open, since the rights change with each reload.
        mBtnChange.setSelected(mCanEdit);
        // Masters may delete only items with no match id or a match id of -1.
        mBtnDeleteGame.setSelected(mIsMaster && (StringUtils.isEmpty(mGameInfo.getMatchId()) || mGameInfo.getMatchId().equals("-1")));
        // Cancel is never allowed for items with a match id; otherwise it follows mCanCancelGame,
        // which also requires the home team.
        if (StringUtils.isEmpty(mGameInfo.getMatchId()))
            mBtnCancel.setSelected(mCanCancelGame);
        else
            mBtnCancel.setSelected(false);

        // Match games cannot be scored here, so the item reads as waiting and stays unselected.
        // Otherwise first entry takes precedence over editing in the label.
        if (mGameInfo.isMatchGame()) {
            mBtnAddScore.setText("等待录入比分");
            mBtnAddScore.setSelected(false);
        } else {
            mBtnAddScore.setSelected(mCanAddScore || mCanEditScore);
            if (mCanAddScore) {
                mBtnAddScore.setText("录入比分");
            } else if (mCanEditScore) {
                mBtnAddScore.setText("修改比分");
            }
        }
    }

    /**
     * Starts a check one version past the given one, the same step onRegBeginCountdown takes.
     */
    private void checkRegBeginDateNext(int version) {
        checkRegBeginDate(version + 1);
    }

    /**
     * Callback end of shareGameByMini's badge load. The second parameter receives the resolved
     * team id and is passed on in the same position shareGameByMini uses for it. A non-Bitmap
     * result keeps any earlier badge, which may be null.
     */
    private void onShareBadgeLoaded(String shareUrl, Object bitmap) {
        if (bitmap instanceof Bitmap) {
            mShareBadge = (Bitmap) bitmap;
        }
        dismissDialog();
        mWaitingBadge = false;
        final String shareTitle = getShareMiniTitle(mGameInfo);
        mShareUtil.shareGameMini(shareTitle, mGameId, shareUrl, mShareBadge, mGameInfo.getType());
    }

    private static void dismissInsuranceRemindDialog(final AlertDialog dialog, final View v) {
        dialog.dismiss();
    }

    private void confirmInsuranceRemindDialog(final AlertDialog dialog, final View v) {
        dialog.dismiss();
        showRecommendInsuranceDialog();
    }

    private static void onViewBMGameResponse(final Object c) {
    }

    private static void onViewBMGameError(final VolleyError err) {
    }

    /**
     * Adds the bottom block with weight 1 below whatever the container already holds, then
     * measures exactly and lays out at the given width and height (500x400 from every caller) so
     * the tree can be captured.
     */
    private static void oldGameBgEnd(final LinearLayout lytTop, final View contentView, final int index, final int size) {
        lytTop.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        lytTop.layout(0, 0, index, size);

        lytTop.measure(View.MeasureSpec.makeMeasureSpec(index, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        lytTop.layout(0, 0, index, size);
    }


    /**
     * Adds the date header used by started and visitor game cards: a centered row with a large
     * weekday and a smaller remainder, 22px below the top Space and 18px above the bottom block.
     */
    private static void oldGameBgStart(final Context context, final LinearLayout lytTop,
                                       final BMGameDetailModel gameDetail) {
        final RelativeLayout relativeLayout = new RelativeLayout(context);
        final LinearLayout.LayoutParams relativeLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        relativeLayoutParams.topMargin = 22;
        relativeLayoutParams.bottomMargin = 18;
        lytTop.addView(relativeLayout, relativeLayoutParams);

        final String endDate = DateUtils2.formatDate(gameDetail.getGame().getEndDate(), "HH:mm");
        final String beginDate = DateUtils2.formatDate(gameDetail.getGame().getBeginDate(),
                "'XX'MM/dd HH:mm-");
        final String timeRange = beginDate + endDate;
        final TextView txtDate1 = new TextView(context);
        txtDate1.setId(View.generateViewId());
        txtDate1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        // The begin pattern starts with 'XX', the weekday, so the first two characters of
        // the range are always that prefix. It is drawn at 28px and the rest at 20px. For example,
        // "周五03/15 19:00-" + "21:00" splits into "周五" and "03/15 19:00-21:00".
        txtDate1.setText(timeRange.substring(0, 2));
        txtDate1.setTextColor(0xffffffff);
        final RelativeLayout.LayoutParams date1Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        date1Params.rightMargin = 3;
        relativeLayout.addView(txtDate1, date1Params);

        final TextView txtDate2 = new TextView(context);
        txtDate2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        txtDate2.setText(timeRange.substring(2));
        txtDate2.setTextColor(0xffffffff);
        final RelativeLayout.LayoutParams date2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        date2Params.addRule(RelativeLayout.RIGHT_OF, txtDate1.getId());
        date2Params.addRule(RelativeLayout.ALIGN_BOTTOM, txtDate1.getId());
        date2Params.bottomMargin = 1;
        relativeLayout.addView(txtDate2, date2Params);
    }


    /**
     * Joins player ids with a comma after each one. Example: [a, b] gives "a,b,", and an empty
     * list gives an empty string.
     */
    private static String onGetGameUserId(final List<BMPlayerInfoModel> infoList) {
        final StringBuilder builder = new StringBuilder();
        for (BMPlayerInfoModel model : infoList) {
            builder.append(model.getId());
            builder.append(",");
        }
        return builder.toString();
    }

    /**
     * Sets the button's enabled state, text, background resource and text color; colorId is a
     * color resource id, not a color value.
     */
    private void onSetBtnStyle(final String title, final int resId, final int colorId,
                               final boolean enable, final TextView txtBtn) {
        txtBtn.setEnabled(enable);
        txtBtn.setText(title);
        txtBtn.setBackgroundResource(resId);
        txtBtn.setTextColor(getResources().getColor(colorId));
    }

    /**
     * Sends the added and removed player ids as query parameters and reloads on success; an error
     * is shown as a toast.
     */
    private void onUpdateBMGameUserParticipation(final List<BMPlayerInfoModel> addUserIdList,
                                                 final List<BMPlayerInfoModel> deleteUserIdList) {
        final StringBuilder builder = new StringBuilder(
                ServerConfig.getInstance(this).getContentUrl());
        builder.append("UpdateBMGameUserParticipation.json?");
        builder.append("addIds=").append(onGetGameUserId(addUserIdList));
        builder.append("&deleteIds=").append(onGetGameUserId(deleteUserIdList));
        builder.append("&teamId=").append(mTeamId);
        builder.append("&gameId=").append(mGameId);
        builder.append("&passport=").append(
                AccountManager.getInstance().getSessionValue().getId());
        RequestManager.getInstance().request(builder.toString(),
                Object.class, new Response.Listener() {
                    @Override
                    public void onResponse(final Object o) {
                        getGameDetail();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError volleyError) {
                        showToast(volleyError.getMessage());
                    }
                });
    }

    /**
     * Accepting opens the completion screen with request code 219, whose RESULT_OK reloads the
     * detail. Rejecting sends PK status -1 directly behind a progress dialog and then reloads.
     */
    private void onUpdatePKStatus(final boolean accept) {
        if (accept) {
            BMBaseRouter.BMCompleteAcceptInviteActivityForResult(null, mTeamId,
                    mGameDetail.getGame().getHomeTeamId(),
                    mGameId, mGameDetail.getGame().getAwayTeamName(),
                    mGameDetail.getGame().getBeginDate(), null,
                    219);
        } else {
            showProgressDialog("请稍等...");
            final StringBuilder builder = new StringBuilder(
                    ServerConfig.getInstance(BMGameDetailActivity.this).getContentUrl());
            builder.append("UpdateBMGameInviteStatus.json?");
            builder.append("passport=").append(
                    AccountManager.getInstance().getSessionValue().getId());
            builder.append("&teamId=").append(mTeamId);
            builder.append("&gameId=").append(mGameId);
            builder.append("&PKStatus=").append(-1);
            RequestManager.getInstance().request(builder.toString(),
                    Object.class, new Response.Listener() {
                        @Override
                        public void onResponse(final Object o) {
                            dismissDialog();
                            getGameDetail();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(final VolleyError error) {
                            dismissDialog();
                            showToast(error.getMessage());
                        }
                    });
        }
    }

    /**
     * Creates the WeChat API object and registers the app id with it; goWeappPage calls this on
     * first use.
     */
    private void regToWx() {
        mIwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        mIwxapi.registerApp("YOUR_WX_APP_ID");
    }


    /**
     * Fills the page from mGameDetail and the flags set by setRightTitleButton. Order matters:
     * setupGameInfoView sets the visibility of the attend and roll-call areas, and the visitor
     * branch afterwards overrides it.
     */
    private void renderData() {
        setupTitleView();
        setupGameInfoView();
        setWeather();
        setTechnicalStatisticsView();

        if (StringUtils.isEmpty(mTeamId)) { // 游客状态
            hideInfoNoTeamId();
        } else {
            // The roll-call row shows only when roster rights exist, which onClick relies on when
            // it reads those rights without a null check.
            if (mGameDetail.getRosterOperationAuthInfo() != null) {
                mRollCall.setVisibility(View.VISIBLE);
            } else {
                mRollCall.setVisibility(View.GONE);
            }
        }
        // Roll-call results show only for games whose match has a roll-call value above 0.
        if (mGameDetail.getGame().getMatch() != null && mGameDetail.getGame().getMatch().getRollCall() > 0) {
            if ("game".equals(mGameInfo.getType())) {
                mRollCallRet.setVisibility(View.VISIBLE);
            } else {
                mRollCallRet.setVisibility(View.GONE);
            }
        } else {
            mRollCallRet.setVisibility(View.GONE);
        }
        setLiveEntranceView();
        // The jump-to-WeChat entry hides once getFocus() is above 0.
        mJumptowx.setVisibility(mGameDetail.getFocus() > 0 ? View.GONE : View.VISIBLE);
        // Runs on each load until the reminder dialog has been shown once, then stops for the rest
        // of this screen's life.
        if (needShowADAlert) {
            getInsuranceStatus();
        }
    }

    // 更新约战信息
    private void rescueBMGameInvite(int status) {
        // Answers an invite with status 1 or 0, from the ok and no buttons. On success, the
        // GAME_DETAIL_UPDATE broadcast reaches this screen's receiver in addition to the direct
        // getGameDetail call below, so two reloads are requested.
        final String url = ServerConfig.getInstance(this).getContentUrl()
                + "RescueBMGameInvite.json"
                + "?passport="
                + AccountManager.getInstance().getSessionValue().getId()
                + "&teamId=" + mTeamId
                + "&gameId=" + mGameId
                + "&status=" + status;
        RequestManager.getInstance().request(url, BMBaseResponse.class,
                new Response.Listener<BMBaseResponse>() {
                    @Override
                    public void onResponse(final BMBaseResponse t) {
                        dismissDialog();

                        LocalBroadcastHelper.getInstance(BMGameDetailActivity.this)
                                .sendBroadcast(new Intent(
                                        "cn.solnoto.banma.GAME_DETAIL_UPDATE"));
                        LocalBroadcastHelper.getInstance(BMGameDetailActivity.this)
                                .sendBroadcast(new Intent(
                                        "cn.solnoto.banma.TEAM_DETAIL_UPDATE"));

                        getGameDetail();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        dismissDialog();
                        showToast(error.getMessage());
                    }
                });
    }

    /**
     * Activity-specific fill: average price, catalog icon and theme, the canceled label and the
     * type row, then players. The event view, group detail and game detail view are hidden.
     */
    private void setActivityExtraInfo(BMGameInfoModel gameInfo) {
        mAwayTeamBtn.setVisibility(View.GONE);
        //平均价格
        if (gameInfo.getAvgPrice() <= 0) {
            mAvgPrice.setVisibility(View.GONE);
        } else {
            mAvgPrice.setVisibility(View.VISIBLE);
            // Whole prices drop the decimal part. Example: 25.0 prints as "25.0", matches the
            // trailing .0 pattern and shows as 25; 25.5 does not match and shows as 25.5.
            String desc = String.valueOf(gameInfo.getAvgPrice());
            if (Pattern.compile("\\.[0]*0$").matcher(desc).find()) {
                mAvgPrice.setDesc(String.valueOf(((int) gameInfo.getAvgPrice())));
            } else {
                mAvgPrice.setDesc("" + gameInfo.getAvgPrice());
            }
        }
        mTrainingGroupDetail.setVisibility(View.GONE);
        mEventLayout.setVisibility(View.GONE);
        mDetailInfoView.setVisibility(View.GONE);
        mOtherInfo.setVisibility(View.VISIBLE);

        // A missing catalog becomes an empty string on the model, so the switch below, which
        // cannot take null, falls to the default icon; the share card helpers read the same model.
        if (EmptyUtil.isEmpty(gameInfo.getCatalog())) {
            gameInfo.setCatalog("");
        }
        switch (gameInfo.getCatalog()) {
            case "打牌":
                mTeamLogo.setImageResource(R.drawable.icon_hd_dp);
                break;
            case "K歌":
                mTeamLogo.setImageResource(R.drawable.icon_hd_ktv);
                break;
            case "聚餐":
                mTeamLogo.setImageResource(R.drawable.icon_hd_jc);
                break;
            case "周边游":
                mTeamLogo.setImageResource(R.drawable.icon_hd_zby);
                break;
            case "足疗按摩":
                mTeamLogo.setImageResource(R.drawable.icon_hd_zlam);
                break;
            default:
                mTeamLogo.setImageResource(R.drawable.icon_hd_def);
                break;
        }
        // The theme shows the name, or the catalog when the name is empty.
        mOtherTheme.setText(EmptyUtil.isEmpty(gameInfo.getName()) ? gameInfo.getCatalog() : gameInfo.getName());

        mEventLayout.setVisibility(View.GONE);

        // Activities show the state label only when canceled.
        if (gameInfo.isCanceled()) {
            mActivityState.setVisibility(View.VISIBLE);
        } else {
            mActivityState.setVisibility(View.GONE);
        }
        if (EmptyUtil.isEmpty(gameInfo.getCatalog())) {
            gameInfo.setCatalog("");
        }
        // The type row shows the activity type, or the catalog when the activity type is empty.
        mSportType.setDesc(EmptyUtil.isEmpty(gameInfo.getActivityType()) ? gameInfo.getCatalog() : gameInfo.getActivityType());
        mSportType.setVisibility(View.VISIBLE);

        mGameUsersLayout.setVisibility(View.VISIBLE);
        mInviteLayout.setVisibility(View.GONE);
        // Players and the attend bar are built last, after the type fields.
        setupPlayers();
    }

    /**
     * Badminton and table tennis. With stage data, a stats view replaces the shared container's
     * contents and the section title shows; without it, both are hidden.
     */
    private void setBadmintonTechnicalStatistics() {
        if (mGameDetail.getGame().getStages() != null && mGameDetail.getGame().getStages().size() > 0) {
            mTechStatistics.setVisibility(View.VISIBLE);
            BMBadmintonTechnicalStatisticsView mView = new BMBadmintonTechnicalStatisticsView(this);
            mView.setupView(mGameDetail);
            mBasketballLayout.removeAllViews();
            mBasketballLayout.addView(mView);
            mBasketballLayout.setVisibility(View.VISIBLE);
        } else {
            mTechStatistics.setVisibility(View.GONE);
            mBasketballLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs for every sport first (see setTechnicalStatisticsView). With stage data it puts the
     * basketball stats view in the shared container, and it always hides the section title.
     */
    private void setBasketballTechnicalStatistics() {
        boolean isCanShow = mGameDetail.getGame().getStages() != null && mGameDetail.getGame().getStages().size() > 0;
        if (isCanShow) {
            BMBasketballTechnicalStatisticsView mView = new BMBasketballTechnicalStatisticsView(this);
            mView.setupView(mGameDetail);
            mBasketballLayout.removeAllViews();
            mBasketballLayout.addView(mView);
            mBasketballLayout.setVisibility(View.VISIBLE);
        } else {
            mBasketballLayout.setVisibility(View.GONE);
        }
        mTechStatistics.setVisibility(View.GONE);
    }

    /**
     * Game-specific fill: type row, away-team entry, the detail view's status label, the event
     * flow, the match tag, and either players or the PK invite layout.
     */
    private void setGameExtraInfo(BMGameInfoModel gameInfo) {
        mSportType.setDesc(gameInfo.getSportType() + " ( " + gameInfo.getGameType() + " )");
        mSportType.setVisibility(View.VISIBLE);

        // The other team's sign-up entry is shown only for friendlies with a real away team: no
        // match id, and an away id that is neither empty nor -1.
        if (EmptyUtil.isEmpty(gameInfo.getMatchId()) && !EmptyUtil.isEmpty(gameInfo.getAwayTeamId()) && !"-1".equals(gameInfo.getAwayTeamId())) {
            mAwayTeamBtn.setVisibility(View.VISIBLE);
        } else {
            mAwayTeamBtn.setVisibility(View.GONE);
        }

        mTrainingGroupDetail.setVisibility(View.GONE);
        mAvgPrice.setVisibility(View.GONE);
        mDetailInfoView.setVisibility(View.VISIBLE);
        mOtherInfo.setVisibility(View.GONE);
        mDetailInfoView.setGameDetail(gameInfo, mTeamId, true);

        mExpiredLayout.setVisibility(View.GONE);

        // Status labels are skipped on the PK invite layout. Later checks can overwrite earlier
        // ones: a canceled game that is also overdue ends up labeled as expired.
        if (!mShowPKView) {
            if (gameInfo.isCanceled()) {
                // For a rejected PK invite, the away side reads as having rejected it and the home
                // side as having been rejected.
                if (gameInfo.getIsPK() == 1 && gameInfo.getPKStatus() == -1) {
                    if (!gameInfo.isHomeTeam(mTeamId)) {
                        mDetailInfoView.setActionBtn2View("已拒绝", android.R.color.transparent, R.color.text_color_gray);
                    } else {
                        mDetailInfoView.setActionBtn2View("被拒绝", android.R.color.transparent, R.color.text_color_gray);
                    }
                } else {
                    mDetailInfoView.setActionBtn2View("已取消", android.R.color.transparent, R.color.text_color_gray);
                }
                mAwayTeamBtn.setVisibility(View.GONE);
            }
            if (mIsOverdue) {
                mDetailInfoView.setActionBtn2View("已过期", android.R.color.transparent, R.color.text_color_gray);
                // The expired panel shows only to home-team viewers who created the game or have
                // relation 80 or more, and never when the PK status is -2.
                if (gameInfo.getPKStatus() == -2) {
                    mExpiredLayout.setVisibility(View.GONE);
                } else {
                    if (mTeamId != null && mTeamId.equals(mGameDetail.getGame().getHomeTeamId()) &&
                            (gameInfo.getCreateUser().equals(AccountManager.getInstance().getUserValue().getId())
                                    || mGameDetail.getRelationTeam() >= 80)) {
                        mExpiredLayout.setVisibility(View.VISIBLE);
                    } else {
                        mExpiredLayout.setVisibility(View.GONE);
                    }
                }
                mAwayTeamBtn.setVisibility(View.GONE);
            } else if (mCanAddScore) {
                if (gameInfo.isMatchGame()) {
                    mDetailInfoView.setActionBtn2View("等待录入比分", android.R.color.transparent, R.color.text_color_blue);
                } else if (gameInfo.getNeedScore() > 0) {
                    mDetailInfoView.setActionBtn2View("录入比分", android.R.color.transparent, R.color.text_color_blue);
                } else {
                    mDetailInfoView.setActionBtn2View("不记比分", android.R.color.transparent, R.color.text_color_gray);
                }
            } else if (!gameInfo.isCanceled() && gameInfo.isHomeTeam(mTeamId) && gameInfo.getIsPK() == 1 && gameInfo.getPKStatus() == 0) {
                mDetailInfoView.setActionBtn2View("等待对手确认", android.R.color.transparent, R.color.text_color_gray);
                mAwayTeamBtn.setVisibility(View.GONE);
            } else if (gameInfo.getAwayScore() >= 0 && gameInfo.getHomeScore() >= 0 || !EmptyUtil.isEmpty(gameInfo.getResult())) {
                mDetailInfoView.switchDetailMiddleView(true);
            }
        }

        // Event mode 0 draws the event flow from game events, and mode 1 draws statistics from
        // game players. Each hides the view when its list is empty, and any other mode leaves the
        // view unchanged.
        if (gameInfo.getEventMode() == 0) {
            if (gameInfo.getGameEvent() == null || gameInfo.getGameEvent().size() <= 0) {
                mEventLayout.setVisibility(View.GONE);
            } else {
                mEventLayout.setVisibility(View.VISIBLE);
                mEventLayout.setUpView(gameInfo);
            }
        } else if (gameInfo.getEventMode() == 1) {
            if ((gameInfo.getGamePlayers() == null || gameInfo.getGamePlayers().size() <= 0)) {
                mEventLayout.setVisibility(View.GONE);
            } else {
                mEventLayout.setVisibility(View.VISIBLE);
                mEventLayout.setStatisticsData(gameInfo);
            }
        }

        if (EmptyUtil.isEmpty(gameInfo.getMatchName())) {
            mMatchTag.setVisibility(View.GONE);
        } else {
            mMatchTag.setVisibility(View.VISIBLE);
            // Match tag text: with a round description, the name plus the description; without a
            // match id, a gray name and a disabled tag; otherwise the name plus the round text
            // computed from the group and knockout fields.
            if (!EmptyUtil.isEmpty(gameInfo.getRoundDescription())) {
                ((TextView) mMatchTag.findViewById(R.id.match_name)).setText(gameInfo.getMatchName() + "    " + gameInfo.getRoundDescription());
            } else if (EmptyUtil.isEmpty(gameInfo.getMatchId())) {
                ((TextView) mMatchTag.findViewById(R.id.match_name)).setTextColor(getResources().getColor(R.color.text_color_gray));
                ((TextView) mMatchTag.findViewById(R.id.match_name)).setText(gameInfo.getMatchName());
                mMatchTag.setEnabled(false);
            } else {
                ((TextView) mMatchTag.findViewById(R.id.match_name)).setText(gameInfo.getMatchName() + "   " + BMGameUtil.getInstance().getMatchRound(gameInfo.getIsGroupGame(), gameInfo.getRound(), gameInfo.getKnockoutRoundCount(), gameInfo.getKnockoutRound()));
            }
        }

        // The PK invite layout replaces the attend bar and player list. Otherwise players are
        // rendered, which also builds the attend buttons.
        if (mShowPKView) {
            mAttendLayout.setVisibility(View.GONE);
            mGameUsersLayout.setVisibility(View.GONE);
            mInviteLayout.setVisibility(View.VISIBLE);
        } else {
            mGameUsersLayout.setVisibility(View.VISIBLE);
            mInviteLayout.setVisibility(View.GONE);
            setupPlayers();
        }
    }

    /**
     * Shows the live entrance for any live status other than -1 and passes it the status and
     * lives; a missing status hides it.
     */
    private void setLiveEntranceView() {
        if (mGameInfo.getLiveStatus() != null && mGameInfo.getLiveStatus().getStatus() != -1) {
            mLiveEntranceLayout.renderData(mGameDetail, mGameDetail.getLives(), mGameDetail.getGame().getLiveStatus().getStatus());
            mLiveEntranceLayout.setOnClickListener(this);
            mLiveEntranceLayout.setVisibility(View.VISIBLE);
        } else {
            mLiveEntranceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Derives the per-load state from the fresh detail and sets the title bar buttons. Every flag
     * is recomputed from the response except mIsMaster when logged out.
     */
    private void setRightTitleButton() {
        mGameInfo = mGameDetail.getGame();

        if (mType.equals("game")) {
            mTrackingId = "gamedetail";
        } else if (mType.equals("training")) {
            mTrackingId = "trainingdetail";
        } else {
            mTrackingId = "campaigndetail";
        }

        String creatorId = mGameInfo.getCreateUser();


        boolean isGameCreator = false;
        if (isUserLogin()) {
            isGameCreator = AccountManager.getInstance().getUserValue().getId().equals(creatorId);
            // Master here needs a relation strictly above 80, while the expired panel and
            // attendance editing accept 80 or more.
            mIsMaster = isGameCreator || mGameDetail.getRelationTeam() > 80;
        }

        mMatchId = mGameInfo.getMatchId();

        // Overdue example: a PK invite still pending (status 0) whose start time has passed and
        // which has not been canceled.
        mIsOverdue = !mGameInfo.isCanceled() && mGameInfo.isStarted() && mGameInfo.getIsPK() == 1 && (
                mGameInfo.getPKStatus() == 0 ||
                        mGameInfo.getPKStatus() == -2);

        // Sign-up is possible only while the item's tag check passes and the item is neither
        // canceled, started nor overdue; setupPlayers shows the three sign-up buttons only then.
        mCanAttend = mGameInfo.gameTagValid && !mGameInfo.isCanceled() && !mGameInfo.isStarted() && !mIsOverdue;
        // The PK invite layout is for a viewer from the away team while the invite is pending and
        // live.
        mShowPKView = mGameInfo.getIsPK() == 1 && mGameInfo.getPKStatus() == 0 && !mGameInfo.isCanceled() && !mIsOverdue && mGameInfo.getAwayTeamId().equals(mTeamId);

        //判断报名是否已经结束
        if (EmptyUtil.isEmpty(mGameInfo.getRegEndDate())) {
            // Without a deadline, registration ends at the start time, so mIsGameRegEnd simply
            // mirrors isStarted.
            mHasGameRegEnd = false;
            mIsGameRegEnd = mGameInfo.isStarted();
        } else {
            mHasGameRegEnd = true;
            // Example: with a deadline of 18:00, registration counts as ended from 18:00:00.001
            // on, since the comparison is strictly after.
            Date regEnd = DateUtil.parseDate(mGameInfo.getRegEndDate(), null);
            mIsGameRegEnd = System.currentTimeMillis() > regEnd.getTime();
        }
        String gameRegBeginDate = mGameInfo.getRegBeginDate();
        if (!EmptyUtil.isEmpty(gameRegBeginDate)) {
            // Registration has begun once the current time is past the start; a missing start
            // counts as begun.
            Date regBegin = DateUtil.parseDate(gameRegBeginDate, null);
            mIsGameRegBegin = System.currentTimeMillis() > regBegin.getTime();
        } else {
            mIsGameRegBegin = true;
        }

        // Editing needs a master and an item that has not finished, started or been canceled and
        // is not overdue. Canceling additionally needs the viewer's team to be the home team.
        mCanEdit = mIsMaster && !mGameInfo.isFinished() && !mGameInfo.isCanceled() && !mGameInfo.isStarted() && !mIsOverdue;
        mCanCancelGame = mCanEdit && mGameInfo.isHomeTeam(mTeamId);

        if (mGameInfo.getType().equals("game")) {
            // A first score entry needs a started friendly (not a match game, not canceled) with
            // both scores still negative and no result. Editing only needs started, not a match
            // game and not canceled. Training uses the same rules, and activities get neither.
            mCanAddScore = mGameInfo.isStarted() && !mGameInfo.isMatchGame() && !mGameInfo.isCanceled() && mGameInfo.getAwayScore() < 0 && mGameInfo.getHomeScore() < 0 && EmptyUtil.isEmpty(mGameInfo.getResult());
            mCanEditScore = !mGameInfo.isMatchGame() && mGameInfo.isStarted() && !mGameInfo.isCanceled();
        } else if (mGameInfo.getType().equals("training")) {
            mCanAddScore = mGameInfo.isStarted() && !mGameInfo.isMatchGame() && !mGameInfo.isCanceled() && mGameInfo.getAwayScore() < 0 && mGameInfo.getHomeScore() < 0 && EmptyUtil.isEmpty(mGameInfo.getResult());
            mCanEditScore = !mGameInfo.isMatchGame() && mGameInfo.isStarted() && !mGameInfo.isCanceled();
        } else {
            mCanAddScore = false;
            mCanEditScore = false;
        }

        // The buttons are keyed "1000" (share) and "1001" (more), so later reloads address the
        // same entries.
        if (mShowPKView) {
            //挑战状态隐藏更多和分享按钮
            getTitleBar().removeRightButton("1001");
            getTitleBar().removeRightButton("1000");
        } else {
            // The more menu needs a logged-in viewer with a team. The share button is added for
            // everyone outside the PK invite layout.
            if (isUserLogin() && !EmptyUtil.isEmpty(mTeamId)) {
                getTitleBar().addRightButton("1001", R.drawable.title_icon_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showActionView();
                    }
                });
            }
            //分享图标
            getTitleBar().addRightButton("1000", R.drawable.title_icon_share, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initSharePanelDialog();
                    Map<String, String> m = new HashMap<>();
                    m.put("isPK", String.valueOf(mGameDetail.getGame().getIsPK()));
                    TalkingDataSDK.onEvent(BMGameDetailActivity.this, mTrackingId + "_share", m);
                    AnalyticsHelper.trackEvent("page_game_detail_click", "share");
                }
            });
        }
    }

    /**
     * 橄榄球 技术统计
     */
    private void setRugbyTechnicalStatistics() {
        // Rugby. With stage data, a rugby stats view replaces the shared container's contents and
        // the section title shows; without it, both are hidden.
        if (mGameDetail.getGame().getStages() != null && mGameDetail.getGame().getStages().size() > 0) {
            mTechStatistics.setVisibility(View.VISIBLE);
            BMRugbyTechnicalStatisticsView mView = new BMRugbyTechnicalStatisticsView(this);
            mView.renderData(mGameDetail);
            mBasketballLayout.removeAllViews();
            mBasketballLayout.addView(mView);
            mBasketballLayout.setVisibility(View.VISIBLE);
        } else {
            mTechStatistics.setVisibility(View.GONE);
            mBasketballLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 足球 新版 技术统计
     */
    private void setTechnicalStatistics() {
        // Three outcomes. matchStatsEnabled 1 puts the newer soccer view in the shared container.
        // No technical data hides every stats part. Otherwise a team technical view fills the
        // separate technical data layout, leaving the shared container as the earlier basketball
        // call set it.
        if (mGameDetail.getGame().getMatchStatsEnabled() == 1) {
            BMSoccerTechnicalStatisticsView2 mView = new BMSoccerTechnicalStatisticsView2(this);
            mView.renderData(mGameDetail);
            mBasketballLayout.removeAllViews();
            mBasketballLayout.addView(mView);
            mBasketballLayout.setVisibility(View.VISIBLE);
            mTechStatistics.setVisibility(View.GONE);
        } else if (mGameDetail.getGame().getTechnicalData() == null || mGameDetail.getGame().getTechnicalData().size() == 0) {
            mBasketballLayout.setVisibility(View.GONE);
            mTechStatistics.setVisibility(View.GONE);
            mSoccerTechRecyclerView.setVisibility(View.GONE);
            mTechnicalDataLayout.setVisibility(View.GONE);
        } else {
            mTechStatistics.setVisibility(View.VISIBLE);
            mTechnicalDataLayout.setVisibility(View.VISIBLE);
            mTechnicalDataLayout.removeAllViews();
            BMBasketballTeamTechnicalView mView = new BMBasketballTeamTechnicalView(this);
            mView.setupView(mGameDetail.getGame());
            mTechnicalDataLayout.addView(mView);
        }
    }

    /**
     * Runs the basketball setup first and then the sport's own setup, which may replace or hide
     * what the first left in the shared container. An empty sport type skips both, so the stats
     * views keep their previous state.
     */
    private void setTechnicalStatisticsView() {
        if (!EmptyUtil.isEmpty(mGameDetail.getGame().getSportType())) {
            setBasketballTechnicalStatistics();
            // Sports without their own case, soccer included, use setTechnicalStatistics.
            switch (mGameDetail.getGame().getSportType()) {
                case "足球":
                    setTechnicalStatistics();
                    break;
                case "篮球":
                    setBasketballTechnicalStatistics();
                    break;
                case "羽毛球":
                case "乒乓球":
                    setBadmintonTechnicalStatistics();
                    break;
                case "橄榄球":
                    setRugbyTechnicalStatistics();
                    break;
                default:
                    setTechnicalStatistics();
                    break;
            }
        }
    }


    /**
     * Training-specific fill. Group confrontation shows the group detail; any other training shows
     * the team badge, theme and state label. The event flow and players follow.
     */
    private void setTrainingExtraInfo(BMGameInfoModel gameInfo) {
        mAwayTeamBtn.setVisibility(View.GONE);
        mSportType.setVisibility(View.GONE);
        mDetailInfoView.setVisibility(View.GONE);

        if ("分组对抗".equals(gameInfo.getSportType())) {
            mTrainingGroupDetail.bindData(gameInfo, mGameDetail.getRelationTeam());
            mTrainingGroupDetail.setVisibility(View.VISIBLE);
            mOtherInfo.setVisibility(View.GONE);
        } else {
            mTrainingGroupDetail.setVisibility(View.GONE);
            // The home badge loads at size mode 2 into the team logo, with default_team as the
            // placeholder.
            ImageLoader2.loadImage(this, ServerConfig.getSizedImageUrlMode1(gameInfo.getHomeTeam().getBadge(), 2), mTeamLogo, R.drawable.default_team, 4);
            mOtherInfo.setVisibility(View.VISIBLE);
            mOtherTheme.setText(EmptyUtil.isEmpty(gameInfo.getCatalog()) ? gameInfo.getSportType() : gameInfo.getCatalog());
            // The state label shows the canceled text, or the sport type when a catalog exists
            // (the theme then shows the catalog), or nothing.
            if (gameInfo.isCanceled()) {
                mActivityState.setText("已取消");
                mActivityState.setVisibility(View.VISIBLE);
            } else {
                if (EmptyUtil.isEmpty(gameInfo.getCatalog())) {
                    mActivityState.setVisibility(View.GONE);
                } else {
                    mActivityState.setText(gameInfo.getSportType());
                    mActivityState.setVisibility(View.VISIBLE);
                }
            }
        }

        // The event flow needs players and no groups; groups are shown by the group detail
        // instead.
        if (EmptyUtil.isEmptyList(gameInfo.getGamePlayers()) || !EmptyUtil.isEmptyList(gameInfo.groups)) {
            mEventLayout.setVisibility(View.GONE);
        } else {
            mEventLayout.setVisibility(View.VISIBLE);
            mEventLayout.setStatisticsData(gameInfo);
        }

        mGameUsersLayout.setVisibility(View.VISIBLE);
        mInviteLayout.setVisibility(View.GONE);
        setupPlayers();
    }


    /**
     * When the weather has an id, shows the temperature, the weather text with one icon per phase,
     * and the wind with a direction icon; otherwise the row is hidden.
     */
    private void setWeather() {
        if (mGameDetail.getWeather() != null && mGameDetail.getWeather().getId() != null) {
            mWeatherLayout.setVisibility(View.VISIBLE);
            mWeatherImage.removeAllViews();
            BMWeather weather = mGameDetail.getWeather();
            mTemperature.setText(weather.getTemperature());
            mWeather.setText(weather.getWeather());
            String weatherString = weather.getWeather();
            // Phases are split at 转. Example: 多云转晴 gives two parts, a cloud icon and a sunny icon
            // with a 5dp by 1dp white bar between them; the bar is added only when there are
            // exactly two parts.
            String[] weatherList = weatherString.split("转");
            int count = weatherList.length;
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(this);
                String weatherTmp = weatherList[i];
                // A phrase with no matching icon still adds an ImageView, which stays empty.
                if (weatherTmp.equals("晴")) {
                    imageView.setImageResource(R.drawable.game_icon_weather_sunny);
                } else if (weatherTmp.equals("多云")) {
                    imageView.setImageResource(R.drawable.game_icon_weather_cloud);
                } else if (weatherTmp.equals("阴")) {
                    imageView.setImageResource(R.drawable.game_icon_weather_overcast);
                } else if (weatherTmp.equals("阵雨")) {
                    imageView.setImageResource(R.drawable.game_icon_weather_shower);
                } else if (weatherTmp.equals("雷阵雨")) {
                    imageView.setImageResource(R.drawable.game_icon_weather_thundershower);
                } else if (weatherTmp.equals("雨夹雪")) {
                    imageView.setImageResource(R.drawable.game_icon_weather_rainandsnow);
                } else if (weatherTmp.equals("雾")) {
                    imageView.setImageResource(R.drawable.game_icon_weather_foggy);
                } else if (weatherTmp.equals("雷雨")) {
                    imageView.setImageResource(R.drawable.game_icon_weather_thunderstorm);
                } else if (weatherTmp.equals("小雨")) {
                    imageView.setImageResource(R.drawable.game_icon_weather_lightrain);
                } else if (weatherTmp.equals("中雨")) {
                    imageView.setImageResource(R.drawable.game_icon_weather_moderaterain);
                } else if (weatherTmp.equals("大雨")) {
                    imageView.setImageResource(R.drawable.game_icon_weather_heavyrain);
                } else if (weatherTmp.equals("小雪")) {
                    imageView.setImageResource(R.drawable.game_icon_weather_lightsnow);
                } else if (weatherTmp.equals("中雪")) {
                    imageView.setImageResource(R.drawable.game_icon_weather_moderatesnow);
                } else if (weatherTmp.equals("大雪")) {
                    imageView.setImageResource(R.drawable.game_icon_weather_heavysnow);
                }
                mWeatherImage.addView(imageView);
                if (count == 2 && i == 0) {
                    TextView view = new TextView(this);
                    view.setHeight(DensityUtil.dp2px(1));
                    view.setWidth(DensityUtil.dp2px(5));
                    view.setBackgroundResource(android.R.color.white);
                    mWeatherImage.addView(view);
                }
            }
            String windString = weather.getWind();
            // The direction prefix is removed from the text and shown as an icon. Example: 东南风3级
            // shows the southeast icon and the text 3级. An unknown direction keeps the full text
            // and leaves the icon as it was.
            if (windString.startsWith("东风")) {
                windString = windString.replace("东风", "");
                mWindImage.setImageResource(R.drawable.game_icon_directin_east);
            } else if (windString.startsWith("东南风")) {
                windString = windString.replace("东南风", "");
                mWindImage.setImageResource(R.drawable.game_icon_directin_southeast);
            } else if (windString.startsWith("南风")) {
                windString = windString.replace("南风", "");
                mWindImage.setImageResource(R.drawable.game_icon_directin_south);
            } else if (windString.startsWith("西南风")) {
                windString = windString.replace("西南风", "");
                mWindImage.setImageResource(R.drawable.game_icon_directin_southwest);
            } else if (windString.startsWith("西风")) {
                windString = windString.replace("西风", "");
                mWindImage.setImageResource(R.drawable.game_icon_directin_west);
            } else if (windString.startsWith("西北风")) {
                windString = windString.replace("西北风", "");
                mWindImage.setImageResource(R.drawable.game_icon_directin_northwest);
            } else if (windString.startsWith("北风")) {
                windString = windString.replace("北风", "");
                mWindImage.setImageResource(R.drawable.game_icon_directin_north);
            } else if (windString.startsWith("东北风")) {
                windString = windString.replace("东北风", "");
                mWindImage.setImageResource(R.drawable.game_icon_directin_northeast);
            }
            mWind.setText(windString);
        } else {
            mWeatherLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the common info rows (time, deadline, location, cost, type, remark, tags) and
     * dispatches to the type-specific fill, then handles the supplemental-entry tag, bottom bar,
     * SMS row, MVP, sponsor and ad.
     */
    private void setupGameInfoView() {
        BMGameInfoModel game = mGameDetail.getGame();
        // The pattern holds three time fields: the quoted 'XX' becomes the weekday, the quoted
        // 'HH:mm' stays a literal placeholder, while the unquoted HH:mm is filled from the begin time. The literal
        // 'HH:mm' is later swapped for the end time, so a begin time of 09:00 gives "周三
        // 09:00-HH:mm   2024/05/01" before the swap.
        String dateText = "'XX'   HH:mm-'HH:mm'   yyyy/MM/dd";
        String dateString = DateUtils2.formatIsoTime(game.getBeginDate(), dateText);

        // Without an end date, the end time is the begin time plus getDuration() minutes. Example:
        // a begin of 09:00 with a duration of 90 gives 10:30, so the range reads 09:00-10:30.
        String endDate = game.getEndDate();
        if (StringUtils.isEmpty(endDate)) {
            //没有结束时间
            Date tempDate = DateUtils2.parseIsoTime(game.getBeginDate());
            tempDate.setTime(tempDate.getTime() + game.getDuration() * 60 * 1000);
            // After formatting, only the quoted placeholder still reads HH:mm literally, so
            // replace changes just that one.
            dateString = dateString.replace("HH:mm", DateUtils2.formatDate(tempDate, "HH:mm"));
            mBeginDate.setDesc(dateString);
        } else {
            //有时间
            Date tempDate = DateUtils2.parseIsoTime(endDate);
            dateString = dateString.replace("HH:mm", DateUtils2.formatDate(tempDate, "HH:mm"));
            mBeginDate.setDesc(dateString);
        }
        // The deadline row shows only when the item has a deadline date.
        if (mHasGameRegEnd) {
            mRegEndDate.setView("报名截止", DateUtils2.formatIsoTime(game.getRegEndDate(), "'XX'   HH:mm   yyyy/MM/dd"));
            mRegEndDate.setVisibility(View.VISIBLE);
        } else {
            mRegEndDate.setVisibility(View.GONE);
        }

        //位置
        if (StringUtils.isEmpty(game.getVenueName()) && StringUtils.isEmpty(game.getLocation())) {
            // Location: with only a venue or only a location, that value fills the name line and
            // the address line is hidden. With both, the venue is the name and the location the
            // address.
            mLocation.setVisibility(View.GONE);
        } else {
            if (StringUtils.isEmpty(game.getLocation()) && !StringUtils.isEmpty(game.getVenueName())) {
                mLocation.setVisibility(View.VISIBLE);
                mFieldName.setVisibility(View.VISIBLE);
                mFieldAddress.setVisibility(View.GONE);
                mFieldName.setText(game.getVenueName());
            } else if (!StringUtils.isEmpty(game.getLocation()) && StringUtils.isEmpty(game.getVenueName())) {
                mLocation.setVisibility(View.VISIBLE);
                mFieldName.setVisibility(View.VISIBLE);
                mFieldAddress.setVisibility(View.GONE);
                mFieldName.setText(game.getLocation());
            } else {
                mLocation.setVisibility(View.VISIBLE);
                mLocation.setVisibility(View.VISIBLE);
                mFieldName.setVisibility(View.VISIBLE);
                mFieldAddress.setText(game.getLocation());
                mFieldName.setText(game.getVenueName());
            }
        }
        // A latitude of exactly 0 hides the arrow; onClick opens the location dialog when either
        // latitude or longitude is non-zero.
        if (game.getLatitude() == 0) {
            findViewById(R.id.location_list_arrow).setVisibility(View.GONE);
        } else {
            findViewById(R.id.location_list_arrow).setVisibility(View.VISIBLE);
        }

        //费用
        if (StringUtils.isEmpty(game.getCostDesc()) || game.getIsPK() != 1) {
            // Cost shows only for PK invites that carry a cost description.
            mCostDesc.setVisibility(View.GONE);
        } else {
            mCostDesc.setDesc(game.getCostDesc());
            mCostDesc.setVisibility(View.VISIBLE);
        }

        //运动类型
        if (game.getType().equals("game")) {
            // Games show the sport type with the game type in parentheses, and other types show
            // the catalog; the type-specific fill below may replace this text.
            mSportType.setDesc(game.getSportType() + " ( " + game.getGameType() + " )");
        } else {
            mSportType.setDesc(game.getCatalog());
        }

        //备注
        if (game.getRemark().length() > 0) {
            // Requires a non-null remark; an empty one hides the row.
            mRemark.setVisibility(View.VISIBLE);
            mRemark.setView("描　　述", game.getRemark(), false, true);
        } else {
            mRemark.setVisibility(View.GONE);
        }

        // 群标签
        if(game.tags != null) {
            // Tag names are joined by BMTeamTag.getTagNames; an empty result hides the row, the
            // same as a missing list.
            String tagString = BMTeamTag.getTagNames(game.tags);
            if(!tagString.isEmpty()) {
                mTags.setDesc(tagString);
                mTags.setVisibility(View.VISIBLE);
            } else {
                mTags.setVisibility(View.GONE);
            }
        } else {
            mTags.setVisibility(View.GONE);
        }

        //展开活动类型的主要说明
        if (mType.equals("game")) {
            // The branch follows mType, which getGameDetail has just set from the response.
            setGameExtraInfo(game);
        } else if (mType.equals("training")) {
            setTrainingExtraInfo(game);
        } else {
            setActivityExtraInfo(game);
        }

        //补录
        if (game.getRecord() == 1) {
            // A record value of 1 shows the supplemental-entry tag through showAdditionalTag,
            // which runs after the game fill and overwrites the match tag's text and color.
            showAdditionalTag();
        }

        // The bottom action bar exists only for logged-in viewers.
        if (!isUserLogin()) {
            findViewById(R.id.bottom_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
        }
        // The SMS notice row hides once registration has ended.
        mSmsLayout.setVisibility(mIsGameRegEnd ? View.GONE : View.VISIBLE);

        // 最佳球员
        if ((!"game".equals(game.getType()) && !"training".equals(game.getType()))
                || game.isCanceled() || mIsOverdue) {
            // MVP shows only for finished games and trainings that are neither canceled nor
            // overdue.
            mMvpView.setVisibility(View.GONE);
        } else if (game.isFinished()) {
            mMvpView.setupView(game.getBestAttacker(), game.getBestDefender(), mTeamId, mGameId, mGameDetail.getRelationTeam(), false);
            mMvpView.setVisibility(View.VISIBLE);
        } else {
            mMvpView.setVisibility(View.GONE);
        }
        // The sponsor view is appended to the info view's parent each time this method runs.
        // Any sponsor view from an earlier run is removed first, so only one is shown.
        ViewGroup parent = (ViewGroup) mGameInfoView.getParent();
        if (mSponsorInfoView != null) {
            parent.removeView(mSponsorInfoView);
            mSponsorInfoView = null;
        }

        // 添加赞助商信息
        if (mGameDetail.getGame().getSponsors() != null && mGameDetail.getGame().getSponsors().size() > 0) {
            BMGameSponsorInfoView bmGameSponsorInfoView = new BMGameSponsorInfoView(this);
            bmGameSponsorInfoView.setData(mGameDetail);
            parent.addView(bmGameSponsorInfoView);
            mSponsorInfoView = bmGameSponsorInfoView;
        }

        if (mGameDetail.getAd() != null) {
            JsonObject ad = mGameDetail.getAd();
            // The ad image keeps the ad's aspect ratio across the screen width less 32dp. Example:
            // a 750x300 ad in a 984px-wide slot gives 300 / 750 * 984 = 393.6, truncated to a
            // height of 393.
            final int newW = DensityUtil.getScreenWidth() - DensityUtil.dp2px(32);
            int adW = ad.get("width").getAsInt();
            int adH = ad.get("height").getAsInt();
            int newH = (int) (adH * 1.0f / adW * newW);
            ImageView image = (ImageView) mJdlAd.getChildAt(0);
            ViewGroup.LayoutParams params = image.getLayoutParams();
            params.height = newH;
            ImageLoader2.display(ServerConfig.getSizedImageUrlMode1(ad.get("poster").getAsString(), 5), image);
            mJdlAd.setVisibility(View.VISIBLE);
            mJdlAd.setOnClickListener(this);
        } else {
            mJdlAd.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the player list and attend bar for team viewers, and is also called from onResume
     * to refresh the sign-up state. Visitors return at once.
     */
    private void setupPlayers() {
        if (StringUtils.isEmpty(mTeamId)) {
            return;
        }
        mGameUsersLayout.renderData(mTeamId, mGameDetail, mIsOverdue, mIsGameRegEnd);
        // Keeps the server's participant list as the base for the selection diff in
        // onActivityResult.
        mOldParticipatedList = mGameDetail.getPaticipatePlayers();

        // When sign-up is not possible: canceled or overdue items hide the bar. Otherwise the bar
        // shows only the attendance list button, or the tag notice button when the tag check
        // fails.
        if (!mCanAttend) {
            //不是这只球队的活动的球队或者已经取消或者已经结束，不显示出席ui
            if (mGameInfo.isCanceled() || mIsOverdue) {
                mAttendLayout.setVisibility(View.GONE);
                mAttendBtn.setVisibility(View.GONE);
                mAbsentBtn.setVisibility(View.GONE);
                mUndeterminedBtn.setVisibility(View.GONE);
                mAttendanceBtn.setVisibility(View.GONE);
                mTagValidBtn.setVisibility(View.GONE);
            } else {
                mAttendLayout.setVisibility(View.VISIBLE);
                mAttendBtn.setVisibility(View.GONE);
                mAbsentBtn.setVisibility(View.GONE);
                mUndeterminedBtn.setVisibility(View.GONE);

                //活动标签是否有效
                if (mGameDetail.getGame().gameTagValid) {
                    mAttendanceBtn.setVisibility(View.VISIBLE);
                    mTagValidBtn.setVisibility(View.GONE);
                } else {
                    mTagValidBtn.setVisibility(View.VISIBLE);
                    mAttendanceBtn.setVisibility(View.GONE);
                }
            }
        } else {
            mAttendLayout.setVisibility(View.VISIBLE);
            mAttendBtn.setVisibility(View.VISIBLE);
            mAbsentBtn.setVisibility(View.VISIBLE);
            mUndeterminedBtn.setVisibility(View.VISIBLE);
            mAttendanceBtn.setVisibility(View.GONE);
            mTagValidBtn.setVisibility(View.GONE);
            // switchAttendBtn sets the three buttons' text and state and may start the
            // registration countdown.
            switchAttendBtn();
        }
    }

    private void setupTitleView() {
        if (mType != null) {
            if ("game".equals(mType)) {
                setTitle( "比赛详情");
            } else if ("training".equals(mType)) {
                setTitle( "训练详情");
            } else {
                setTitle( "活动详情");
            }
        }
    }

    /**
     * 小程序分享
     */
    private void shareGameByMini() {
        // The first share renders the card asynchronously and shares from onShareBadgeLoaded;
        // later shares reuse mShareBadge. mWaitingBadge drops taps while the render is running.
        if (mWaitingBadge) {
            return;
        }
        // The share's team id is null when there is no home team; otherwise it is the viewer's
        // team or, for visitors, the home team's id.
        String teamId = mGameDetail.getGame().getHomeTeam() != null ?
                (StringUtils.isEmpty(mTeamId) ? mGameDetail.getGame().getHomeTeam().getId() : mTeamId) : null;
        if (mShareBadge == null) {
            mWaitingBadge = true;
            showProgressDialog("请稍候...");
            final String finalTeamId = teamId;
            // The card is rendered with mTeamId, so an empty mTeamId selects the visitor layout in
            // createMiniShareImage even though the share itself carries the home team's id.
            asyncHomeTeamBadge(this, mTeamId, mGameDetail, badge -> onShareBadgeLoaded(finalTeamId, badge));
        } else {
            String title = getShareMiniTitle(mGameInfo);
            mShareUtil.shareGameMini(title, mGameId, teamId, mShareBadge, mGameInfo.getType());
        }
    }



    /**
     * WeChat friends with a team context go through the mini-program card. Everything else uses a
     * plain share, tagged game_detail, match_detail or normal depending on type and match id.
     */
    private void shareGameMethod(SHARE_MEDIA shareMedia) {

        if (shareMedia == SHARE_MEDIA.WEIXIN && !StringUtils.isEmpty(mTeamId)) {
            shareGameByMini();
        } else if ("game".equals(mType)) {
            if (StringUtils.isEmpty(mGameInfo.getMatchId())) {
                mShareUtil.shareGame(mGameDetail.getGame(), mTeamId, "game_detail", shareMedia);
            } else {
                mShareUtil.shareGame(mGameDetail.getGame(), mTeamId, "match_detail", shareMedia);
            }
        } else {
            mShareUtil.shareGame(mGameInfo, mTeamId, "normal", shareMedia);
        }
    }


    /**
     * 是否需要显示保险提醒
     */
    private boolean shouldShowInsuranceRemind(InsuranceStatusModel result) {
        // True only when all of these hold: the tip bar is visible, the reminder has not been
        // shown, the response and game carry a begin date that DateValidator accepts, both skip
        // values are "0", and the viewer's game relation is 1.
        return insuranceTipLayout.getVisibility() != View.GONE
                && needShowADAlert && result != null
                && result.getGame() != null
                && mGameDetail != null &&
                mGameDetail.getGame() != null
                && !StringUtils.isEmpty(result.getGame().getBeginDate())
                && !StringUtils.isEmpty(result.gameSkip) && !StringUtils.isEmpty(result.monthSkip)
                && DateValidator.INSTANCE.checkDateTime(result.getGame().getBeginDate())
                && result.gameSkip.equals("0") && result.monthSkip.equals("0")
                && 1 == this.mGameDetail.getGame().getRelationGame();
    }

    /**
     * 获取更多的选项
     */
    private void showActionView() {
        initPopupWindow();
        // Dims the window to 0.4 while the popup shows; the popup's dismiss listener restores it.
        setPopupWindowBackground(mPopupWindow, new ColorDrawable(0x00000000), 0.4f);
        // Anchored below the title bar, shifted right by the bar width minus 130dp and down by
        // 6dp.
        mPopupWindow.showAsDropDown(getTitleBar(),
                getTitleBar().getWidth() - DensityUtil.dp2px(130), DensityUtil.dp2px(6));
    }

    /**
     * 显示取消活动的dialog
     */
    private void showCancelDialog() {
        // Confirming cancels the game and records analytics; the dialog also closes on an outside
        // touch.
        Dialog cancel = new AlertDialog.Builder(this)
                .setTitle( "确认取消")
                .setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                cancelGame();
                                Map<String, String> map = new HashMap<>();
                                map.put("isPK", String.valueOf(mGameDetail.getGame().getIsPK()));
                                TalkingDataSDK.onEvent(
                                        BMGameDetailActivity.this,
                                        mTrackingId + "_cancel", map);
                                AnalyticsTracker.trackEvent("game_cancel");
                            }

                        }).setNegativeButton("放弃", null)
                .create();
        cancel.setCanceledOnTouchOutside(true);
        cancel.show();
    }

    /**
     * Turns the match tag into a gray, non-clickable label for supplemental entries. The label is
     * the match name (or a fixed prefix) plus formal game or friendly, by record match id, or
     * group confrontation or normal training, by sport type. Other types keep the earlier text.
     */
    private void showAdditionalTag() {
        mMatchTag.setVisibility(View.VISIBLE);
        mMatchTag.setClickable(false);
        TextView matchName = (TextView) mMatchTag.findViewById(R.id.match_name);
        matchName.setTextColor(getResources().getColor(R.color.text_color_gray));
        if (StringUtils.isEmpty(mGameInfo.getMatchName())) {
            if (mType != null) {
                if ("game".equals(mType)) {
                    if (!StringUtils.isEmpty(mGameInfo.getRecordMatchId())) {
                        matchName.setText( "补录活动 - 正式比赛");
                    } else {
                        matchName.setText( "补录活动 - 友谊赛");
                    }
                } else if ("training".equals(mType)) {
                    if (mGameInfo.getSportType().equals( "分组对抗")) {
                        matchName.setText( "补录活动 - 分组对抗");
                    } else {
                        matchName.setText( "补录活动 - 普通训练");
                    }
                }
            }
        } else {
            if (mType != null) {
                if ("game".equals(mType)) {
                    if (!StringUtils.isEmpty(mGameInfo.getRecordMatchId())) {
                        matchName.setText( mGameInfo.getMatchName() + " - 正式比赛");
                    } else {
                        matchName.setText( mGameInfo.getMatchName() + " - 友谊赛");
                    }
                } else if ("training".equals(mType)) {
                    if (mGameInfo.getSportType().equals( "分组对抗")) {
                        matchName.setText( mGameInfo.getMatchName() + " - 分组对抗");
                    } else {
                        matchName.setText( mGameInfo.getMatchName() + " - 普通训练");
                    }
                }
            }
        }
    }

    /**
     * Badminton and table tennis open their own score screen with request code 1002; every other
     * sport, football and basketball included, uses goAddScore.
     */
    private void showAddScoreDialog() {
        String sportType = mGameDetail.getGame().getSportType();
        switch (sportType) {
            case "足球":
                goAddScore();
                break;
            case "篮球":
                goAddScore();
                break;
            case "羽毛球":
            case "乒乓球":
                BMBaseRouter.BMimputMatchBadmintonScoreActivityForResult(mGameInfo,false,1002);
                break;
            default:
                goAddScore();
        }
    }

    /**
     * Launches a WeChat mini-program page, registering the API on first use.
     */
    public final void goWeappPage(String userName, String path) {
        if (mIwxapi == null) {
            regToWx();
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;  // 填小程序原始id
        req.path = path;                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        mIwxapi.sendReq(req);
    }

    /**
     * Confirming deletes the item; the title warns that this cannot be undone.
     */
    private void showDeleteGameDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("比赛删除后不能恢复")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteGame();
                    }
                }).setNegativeButton("放弃", null).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Opens the editor for the item's type. For games, pk is true only for an accepted PK invite
     * (isPK 1 and PK status 1).
     */
    private void showEditView() {
        if (mGameDetail.getGame().getType().equals("activity")) {
            BMBaseRouter.BMCreateActivityActivity(mTeamId, mGameId);
        } else if (mGameDetail.getGame().getType().equals("training")) {
            BMBaseRouter.BMCreateTrainingActivity(mTeamId, mGameId, mGameDetail.getGame().getSportType());
        } else {
            boolean pk = mGameDetail.getGame().getIsPK() == 1 && mGameDetail.getGame().getPKStatus() == 1;
            String homeClothesColor = mGameDetail.getGame().getHomeClothesColor();
            String awayClothesColor = mGameDetail.getGame().getAwayClothesColor();
            // The sport type is passed in two argument positions.
            BMBaseRouter.BMCreateGameActivity(mTeamId, mGameId, mMatchId, mGameDetail.getGame().getAwayTeamId(), homeClothesColor, awayClothesColor, mGameDetail.getGame().getMatchName(), mGameDetail.getGame().getSportType(), mGameDetail.getGame().getSportType(), pk);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("isPK", String.valueOf(mGameDetail.getGame().getIsPK()));
        TalkingDataSDK.onEvent(this, mTrackingId + "_edit", map);
        AnalyticsTracker.trackEvent("game_edit");
    }

    /**
     * Shows the insurance reminder. Every dismissal reports the don't-remind checkbox to
     * skipInsurance: 1 when checked, otherwise 0.
     */
    private void showInsuranceRemindDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        View view = getLayoutInflater().inflate(R.layout.insurance_remind_dialog, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        final RadioButton rb = view.findViewById(R.id.radio_button);
        Button btnClose = (Button) view.findViewById(R.id.close_button);
        Button btnBuy = (Button) view.findViewById(R.id.buy_button);
        btnClose.setOnClickListener((View v) -> {
            dialog.dismiss();
        });
        // Buy sends skip 0 itself and then dismisses, so the dismiss listener sends the checkbox
        // value as a second request; the toast says buying is not open yet.
        btnBuy.setOnClickListener((View v) -> {
            skipInsurance(0);
            dialog.dismiss();
            showToast("暂未开放购买");
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                skipInsurance(rb.isChecked() ? 1 : 0);
            }
        });
        dialog.show();
    }

    /**
     * Opens the recommended insurance sheet with this game's id as its argument.
     */
    private void showRecommendInsuranceDialog() {
        RecommendInsuranceDialog dialog = new RecommendInsuranceDialog();
        Bundle args = new Bundle();
        args.putString("gameId", mGameId);
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }

    /**
     * Reports the reminder choice for this game when logged in. No listeners are passed, so the
     * response is not used.
     */
    private void skipInsurance(int skip) {
        if (AccountManager.getInstance().isLoggedIn()) {
            StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getBMGameMasterUrl2())
                    .append("bminsurance/skipInsurance")
                    .append("?").append("gameId").append("=").append(mGameId)
                    .append("&").append("passport").append("=").append(AccountManager.getInstance().getSessionValue().getId())
                    .append("&").append("skip").append("=").append(skip);
            RequestManager.getInstance().request(sb.toString(), JsonObject.class, null, null);
        }
    }

    /**
     * Opens the other team's sign-up list: the away team when the viewer's team is home, otherwise
     * the home team. An id that is empty or -1 opens nothing.
     */
    private void showOtherEnroll() {
        if (mGameInfo != null && mGameDetail != null && mGameDetail.getGame() != null) {
            String id = mGameInfo.isHomeTeam(mTeamId) ? mGameDetail.getGame().getAwayTeamId() : mGameDetail.getGame().getHomeTeamId();
            if (!StringUtils.isEmpty(id) && !"-1".equals(id)) {
                boolean started = mGameInfo.isStarted();
                BMBaseRouter.BMGameOtherTeamActivity(mGameId, id, started);
                TalkingDataSDK.onEvent(this, "activedetail_other_enroll", null);
            }
        }
    }

    /**
     * Opens the match page only when the item has a match id.
     */
    private void showMatchDetail() {
        String matchId = mGameDetail.getGame().getMatchId();
        if (!StringUtils.isEmpty(matchId)) {
            BMBaseRouter.BMMatchDetailActivity(matchId);
            Map<String, Object> map = new HashMap<>();
            map.put("isPK", String.valueOf(mGameInfo.getIsPK()));
            TalkingDataSDK.onEvent(this, "activedetail_match", map);
        }
    }

    /**
     * With no venue contact, the map opens directly. Otherwise the user chooses between calling
     * the contact (the dialler opens with the number) and opening the map.
     */
    private void showLocationDialog() {
        final BMGameInfoModel gameInfo = mGameDetail.getGame();
        if (StringUtils.isEmpty(gameInfo.getVenueContact())) {
            gotoMap();
        } else {
            String[] items = new String[2];
            items[0] = "拨打: " + gameInfo.getVenueContact();
            items[1] = "查看地图位置";
            AlertDialog dialog = new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Item 0 dials the venue contact and item 1 opens the map; each logs its own
                    // event.
                    if (which == 0) {
                        Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + gameInfo.getVenueContact()));
                        startActivity(intentPhone);

                        Map<String, Object> map = new HashMap<>();
                        map.put("isPK", String.valueOf(mGameDetail.getGame().getIsPK()));
                        TalkingDataSDK.onEvent(BMGameDetailActivity.this, mTrackingId + "_location_phone", map);
                    } else if (which == 1) {
                        gotoMap();

                        Map<String, Object> map = new HashMap<>();
                        map.put("isPK", String.valueOf(mGameDetail.getGame().getIsPK()));
                        TalkingDataSDK.onEvent(BMGameDetailActivity.this, mTrackingId + "_location_address", map);
                    }
                }
            }).create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    // 显示点名帮助
    private void showRollCallHelpDialog(final String gameName, final String teamLeaderId,
                                        final String teamLeaderName, final String teamLeaderAvatar) {
        // One dialog is kept and re-filled on each call. onClick passes a heading, a message, null
        // or the match's getGw() value, and a button label in these four parameters.
        if (mRollCallHelpDialog == null) {
            mRollCallHelpDialog = new BMMatchRollCallHelpDialog(this);
        }
        mRollCallHelpDialog.renderData(gameName, teamLeaderId, teamLeaderName, teamLeaderAvatar);
        mRollCallHelpDialog.show();
    }

    /**
     * Builds the share panel once and then shows it at full screen width along the bottom, with a
     * transparent window background. Its four buttons route to onClick like the page's own share
     * buttons.
     */
    public final void initSharePanelDialog() {
        if (mSharePanelDialog == null) {
            mSharePanelDialog = new Dialog(this);
            View rootView = View.inflate(this, R.layout.share_panel_with_sms_layout, null);
            rootView.findViewById(R.id.share_btn_wx).setOnClickListener(this);
            rootView.findViewById(R.id.share_btn_fc).setOnClickListener(this);
            rootView.findViewById(R.id.share_btn_hb).setOnClickListener(this);
            rootView.findViewById(R.id.share_btn_qq).setOnClickListener(this);
            mSharePanelDialog.setContentView(rootView);
            Window window = mSharePanelDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DensityUtil.getScreenWidth();
            window.setGravity(Gravity.BOTTOM);
            Rect rect = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(params);
        }
        mSharePanelDialog.show();
    }

    /**
     * Reloads after login. setupView sends logged-out team viewers to login instead of loading, so
     * for them this is the first load.
     */
    @Override
    public void afterLogin() {
        getGameDetail();
    }

    /**
     * Sets the attend, leave and undetermined buttons from the registration state, the quota and
     * the viewer's relation. Only setupPlayers calls it, and only while mCanAttend holds, so the
     * item has not started.
     */
    private void switchAttendBtn() {
        if (mGameDetail == null) {
            return;
        }
        BMGameInfoModel gameInfo = mGameDetail.getGame();
        if (gameInfo == null) {
            return;
        }
        // Clearing the tag ends any countdown chain from an earlier run; switchAttendBtnPart1 sets
        // it again if the countdown still applies.
        mAttendBtn.setTag(null);
        int relationGame = gameInfo.getRelationGame();
        boolean beyondLimit = false;
        // Full when a positive limit has been reached. Example: a limit of 10 with 10 attendees is
        // full, and a limit of 0 is never full.
        if (gameInfo.getLimitAttendCount() > 0 && gameInfo.getLimitAttendCount() <= mGameDetail.getAttendPlayers().size()) {
            beyondLimit = true;
        }
        // Registration is open when it has begun and not ended.
        boolean regStarted = !mIsGameRegEnd && mIsGameRegBegin;
        // With registration closed before the start, every sign-up button hides and the closed
        // flag shows.
        if (mIsGameRegEnd && !gameInfo.isStarted()) {
            mAttendanceBtn.setVisibility(View.GONE);
            mTagValidBtn.setVisibility(View.GONE);
            mAttendBtn.setVisibility(View.GONE);
            mAbsentBtn.setVisibility(View.GONE);
            mSignSeq.setVisibility(View.GONE);
            mRegBeginDate.setVisibility(View.GONE);
            mUndeterminedBtn.setVisibility(View.GONE);
            mRegEndDateFlag.setVisibility(View.VISIBLE);
            mRegBeginDate.setVisibility(View.GONE);
        } else {
            mRegEndDateFlag.setVisibility(View.GONE);
            mAbsentBtn.setVisibility(View.VISIBLE);
            mAttendBtn.setVisibility(View.VISIBLE);
            mUndeterminedBtn.setVisibility(View.VISIBLE);
            mRegBeginDate.setVisibility(View.GONE);
            mSignSeq.setVisibility(View.GONE);

            // Full or not open: a signed-up viewer sees the disabled signed-up label. A full quota
            // offers the waitlist or shows the queue position. Otherwise the button is disabled
            // while registration is open, or shows a countdown or date when it has not yet begun.
            if (beyondLimit || !regStarted) {
                if (relationGame == 1) {
                    onSetBtnStyle("已报名", R.drawable.all_radius_btn_disable_gray_board_bg, R.color.bkt_gray_10, false, mAttendBtn);
                } else if (beyondLimit) {
                    // Example: queue number 3 with 10 attendees and 2 queued shows 排队中#3 and
                    // 已报10人,排队2人 in place of the button.
                    if (gameInfo.getSignSeq() > 0) {
                        mAttendBtn.setVisibility(View.GONE);
                        mSignSeq.setVisibility(View.VISIBLE);
                        int playerSize = 0;
                        if (mGameDetail.getAttendPlayers() != null) {
                            playerSize = mGameDetail.getAttendPlayers().size();
                        }
                        int queueSize = mGameDetail.getQueuePlayers().size();
                        mSignSeq.setText(String.format("排队中#%d\n已报%d人,排队%d人", gameInfo.getSignSeq(), playerSize, queueSize));
                    } else {
                        // The waitlist button is enabled, and updateGameUserStatus recognizes it
                        // by this exact text.
                        if (mIsGameRegBegin) {
                            onSetBtnStyle("排队候补", DrawableFactory
                                    .createRoundedPressDrawable(0xFFF94242, DensityUtil.dp2px(2.0F)), android.R.color.white, true, mAttendBtn);
                        } else {
                            switchAttendBtnPart1();
                        }
                    }
                } else {
                    if (mIsGameRegBegin) {
                        onSetBtnStyle("报名", R.drawable.all_radius_btn_disable_gray_board_bg, R.color.bkt_gray_10, false, mAttendBtn);
                    } else {
                        switchAttendBtnPart1();
                    }
                }
            } else {
                // Open and not full: signed-up viewers get the disabled label, items without a
                // registration start get the red button, and the rest go through the time checks.
                if (relationGame == 1) {
                    onSetBtnStyle("已报名", R.drawable.all_radius_btn_disable_gray_board_bg, R.color.bkt_gray_10, false, mAttendBtn);
                } else if (StringUtils.isEmpty(gameInfo.getRegBeginDate())) {
                    onSetBtnStyle("报名", DrawableFactory
                            .createRoundedPressDrawable(0xFFF94242, DensityUtil.dp2px(2.0F)), android.R.color.white, true, mAttendBtn);
                } else {
                    switchAttendBtnPart1();
                }
            }

            // Leave button: relation 0 gets the disabled already-on-leave label, and any other
            // relation gets the leave button, disabled once registration has ended.
            if (relationGame == 1) {
                if (mIsGameRegEnd) {
                    onSetBtnStyle("请假", R.drawable.all_radius_btn_disable_gray_board_bg,
                            R.color.bkt_gray_10, false, mAbsentBtn);
                } else {
                    onSetBtnStyle("请假", R.drawable.all_radius_btndark_board_bg, android.R.color.white, true, mAbsentBtn);
                }
            } else if (relationGame == 0) {
                onSetBtnStyle("已请假", R.drawable.all_radius_btn_disable_gray_board_bg, R.color.bkt_gray_10, false, mAbsentBtn);
            } else if (relationGame == 2) {
                if (mIsGameRegEnd) {
                    onSetBtnStyle("请假", R.drawable.all_radius_btn_disable_gray_board_bg,
                            R.color.bkt_gray_10, false, mAbsentBtn);
                } else {
                    onSetBtnStyle("请假", R.drawable.all_radius_btndark_board_bg, android.R.color.white, true, mAbsentBtn);
                }
            } else {
                if (mIsGameRegEnd) {
                    onSetBtnStyle("请假", R.drawable.all_radius_btn_disable_gray_board_bg,
                            R.color.bkt_gray_10, false, mAbsentBtn);
                } else {
                    onSetBtnStyle("请假", R.drawable.all_radius_btndark_board_bg, android.R.color.white, true, mAbsentBtn);
                }
            }

            // A positive pending value hides the undetermined button. Otherwise relation 2 gets
            // the disabled already-undetermined label and other relations get the enabled button.
            if (gameInfo.getPending() <= 0) {
                if (relationGame == 2) {
                    onSetBtnStyle("已待定", R.drawable.all_radius_btn_disable_gray_board_bg, R.color.bkt_gray_10, false, mUndeterminedBtn);
                } else {
                    onSetBtnStyle("待定", R.drawable.all_radius_btndark_board_bg, android.R.color.white, true, mUndeterminedBtn);
                }
            } else {
                mUndeterminedBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Styles the attend button from the time left until registration opens. Every caller reaches
     * it with a registration start time present, since a missing one counts as already begun and
     * takes the no-start branch.
     */
    private void switchAttendBtnPart1() {
        Date beginDate = DateUtil.parse(mGameInfo.getRegBeginDate(), null);
        Date now = new Date();
        // Zero or below means registration has opened.
        long time = beginDate.getTime() - now.getTime();
        // Only the day of the month is compared, combined with the under-24-hours check below.
        boolean today = (beginDate.getDate() == now.getDate());
        if (time <= 0) {  // 小于0秒变报名
            onSetBtnStyle("报名", DrawableFactory
                    .createRoundedPressDrawable(0xFFF94242, DensityUtil.dp2px(2.0F)), android.R.color.white, true, mAttendBtn);
        } else if (time < 60 * 60 * 1000) { // 小于1小时
            // Example: 30 minutes left gives 30 and 0, shown as 30:00 on a disabled orange button.
            int min = (int) (time / (1000 * 60));
            int sec = (int) ((time / 1000) % 60);
            onSetBtnStyle(String.format("%02d:%02d 距离报名", min, sec), DrawableFactory
                    .createRoundedPressDrawable(0xFFFF7C35, DensityUtil.dp2px(2.0F)), android.R.color.white, false, mAttendBtn);
            // The tag carries the start time for checkRegBeginDate's ticks.
            mAttendBtn.setTag(beginDate);
            // Asking for the next version starts a new chain and retires any older one.
            checkRegBeginDate(mRegBeginDateCheckVersion + 1);
        } else if (today && time < 24 * 60 * 60 * 1000) { // 当天内
            // Later the same day, the button is replaced by the date box with today's label and
            // the opening time.
            mAttendBtn.setVisibility(View.GONE);
            mRegBeginDate.setVisibility(View.VISIBLE);
            String time_ = DateUtil.format(beginDate, "HH:mm");
            ((TextView) mRegBeginDate.getChildAt(0)).setText(String.format("今日\n%s", time_));
            ((TextView) mRegBeginDate.getChildAt(1)).setText("即将开启报名");
        } else {  // 当天外
            mAttendBtn.setVisibility(View.GONE);
            mRegBeginDate.setVisibility(View.VISIBLE);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(beginDate);
            String date = DateUtil.formatDayLabel(calendar);
            // Further out, the M/d-HH:mm text is split at the dash. Example: 3/15-19:00 puts 3/15
            // under the day label and 19:00 in the opening text.
            String dateTime = DateUtil.format(beginDate, "M/d-HH:mm");
            String[] dateTime_ = dateTime.split("-");
            String time_ = dateTime_[1];
            dateTime = dateTime_[0];
            ((TextView) mRegBeginDate.getChildAt(0)).setText(String.format("%s\n%s", date, dateTime));
            ((TextView) mRegBeginDate.getChildAt(1)).setText(String.format("%s 报名开启", time_));
        }
    }

    /**
     * Posts the viewer's status (1 attend, 2 undetermined, 0 leave with a reason, as the callers
     * pass) and opens the result screen. Success and failure both broadcast the update actions, so
     * this screen reloads either way.
     */
    private void updateGameUserStatus(int status, String reason) {
        String url = ServerConfig.getInstance(this).getContentUrl() + "UpdateBMGameUserStatus.json";
        Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("teamId", mTeamId);
        params.put("gameId", mGameId);
        params.put("absentReason", reason);
        params.put("status", "" + status);
        params.put("adVersion", "v5");
        int signSeq = 0;
        // 排队候补时以候补方式报名
        if (mAttendBtn.getText().equals("排队候补")) {
            // When the button offers the waitlist, attend is sent as status -100 with signSeq 1,
            // and the result screen receives those values.
            if (status == 1) {
                signSeq = 1;
                status = -100;
                params.put("signSeq", "1");
            }
        }
        final int finalStatus = status;
        final int finalSignSeq = signSeq;
        RequestManager.getInstance().requestWithParams(url, params, UpdateBMGameUserStatusModel.class,
                new Response.Listener<UpdateBMGameUserStatusModel>() {
                    @Override
                    public void onResponse(UpdateBMGameUserStatusModel response) {
                        LocalBroadcastHelper broadcastHelper = LocalBroadcastHelper.getInstance(BMGameDetailActivity.this);
                        broadcastHelper.sendBroadcast(new Intent("cn.solnoto.banma.GAME_DETAIL_UPDATE"));
                        broadcastHelper.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                        broadcastHelper.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_GAME_LIST_UPDATE"));
                        // The result screen also receives the ad from the response.
                        BMBaseRouter.BMGameSignupResultActivity(mGameId, mTeamId, finalStatus, finalSignSeq, response.ad);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showToast(error.getMessage());
                        LocalBroadcastHelper broadcastHelper = LocalBroadcastHelper.getInstance(BMGameDetailActivity.this);
                        broadcastHelper.sendBroadcast(new Intent("cn.solnoto.banma.GAME_DETAIL_UPDATE"));
                        broadcastHelper.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                        broadcastHelper.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_GAME_LIST_UPDATE"));
                    }
                });
    }


    /**
     * Reports one view of this item per onCreate; the response is ignored.
     */
    private void viewBMGame() {
        String url = ServerConfig.getInstance(this).getContentUrl() + "ViewBMGame.json";
        Map<String, String> params = new HashMap<>();
        params.put("gameId", mGameId);

        RequestManager.getInstance().requestWithParams(url, params, JsonObject.class,
                response -> {
                        },
                error -> {

                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results do anything.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Member selection: players already participating are kept, new ones are added,
                // and the rest of the old list is removed. Example: old [A, B, C] and selection
                // [B, D] give add [D] and delete [A, C].
                case 41:
                    List<BMPlayerInfoModel> selectedPlayers = data.getParcelableArrayListExtra("selectedPlayers");
                    List<BMPlayerInfoModel> addPlayers = new ArrayList<>();
                    List<BMPlayerInfoModel> removePlayers = new ArrayList<>();

                    for (BMPlayerInfoModel selectedPlayer : selectedPlayers) {
                        boolean hasTag = false;
                        for (BMPlayerInfoModel participated : mOldParticipatedList) {
                            if (participated.getId().equals(selectedPlayer.getId())) {
                                hasTag = true;
                                removePlayers.add(participated);
                            }
                        }
                        if (!hasTag) {
                            addPlayers.add(selectedPlayer);
                        }

                    }
                    // Removes the kept players from the old list in place, leaving only those to
                    // delete.
                    mOldParticipatedList.removeAll(removePlayers);
                    onUpdateBMGameUserParticipation(addPlayers, mOldParticipatedList);
                    break;
                // 157 and the request codes 219, 1001 and 1002 only reload.
                case 157:
                    getGameDetail();
                    break;
                case 219:
                    getGameDetail();
                    break;
                case 1001:
                    getGameDetail();
                    break;
                case 1002:
                    getGameDetail();
                    break;
            }
        }
    }

    /**
     * Dispatches every click once the detail has loaded; earlier taps are dropped. The insurance
     * row and the tag button are matched by view identity, and the rest by id.
     */
    @Override
    public void onClick(View v) {
        if (mGameDetail == null) {
            return;
        }
        int clicked_id = v.getId();
        // A click on the insurance row has no effect here.
        if (v == mInsurance) {
        } else if (v == mTagValidBtn) {
            TagInvalidAlertDialog dialog = new TagInvalidAlertDialog(BMGameDetailActivity.this);
            dialog.setContent("活动创建者限定了可报名的人员范围, 你不在名单内, 如有疑问请咨询活动创建者");
            dialog.show();


        } else if (clicked_id == R.id.btn_sms) {

            BMBaseRouter.BMGameSMSNoticeSelectActivity(mTeamId, mGameId);

            if (mSharePanelDialog != null && mSharePanelDialog.isShowing()) {
                mSharePanelDialog.dismiss();
            }
            if ("game".equals(mGameInfo.getType())) {
                TalkingDataSDK.onEvent(BMGameDetailActivity.this, "activedetail_share_message", null);
            } else if ("activity".equals(mGameInfo.getType())) {
                TalkingDataSDK.onEvent(BMGameDetailActivity.this, "campaigndetail_share_message", null);
            } else {
                TalkingDataSDK.onEvent(BMGameDetailActivity.this, "trainingdetail_share_message", null);
            }
            AnalyticsTracker.trackEvent("share_message");
        } else if ((clicked_id == R.id.share_btn_wx) || (clicked_id == R.id.btn_wx)) {
            // WeChat sharing goes through showWithWX, which also closes the panel and logs.
            showWithWX();
            AnalyticsTracker.trackClick("page_game_detail_click", "share_by_wechat");

        } else if ((clicked_id == R.id.share_btn_fc) || (clicked_id == R.id.btn_fc)) {
            shareGameMethod(SHARE_MEDIA.WEIXIN_CIRCLE);
            if (mSharePanelDialog != null && mSharePanelDialog.isShowing()) {
                mSharePanelDialog.dismiss();
            }
            if ("game".equals(mGameInfo.getType())) {
                TalkingDataSDK.onEvent(BMGameDetailActivity.this, "activedetail_share_wechatmoments", null);
            } else if ("activity".equals(mGameInfo.getType())) {
                TalkingDataSDK.onEvent(BMGameDetailActivity.this, "campaigndetail_share_wechatmoments", null);
            } else {
                TalkingDataSDK.onEvent(BMGameDetailActivity.this, "trainingdetail_share_wechatmoments", null);
            }
            AnalyticsTracker.trackEvent("share_moments");
            AnalyticsTracker.trackClick("page_game_detail_click", "share_by_wechat_moments");

        } else if ((clicked_id == R.id.share_btn_hb) || (clicked_id == R.id.btn_hb)) {
            // The poster share is drawn by the user list view, and the panel closes.
            mGameUsersLayout.showWXHBDialog(mGameDetail);
            if (mSharePanelDialog != null) {
                mSharePanelDialog.dismiss();
            }
            AnalyticsTracker.trackClick("page_game_detail_click", "share_by_poster");

        } else if ((clicked_id == R.id.share_btn_qq) || (clicked_id == R.id.btn_qq)) {
            shareGameMethod(SHARE_MEDIA.QQ);
            if (mSharePanelDialog != null && mSharePanelDialog.isShowing()) {
                mSharePanelDialog.dismiss();
            }
            if ("game".equals(mGameInfo.getType())) {
                TalkingDataSDK.onEvent(BMGameDetailActivity.this, "activedetail_share_qq", null);
            } else if ("activity".equals(mGameInfo.getType())) {
                TalkingDataSDK.onEvent(BMGameDetailActivity.this, "campaigndetail_share_qq", null);
            } else {
                TalkingDataSDK.onEvent(BMGameDetailActivity.this, "trainingdetail_share_qq", null);
            }
            AnalyticsTracker.trackEvent("share_qq");
            AnalyticsTracker.trackClick("page_game_detail_click", "share_by_qq");

        } else if (clicked_id == R.id.absent_btn) {
            // The leave dialog reports its choice through onModalOptionSelected.
            AskLeaveDialogFragment dialogFragment = new AskLeaveDialogFragment.Builder().build();
            dialogFragment.show(getSupportFragmentManager(), BMGameDetailActivity.class.getSimpleName());
            AnalyticsTracker.trackEvent("absent");
            AnalyticsTracker.trackClick("page_game_detail_click", "game_signup_absent");
        } else if (clicked_id == R.id.attend_btn) {
            // Attend and undetermined go straight to the server as statuses 1 and 2.
            updateGameUserStatus(1, "");
            AnalyticsTracker.trackEvent("signup");
            AnalyticsTracker.trackClick("page_game_detail_click", "game_signup_signup");
        } else if (clicked_id == R.id.undetermined_btn) {
            updateGameUserStatus(2, "");
            AnalyticsTracker.trackEvent("undetermined");
            AnalyticsTracker.trackClick("page_game_detail_click", "game_signup_undetermined");
        } else if (clicked_id == R.id.attendance_btn) {
            // Only relation 80 or above may open the attendance editor.
            if (mGameDetail.getRelationTeam() >= 80) {
                BMBaseRouter.BMGameUserListActivity3(mTeamId, mGameId);
                Map<String, Object> parm = new HashMap<String, Object>();
                if (mGameDetail.getGame() != null) {
                    parm.put("isPK", String.valueOf(mGameDetail.getGame().getIsPK()));
                    if ("activity".equals(mGameDetail.getGame().getType())) {
                        TalkingDataSDK.onEvent(this, "campaigndetail_paticipate", parm);
                    } else {
                        TalkingDataSDK.onEvent(this, "activedetail_paticipate", parm);
                    }
                }
            } else {
                showToast("管理员才可以编辑");
            }
        } else if ((clicked_id == R.id.action_btn_2) || (clicked_id == R.id.detail_info)) {
            // Score taps: with rights and a team, open score entry. A match game shows a notice.
            // Otherwise a finished item with a team that is neither canceled nor overdue still
            // opens entry.
            if ((mCanAddScore || mCanEditScore) && !StringUtils.isEmpty(mTeamId)) {
                showAddScoreDialog();
            } else {
                if (mGameInfo.isMatchGame()) {
                    showToast("联赛赛事只能由组委会录入");
                } else if (mGameInfo.isFinished() && !mGameInfo.isCanceled() && !mIsOverdue && !StringUtils.isEmpty(mTeamId)) {
                    showAddScoreDialog();
                }
            }
        } else if (clicked_id == R.id.location) {
            // The click is logged even when both coordinates are 0 and no dialog opens.
            if (mGameDetail.getGame().getLatitude() != 0 || mGameDetail.getGame().getLongitude() != 0) {
                showLocationDialog();
            }
            AnalyticsTracker.trackClick("page_game_detail_click", "check_game_location_by_map");
        } else if (clicked_id == R.id.match_tag) {
            showMatchDetail();
        } else if (clicked_id == R.id.bm_game_detail_jumptowx) {
            goWeappPage("YOUR_WEAPP_USER_NAME", "pages/webview/main?url=https%3A%2F%2Fmp.weixin.qq.com%2Fs%2Fgxrx1kL0OSE2m-WGKAXQpA");
        } else if (clicked_id == R.id.btn_accept) {
            onUpdatePKStatus(true);
        } else if (clicked_id == R.id.btn_reject) {
            onUpdatePKStatus(false);
        } else if (clicked_id == R.id.btn_ok) {
            rescueBMGameInvite(1);
        } else if (clicked_id == R.id.btn_no) {
            rescueBMGameInvite(0);
        } else if (clicked_id == R.id.away_team_btn) {
            showOtherEnroll();
        } else if (clicked_id == R.id.mvp_view) {

        } else if (clicked_id == R.id.ll_getsponsor) {
            String mvpRecordUrl = ServerConfig.getInstance(this).getBMH5MainPageUrl() + "#/coin?userId=" + AccountManager.getInstance().getUserValue().getId() + "&isSelf=1";
            BMBaseRouter.BMWebViewDetailActivity(mvpRecordUrl, null, null);
        } else if (clicked_id == R.id.live_entrance_info) {
            // Live page with request code 1001, which reloads on RESULT_OK.
            BMBaseRouter.BMGameliveActivity2ForResult(mGameId, null, 1001);
        } else if (clicked_id == R.id.jdlAd) {
            // Tries the ad's deep link with its id, object id and object type. Any exception, such
            // as a missing field, falls back to opening the ad URL in the web view.
            try {
                String linkUrl = mGameDetail.getAd().get("url").getAsString();
                String objType = mGameDetail.getAd().get("objType").getAsString();
                int objId = mGameDetail.getAd().get("objId").getAsInt();

                DeepLinkRouter.openLink(BMGameDetailActivity.this, linkUrl, mGameDetail.getAd().get("id").getAsInt() + "", objId + "", objType, 0);
            } catch (Exception e) {
                // Fall back to opening the ad url in the web view
                String linkUrl = mGameDetail.getAd().get("url").getAsString();
                BMBaseRouter.BMWebViewDetailActivity(linkUrl, null, null);
            }
        } else if (clicked_id == R.id.rollCall) {
            // Roll call needs login. The row is visible only with roster rights, so the rights
            // object is read here without a null check.
            if (!AccountManager.getInstance().isLoggedIn()) {
                gotoLogin();
                return;
            }
            if (mGameDetail.getRosterOperationAuthInfo().rollCallSF == 0) {
                showRollCallHelpDialog("暂无权限", "赛事方未开启首发名单功能", null, "我知道了");
            } else {
                if (StringUtils.isListEmpty(mGameDetail.getRosterOperationAuthInfo().teams)) {
                    showRollCallHelpDialog("暂无权限", "很抱歉, 当前只有该球队队长/副队长/领队可以进行该操作", null, "我知道了");
                } else {
                    // Several manageable teams open a chooser; exactly one goes straight to its
                    // starting-lineup screen.
                    if (mGameDetail.getRosterOperationAuthInfo().teams.size() > 1) {
                        showRollCallTeamDialog();
                    } else if (mGameDetail.getRosterOperationAuthInfo().teams.size() == 1) {
                        BMBaseRouter.BMMatchGameSFActivity(mGameDetail.getGame().getId(), mGameDetail.getRosterOperationAuthInfo().teams.get(0).getId(), mGameDetail.getGame().getMatchId());
                    } else {
                        showRollCallHelpDialog("暂未开通检录功能", "很抱歉，您当前还未开通检录功能，欢迎咨询青禾赛事管家，了解更多", mGameDetail.getGame().getMatch().getGw(), "了解更多");
                    }
                }
            }
        } else if (clicked_id == R.id.rollCallRet) {

            if (mGameDetail.getGame().getMatch().getRollCall() > 0) {
                // The results screen gets a flag that is true for a match relation of 50 or above.
                BMBaseRouter.BMGameRollCallRetActivity(mGameId, mGameDetail.getGame().getMatch().getMatchRelation() >= 50);
            } else {
                showRollCallHelpDialog("暂未开通检录功能", "很抱歉，您当前还未开通检录功能，欢迎咨询青禾赛事管家，了解更多", mGameDetail.getGame().getMatch().getGw(), "了解更多");
            }


        }
    }

    /**
     * Order matters: initBundle sets the ids that findViews reads, and setupView starts the first
     * load or the login redirect.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_detail_activity);
        initBundle();
        findViews();
        setupView();
        viewBMGame();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setupView.
        LocalBroadcastManager.getInstance(BMGameDetailActivity.this).unregisterReceiver(mReceiver);

    }

    /**
     * The leave dialog's choice is sent as status 0 with its reason.
     */
    @Override
    public void onModalOptionSelected(@NonNull Option option) {
        updateGameUserStatus(0, option.getAbsentReason());
    }


    @Override
    public void onPause() {
        super.onPause();
        // Raising the version by 10 makes the pending countdown tick fail its version check, so no
        // ticks run in the background. onResume's setupPlayers starts a new chain above the new
        // value.
        this.mRegBeginDateCheckVersion += 10;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes players and the attend bar from the last detail, which also restarts the
        // countdown when it applies.
        if (mGameDetail != null) {
            setupPlayers();
        }
        AnalyticsTracker.trackPageView("page_game_detail_pv");
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.onPageStart("team_game_details");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.onPageEnd("team_game_details");
    }


    /**
     * Shows the coin dialog for the given user and position unless the given activity is
     * finishing.
     */
    public void setLoyaltyPointDialog(final BMUser mallInfoModel, final int pos, Activity context) {
        if (!context.isFinishing()) {
            BMCoinDialog dialog = new BMCoinDialog(context, mallInfoModel, pos);
            dialog.show();
        }
    }

    /**
     * Drawable variant: a null drawable keeps the current background, and textColor is a color
     * resource id.
     */
    private void onSetBtnStyle(String title, Drawable image, int textColor, boolean enable, TextView tv) {
        tv.setEnabled(enable);
        tv.setText(title);
        if (image != null) {
            tv.setBackground(image);
        }
        tv.setTextColor(this.getResources().getColor(textColor));
    }

    /**
     * One-time setup after findViews: labels, backgrounds, the update receiver and the soccer
     * stats list, then either the first load or, for a logged-out viewer with a team, a login
     * redirect after 250ms.
     */
    public void setupView() {
        setupTitleView();
        mShareUtil = new BMShareUtil(this);

        // Two-character labels are padded with ideographic spaces so they take the width of
        // four-character labels such as 人均消费.
        mBeginDate.setTitle("时\u3000\u3000间");
        mRemark.setTitle("描\u3000\u3000述");
        mAvgPrice.setTitle("人均消费");
        mRegEndDate.setTitle("报名截止");

        mFieldTitle.setText("地\u3000\u3000址");
        mSportType.setTitle("类\u3000\u3000型");
        mTags.setTitle("标\u3000\u3000签");
        mCostDesc.setTitle("费\u3000\u3000用");
        mTagValidBtn.setBackground(DrawableFactory.createRoundRect(DensityUtil.dp2px(2f), 0xffdd9e99, 0, 0));
        mRegBeginDate.setBackground(DrawableFactory.createRoundRect(DensityUtil.dp2px(2f), 0xffff7c35, 0, 0));

        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.solnoto.banma.GAME_DETAIL_UPDATE");
        filter.addAction("cn.solnoto.banma.LIVE_VIDEO_LIST_ADD");
        LocalBroadcastManager.getInstance(BMGameDetailActivity.this).registerReceiver(mReceiver, filter);

        // 15dp top inset and top padding for the shared stats container.
        int padding10dp = DensityUtil.dp2px(15);
        mBasketballLayout.setBackground(DrawableFactory.createInsetDrawable(0, padding10dp
                , 0, 0, this.getResources().getColor(R.color.background_gray), Color.WHITE));
        mBasketballLayout.setPadding(0, padding10dp, 0, 0);
        LinearLayoutManager layoutManager = new BMFullyLinearLayoutManager(BMGameDetailActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSoccerTechRecyclerView.setNestedScrollingEnabled(false);
        mSoccerTechRecyclerView.setLayoutManager(layoutManager);
        mSoccerTechAdapter = new TechnicalStatisticsAdapter();
        mSoccerTechRecyclerView.setAdapter(mSoccerTechAdapter);

        // A logged-out viewer with a team is sent to login after 250ms, and afterLogin then loads;
        // everyone else loads now.
        if (!isUserLogin() && !StringUtils.isEmpty(mTeamId)) {
            mBeginDate.postDelayed(new Runnable() {

                @Override
                public void run() {
                    gotoLogin();
                }
            }, 250);
        } else {
            getGameDetail();
        }
    }


    /**
     * The chooser is created and filled once with the first call's data; later calls show the same
     * dialog.
     */
    public void showRollCallTeamDialog() {
        if (mRollCallTeamDialog == null) {
            mRollCallTeamDialog = new BMGameRollCallOptionDialog(BMGameDetailActivity.this);
            mRollCallTeamDialog.renderData(mGameId, mGameDetail.getGame().getMatchId(), mGameDetail.getRosterOperationAuthInfo());
        }
        mRollCallTeamDialog.show();
    }

    /**
     * Shares to WeChat (the mini-program card when there is a team), closes the panel and logs the
     * event by type.
     */
    public final void showWithWX() {
        shareGameMethod(SHARE_MEDIA.WEIXIN);
        if (mSharePanelDialog != null && mSharePanelDialog.isShowing()) {
            mSharePanelDialog.dismiss();
        }
        if ("game".equals(mGameInfo.getType())) {
            TalkingDataSDK.onEvent(BMGameDetailActivity.this, "activedetail_share_wechat", null);
        } else if ("activity".equals(mGameInfo.getType())) {
            TalkingDataSDK.onEvent(BMGameDetailActivity.this, "campaigndetail_share_wechat", null);
        } else {
            TalkingDataSDK.onEvent(BMGameDetailActivity.this, "trainingdetail_share_wechat", null);
        }
        AnalyticsTracker.trackEvent("share_wechat");
    }
}
