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

import app.graphics.RoundedBadgeDrawable;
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

/**
 * 赛程详情界面
 */
public class BMGameDetailActivity extends BMBaseActivity implements View.OnClickListener, AskLeaveDialogFragment.Listener {
    public static final int COMPLETE_INVITE_REQUEST_CODE = 219;
    public static final int ENTER_SCORE_REQUEST_CODE = 1002;
    public static final int MATCH_LIVE_REFRESH_DATA = 1001;
    public static final int MULIT_MEMBER_REQUEST_CODE = 41;

    private String mGameId;
    private String mMatchId;
    private String mTeamId;
    private String mType;
    private boolean mIsMaster;
    private boolean mIsOverdue;
    private boolean mIsGameRegBegin;
    private boolean mIsGameRegEnd;
    private boolean mHasGameRegEnd;
    private boolean mWaitingBadge;
    private SkyItemDescEditView2 mRollCallRet;
    private RelativeLayout mRollCall;
    private Dialog mSharePanelDialog;
    private BMMatchRollCallHelpDialog mRollCallHelpDialog;

    private boolean mShowPKView;

    private View mScrollLayout;
    private LinearLayout mJumptowx;
    private BMTrainingGroupDetailView mTrainingGroupDetail;
    private View mGameInfoView;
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
    private ViewGroup mRegBeginDate;
    private BMGameNormalInfoView mRegEndDate;
    private View mRegEndDateFlag;
    private BMGameNormalInfoView mAvgPrice;
    private BMGameNormalInfoView mTags;
    private RelativeLayout mLocation;
    private BMGameNormalInfoView mCostDesc;
    private TextView mUndeterminedBtn;
    private TextView mAttendBtn;
    private TextView mAbsentBtn;
    private TextView mAttendanceBtn;
    private TextView mTagValidBtn;
    private TextView mAwayTeamBtn;
    private TextView mAddScore;
    private View mAttendLayout;
    private View mInviteLayout;
    private View mSmsLayout;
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

    private LinearLayout mBasketballLayout;
    private BMGameMVPView mMvpView;

    private PopupWindow mPopupWindow;
    private String mTrackingId = "";
    private boolean mCanEdit = false;
    private boolean mCanCancelGame = false;
    private boolean mCanAddScore = false;
    private boolean mCanEditScore = false;
    private boolean mCanAttend = false;
    private BMShareUtil mShareUtil;
    private Bitmap mShareBadge;
    private int mRegBeginDateCheckVersion = 0;
    private IWXAPI mIwxapi;

    private BMGameRollCallOptionDialog mRollCallTeamDialog;//对话框的view

    private BMGameInfoModel mGameInfo;
    private BMGameDetailModel mGameDetail;
    private ImageView mTeamLogo;
    private LinearLayout mTechnicalDataLayout;
    private TextView mTechStatistics;
    private RecyclerView mSoccerTechRecyclerView;
    private TechnicalStatisticsAdapter mSoccerTechAdapter;
    private ArrayList<BMPlayerInfoModel> mOldParticipatedList = new ArrayList<>();
    private boolean needShowADAlert = true;


    private View mWeatherLayout;
    private BMMatchEventStepView mEventLayout;//比赛流程图
    private BMHeightChangeableInfoView mRemark;//备注

    private TextView mTemperature;
    private TextView mWeather;
    private TextView mWind;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only these two actions trigger a reload. Any other action that reaches this receiver
            // is ignored.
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
        // Ticks carry the version they were scheduled with. Once a tick has stored its version,
        // any call with that version or an older one stops here, so only a newer version can start
        // a countdown chain.
        if(mRegBeginDateCheckVersion >= version){
            return;
        }

        // A posted tick can fire after the screen has gone away or before the game info has
        // loaded, so those cases are ignored.
        if (isFinishing() || isDestroyed() || mGameInfo == null){
            return;
        }

