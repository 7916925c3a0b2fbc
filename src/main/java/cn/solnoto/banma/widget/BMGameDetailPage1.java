/*
 * Shows one game's detail page as a pull-to-refresh scroll view whose whole view tree is built in
 * code. The constructor builds the views and wires clicks. It then fetches the detail, or sends
 * the user to login when a team id is given but nobody is logged in. A successful fetch of a
 * "game" stores the model in mData and runs updateState, which derives the flags that renderData
 * reads while showing, hiding and filling each section; other types are routed to another detail
 * activity. The host context is cast to Activity, BMNavigationActivity and BMGameDetailActivity2,
 * so it has to be all three. All clicks go through onClick, which ignores taps until mData is
 * loaded.
 */
package cn.solnoto.banma.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.activity.game.view.BMBadmintonTechnicalStatisticsView;
import cn.solnoto.banma.activity.game.view.BMBasketballTeamTechnicalView;
import cn.solnoto.banma.activity.game.view.BMBasketballTechnicalStatisticsView;
import cn.solnoto.banma.activity.game.view.BMGameDetailLiveEntranceView;
import cn.solnoto.banma.activity.game.view.BMGameMVPView;
import cn.solnoto.banma.activity.game.view.BMGameNormalInfoView;
import cn.solnoto.banma.activity.game.view.BMGameUsersLayout;
import cn.solnoto.banma.activity.game.view.BMHeightChangeableInfoView;
import cn.solnoto.banma.activity.game.view.BMRugbyTechnicalStatisticsView;
import cn.solnoto.banma.activity.game.view.BMSoccerTechnicalStatisticsView2;
import cn.solnoto.banma.activity.match.view.BMMatchEventStepView;
import cn.solnoto.banma.bmmap.BMMapHelp;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.ui.BMGameDetailActivity2;
import cn.solnoto.banma.util.BMRouter;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMTeamTag;
import cn.solnoto.bmbase.model.BMVolleryError;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import cn.solnoto.bmbase.widget.RefreshHeader;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TalkingDataSDK;

import androidx.annotation.NonNull;

import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import app.util.DateUtils2;
import app.util.DeepLinkRouter;
import app.util.ImageLoader2;
import util.ToastUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.norvaria.skybase.widget.SkyItemDescEditView2;
import p.norvaria.tan.widget.PullRefreshLayout;

import app.common.ColorUtil;
import app.common.DateUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.ViewUtils;

/**
 * A FrameLayout that is also its own refresh listener and click listener; the boolean fields are
 * recomputed by updateState from each response and only read afterwards by renderData,
 * setupPlayers and the click handlers.
 */
public class BMGameDetailPage1 extends FrameLayout implements PullRefreshLayout.RefreshListener, View.OnClickListener {
    /**
     * True only for "game" or "training" entries that have started, are not match games or
     * canceled, have both scores below zero and an empty result; renderData uses it to keep the
     * other-team link hidden for the home side of a pending PK.
     */
    private boolean mCanAddScore;
    /**
     * Null until the first successful response; onClick returns early while it is null, and each
     * refresh replaces it wholesale.
     */
    private BMGameDetailModel mData;
    private String mGameId;
    /**
     * Address row holding the tag, the venue and address texts and the map button; hidden when the
     * game has neither a venue name nor a location.
     */
    private RelativeLayout mLocation;
    /**
     * True only when this team is the away team of a PK game whose PK status is 0, which is
     * neither canceled nor overdue; it swaps the player list for the accept and reject buttons.
     */
    private boolean mShowPKView;
    /**
     * May be empty: an empty team id lets getData run without login, and it hides the share row,
     * the MVP view and the player list.
     */
    private String mTeamId;
    /**
     * One view serves two modes: event steps when eventMode is 0, and player statistics when
     * eventMode is 1 or for trainings.
     */
    private BMMatchEventStepView mEvent;
    /**
     * Holds the legacy team technical view built from technicalData; renderData hides it before
     * choosing a statistics view by sport type.
     */
    private LinearLayout mOldTech;
    private TextView mTechTitle;
    /**
     * Holds the per-sport statistics view; every setter clears it before adding a new child, so
     * refreshes replace the old view instead of stacking.
     */
    private LinearLayout mBkTech;
    private TextView mVenue;

    private TextView mPkAccept;
    private TextView mPkReject;

    private LinearLayout mGameInfo;
    /**
     * Set in updateState only while logged in: true when the user created the game or the relation
     * level is above 80.
     */
    private boolean mIsMaster;
    /**
     * True for a PK game that has started while its invite is still at status 0 or -2 and that is
     * not canceled; it hides the PK buttons, the other-team link and the MVP view.
     */
    private boolean mIsOverdue;
    /**
     * Player list; filled by setupPlayers, which needs a non-empty team id.
     */
    private BMGameUsersLayout mGameUser;

    private TextView mWx;

    /**
     * Roll-call row, shown only for "game" entries whose match has a roll-call value above 0.
     */
    private SkyItemDescEditView2 mRollCallRet;
    /**
     * Share row with four buttons; hidden once registration has closed or when there is no team
     * id.
     */
    private LinearLayout mSms;

    /**
     * Live entry; it gets its click listener in renderData, and only when a live status other than
     * -1 exists.
     */
    private BMGameDetailLiveEntranceView mLive;

    private TextView mMap;

    private BMHeightChangeableInfoView mRemark;

    private BMGameMVPView mMvp;

    /**
     * The info rows below get their titles at the end of setupView, and renderData fills their
     * values and visibility.
     */
    private BMGameNormalInfoView mBeginDate;
    private BMGameNormalInfoView mRegEndDate;
    private BMGameNormalInfoView mSportType;
    private BMGameNormalInfoView mRestrictTags;
    private BMGameNormalInfoView mCostDesc;
    private BMGameNormalInfoView mAvgPrice;
    /**
     * Root child of this page; stopReflash is called on success and on error, so the spinner ends
     * either way.
     */
    private PullRefreshLayout mRefreshView;

    /**
     * Banner that opens a WeChat mini program; shown when the response's focus value is 0 or
     * below.
     */
    private RelativeLayout mFocus;

    /**
     * Accept and reject buttons for a pending PK invite, shown instead of the player list while
     * mShowPKView is true.
     */
    private LinearLayout mPk;
    /**
     * Link to the other team's sign-ups; its visibility is decided case by case in renderData.
     */
    private TextView mAway;
    /**
     * Whether the game has a registration end date string; it decides if the "报名截止" row is shown.
     */
    private boolean mHasGameRegEnd;
    /**
     * Registration is closed: the current time is past regEndDate or, when there is none, the game
     * has started.
     */
    private boolean mIsGameRegEnd;

    private ScrollView mScrollView;