        // With no registration start date, registration is open at once and the button shows the
        // red "报名" state straight away.
        if (StringUtils.isEmpty(mGameInfo.getRegBeginDate())) {
            onSetBtnStyle("报名", DrawableFactory.createRoundedPressDrawable(0xfff94242, DensityUtil.dp2px(2.0F)),
                    android.R.color.white, true, mAttendBtn);
        } else {

            // The registration start time is read from the attend button's tag. Without a Date
            // tag, the button is left as it is and no tick is scheduled.
            Date date = (Date) mAttendBtn.getTag();
            if (date != null) {
                long delta = date.getTime() - System.currentTimeMillis();
                // Once the start time has been reached, the button is switched to its active state
                // and the countdown ends here.
                if (delta <= 0) {
                    onSetBtnStyle("报名", DrawableFactory.createRoundedPressDrawable(0xfff94242, DensityUtil.dp2px(2.0F)),
                            android.R.color.white, true, mAttendBtn);
                    return;
                }
                // Only the last hour is counted down. When more than an hour remains, the button
                // is not touched and no tick is posted.
                if (delta < 60 * 60 * 1000) {
                    // For example, a delta of 125000 ms gives minute 2 and second 5, so the text
                    // is "02:05 距离报名". Minutes never go above 59 because delta is under one hour.
                    int minute = (int) (delta / 60000);
                    int second = (int) ((delta / 1000) % 60);
                    String text = String.format("%02d:%02d 距离报名", minute, second);
                    mAttendBtn.setText(text);
                    // The version is stored before the next tick is posted, so calls that are
                    // already in flight with this version or an older one return early.
                    mRegBeginDateCheckVersion = version;
                    mAttendBtn.postDelayed(() -> BMGameDetailActivity.this.onRegBeginCountdown(version), 1000);
                }
            }
        }
    }

    private void cancelGame() {
        // Cancelling and deleting use the same endpoint. Only the status sent differs: "-1" here
        // and "-2" in deleteGame.
        String url = ServerConfig.getInstance(this).getContentUrl() + "CancelBMGame.json";
        Map<String, String> map = new HashMap<>();
        map.put("passport", AccountManager.getInstance().getSessionValue().getId());
        map.put("homeTeamId", mTeamId);
        map.put("gameId", mGameId);
        map.put("status", "-1");
        RequestManager.getInstance().request(url, map, BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {
            @Override
            public void onResponse(BMBaseResponse response) {
                // GAME_DETAIL_UPDATE is one of the actions mReceiver reacts to, so while it is
                // registered this screen reloads its own detail. The team broadcasts refresh the
                // other screens.
                LocalBroadcastHelper helper = LocalBroadcastHelper.getInstance(BMGameDetailActivity.this);
                helper.sendBroadcast(new Intent("cn.solnoto.banma.GAME_DETAIL_UPDATE"));
                helper.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                helper.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_GAME_LIST_UPDATE"));
            }
        }, new Response.ErrorListener() {
            // Failures are ignored here: no progress dialog is shown and no message is given.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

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
                // The dialog is dismissed before finish(), then the result and the broadcasts
                // follow. Callers that started this screen for a result get RESULT_OK only when
                // the delete succeeds.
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
                // The progress dialog shown by this method is always closed, whether the request
                // succeeds or fails.
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Loads the home badge first and then chains to the away badge. The callback receives the
     * finished share image only after both loads have ended, whether they succeeded or failed.
     */
    public static void asyncHomeTeamBadge(final Context context, final String teamId,
                                          final BMGameDetailModel model, final BitmapCallback callback) {
        BMTeamInfoModel team = model.getGame().getHomeTeam();
        String url = team.getBadge();
        // An empty home badge is replaced with the default logo on the model itself, so later
        // readers of this team see the default too.
        if (StringUtils.isEmpty(url)){
            team.setBadge("http://matchcenter.sportsapp.example/images/logo-efb2f4cb7d.png?imageMogr2/auto-orient/format/jpeg");
        }
        String finalUrl = ServerConfig.getSizedImageUrlMode1(team.getBadge(), 4);
        ImageLoader2.loadImage(finalUrl,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri,
                                                  View view, Bitmap loadedImage) {
                        RoundedBadgeDrawable roundBadge = null;
                        Resources resources = context.getResources();
                        int width = loadedImage.getWidth();
                        int height = loadedImage.getHeight();
                        // An image with zero width or height is passed on as a null home badge
                        // instead of being rounded.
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
                        // A failed home badge load still continues the chain with a null badge, so
                        // the callback always runs.
                        asyncAwayTeamBadge(context, teamId, model, null, callback);
                    }
                });
    }

    public static void asyncAwayTeamBadge(final Context context, final String teamId,
                                          final BMGameDetailModel model,
                                          final Drawable homeBadge, final BitmapCallback callback) {
        BMTeamInfoModel team = model.getGame().getAwayTeam();
        String url;
        // A missing away team or an empty badge falls back to the default logo URL. Unlike the
        // home side, this does not change the model.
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
                        // A zero-sized away image is passed to the rounding helper as null, not as
                        // the bitmap.
                        Bitmap badgeBitmap = width <= 0 || height <= 0 ? null : loadedImage;
                        RoundedBadgeDrawable roundBadge = RoundedBitmapUtil.create(
                                resources, badgeBitmap);
                        roundBadge.setCircular(true);
                        Bitmap shareBadge = createMiniShareImage(context, teamId, model, homeBadge, roundBadge);
                        callback.doWork(shareBadge);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        // A failed away badge load still produces a share image, using a null away
                        // badge.
                        Bitmap shareBadge = createMiniShareImage(context, teamId, model, homeBadge, null);
                        callback.doWork(shareBadge);
                    }
                });
    }

    // Renders the mini-program share card; background and layout depend on the type and on the time relative to the schedule.
    public static Bitmap createMiniShareImage(Context context, String teamId, BMGameDetailModel model,
                                              Drawable homeBadge, Drawable awayBadge) {
        // The container is 500x400 by default. Layouts for games that have not started yet clear
        // it and render at 424x338 instead.
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        int width = 500;
        int height = 400;
        container.setLayoutParams(new ViewGroup.LayoutParams(500, 400));
        Space space = new Space(context);
        // This weighted empty Space fills the free height in the vertical container. The
        // removeAllViews branches drop it along with everything else.
        container.addView(space, new LinearLayout.LayoutParams(0, 0, 1.0F));
        boolean hasLive = false;
        BMLiveStatusModel liveStatus = model.getGame().getLiveStatus();
        // With no live status, the card is treated as having no live stream. Any status other than
        // -1 counts as live.
        if (liveStatus != null) {
            hasLive = liveStatus.getStatus() != -1;
        }
        long now = System.currentTimeMillis();
        // The begin and end dates both have to parse. Each start/end comparison below depends on
        // them.
        long beginTime = DateUtils2.parseDate(model.getGame().getBeginDate()).getTime();
        long endTime = DateUtils2.parseDate(model.getGame().getEndDate()).getTime();
        String type = model.getGame().getType();
        // For "game", the three states are: already started (ended or ongoing, live or not), not
        // started with no team id, and not started with a team id. Only the last one uses the
        // smaller layout.
        if ("game".equals(type)) {
            if (now >= beginTime) {
                oldGameBgStart(context, container, model);
                ViewGroup bottom = getGameShareBageBottom(context, model, homeBadge, awayBadge);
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
                // Whether a registration start date is set decides between the Bage2 and Bage3
                // layouts. Both use the same background.
                if (!StringUtils.isEmpty(model.getGame().getRegBeginDate())) {
                    container.removeAllViews();
                    container.setBackgroundResource(R.drawable.bm_mini_game_start_2);
                    getGameShareBage2(context, model, container, homeBadge, awayBadge);
                } else {
                    container.removeAllViews();
                    container.setBackgroundResource(R.drawable.bm_mini_game_start_2);
                    getGameShareBage3(context, model, container, homeBadge, awayBadge);
                }
                // These sizes must match the layouts built just above, because the bitmap is
                // captured at this size.
                width = 424;
                height = 338;
            }
        } else if ("training".equals(type)) {
            // For "training", the bottom view is built up front, even though the branch that has
            // not started yet clears the container and does not add it.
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
                // Bage3 for activities uses the home badge, while Bage2 uses none.
                getActShareBage3(context, model, container, homeBadge);
            }
            width = 424;
            height = 338;
        }
        // The container is captured at the chosen width and height. These match the values passed
        // to oldGameBgEnd only in the 500x400 branches.
        return ScreenshotUtils.createBitmap(container, width, height);
    }

}