    private TextView mCircle;
    private TextView mImg;
    private TextView mQQ;
    private TextView mAddress;
    private ImageView mAd;
    /**
     * Created lazily by regToWx the first time goWeappPage runs.
     */
    private IWXAPI mIwxapi;

    /**
     * Builds and wires the views first, so the later fetch and the delayed login call can rely on
     * every field being set.
     */
    public BMGameDetailPage1(@NonNull Context context, String teamId, String gameId) {
        super(context);
        mTeamId = teamId;
        mGameId = gameId;
        // setupView must run before initListener, because the listeners attach to the views that
        // setupView creates.
        setupView();
        initListener();
        // Fetches when logged in, or when no team id is given, which views the page anonymously; a
        // team page for a logged-out user skips the fetch.
        if (AccountManager.getInstance().isLoggedIn() || StringUtils.isEmpty(mTeamId)) {
            getData();
        } else {
            // The login jump is posted through a view with a 250 ms delay, so it runs on the main
            // thread after construction has returned; the context must be a BMNavigationActivity.
            mBeginDate.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((BMNavigationActivity) getContext()).gotoLogin();
                }
            }, 250);
        }
    }

    /**
     * Builds a GET URL from the content base URL, the team and game ids and, when logged in, the
     * session id, then hands the typed response to the callbacks below.
     */
    private void getData() {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("GetBMGameDetail.json?");
        sb.append("teamId=").append(mTeamId);
        sb.append("&gameId=").append(mGameId);
        // The session id is added only when logged in, so an anonymous call with an empty team id
        // still gets a valid query.
        if (AccountManager.getInstance().isLoggedIn())
            sb.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        RequestManager.getInstance().request(sb.toString(), BMGameDetailModel.class, new Response.Listener<BMGameDetailModel>() {
            @Override
            public void onResponse(BMGameDetailModel bmGameDetailModel) {
                // mData is stored before anything renders, so updateState, renderData and later
                // clicks all read the new model.
                mData = bmGameDetailModel;
                // Only "game" entries are shown here; the string comparison is written
                // constant-first, so a null type goes to the redirect branch.
                if ("game".equals(mData.getGame().getType())){
                    // The sport type is handed to the event view before renderData calls setUpView
                    // or setStatisticsData on it.
                    mEvent.setSportType(mData.getGame().getSportType());
                    // updateState has to run first: renderData reads mShowPKView, mIsOverdue,
                    // mCanAddScore and the registration flags it sets.
                    updateState();
                    renderData();
                    mRefreshView.stopReflash();
                }else {
                    // Any other type reopens the detail through the router with the server's type,
                    // and the host activity is finished so the back stack holds one detail page.
                    BMRouter.BMGameDetailActivity(mGameId,mTeamId,bmGameDetailModel.getGame().getType(),false);
                    ((Activity) getContext()).finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Shows the error's message as a toast; any older mData stays on screen.
                ToastUtil.show(volleyError.getMessage());

                // Stopping the spinner on failure lets the user pull to retry.
                mRefreshView.stopReflash();
                if (volleyError instanceof BMVolleryError) {
                    BMVolleryError bmError = (BMVolleryError) volleyError;
                    if ("game_not_existed".equals(bmError.getCode())) {
                    }
                }
            }
        });
    }


    /**
     * Registers this class as the listener for the refresh and the fixed buttons; the live entry
     * is registered in renderData instead, and only while it is visible.
     */
    private void initListener() {
        mRefreshView.setRefreshListener(this);
        mPkAccept.setOnClickListener(this);
        mPkReject.setOnClickListener(this);
        mFocus.setOnClickListener(this);
        mMap.setOnClickListener(this);
        mMvp.setOnClickListener(this);
        mAd.setOnClickListener(this);

        mWx.setOnClickListener(this);
        mCircle.setOnClickListener(this);
        mImg.setOnClickListener(this);
        mQQ.setOnClickListener(this);
        mAway.setOnClickListener(this);
    }

    /**
     * Accepting opens the accept-invite screen with request code 219, passing the home team id,
     * the away team name and the begin date. Rejecting posts the status change straight to the
     * server behind a progress dialog.
     */
    private void onUpdatePKStatus(final boolean agree) {
        if (agree) {
            BMBaseRouter.BMCompleteAcceptInviteActivityForResult(null, mTeamId, mData.getGame().getHomeTeamId(), mGameId, mData.getGame().getAwayTeamName(), mData.getGame().getBeginDate(), null, 219);
        } else {
            ((BMNavigationActivity) getContext()).showProgressDialog("请稍等...", false);
            // This branch runs only when agree is false, so PKStatus is sent as -1.
            StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl())
                    .append("UpdateBMGameInviteStatus.json")
                    .append("?passport=").append(AccountManager.getInstance().getSessionValue().getId())
                    .append("&teamId=").append(mTeamId)
                    .append("&gameId=").append(mGameId)
                    .append("&PKStatus=").append(agree ? 1 : -1);
            // The response body is read as a plain Object because only success or failure matters
            // here.
            RequestManager.getInstance().request(sb.toString(), Object.class, new Response.Listener<Object>() {
                @Override
                public void onResponse(Object o) {
                    ((BMNavigationActivity) getContext()).hideProgressDialog();
                    // A successful reject reloads the whole page, so updateState recomputes
                    // mShowPKView from the new PK status.
                    onRefresh();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ((BMNavigationActivity) getContext()).hideProgressDialog();
                    // On failure the dialog is closed and the error shown; the page keeps its
                    // current state.
                    ToastUtil.show(volleyError.getMessage());
                }
            });
        }
    }

    /**
     * Creates the WeChat API handle with signature checking on and registers the app id, which the
     * SDK needs before sendReq is used.
     */
    private void regToWx() {
        String APP_ID = "YOUR_WX_APP_ID";
        mIwxapi = WXAPIFactory.createWXAPI(getContext(), APP_ID, true);
        mIwxapi.registerApp(APP_ID);
    }

    /**
     * Fills every section from mData and the flags set by updateState, hiding what does not apply;
     * it runs once per successful fetch, after updateState. The host activity's renderData
     * receives the same model first.
     */
    private void renderData() {
        ((BMGameDetailActivity2)getContext()).renderData(mData);


        // game1 below is this same object read a second time from mData.
        BMGameInfoModel game = mData.getGame();

        // 'XX' becomes the weekday; 'HH:mm' is quoted, so it stays literal in the pattern. The literal HH:mm is
        // then replaced with the end time. Example: a 19:00 begin with a 90 minute duration gives
        // "周三   19:00-20:30   2024/05/01".
        String date = DateUtils2.formatIsoTime(game.getBeginDate(), "'XX'   HH:mm-'HH:mm'   yyyy/MM/dd");

        // An explicit end date wins; otherwise the end time is derived from the begin time plus
        // the duration.
        String endDate = game.getEndDate();
        if (StringUtils.isEmpty(endDate)) {
            // The duration is in minutes: a duration of 120 adds 120 * 60 * 1000 = 7,200,000 ms,
            // so an 18:30 begin ends at 20:30.
            Date begin = DateUtils2.parseIsoTime(game.getBeginDate());
            begin.setTime(begin.getTime() + game.getDuration() * 60 * 1000);
            mBeginDate.setDesc(date.replace("HH:mm", DateUtils2.formatDate(begin, "HH:mm")));
        } else {
            // With an explicit end date, its time of day is used for the end of the range even if
            // it falls on another day.
            Date end = DateUtils2.parseIsoTime(endDate);
            mBeginDate.setDesc(date.replace("HH:mm", DateUtils2.formatDate(end, "HH:mm")));
        }

        // The registration end row uses the same pattern as the begin date, minus the time range.
        if (mHasGameRegEnd) {
            mRegEndDate.setView("报名截止", DateUtils2.formatIsoTime(game.getRegEndDate(), "'XX'   HH:mm   yyyy/MM/dd"));
            mRegEndDate.setVisibility(View.VISIBLE);
        } else {
            mRegEndDate.setVisibility(View.GONE);
        }

        // There are four cases: neither value hides the row; only a venue name or only a location
        // shows that text alone; both show the venue name above the location.
        boolean hasLocationName = (!StringUtils.isEmpty(game.getVenueName()));
        boolean hasLocation = (!StringUtils.isEmpty(game.getLocation()));
        if (!hasLocationName && !hasLocation) {
            mLocation.setVisibility(View.GONE);
        } else {
            if (!hasLocation && hasLocationName) {
                mLocation.setVisibility(View.VISIBLE);
                mVenue.setVisibility(View.VISIBLE);
                mVenue.setText(game.getVenueName());
                mAddress.setVisibility(View.GONE);
            } else if (hasLocation && !hasLocationName) {
                mLocation.setVisibility(View.VISIBLE);
                mVenue.setVisibility(View.VISIBLE);
                mVenue.setText(game.getLocation());
                mAddress.setVisibility(View.GONE);
            } else {
                mLocation.setVisibility(View.VISIBLE);
                mVenue.setVisibility(View.VISIBLE);
                mVenue.setText(game.getVenueName());
                // mAddress is filled only in this both-present case, and showLocationDialog passes
                // its text to the map app.
                mAddress.setText(game.getLocation());
                mAddress.setVisibility(View.VISIBLE);
            }
        }
        // The map button depends on latitude alone; onClick also accepts a non-zero longitude
        // before it opens the dialog.
        if (game.getLatitude() == 0) {
            mMap.setVisibility(View.GONE);
        } else {
            mMap.setVisibility(View.VISIBLE);
        }


        // The cost row is shown only for PK games that have a non-empty cost description.
        if (!StringUtils.isEmpty(game.getCostDesc()) && game.getIsPK() == 1) {
            mCostDesc.setDesc(game.getCostDesc());
            mCostDesc.setVisibility(View.VISIBLE);
        } else {
            mCostDesc.setVisibility(View.GONE);
        }

        // This first value of the type row is written again by each branch below.
        if (game.getType().equals("game")) {
            mSportType.setDesc(game.getSportType() + " ( " + game.getGameType() + " )");
        } else {
            mSportType.setDesc(game.getCatalog());
        }


        // The description row is shown only when the remark text is non-empty.
        if (game.getRemark().length() > 0) {
            mRemark.setVisibility(View.VISIBLE);
            mRemark.setView("描　　述", game.getRemark(), false, true);
        } else {
            mRemark.setVisibility(View.GONE);
        }

        // Tags show only when the list exists and yields a non-empty joined name string.
        if (game.tags != null) {
            String tagNames = BMTeamTag.getTagNames(game.tags);
            if (!tagNames.isEmpty()) {
                mRestrictTags.setDesc(tagNames);
                mRestrictTags.setVisibility(View.VISIBLE);
            } else {
                mRestrictTags.setVisibility(View.GONE);
            }
        } else {
            mRestrictTags.setVisibility(View.GONE);
        }
        BMGameInfoModel game1 = mData.getGame();
        if ("game".equals(game1.getType())){
            mSportType.setDesc(game.getSportType() + " ( " + game.getGameType() + " )");
            mSportType.setVisibility(View.VISIBLE);

            mAvgPrice.setVisibility(View.GONE);
            // The other-team link is first shown for games outside a match whose away team id is
            // present and not "-1".
            if (StringUtils.isEmpty(game.getMatchId()) && !StringUtils.isEmpty(game.getAwayTeamId()) && !"-1".equals(game.getAwayTeamId()))
                mAway.setVisibility(View.VISIBLE);
            else
                mAway.setVisibility(View.GONE);
            // When the PK buttons are not shown, the link is hidden again for canceled or overdue
            // games and for the home side of a pending PK that cannot add a score.
            if (!mShowPKView) {
                if (game.isCanceled())
                    mAway.setVisibility(View.GONE);
                if (mIsOverdue)
                    mAway.setVisibility(View.GONE);
                else if (!mCanAddScore && !game.isCanceled() && game.isHomeTeam(mTeamId) && game.getIsPK() == 1 && game.getPKStatus() == 0) {
                    mAway.setVisibility(View.GONE);
                }
            }
            // eventMode 0 draws event steps and 1 draws player statistics; any other value leaves
            // the event view's visibility as it was.
            if (game.getEventMode() == 0) {
                if (game.getGameEvent() != null && game.getGameEvent().size() > 0) {
                    mEvent.setVisibility(View.VISIBLE);
                    mEvent.setUpView(game);
                } else {
                    mEvent.setVisibility(GONE);
                }
            } else if (game.getEventMode() == 1) {
                if (game.getGamePlayers() != null && game.getGamePlayers().size() > 0) {//此处如果有统计数据加载统计数据,没有则隐藏
                    mEvent.setVisibility(View.VISIBLE);
                    mEvent.setStatisticsData(game);
                } else {//如果是统计数据模式下,无数据应该隐藏
                    mEvent.setVisibility(View.GONE);
                }
            }
            // The PK buttons and the player list are exclusive; the list is filled only when it is
            // the one shown.
            if (mShowPKView) {
                mGameUser.setVisibility(View.GONE);
                mPk.setVisibility(View.VISIBLE);
            } else {
                mGameUser.setVisibility(View.VISIBLE);
                mPk.setVisibility(View.GONE);
                setupPlayers();
            }

        }else if ("training".equals(game1.getType())){
            // Trainings never show the other-team link or the type row.
            mAway.setVisibility(View.GONE);

            mSportType.setVisibility(View.GONE);
            // For this grouped-contest sport type the event view is hidden; other trainings show
            // player statistics when gamePlayers is non-empty.
            if ("分组对抗".equals(game.getSportType())) {
                mEvent.setVisibility(GONE);
            } else {
                if (game.getGamePlayers() != null && game.getGamePlayers().size() > 0) {//此处如果有统计数据加载统计数据,没有则隐藏
                    mEvent.setVisibility(View.VISIBLE);
                    mEvent.setStatisticsData(game);
                } else {//如果是统计数据模式下,无数据应该隐藏
                    mEvent.setVisibility(View.GONE);
                }
            }
            mGameUser.setVisibility(View.VISIBLE);
            mPk.setVisibility(View.GONE);
            setupPlayers();
        }else {  // 活动

            mAway.setVisibility(View.GONE);
            // A price of 0 or below hides the average price row.
            if (game.getAvgPrice() <= 0) {
                mAvgPrice.setVisibility(View.GONE);
            } else {
                mAvgPrice.setVisibility(VISIBLE);
                String avg = String.valueOf(game.getAvgPrice());
                // The pattern matches a dot followed by trailing zeros. String.valueOf(35.0) is
                // "35.0", which matches and is shown as "35"; "35.5" does not match and is shown
                // as it is.
                Pattern pattern = Pattern.compile("\\.[0]*0$");
                Matcher matcher = pattern.matcher(avg);
                if (matcher.find()) { //如果是.00这样的数字 就隐藏
                    // The int cast truncates, which loses nothing here because the matched value
                    // has only zeros after the dot.
                    mAvgPrice.setDesc(String.valueOf((int) (game.getAvgPrice())));
                } else {  //显示所有小数点后数字
                    mAvgPrice.setDesc(game.getAvgPrice() + "");
                }
            }

            mEvent.setVisibility(View.GONE);
            if (StringUtils.isEmpty(game.getCatalog())) {
                game.setCatalog("");
            }
            mEvent.setVisibility(View.GONE);
            if (StringUtils.isEmpty(game.getCatalog())) {
                game.setCatalog("");
            }
            // The activity type is preferred; the catalog is the fallback and was set to "" above
            // when empty.
            mSportType.setDesc(StringUtils.isEmpty(game.getActivityType()) ? game.getCatalog() : game.getActivityType());
            mSportType.setVisibility(View.VISIBLE);
            mGameUser.setVisibility(View.VISIBLE);
            mPk.setVisibility(View.GONE);
            setupPlayers();
        }

        // The share row, the MVP view and the player list belong to a team context, so they are
        // all hidden without a team id.
        if (!StringUtils.isEmpty(mTeamId)) {
            // The share row goes away once registration has closed.
            mSms.setVisibility(mIsGameRegEnd ? View.GONE : View.VISIBLE);
            // && binds tighter than ||, so this reads: neither game nor training, or canceled, or
            // overdue.
            if (!"game".equals(game.getType()) && !"training".equals(game.getType()) || game.isCanceled() || mIsOverdue) {
                mMvp.setVisibility(View.GONE);
            } else if (game.isFinished()) {
                // The MVP view is shown only for finished games and trainings, with the best
                // attacker, the best defender and the relation level.
                mMvp.setupView(game.getBestAttacker(), game.getBestDefender(), mTeamId, mGameId, mData.getRelationTeam(), false);
                mMvp.setVisibility(View.VISIBLE);
            } else {
                mMvp.setVisibility(View.GONE);
            }
        } else {
            // setupPlayers already returns early without a team id; hiding the list here also
            // covers the list left over from a game with a team.
            mSms.setVisibility(View.GONE);
            mMvp.setVisibility(View.GONE);
            mGameUser.setVisibility(View.GONE);
        }

        // The legacy statistics view is hidden first, so only setTechnicalStatistics' legacy path
        // can show it again; an empty sport type leaves both statistics containers as they were.
        if (!StringUtils.isEmpty(mData.getGame().getSportType())) {
            mOldTech.setVisibility(View.GONE);
            switch (mData.getGame().getSportType()) {
                case "篮球":
                    setBasketballTechnicalStatistics();
                    break;
                case "橄榄球":
                    setRugbyTechnicalStatistics();
                    break;
                case "羽毛球":
                case "乒乓球":
                    setBadmintonTechnicalStatistics();
                    break;
                // Football and any sport type not listed above share the football path.
                case "足球":
                default:
                    setTechnicalStatistics();
                    break;
            }
        }

        // A missing live status or status -1 hides the entry; otherwise the entry is drawn with
        // the lives list and that status.
        if (mData.getGame().getLiveStatus() == null || mData.getGame().getLiveStatus().getStatus() == -1) {
            mLive.setVisibility(View.GONE);
        } else {
            mLive.renderData(mData, mData.getLives(), mData.getGame().getLiveStatus().getStatus());
            mLive.setOnClickListener(this);
            mLive.setVisibility(View.VISIBLE);
        }

        // The ad is a JSON object with width, height, poster and link fields; it is hidden when
        // the response has none.
        if (mData.getAd() != null) {
            JsonObject ads = mData.getAd();
            int width = ads.get("width").getAsInt();
            int height = ads.get("height").getAsInt();
            int screenWidth = DensityUtil.getScreenWidth();
            // The height keeps the poster's aspect ratio inside the ImageView's 16 dp side
            // paddings and adds back the 12 dp top and bottom paddings. If dp(32) is 96 px and
            // dp(24) is 72 px on a 1080 px screen, a 750x300 poster gives 984 * 300 / 750 = 393
            // plus 72 = 465 px.
            mAd.getLayoutParams().height = (int) ((screenWidth - DensityUtil.dp(32)) * 1.0f * height / width) + DensityUtil.dp(24);
            String url = ads.get("poster").getAsString();
            url = ServerConfig.getSizedImageUrlMode1(url, 5);
            ImageLoader2.display(url, mAd);
            mAd.setVisibility(View.VISIBLE);
            mAd.setOnClickListener(this);
        } else {
            mAd.setVisibility(View.GONE);
        }

        // The roll-call row needs both a match with a roll-call value above 0 and the "game" type.
        if (mData.getGame().getMatch() != null && mData.getGame().getMatch().getRollCall() > 0) {
            if ("game".equals(mData.getGame().getType()))
                mRollCallRet.setVisibility(View.VISIBLE);
            else
                mRollCallRet.setVisibility(View.GONE);
        } else
            mRollCallRet.setVisibility(View.GONE);


        // The focus banner is shown only when the response's focus value is 0 or below.
        mFocus.setVisibility(mData.getFocus() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Shared by badminton and table tennis; both the title and the container depend on the game
     * having at least one stage.
     */
    private void setBadmintonTechnicalStatistics() {
        boolean flag = (mData.getGame().getStages() != null && mData.getGame().getStages().size() > 0);
        if (!flag) {
            mTechTitle.setVisibility(GONE);
            mBkTech.setVisibility(GONE);
        } else {
            mTechTitle.setVisibility(VISIBLE);
            BMBadmintonTechnicalStatisticsView technicalView = new BMBadmintonTechnicalStatisticsView(getContext());
            technicalView.setupView(mData);
            mBkTech.removeAllViews();
            mBkTech.addView(technicalView);
            mBkTech.setVisibility(VISIBLE);
        }

    }

    /**
     * Basketball needs at least one stage as well, but the grey title is always hidden and the
     * container gets the theme background color.
     */
    private void setBasketballTechnicalStatistics() {
        boolean flag = (mData.getGame().getStages() != null && mData.getGame().getStages().size() > 0);
        if (!flag) {
            mBkTech.setVisibility(GONE);
        } else {
            BMBasketballTechnicalStatisticsView technicalView = new BMBasketballTechnicalStatisticsView(getContext());
            technicalView.setupView(mData);
            mBkTech.removeAllViews();
            mBkTech.addView(technicalView);
            mBkTech.setVisibility(VISIBLE);
            mBkTech.setBackgroundColor(ColorUtil.getBackgroundColor());
        }
        mTechTitle.setVisibility(GONE);
    }

    /**
     * Same stage rule as badminton, though the rugby view is filled through renderData rather than
     * setupView.
     */
    private void setRugbyTechnicalStatistics() {
        boolean flag = (mData.getGame().getStages() != null && mData.getGame().getStages().size() > 0);
        if (!flag) {
            mTechTitle.setVisibility(GONE);
            mBkTech.setVisibility(GONE);
        } else {
            mTechTitle.setVisibility(VISIBLE);
            BMRugbyTechnicalStatisticsView technicalView = new BMRugbyTechnicalStatisticsView(getContext());
            technicalView.renderData(mData);
            mBkTech.removeAllViews();
            mBkTech.addView(technicalView);
            mBkTech.setVisibility(VISIBLE);
        }
    }

    /**
     * A game with match statistics enabled (value 1) gets the new view without the title;
     * otherwise a non-empty technicalData list gets the legacy view with the title; if neither
     * applies, both are hidden.
     */
    private void setTechnicalStatistics() {
            if (mData.getGame().getMatchStatsEnabled() == 1) {

                BMSoccerTechnicalStatisticsView2 soccerTechnicslStgView = new BMSoccerTechnicalStatisticsView2(getContext());
                soccerTechnicslStgView.renderData(mData);
                mBkTech.removeAllViews();
                mBkTech.addView(soccerTechnicslStgView);
                mBkTech.setVisibility(VISIBLE);
                mTechTitle.setVisibility(GONE);

            } else if (mData.getGame().getTechnicalData() != null && mData.getGame().getTechnicalData().size() != 0) {
                mTechTitle.setVisibility(VISIBLE);
                mOldTech.setVisibility(VISIBLE);
                mOldTech.removeAllViews();

                BMBasketballTeamTechnicalView basketballTeamTechnicalView = new BMBasketballTeamTechnicalView(getContext());
                basketballTeamTechnicalView.setupView(mData.getGame());
                mOldTech.addView(basketballTeamTechnicalView);
            } else {
                mTechTitle.setVisibility(GONE);
                mOldTech.setVisibility(GONE);
            }
    }

    /**
     * Without a team id nothing is drawn; the overdue and registration-closed flags let the list
     * adjust to the game's state.
     */
    private void setupPlayers() {
        if (StringUtils.isEmpty(mTeamId))
            return;
        mGameUser.renderData(mTeamId, mData, mIsOverdue, mIsGameRegEnd);
    }

    /**
     * Builds the tree as PullRefreshLayout, then ScrollView, then a vertical LinearLayout;
     * sections are added in the order they appear on screen. Most sections start hidden until
     * renderData decides.
     */
    private void setupView() {
        setBackgroundColor(0xFFF3F3F3);

        mRefreshView = new PullRefreshLayout(getContext());
        RefreshHeader header = new RefreshHeader(getContext());
        // The header is measured up front so its height can be passed as the pull distance.
        ViewUtils.measureView(header);
        mRefreshView.setRefreshShower(header, header.getMeasuredHeight());
        addView(mRefreshView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mScrollView = new ScrollView(getContext());
        // The scroll view is set as the refresh layout's only child, so pulling at the top starts
        // a refresh.
        mRefreshView.setOnlyChild(mScrollView);

        LinearLayout inner = new LinearLayout(getContext());
        inner.setOrientation(LinearLayout.VERTICAL);
        // The 80 dp bottom padding keeps the last rows above anything drawn over the page's bottom
        // edge.
        inner.setPadding(0, 0, 0, DensityUtil.dp(80));
        mScrollView.addView(inner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mLive = new BMGameDetailLiveEntranceView(getContext());
        mLive.setBackgroundColor(Color.WHITE);
        mLive.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = DensityUtil.dp(15);
        inner.addView(mLive, lp);

        mEvent = new BMMatchEventStepView(getContext());
        mEvent.setVisibility(View.GONE);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = DensityUtil.dp(15);
        inner.addView(mEvent, lp);


        // A fixed 36 dp header for the technical statistics, shown or hidden by the statistics
        // setters.
        mTechTitle = new TextView(getContext());
        mTechTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTechTitle.setTextColor(0xFFB5B5B5);
        mTechTitle.setText("技术统计");
        mTechTitle.setGravity(Gravity.CENTER_VERTICAL);
        mTechTitle.setBackgroundColor(Color.WHITE);
        mTechTitle.setPadding(DensityUtil.dp(10), 0, 0, 0);
        mTechTitle.setVisibility(View.GONE);
        inner.addView(mTechTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp(36)));

        // 篮球 足球 羽毛球 橄榄球 新技术统计
        mBkTech = new LinearLayout(getContext());
        mBkTech.setOrientation(LinearLayout.VERTICAL);
        mBkTech.setVisibility(View.GONE);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = DensityUtil.dp(15);
        inner.addView(mBkTech, lp);

        // 旧技术统计
        mOldTech = new LinearLayout(getContext());
        mOldTech.setOrientation(LinearLayout.VERTICAL);
        mOldTech.setVisibility(View.GONE);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = DensityUtil.dp(15);
        inner.addView(mOldTech, lp);

        mMvp = new BMGameMVPView(getContext());
        mMvp.setBackground(DrawableFactory.createShadedPressDrawable(Color.WHITE));
        mMvp.setVisibility(View.GONE);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = DensityUtil.dp(15);
        inner.addView(mMvp, lp);

        // The PK row centers its two buttons horizontally with 40 dp of padding above and below.
        mPk = new LinearLayout(getContext());
        mPk.setBackgroundColor(Color.WHITE);
        mPk.setGravity(Gravity.CENTER_HORIZONTAL);
        mPk.setOrientation(LinearLayout.HORIZONTAL);
        mPk.setPadding(0, DensityUtil.dp(40), 0, DensityUtil.dp(40));
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = DensityUtil.dp(15);
        inner.addView(mPk, lp);

        mPkAccept = new TextView(getContext());
        mPkAccept.setText("应战");
        mPkAccept.setGravity(Gravity.CENTER);
        mPkAccept.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mPkAccept.setTextColor(0xFFFFFFFF);
        mPkAccept.setBackground(DrawableFactory.createRoundedPressDrawable(0xFFCC3232, DensityUtil.dp(4)));
        // Both PK buttons are 80x35 dp, and the reject button sits 45 dp to the right.
        lp = new LinearLayout.LayoutParams(DensityUtil.dp(80), DensityUtil.dp(35));
        mPk.addView(mPkAccept, lp);

        mPkReject = new TextView(getContext());
        mPkReject.setText("拒绝");
        mPkReject.setGravity(Gravity.CENTER);
        mPkReject.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mPkReject.setTextColor(0xFF2B2B2B);
        mPkReject.setBackground(DrawableFactory.createNormalPressedDrawable(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp(4), Color.WHITE, 1, 0xFF838383), DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp(4), DrawableFactory.translucentDrawable.getColor(), 1, 0xFF838383)));
        lp = new LinearLayout.LayoutParams(DensityUtil.dp(80), DensityUtil.dp(35));
        lp.leftMargin = DensityUtil.dp(45);
        mPk.addView(mPkReject, lp);

        // A white block stacking the info rows and the address row in order.
        mGameInfo = new LinearLayout(getContext());
        mGameInfo.setOrientation(LinearLayout.VERTICAL);
        mGameInfo.setBackgroundColor(Color.WHITE);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        inner.addView(mGameInfo, lp);

        mBeginDate = new BMGameNormalInfoView(getContext());
        mGameInfo.addView(mBeginDate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mRegEndDate = new BMGameNormalInfoView(getContext());
        mGameInfo.addView(mRegEndDate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mSportType = new BMGameNormalInfoView(getContext());
        mGameInfo.addView(mSportType, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mRestrictTags = new BMGameNormalInfoView(getContext());
        mGameInfo.addView(mRestrictTags, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mCostDesc = new BMGameNormalInfoView(getContext());
        mGameInfo.addView(mCostDesc, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mAvgPrice = new BMGameNormalInfoView(getContext());
        mGameInfo.addView(mAvgPrice, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // A RelativeLayout: the tag sits on the left, the map button on the right, and the venue
        // texts fill the space between.
        mLocation = new RelativeLayout(getContext());
        mLocation.setPadding(DensityUtil.dp(15), 0, 0, 0);
        mGameInfo.addView(mLocation, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView addressTag = new TextView(getContext());
        // Generated ids let the RelativeLayout rules below refer to sibling views.
        addressTag.setId(View.generateViewId());
        addressTag.setText("地　　址");
        addressTag.setTextColor(0xFFB5B5B5);
        addressTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        mLocation.addView(addressTag, params);

        mMap = new TextView(getContext());
        mMap.setId(View.generateViewId());
        mMap.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.details_map, 0, 0);
        mMap.setGravity(Gravity.CENTER_HORIZONTAL);
        mMap.setText("导航");
        mMap.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mMap.setTextColor(0xFF2B2B2B);
        mMap.setPadding(DensityUtil.dp(20), DensityUtil.dp(10), DensityUtil.dp(20), DensityUtil.dp(10));
        mMap.setCompoundDrawablePadding(DensityUtil.dp(2));
        mMap.setBackground(DrawableFactory.createTransparentPressState());
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        mLocation.addView(mMap, params);

        LinearLayout locationContent = new LinearLayout(getContext());
        locationContent.setId(View.generateViewId());
        locationContent.setOrientation(LinearLayout.VERTICAL);
        locationContent.setMinimumHeight(DensityUtil.dp(55));
        locationContent.setGravity(Gravity.CENTER_VERTICAL);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtil.dp(15);
        // The content is anchored between the map button and the tag, so long addresses wrap
        // instead of running under the button.
        params.addRule(RelativeLayout.LEFT_OF, mMap.getId());
        params.addRule(RelativeLayout.RIGHT_OF, addressTag.getId());
        mLocation.addView(locationContent, params);

        mVenue = new TextView(getContext());
        mVenue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mVenue.setTextColor(0xFF2B2B2B);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.topMargin = DensityUtil.dp(5);
        lp2.bottomMargin = DensityUtil.dp(5);
        locationContent.addView(mVenue, lp2);

        mAddress = new TextView(getContext());
        mAddress.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mAddress.setTextColor(0xFFB5B5B5);
        lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.bottomMargin = DensityUtil.dp(5);
        locationContent.addView(mAddress, lp2);

        // A 1 px by 45 dp divider placed to the right of the content, in front of the map button.
        View line = new View(getContext());
        line.setBackgroundColor(0xFFE8E8E8);
        params = new RelativeLayout.LayoutParams(1, DensityUtil.dp(45));
        params.addRule(RelativeLayout.RIGHT_OF, locationContent.getId());
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        mLocation.addView(line, params);

        mRemark = new BMHeightChangeableInfoView(getContext());
        inner.addView(mRemark, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mAd = new ImageView(getContext());
        mAd.setBackgroundColor(Color.WHITE);
        mAd.setPadding(DensityUtil.dp(16), DensityUtil.dp(12), DensityUtil.dp(16), DensityUtil.dp(12));
        // FIT_XY stretches the poster to the bounds, and renderData sizes the view's height to
        // match the poster's aspect ratio.
        mAd.setScaleType(ImageView.ScaleType.FIT_XY);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = lp.bottomMargin = DensityUtil.dp(14);
        inner.addView(mAd, lp);

        // The focus banner starts hidden and has a 1 px bottom border in both normal and pressed
        // states.
        mFocus = new RelativeLayout(getContext());
        mFocus.setVisibility(View.GONE);
        mFocus.setBackground(DrawableFactory.createNormalPressedDrawable(DrawableFactory.createInsetColorLayer(0, 0, 0, 1, 0xffE8E8E8, Color.WHITE),
                DrawableFactory.createInsetColorLayer(0, 0, 0, 1, 0xffE8E8E8, DrawableFactory.translucentDrawable.getColor())));
        inner.addView(mFocus, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView focusTag = new TextView(getContext());
        focusTag.setId(View.generateViewId());
        focusTag.setText("服务提醒");
        focusTag.setGravity(Gravity.CENTER);
        focusTag.setTextColor(0xFFFFFFFF);
        focusTag.setPadding(0, 0, 0, DensityUtil.dp(3));
        focusTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7.5f);
        focusTag.setBackgroundResource(R.drawable.bm_team_detail_servicenotice);
        lp = new LinearLayout.LayoutParams(DensityUtil.dp(40), DensityUtil.dp(18));
        lp.leftMargin = DensityUtil.dp(15);
        lp.topMargin = DensityUtil.dp(4);
        mFocus.addView(focusTag, lp);

        TextView focusDesc = new TextView(getContext());
        focusDesc.setId(View.generateViewId());
        focusDesc.setText("关注公众号, 及时接收活动通知~");
        focusDesc.setTextColor(0xFF000000);
        focusDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        focusDesc.getPaint().setFakeBoldText(true);
        params = new RelativeLayout.LayoutParams(DensityUtil.dp(233), DensityUtil.dp(20));
        params.leftMargin = DensityUtil.dp(15);
        params.topMargin = DensityUtil.dp(4);
        params.bottomMargin = DensityUtil.dp(14);
        params.addRule(RelativeLayout.BELOW, focusTag.getId());
        mFocus.addView(focusDesc, params);

        TextView focusCancel = new TextView(getContext());
        focusCancel.setText("去关注");
        focusCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        focusCancel.setTextColor(0xFFFF0000);
        focusCancel.setGravity(Gravity.CENTER);
        focusCancel.setBackground(DrawableFactory.createNormalPressedDrawable(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp(2), Color.WHITE, 1, 0xFFCC3232), DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp(2), DrawableFactory.translucentDrawable.getColor(), 1, 0xFFCC3232)));
        params = new RelativeLayout.LayoutParams(DensityUtil.dp(48), DensityUtil.dp(20));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = DensityUtil.dp(15);
        params.addRule(RelativeLayout.ALIGN_TOP, focusDesc.getId());
        mFocus.addView(focusCancel, params);

        mAway = new TextView(getContext());
        mAway.setText("查看对方报名情况");
        mAway.setTextColor(0xFF4793B5);
        mAway.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mAway.setGravity(Gravity.CENTER);
        mAway.setBackground(DrawableFactory.createTransparentPressState());
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp(30));
        // The other-team link is a 30 dp tall full-width text button.
        inner.addView(mAway, lp);

        mGameUser = new BMGameUsersLayout(getContext());
        inner.addView(mGameUser, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));



        // The roll-call row is 45 dp tall with a 15 dp top gap and no divider line.
        mRollCallRet = new SkyItemDescEditView2(getContext());
        mRollCallRet.setPadding(DensityUtil.dp(15), 0, DensityUtil.dp(15), 0);
        mRollCallRet.setTitle("报名检录详情");
        mRollCallRet.setLineVisible(false);

        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp(45));
        lp.topMargin = DensityUtil.dp(15);
        inner.addView(mRollCallRet, lp);

        // 通知好友分享
        mSms = new LinearLayout(getContext());
        mSms.setBackgroundColor(Color.WHITE);
        mSms.setOrientation(LinearLayout.VERTICAL);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        inner.addView(mSms, lp);

        TextView smsTitle = new TextView(getContext());
        smsTitle.setText("- 通知好友报名参与 -");
        smsTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        smsTitle.setBackgroundColor(0xFFF3F3F3);
        smsTitle.setTextColor(0xFFB5B5B5);
        smsTitle.setPadding(0, 0, 0, DensityUtil.dp(10));
        smsTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp(45));
        mSms.addView(smsTitle, lp);

        // The four share buttons below each take layout weight 1 with zero width, so they split
        // the row into equal columns.
        LinearLayout sms3 = new LinearLayout(getContext());
        mSms.addView(sms3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mWx = new TextView(getContext());
        mWx.setTextColor(0xFF2B2B2B);
        mWx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mWx.setText("微信好友");
        mWx.setGravity(Gravity.CENTER_HORIZONTAL);
        mWx.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.message_gamedetail_icon_wx, 0, 0);
        mWx.setBackground(DrawableFactory.createTransparentPressState());
        mWx.setCompoundDrawablePadding(DensityUtil.dp(10));
        mWx.setPadding(0, DensityUtil.dp(15), 0, DensityUtil.dp(15));
        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        sms3.addView(mWx, lp4);

        mCircle = new TextView(getContext());
        mCircle.setTextColor(0xFF2B2B2B);
        mCircle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mCircle.setText("朋友圈");
        mCircle.setGravity(Gravity.CENTER_HORIZONTAL);
        mCircle.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.message_gamedetail_icon_fdc, 0, 0);
        mCircle.setBackground(DrawableFactory.createTransparentPressState());
        mCircle.setCompoundDrawablePadding(DensityUtil.dp(10));
        mCircle.setPadding(0, DensityUtil.dp(15), 0, DensityUtil.dp(15));
        LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        sms3.addView(mCircle, lp5);

        mImg = new TextView(getContext());
        mImg.setTextColor(0xFF2B2B2B);
        mImg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mImg.setText("海报");
        mImg.setGravity(Gravity.CENTER_HORIZONTAL);
        mImg.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mini_game_haibao_s, 0, 0);
        mImg.setBackground(DrawableFactory.createTransparentPressState());
        mImg.setCompoundDrawablePadding(DensityUtil.dp(10));
        mImg.setPadding(0, DensityUtil.dp(15), 0, DensityUtil.dp(15));
        LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        sms3.addView(mImg, lp6);

        mQQ = new TextView(getContext());
        mQQ.setTextColor(0xFF2B2B2B);
        mQQ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mQQ.setText("QQ");
        mQQ.setGravity(Gravity.CENTER_HORIZONTAL);
        mQQ.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.message_gamedetail_icon_qq, 0, 0);
        mQQ.setBackground(DrawableFactory.createTransparentPressState());
        mQQ.setCompoundDrawablePadding(DensityUtil.dp(10));
        mQQ.setPadding(0, DensityUtil.dp(15), 0, DensityUtil.dp(15));
        LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        sms3.addView(mQQ, lp7);

        //设置指定标签项 不填写值
        mBeginDate.setTitle("时　　间");
        mRemark.setTitle("描　　述");
        mAvgPrice.setTitle("人均消费");
        mRegEndDate.setTitle("报名截止");
        mSportType.setTitle("类　　型");
        mRestrictTags.setTitle("标　　签");
        mCostDesc.setTitle("费　　用");
        //标签背景色
        mRestrictTags.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp(2), 0xFFDD9E99, 0, 0));
    }

    /**
     * Offers the venue phone number and the map when a contact exists, otherwise opens the map at
     * once. The analytics prefix is gamedetail, trainingdetail or campaigndetail, depending on the
     * type.
     */
    private void showLocationDialog() {
        String type = mData.getGame().getType().equals("game") ? "gamedetail" : (mData.getGame().getType().equals("training") ? "trainingdetail" : "campaigndetail");
        BMGameInfoModel game = mData.getGame();
        if (StringUtils.isEmpty(game.getVenueContact())) {
            // The label passed to the map app is mAddress's current text, which renderData sets
            // only when both venue name and location exist.
            BMMapHelp.onFindMapApp(mData.getGame().getLatitude(), mData.getGame().getLongitude(), mAddress.getText().toString());
        } else {
            Dialog dialog = new AlertDialog.Builder(getContext())
                    .setItems(new String[]{"拨打: " + game.getVenueContact(), "查看地图位置"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Item 0 is the phone entry and item 1 the map entry, matching the
                            // order of the items array above.
                            switch (which) {
                                case 0:
                                    // ACTION_DIAL opens the dialler with the number filled in;
                                    // it needs no call-phone permission.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + game.getVenueContact()));
                                    getContext().startActivity(intent);
                                    // Each choice logs its own event, with the game's isPK value
                                    // as the only property.
                                    Map<String, String> properties = new HashMap<>();
                                    properties.put("isPK", String.valueOf(mData.getGame().getIsPK()));
                                    TalkingDataSDK.onEvent(getContext(), type + "_location_phone", properties);
                                    break;
                                case 1:
                                    BMMapHelp.onFindMapApp(mData.getGame().getLatitude(), mData.getGame().getLongitude(), mAddress.getText().toString());
                                    properties = new HashMap<>();
                                    properties.put("isPK", String.valueOf(mData.getGame().getIsPK()));
                                    TalkingDataSDK.onEvent(getContext(), type + "_location_address", properties);
                                    break;
                            }
                        }
                    }).create();
            // Tapping outside closes the dialog without choosing anything.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    /**
     * Derives the page flags from the current model; it must run after mData is set and before
     * renderData.
     */
    private void updateState() {
        BMGameInfoModel game = mData.getGame();

        String createUser = game.getCreateUser();
        // When logged out, mIsMaster is not updated and keeps its earlier value, which starts as
        // false.
        if (AccountManager.getInstance().isLoggedIn())
            mIsMaster = AccountManager.getInstance().getUserValue().getId().equals(createUser) || mData.getRelationTeam() > 80;

        // Example: a started, uncanceled PK game whose status is still 0 counts as overdue, which
        // also makes mShowPKView false on the next line.
        mIsOverdue = !game.isCanceled() && game.isStarted() && game.getIsPK() == 1 && (game.getPKStatus() == 0 || game.getPKStatus() == -2);
        // The away team id is compared against this page's team, so only the invited team sees
        // accept and reject.
        mShowPKView = game.getIsPK() == 1 && game.getPKStatus() == 0 && !game.isCanceled() && !mIsOverdue && game.getAwayTeamId().equals(mTeamId);

        // Without a registration end date, registration counts as closed once the game starts;
        // with one, it closes once the current time passes that date.
        if (StringUtils.isEmpty(game.getRegEndDate())) {
            mHasGameRegEnd = false;
            mIsGameRegEnd = game.isStarted();
        } else {
            mHasGameRegEnd = true;
            mIsGameRegEnd = System.currentTimeMillis() > DateUtil.parseDate(game.getRegEndDate(), null).getTime();
        }
        // "game" and "training" use the same test; every other type cannot add a score.
        if (game.getType().equals("game"))
            mCanAddScore = game.isStarted()
                    && !game.isMatchGame() && !game.isCanceled()
                    && game.getAwayScore() < 0
                    && game.getHomeScore() < 0
                    && StringUtils.isEmpty(game.getResult());
        else if (game.getType().equals("training"))
            mCanAddScore = game.isStarted()
                    && !game.isMatchGame() && !game.isCanceled()
                    && game.getAwayScore() < 0
                    && game.getHomeScore() < 0
                    && StringUtils.isEmpty(game.getResult());
        else
            mCanAddScore = false;

    }

    /**
     * Sends a launch request to the WeChat app for the given mini program id and page path,
     * initialising the API on first use.
     */
    public final void goWeappPage(String userName, String path) {
        if (mIwxapi == null) {
            //微信初始化
            regToWx();
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path;                  // 小程序页面路径
        // 0 is the SDK's value for the release build of the mini program.
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        mIwxapi.sendReq(req);
    }

    /**
     * One handler for all buttons, matched by identity; taps before the first successful load are
     * dropped.
     */
    @Override
    public void onClick(View v) {
        if (mData == null)
            return;
        if (v == mLive) {
            // Opens the live screen for this game with request code 1001.
            BMBaseRouter.BMGameliveActivity2ForResult(mGameId, null, 1001);
        } else if (v == mWx) {
            ((BMGameDetailActivity2)getContext()).onShareWx();
        } else if (v == mCircle) {
            ((BMGameDetailActivity2)getContext()).onShareCircle();
        } else if (v == mImg) {
            ((BMGameDetailActivity2)getContext()).onShareHB();
        } else if (v == mQQ) {
            ((BMGameDetailActivity2)getContext()).onShareQQ();

        } else if (v == mPkAccept) {
            onUpdatePKStatus(true);
        } else if (v == mPkReject) {
            onUpdatePKStatus(false);
        } else if (v == mMap) {
            // The dialog needs at least one non-zero coordinate, but the click is tracked either
            // way.
            if (mData.getGame().getLatitude() != 0 || mData.getGame().getLongitude() != 0) {
                showLocationDialog();
            }
            AnalyticsTracker.trackEvent("Page-event-Click", "Location");
        } else if (v == mMvp) {
        } else if (v == mAd) {
            // The ad opens through the deep-link router with its id, object id and object type;
            // any exception while reading those fields falls back to opening the ad's URL in a web
            // view.
            try {
                String url = mData.getAd().get("url").getAsString();
                String objType = mData.getAd().get("objType").getAsString();
                int objId = mData.getAd().get("objId").getAsInt();
                int id = mData.getAd().get("id").getAsInt();
                DeepLinkRouter.open(getContext(), url, "" + id, "" + objId, objType, 0);
            } catch (Exception e) {
                BMBaseRouter.BMWebViewDetailActivity(mData.getAd().get("url").getAsString(), null, null);
            }
        } else if (v == mAway) {
            // The other side's sign-ups, as the old detail's showOtherEnroll opens them
            String id = mData.getGame().isHomeTeam(mTeamId) ? mData.getGame().getAwayTeamId() : mData.getGame().getHomeTeamId();
            BMBaseRouter.BMGameOtherTeamActivity(mGameId, id, mData.getGame().isStarted());
        } else if (v == mFocus) {
            // The focus banner opens a fixed article page inside a mini program through
            // goWeappPage.
            goWeappPage("YOUR_MINI_PROGRAM_ID", "pages/webview/main?url=https%3A%2F%2Fmp.weixin.qq.com%2Fs%2Fgxrx1kL0OSE2m-WGKAXQpA");
        }
    }

    /**
     * Called by the pull gesture and after a successful PK reject; it reruns the full fetch,
     * including the redirect for types other than "game".
     */
    @Override
    public void onRefresh() {
        getData();
    }

    /**
     * Public entry for the poster share; the player list builds the poster dialog from the current
     * model.
     */
    public final void onShareHB() {

        mGameUser.showWXHBDialog(mData);
    }
}
