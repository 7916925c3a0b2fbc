/*
 * Drives a team home screen. When the view is created it reads the launch extras, binds the views
 * and listeners, then fetches the team detail and notice payloads and redraws the page from them.
 * The detail response is kept in teamDetail and currentTeamInfo, which setUpView, the click
 * handler and the sign-up button logic all read. It is also handed to the host activity through
 * FragmentCallBack. The user's relation number to the team decides whether the guest, applicant or
 * member layout is shown, and join, invitation and game-status actions post to the server and then
 * reload. A registration countdown reruns every second under a version counter that onPause
 * advances to stop it, and local broadcasts trigger a reload of the detail.
 */
package cn.solnoto.banma.activity.team.fragment;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import util.ToastUtil;
import app.util.DateUtils;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.DateUtils2;
import app.util.ImageLoader2;
import app.util.AnalyticsTracker;
import app.util.AppConfig;
import cn.solnoto.bmbase.widget.RefreshHeaderView;

import cn.solnoto.banma.activity.BMRefreshListFragment;
import cn.solnoto.banma.activity.game.view.BMCoinDialog;
import cn.solnoto.banma.activity.game.view.BMJoinActivityPopupWindow;
import cn.solnoto.banma.activity.home.view.BMTitleDescView;
import cn.solnoto.banma.activity.team.BMTeamDynamicDetailActivity;
import cn.solnoto.banma.activity.team.FragmentCallBack;
import cn.solnoto.banma.activity.team.model.BMTeamDetailModel;
import cn.solnoto.banma.activity.team.model.BMTeamHistoryModel;
import cn.solnoto.banma.activity.team.model.NewPlayerActivity;
import cn.solnoto.banma.activity.team.view.BMTeamBannerPagerView;
import cn.solnoto.banma.activity.team.view.BMTeamDetailGamesView;
import cn.solnoto.banma.activity.team.view.BMTeamHistoryItemView;
import cn.solnoto.banma.activity.team.view.TagInvalidAlertDialog;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.HomeVipUserChecker;
import cn.solnoto.bmbase.model.BMBaseResponse;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.widget.BMCircleProgressView;
import cn.solnoto.bmbase.widget.BMTitleBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.melnykov.fab.ObservableScrollView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.common.Logger;
import app.common.StringUtils;
import app.common.DensityUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import app.common.DateUtil;
import app.util.DeepLinkRouter;
import app.net.ServerConfig;
import app.net.RequestManager;

/**
 * Refresh-list fragment that is also the single click listener for most views on the page, and
 * onClick dispatches on the view id. Every request builds its URL from ServerConfig's content URL
 * and, where a user is involved, sends the session id as "passport". Most methods read teamDetail,
 * so they only behave once getTeamdetailV2 has stored a response.
 */
public class BMTeamDetailFragment extends BMRefreshListFragment implements View.OnClickListener {

    public static final String TAG = BMTeamDetailFragment.class.getSimpleName();


    private TextView absentBtn;
    private TextView absentCountView;
    private View accountDot;
    private View actionLayout;
    /**
     * Read from the "urls" preferences in initData as a string of seconds; setUpView multiplies it
     * by 1000 to decide how long a closed sponsor notice stays hidden.
     */
    private String activityAlterHibernateSeconds;
    private View allowLayout;
    private TextView allowTipView;
    private View applyLayout;
    private TextView applyTipView;
    private View attendBtn;
    private TextView attendBtnLabel;
    private TextView attendCount;
    private TextView btnAgree;
    private TextView btnApply;
    private TextView btnApplyAction;
    private TextView btnReject;
    private TextView calendarLayout;
    private String catalog;
    private LinearLayout circleLayout;
    private Context context;
    private View createLayout;
    private BMTeamInfoModel currentTeamInfo;
    private TextView dataSubtitle;
    private TextView date;
    private View dateLayout;
    /**
     * Quick-join dialog built by showQuickDialog; applyJoinBMMatchTeam dismisses it only when the
     * request succeeds.
     */
    private AlertDialog enqueuingDialog;
    private View enqueuingRequestView;
    private FragmentCallBack fragmentCallBack;
    private View gameActionLayout;
    private TextView gameCount;
    private RelativeLayout gameLayout;
    private boolean hasNearGame;
    private ImageView image_team_icon;
    private LayoutInflater inflater;
    private boolean isMatchTeam;
    private ImageView ivLiveStatusTeamDetail;
    private ImageView ivNewActivity;
    private ImageView ivTopBackground;
    private ImageView ivUniformIcon;
    private IWXAPI iwxapi;
    private LinearLayout joinLayout;
    private LocalBroadcastManager lbm;
    private LinearLayout llSponsorNotice;
    private TextView location;
    private String logo;
    private BMCircleProgressView loseCount;
    private View mAccountLayout;
    private Activity mActivity;
    private BMJoinActivityPopupWindow mBMJoinActivityPopupWindow;
    private BMTeamBannerPagerView mBMTeamBannerPagerView;
    private View mNextGameLayout;
    private ViewGroup mParentLayout;
    /**
     * Version of the registration countdown chain. checkRegBeginDate ignores any call whose
     * version is not above this value, and onPause adds 10 to it so that the pending tick is
     * dropped.
     */
    private int mRegBeginDateCheckVersion;
    private BMTitleBar mTitleBar;
    private BMTeamDetailGamesView mViewForAwayteam1;
    private View mViewForAwayteam2;
    private View mViewForDiscount;
    private ImageView mVip;
    private ImageView mVipArrow;
    private TextView mVipEnd;
    private TextView mVipLog;
    private View mZsbLayout;
    private NewPlayerActivity newPlayerActivity;
    private ImageView photoDot;
    private BMCircleProgressView pingCount;
    private PopupWindow popupWindow;
    private RadioButton rbPlayer;
    private RelativeLayout rel_team_info;
    /**
     * Relation number taken from the launch extras. It is used before any detail has loaded and
     * for media and history routing, and it is separate from the relation in currentTeamInfo,
     * which setRelation and inTeam read.
     */
    private int relationTeam;
    /**
     * Holds whichever text field the latest apply dialog inflated: the remark box from
     * showApplyDialog or the invite-number box from showQuickDialog. The apply requests and
     * checkApplyParams read it from here.
     */
    private EditText remark;
    private ObservableScrollView scrollView;
    private View tagInvalidBtn;
    private BMTeamDetailModel teamDetail;
    private LinearLayout teamHistoryLayout;
    private String teamIconUrl;
    /**
     * Taken from the extras or, failing that, from the launch URI; it keys every request and also
     * serves as the preference key for the sponsor-notice close time.
     */
    public String teamId;
    private View teamMemberDot;
    private TextView teamName;
    private String teamNameStr;
    private BMTitleDescView teamSmsDescView;
    private LinearLayout team_jumptowx;
    private TextView tie;
    private TextView time;
    private TextView tvCityRank;
    private TextView tvCreateNotice;
    private TextView tv_team_title;
    private TextView undeterminedBtn;
    private TextView venueName;
    private String youZanQiuDuiTuanGouUrl;
    private View view;
    private View vsLabel;
    private TextView week;
    private TextView winContent;
    private BMCircleProgressView winCount;

    public Handler handler = new Handler();
    /**
     * Scroll distance, in pixels, over which the header background fades out; the 70dp are
     * converted once, when the fragment is constructed.
     */
    public int topHeight = DensityUtil.dp2px(70);
    /**
     * Role picked in the quick-join dialog: -1 means none, while 0, 1 and 2 come from the radio
     * label keywords. onRefresh resets it and applyJoinBMMatchTeam maps it to a relation value.
     */
    private int selectRadioButton = -1;
    /**
     * Registered in initData and unregistered in onDestroy. Any of the three team and login
     * actions reloads the detail; the "count" action that initData also registers falls into the
     * default branch and does nothing.
     */
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context receiverContext, Intent intent) {
            switch (intent.getAction()) {
                default:
                    break;
                case "cn.solnoto.banma.TEAM_DETAIL_UPDATE":
                case "cn.solnoto.banma.TEAM_DETAIL_ADD":
                case "cn.solnoto.banma.USER_LOGIN_SUCCESS":
                    getTeamdetailV2();
            }
        }
    };

    /**
     * Posts the invite-code join for the current team, sending the code as verifyCode. It needs
     * teamDetail to be loaded and enqueuingDialog to have been created by showQuickDialog, because
     * the success path dismisses that dialog.
     */
    private void applyJoinBMMatchTeam() {
        String url = ServerConfig.getInstance(this.context).getContentUrl() + "ApplyJoinBMMatchTeam.json?";
        HashMap params = new HashMap();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("teamId", this.teamDetail.getCurrentTeamInfo().getId());
        if ((this.remark != null) && (this.remark.getText().length() > 0)) {
            params.put("verifyCode", this.remark.getText().toString());
        }
        // Role mapping: 0 sends "91" and 1 sends "81". Any other value sends "71", which includes
        // 2 and also -1, the value checkApplyParams lets through when the player option is hidden.
        if (selectRadioButton == 0) {
            params.put("relationTeam", "91");
        } else if (selectRadioButton == 1) {
            params.put("relationTeam", "81");
        } else {
            params.put("relationTeam", "71");
        }
        RequestManager.getInstance().post(url, params, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                // The dialog is dismissed only on success, so after an error toast it stays open
                // and the user can correct the code and confirm again. No progress dialog is
                // involved here, unlike applyTeam.
                BMTeamDetailFragment.this.enqueuingDialog.dismiss();
                hideRelation();
                onRefresh();
                showToast("入队成功!");
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                showToast(volleyError.getMessage());
            }
        });
    }

    /**
     * Regular join request with an optional remark. It shows a progress dialog that both outcomes
     * dismiss; on success the relation bars are hidden and onRefresh reloads, so setRelation then
     * redraws them from the server's new relation value.
     */
    private void applyTeam(final BMTeamInfoModel teamInfo) {
        showProgressDialog("请稍候...");
        String url = ServerConfig.getInstance(this.context).getContentUrl() + "BMUserApplyJoinBMTeam.json?";
        HashMap params = new HashMap();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("teamId", teamInfo.getId());
        if ((this.remark != null) && (this.remark.getText().length() > 0)) {
            params.put("remark", this.remark.getText().toString());
        }
        RequestManager.getInstance().post(url, params, BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {
            @Override
            public void onResponse(BMBaseResponse response) {
                BMTeamDetailFragment.this.dismissDialog();
                BMTeamDetailFragment.this.hideRelation();
                BMTeamDetailFragment.this.onRefresh();
            }
        }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError volleyError) {
                BMTeamDetailFragment.this.dismissDialog();
                BMTeamDetailFragment.this.showToast(volleyError.getMessage());
            }
        });
    }

    /**
     * Gate for the quick-join confirm button. Example: with a code typed and the player option
     * visible but no radio chosen, it toasts and returns false; when showQuickDialog has hidden
     * the player option, an empty role selection passes.
     */
    private boolean checkApplyParams() {
        if (StringUtils.isBlank(this.remark.getText())) {
            showToast("请输入邀请码");
            return false;
        }
        if ((this.selectRadioButton == -1) && (this.rbPlayer.getVisibility() == View.VISIBLE)) {
            showToast("请选择身份");
            return false;
        }
        return true;
    }

    /**
     * Countdown tick for the sign-up button while registration opens within the hour. Each tick
     * redraws the "mm:ss" text and schedules itself one second later with version+1. It stops once
     * registration has opened, the host activity is going away, the data is missing, or a newer
     * chain has taken over.
     */
    private void checkRegBeginDate(final int version) {
        // Version guard. Example: a tick stores version 5 and posts 6, and a fresh chain started
        // from switchAttendBtnPart1 also calls with 6. Whichever runs first stores 6 and the other
        // returns, so two chains collapse into one. After onPause raises the stored value to 15,
        // the posted 6 is dropped.
        if (mRegBeginDateCheckVersion >= version) {
            return;
        }
        if (teamDetail == null) {
            return;
        }
        BMGameInfoModel nextGame = teamDetail.getNextGame();
        if (nextGame == null) {
            return;
        }
        Activity activity = getActivity();
        if ((activity == null) || (activity.isFinishing()) || (activity.isDestroyed())) {
            return;
        }
        Logger.logDebug("版本", "" + version);
        // With no registration start date at all, sign-up is enabled straight away and the
        // attendee count replaces the countdown text.
        if (StringUtils.isEmpty(nextGame.getRegBeginDate())) {
            onSetBtnStyle("报名", this.context.getResources().getColor(R.color.text_color_blue), true, this.attendBtnLabel);
            this.attendCount.setText(String.format("(已报%d人)", new Object[]{Integer.valueOf(nextGame.getAttendCount())}));
            this.attendBtn.setEnabled(true);
            return;
        }
        // Start time that switchAttendBtnPart1 stashed in the button's tag before starting the
        // chain; if it is absent the tick does nothing.
        Date regBegin = (Date) attendBtn.getTag();
        if (regBegin == null) {
            return;
        }
        long remaining = regBegin.getTime() - System.currentTimeMillis();
        // Once the start time has passed, the button turns into an enabled sign-up button and no
        // further tick is scheduled, which ends the chain.
        if (remaining <= 0L) {
            onSetBtnStyle("报名", this.context.getResources().getColor(R.color.text_color_blue), true, this.attendBtnLabel);
            this.attendCount.setText(String.format("(已报%d人)", new Object[]{Integer.valueOf(nextGame.getAttendCount())}));
            this.attendBtn.setEnabled(true);
            return;
        }
        // Example: remaining = 125000 ms gives minutes = 2 and seconds = 125 % 60 = 5, shown as
        // "02:05". At an hour or more away the method ends without rescheduling and leaves the
        // existing label in place.
        if (remaining < 3600000L) {
            this.attendBtn.setEnabled(false);
            int minutes = (int) (remaining / 60000L);
            int seconds = (int) (remaining / 1000L % 60L);
            this.attendCount.setText(String.format("%02d:%02d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}));
            onSetBtnStyle("距报名开启", -33739, false, this.attendBtnLabel);
            // The version is recorded before the next post, so a duplicate call carrying the same
            // version is rejected by the guard above.
            this.mRegBeginDateCheckVersion = version;
            this.attendBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkRegBeginDate(version + 1);
                }
            }, 1000L);
            return;
        }
    }

    /**
     * True only for an exact match with the catalog string; showActionView uses it to decide
     * whether the tactics entry is shown.
     */
    private boolean checkTeamType(String cataLogStr) {
        if ("足球".equals(cataLogStr)) {
            return true;
        }
        return false;
    }

    /**
     * Loads badge and dot state separately from the main detail. The response is parsed with the
     * same model class and is also forwarded to the host through newDynamic. Errors are ignored,
     * so the indicators keep their previous state.
     */
    private void getTeamNotice() {
        StringBuilder builder = new StringBuilder(ServerConfig.getInstance(context).getContentUrl());
        builder.append("GetBMTeamNotice.json?");
        builder.append("teamId=");
        builder.append(teamId);
        // Whether the user is logged in is checked against the user value, but the id sent is the
        // session's.
        if (AccountManager.getInstance().getUserValue() != null) {
            builder.append("&passport=");
            builder.append(AccountManager.getInstance().getSessionValue().getId());
        }
        RequestManager.getInstance().get(builder.toString(), BMTeamDetailModel.class, new Response.Listener<BMTeamDetailModel>() {
            @Override
            public void onResponse(BMTeamDetailModel teamNoticeModel) {
                // Users whose relation is below 50 get no notice handling at all, so the sponsor
                // and owe icons and the three dots are left untouched.
                if ((teamNoticeModel == null) || (teamNoticeModel.getRelationTeam() < 50)) {
                    return;
                }
                if (teamNoticeModel.isShowTeamSponsorNotice()) {
                    view.findViewById(R.id.iv_sponsor).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.iv_sponsor).setVisibility(View.GONE);
                }
                // The owe icon appears only for a negative balance; zero or any positive amount
                // hides it.
                if (teamNoticeModel.getOweMoney() >= 0.0D) {
                    view.findViewById(R.id.iv_owe).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.iv_owe).setVisibility(View.VISIBLE);
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("teamNoticeModel", teamNoticeModel);
                fragmentCallBack.newDynamic(bundle);
                // Each dot reflects a positive count: pending applications on the members entry,
                // new bills on the account entry, and new media on the photo entry.
                teamMemberDot.setVisibility((teamNoticeModel.getHasApply() > 0) ? View.VISIBLE : View.GONE);
                accountDot.setVisibility((teamNoticeModel.getNewCount().getBillCount() > 0) ? View.VISIBLE : View.GONE);
                photoDot.setVisibility((teamNoticeModel.getNewMedia() > 0) ? View.VISIBLE : View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
    }

    /**
     * Main load for the page, also triggered by the broadcasts, onRefresh and status updates. The
     * URL carries teamId, adVersion=v3 and, for logged-in users, the passport. On success the
     * model replaces teamDetail and currentTeamInfo, is passed to the host, and setUpView redraws
     * everything from it.
     */
    private void getTeamdetailV2() {
        StringBuilder builder = new StringBuilder(ServerConfig.getInstance(context).getContentUrl());
        builder.append("GetBMTeamDetailV2.json?");
        builder.append("teamId=");
        builder.append(teamId);
        builder.append("&adVersion=");
        builder.append("v3");
        if (AccountManager.getInstance().getUserValue() != null) {
            builder.append("&passport=");
            builder.append(AccountManager.getInstance().getSessionValue().getId());
        }
        RequestManager.getInstance().get(builder.toString(), BMTeamDetailModel.class, new Response.Listener<BMTeamDetailModel>() {
            @Override
            public void onResponse(BMTeamDetailModel model) {
                // Stopping the refresh first closes the pull-to-refresh header whichever way the
                // request ends.
                stopRefresh();
                teamDetail = model;
                Bundle bundle = new Bundle();
                bundle.putParcelable("teamDetail", model);
                // The host receives the model before setUpView runs, so the host's own views
                // update even if the redraw later returns early.
                fragmentCallBack.callbackFragment(bundle);
                currentTeamInfo = teamDetail.getCurrentTeamInfo();
                // The current team info is also handed to AccountManager.setTeamInfo after every successful load.
                AccountManager.getInstance().setTeamInfo(currentTeamInfo);
                setUpView();
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                stopRefresh();
                ToastUtil.show(volleyError.getMessage());
            }
        });
    }

    /**
     * Opens a WeChat mini program page through the opensdk, registering the API lazily on first
     * use so that iwxapi is set before sendReq.
     */
    private void goWeappPage(String userName, String path) {
        if (this.iwxapi == null) {
            regToWx();
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = 0;
        this.iwxapi.sendReq(req);
    }

    /**
     * Opens the team info screen only for members, passing the current relation; for non-members
     * inTeam shows its toast or the login screen instead.
     */
    private void gotoTeamInfo() {
        if (inTeam()) {
            BMBaseRouter.BMTeamInfoActivity(teamDetail.getCurrentTeamInfo(), teamId, teamDetail.getCurrentTeamInfo().getRelationTeam());
            AnalyticsTracker.onEvent("team_profile");
        }
    }

    /**
     * Hides both the outer action bar and the join bar; setRelation shows them again from the new
     * relation value.
     */
    private void hideRelation() {
        this.actionLayout.setVisibility(View.GONE);
        this.joinLayout.setVisibility(View.GONE);
    }

    /**
     * Membership test used to gate actions: the relation must be strictly above 50. Example:
     * relation 50 fails here even though setUpView already draws the member layout at 50 or more.
     * On failure a logged-in user gets a toast and a logged-out user is sent to login.
     */
    private boolean inTeam() {
        if ((this.teamDetail != null) && (this.teamDetail.getCurrentTeamInfo() != null) && (this.teamDetail.getCurrentTeamInfo().getRelationTeam() > 50)) {
            return true;
        }
        if (isUserLogin()) {
            showToast("亲, 还没加入该队");
        } else {
            gotoLogin();
        }
        return false;
    }

    private void initBMJoinActivityPopupWindow() {
        // The popup is created up front so the status-update callback can show it without building
        // it; setJoinActivityDialog still builds one if this is null.
        this.mBMJoinActivityPopupWindow = new BMJoinActivityPopupWindow(getActivity(), "YOUR_AD_SLOT_ID");
    }

    /**
     * Copies the launch extras into fields before initViews reads relationTeam. When the extras
     * lack a teamId, it falls back to the "teamId" query parameter of the intent's data URI.
     */
    private void initBundle() {
        Bundle extras = this.mActivity.getIntent().getExtras();
        if (extras != null) {
            teamNameStr = extras.getString("teamName");
            logo = extras.getString("logo");
            catalog = extras.getString("catalog");
            isMatchTeam = extras.getBoolean("isMatchTeam");
            hasNearGame = extras.getBoolean("hasNearGame");
            relationTeam = extras.getInt("relationTeam");
            teamId = extras.getString("teamId");
            if (StringUtils.isEmpty(teamId)) {
                Uri uri = this.mActivity.getIntent().getData();
                teamId = uri.getQueryParameter("teamId");
            }

        }
    }

    private void initListener() {
        this.btnApply.setOnClickListener(this);
        this.btnAgree.setOnClickListener(this);
        this.btnReject.setOnClickListener(this);
        this.btnApplyAction.setOnClickListener(this);
        this.tagInvalidBtn.setOnClickListener(this);
        this.attendBtn.setOnClickListener(this);
        this.absentBtn.setOnClickListener(this);
        this.undeterminedBtn.setOnClickListener(this);
        this.view.findViewById(R.id.team_member_layout).setOnClickListener(this);
        this.mAccountLayout.setOnClickListener(this);
        this.mZsbLayout.setOnClickListener(this);
        this.view.findViewById(R.id.count_layout).setOnClickListener(this);
        this.view.findViewById(R.id.calendar_btn).setOnClickListener(this);
        this.view.findViewById(R.id.photo_layout).setOnClickListener(this);
        this.view.findViewById(R.id.ll_close_sponsor_notice).setOnClickListener(this);
        this.gameLayout.setOnClickListener(this);
        this.view.findViewById(R.id.create_game).setOnClickListener(this);
        this.view.findViewById(R.id.talk_btn).setOnClickListener(this);
        this.view.findViewById(R.id.history_more).setOnClickListener(this);
        this.llSponsorNotice.setOnClickListener(this);
        this.ivNewActivity.setOnClickListener(this);
        this.teamSmsDescView.setOnClickListener(this);
        this.team_jumptowx.setOnClickListener(this);
        this.mVipLog.setOnClickListener(this);
        this.mVipArrow.setOnClickListener(this);
    }

    /**
     * Binds every view field from the inflated layout. It must run before initListener and
     * initData, which dereference these fields.
     */
    private void initViews() {
        this.mParentLayout = (ViewGroup) this.view.findViewById(R.id.parent_layout);
        this.ivTopBackground = (ImageView) this.view.findViewById(R.id.iv_top_background);
        this.scrollView = (ObservableScrollView) this.view.findViewById(R.id.scroll_view);
        this.mTitleBar = (BMTitleBar) this.view.findViewById(R.id.titleBar);
        this.rel_team_info = (RelativeLayout) this.view.findViewById(R.id.rel_team_info);
        this.mNextGameLayout = this.view.findViewById(R.id.next_game_layout);
        this.mViewForAwayteam1 = (BMTeamDetailGamesView) this.view.findViewById(R.id.view_for_away_team_1);
        this.mViewForAwayteam2 = this.view.findViewById(R.id.view_for_away_team_2);
        this.mViewForDiscount = this.view.findViewById(R.id.view_for_discount);
        this.image_team_icon = ((ImageView) this.view.findViewById(R.id.image_team_icon));
        this.tv_team_title = ((TextView) this.view.findViewById(R.id.tv_team_title));
        this.actionLayout = this.view.findViewById(R.id.action_layout);
        this.applyLayout = this.view.findViewById(R.id.apply_layout);
        this.btnApply = ((TextView) this.view.findViewById(R.id.btn_apply));
        this.joinLayout = ((LinearLayout) this.view.findViewById(R.id.join_layout));
        this.applyTipView = ((TextView) this.view.findViewById(R.id.apply_tip));
        this.btnApplyAction = ((TextView) this.view.findViewById(R.id.apply_action));
        this.team_jumptowx = ((LinearLayout) this.view.findViewById(R.id.bm_team_detail_jumptowx));
        this.allowLayout = this.view.findViewById(R.id.allow_layout);
        this.btnAgree = ((TextView) this.view.findViewById(R.id.btn_agree));
        this.btnReject = ((TextView) this.view.findViewById(R.id.btn_reject));
        this.allowTipView = ((TextView) this.view.findViewById(R.id.allow_tip));
        this.gameLayout = ((RelativeLayout) this.view.findViewById(R.id.game_layout));
        this.gameActionLayout = this.view.findViewById(R.id.game_action_layout);
        this.attendBtn = this.view.findViewById(R.id.attend_btn);
        this.attendBtnLabel = ((TextView) this.view.findViewById(R.id.attend_btn_label));
        this.absentBtn = ((TextView) this.view.findViewById(R.id.absent_btn));
        this.undeterminedBtn = ((TextView) this.view.findViewById(R.id.undetermined_btn));
        this.tagInvalidBtn = ((FrameLayout) this.view.findViewById(R.id.tag_invalid_btn));
        this.gameCount = ((TextView) this.view.findViewById(R.id.game_count));
        this.calendarLayout = ((TextView) this.view.findViewById(R.id.calendar_layout));
        this.winCount = ((BMCircleProgressView) this.view.findViewById(R.id.win_count));
        this.pingCount = ((BMCircleProgressView) this.view.findViewById(R.id.ping_count));
        this.loseCount = ((BMCircleProgressView) this.view.findViewById(R.id.lose_count));
        this.absentCountView = ((TextView) this.view.findViewById(R.id.absent_count));
        this.dateLayout = this.view.findViewById(R.id.date_layout);
        this.date = ((TextView) this.view.findViewById(R.id.date));
        this.week = ((TextView) this.view.findViewById(R.id.week));
        this.time = ((TextView) this.view.findViewById(R.id.time));
        this.vsLabel = this.view.findViewById(R.id.div_0);
        this.teamName = ((TextView) this.view.findViewById(R.id.team_name));
        this.venueName = ((TextView) this.view.findViewById(R.id.venue_name));
        this.location = ((TextView) this.view.findViewById(R.id.location));
        this.createLayout = this.view.findViewById(R.id.create_layout);
        this.attendCount = ((TextView) this.view.findViewById(R.id.attend_count));
        this.teamMemberDot = this.view.findViewById(R.id.team_member_dot);
        this.accountDot = this.view.findViewById(R.id.account_dot);
        this.teamHistoryLayout = ((LinearLayout) this.view.findViewById(R.id.team_history_layout));
        this.refreshView = ((in.srain.cube.views.ptr.PtrFrameLayout) this.view.findViewById(R.id.refresh_view));
        this.ivUniformIcon = ((ImageView) this.view.findViewById(R.id.iv_uniform_icon));
        this.teamSmsDescView = ((BMTitleDescView) this.view.findViewById(R.id.team_sms));
        this.mAccountLayout = this.view.findViewById(R.id.account_layout);
        this.mZsbLayout = this.view.findViewById(R.id.zsb_layout);
        this.tvCreateNotice = ((TextView) this.view.findViewById(R.id.tv_create_notice));
        this.llSponsorNotice = ((LinearLayout) this.view.findViewById(R.id.ll_sponsor_notice));
        this.tvCityRank = ((TextView) this.view.findViewById(R.id.tv_city_rank));
        this.photoDot = ((ImageView) this.view.findViewById(R.id.photo_dot));
        this.ivLiveStatusTeamDetail = ((ImageView) this.view.findViewById(R.id.iv_live_status_team_detail));
        this.ivNewActivity = ((ImageView) this.view.findViewById(R.id.iv_new_activity));
        this.dataSubtitle = ((TextView) this.view.findViewById(R.id.data_subtitle));
        this.tie = ((TextView) this.view.findViewById(R.id.tv_tie));
        this.winContent = ((TextView) this.view.findViewById(R.id.tv_win));
        this.circleLayout = ((LinearLayout) this.view.findViewById(R.id.ll_circle));
        // Before any data arrives, a launch relation below 50 switches to the guest layout and
        // fills the games view with null, so a non-member does not briefly see member sections.
        if (this.relationTeam < 50) {
            this.mNextGameLayout.setVisibility(View.GONE);
            this.mViewForAwayteam1.setVisibility(View.VISIBLE);
            this.mViewForAwayteam2.setVisibility(View.VISIBLE);
            this.mAccountLayout.setVisibility(View.GONE);
            this.mZsbLayout.setVisibility(View.GONE);
            this.mViewForAwayteam1.setupView(null);
        }
        this.mBMTeamBannerPagerView = ((BMTeamBannerPagerView) this.view.findViewById(R.id.bm_team_banner));
        this.mVip = ((ImageView) this.view.findViewById(R.id.tv_team_vip));
        this.mVipEnd = ((TextView) this.view.findViewById(R.id.tv_team_vip_end));
        this.mVipLog = ((TextView) this.view.findViewById(R.id.tv_team_vip_log));
        this.mVipLog.setText("开通记录");
        this.mVipArrow = ((ImageView) this.view.findViewById(R.id.tv_team_vip_arrow));
        // The VIP badge, end date, log link and arrow start hidden; setUpView shows them only when
        // the team has a recognised vipId.
        this.mVip.setVisibility(View.GONE);
        this.mVipEnd.setVisibility(View.GONE);
        this.mVipLog.setVisibility(View.GONE);
        this.mVipArrow.setVisibility(View.GONE);
    }

    /**
     * This enables or disables only the given text view; callers that need the whole attend button
     * clickable set attendBtn's enabled state separately.
     */
    private void onSetBtnStyle(String text, int textColor, boolean enable, TextView target) {
        target.setEnabled(enable);
        target.setText(text);
        target.setTextColor(textColor);
    }

    /**
     * Two-item chooser: item 0 opens the remark-based apply dialog, and any later item opens the
     * invite-code quick-join dialog.
     */
    private void onShowApplyDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this.context).setItems(new String[]{"申请入队", "邀请码直通车"}, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                if (which > 0) {
                    BMTeamDetailFragment.this.showQuickDialog();
                    return;
                }
                BMTeamDetailFragment.this.showApplyDialog();
            }
        }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void regToWx() {
        this.iwxapi = WXAPIFactory.createWXAPI(this.getContext(), "YOUR_WECHAT_APP_ID", true);
        this.iwxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Shows the join and relation bars for the current relation. Example: 30 shows only the join
     * bar; 21 means an application is pending and offers cancel; 1 shows agree and reject; 11
     * means rejected and offers a new application. Anything else, such as 60, hides both bars.
     */
    private void setRelation() {
        int relationTeam = this.teamDetail.getCurrentTeamInfo().getRelationTeam();
        if (relationTeam <= 50 && relationTeam != 1 && relationTeam != 21 && relationTeam != 11) {
            this.joinLayout.setVisibility(View.VISIBLE);
            this.applyLayout.setVisibility(View.GONE);
            this.allowLayout.setVisibility(View.GONE);
            return;
        }
        if (relationTeam == 21) {
            // The pending state is drawn only while actionLayout has no animation attached, so an
            // animation that is running is not overridden.
            if (this.actionLayout.getAnimation() == null) {
                this.actionLayout.setVisibility(View.VISIBLE);
                this.joinLayout.setVisibility(View.VISIBLE);
                this.applyLayout.setVisibility(View.VISIBLE);
                this.allowLayout.setVisibility(View.GONE);
                this.applyTipView.setText("入队申请已提交，等待球队审核");
                this.btnApplyAction.setText("取消申请");
                // onClick reads these tags: "1001" cancels the application through
                // updateUserStatus(32) and "3001" reopens the apply chooser. The agree and reject
                // buttons are dispatched by view id, so their tags are not consulted.
                this.btnApplyAction.setTag("1001");
            }

        } else if (relationTeam == 1) {
            this.actionLayout.setVisibility(View.VISIBLE);
            this.joinLayout.setVisibility(View.VISIBLE);
            this.applyLayout.setVisibility(View.GONE);
            this.allowLayout.setVisibility(View.VISIBLE);
            this.btnAgree.setTag("2001");
            this.btnReject.setTag("2002");

        } else if (relationTeam == 11) {
            this.actionLayout.setVisibility(View.VISIBLE);
            this.joinLayout.setVisibility(View.VISIBLE);
            this.applyLayout.setVisibility(View.VISIBLE);
            this.allowLayout.setVisibility(View.GONE);
            this.applyTipView.setText("对不起！你的入队申请被拒绝");
            this.btnApplyAction.setText("申请加入");
            this.btnApplyAction.setTag("3001");
        } else {
            this.joinLayout.setVisibility(View.GONE);
            this.actionLayout.setVisibility(View.GONE);
            return;
        }
    }

    private void setRightTitleButton() {
        // Existing right buttons are cleared first, so repeated calls leave a single add button.
        // That button opens the action popup only for members.
        this.mTitleBar.removeAllRightButtons();
        this.mTitleBar.addRightButton("1001", R.drawable.team_detail_icon_add, new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                if (BMTeamDetailFragment.this.inTeam()) {
                    BMTeamDetailFragment.this.showActionView();
                }
            }
        });
    }

    /**
     * Shows or hides the sport-specific statistics parts for a catalog. Catalogs mapped to indices
     * 0 to 3 hide the tactics entry, subtitle, tie label and draw ring and use the 35dp margin;
     * the catalog mapped to 4, or an unknown one, shows them with the 10dp margin. An empty
     * catalog changes nothing.
     */
    private void setSMSNBoardView(String catalogStr) {
        if (StringUtils.isEmpty(catalogStr)) {
            return;
        }
        int sportIndex = -1;
        switch (catalogStr) {
            case "冰球":
                sportIndex = 3;
                break;
            case "篮球":
                sportIndex = 0;
                break;
            case "足球":
                sportIndex = 4;
                break;
            case "乒乓球":
                sportIndex = 1;
                break;
            case "羽毛球":
                sportIndex = 2;
                break;
            default:
                break;
        }
        switch (sportIndex) {
            case 0:
                view.findViewById(R.id.zsb_layout).setVisibility(View.GONE);
                dataSubtitle.setVisibility(View.GONE);
                tie.setVisibility(View.GONE);
                pingCount.setVisibility(View.GONE);
                statisticsMargin(35);
                break;
            case 1:
            case 2:
                view.findViewById(R.id.zsb_layout).setVisibility(View.GONE);
                dataSubtitle.setVisibility(View.GONE);
                tie.setVisibility(View.GONE);
                pingCount.setVisibility(View.GONE);
                statisticsMargin(35);
                break;
            case 3:
                view.findViewById(R.id.zsb_layout).setVisibility(View.GONE);
                dataSubtitle.setVisibility(View.GONE);
                tie.setVisibility(View.GONE);
                pingCount.setVisibility(View.GONE);
                statisticsMargin(35);
                break;
            default:
                view.findViewById(R.id.zsb_layout).setVisibility(View.VISIBLE);
                dataSubtitle.setVisibility(View.VISIBLE);
                tie.setVisibility(View.VISIBLE);
                pingCount.setVisibility(View.VISIBLE);
                statisticsMargin(10);
                break;
        }
    }

    private void setTeamBg() {
        // Full opacity is restored first, because the scroll listener may have faded the image;
        // the picture is then chosen by catalog, with a default for every other value.
        ivTopBackground.setAlpha(255);
        String catalog = this.currentTeamInfo.getCatalog();

        switch (catalog) {
            case "足球":
                ivTopBackground.setImageResource(R.drawable.teamdetails_football_bg);
                break;
            case "篮球":
                ivTopBackground.setImageResource(R.drawable.teamdetails_basketball_bg);
                break;
            default:
                ivTopBackground.setImageResource(R.drawable.teamdetails_default_bg);
        }
    }

    /**
     * Live badge for the next game: status 0 or -3 shows the upcoming icon, status 1 shows the
     * live icon, and any other status, or a missing game or live status, hides it.
     */
    private void setTeamLiveStatus() {
        if (teamDetail.getNextGame() == null || teamDetail.getNextGame().getLiveStatus() == null) {
            ivLiveStatusTeamDetail.setVisibility(View.GONE);
            return;
        }
        if (teamDetail.getNextGame().getLiveStatus().getStatus() == 0 || teamDetail.getNextGame().getLiveStatus().getStatus() == -3) {
            ivLiveStatusTeamDetail.setVisibility(View.VISIBLE);
            ivLiveStatusTeamDetail.setImageDrawable(getResources().getDrawable(R.drawable.icon_myteam_teampage_soon));
        } else if (teamDetail.getNextGame().getLiveStatus().getStatus() == 1) {
            ivLiveStatusTeamDetail.setVisibility(View.VISIBLE);
            ivLiveStatusTeamDetail.setImageDrawable(getResources().getDrawable(R.drawable.icon_myteam_teampage));
        } else {
            ivLiveStatusTeamDetail.setVisibility(View.GONE);
        }
    }

    private void setTopViewScrollBackground() {
        // Fades the header background as the page scrolls, from opaque at the top to transparent
        // once the scroll reaches topHeight.
        scrollView.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView who, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > 0) {
                    if (scrollY < BMTeamDetailFragment.this.topHeight) {
                        // The product and division are done in int before the result becomes a
                        // float. Example: with topHeight = 210 px and scrollY = 105, 255 * 105 /
                        // 210 = 127, so the alpha becomes 128.
                        float f = 255 * scrollY / BMTeamDetailFragment.this.topHeight;
                        BMTeamDetailFragment.this.ivTopBackground.setAlpha(255 - (int) f);
                        return;
                    }
                    BMTeamDetailFragment.this.ivTopBackground.setAlpha(0);
                    return;
                }
                // Back at the top the image is made opaque again and setTeamBg re-picks it,
                // because scrolling may have faded it.
                BMTeamDetailFragment.this.ivTopBackground.setAlpha(255);
                BMTeamDetailFragment.this.setTeamBg();
            }
        });
    }

    /**
     * Redraws the page from teamDetail and currentTeamInfo: relation bars, header, promotions, the
     * member or guest next-game section, statistics, history, live badge, banner and VIP badge. It
     * reads both without a null check first, so it must only run after a successful load.
     */
    private void setUpView() {
        setRelation();
        setTeamBg();
        int cityRank = this.currentTeamInfo.getCityRank();
        if (cityRank > 0) {
            this.tvCityRank.setVisibility(View.VISIBLE);
            this.tvCityRank.setText("同城排名 " + this.currentTeamInfo.getCityRank());
        } else {
            this.tvCityRank.setVisibility(View.GONE);
        }
        // The new-activity icon and discount strip appear only when the team has a shop discount
        // and the response contains a new activity; the icon is loaded at image size mode 8.
        if ((!StringUtils.isEmpty(this.currentTeamInfo.getTeamShopDiscount())) && (teamDetail.getNewActivity() != null)) {
            this.ivNewActivity.setVisibility(View.VISIBLE);
            this.mViewForDiscount.setVisibility(View.VISIBLE);
            String url = ServerConfig.getSizedImageUrlMode1(teamDetail.getNewActivity().getIcon(), 8);
            ImageLoader2.displayImage(url, this.ivNewActivity, 0);
        } else {
            this.ivNewActivity.setVisibility(View.GONE);
            this.mViewForDiscount.setVisibility(View.GONE);
        }
        if (teamDetail.getNewPlayerActivity() != null) {
            String closedTime = AppConfig.getInstance().readPref(this.teamId);
            // A sponsor notice reappears once the hide period has passed since the stored close
            // time. Example: hibernate seconds "3600" and a close 4000000 ms ago gives 4000000 >=
            // 3600000, so it shows again; 1000000 ms ago keeps it hidden. With no stored time it
            // always shows.
            if ((StringUtils.isEmpty(closedTime)) || ((!StringUtils.isEmpty(closedTime)) && (System.currentTimeMillis() - Long.valueOf(closedTime).longValue() >= Long.valueOf(this.activityAlterHibernateSeconds).longValue() * 1000L))) {
                this.llSponsorNotice.setVisibility(View.VISIBLE);
                this.newPlayerActivity = teamDetail.getNewPlayerActivity();
                TextView notice = view.findViewById(R.id.tv_sponsor_notice);
                notice.setText(this.newPlayerActivity.getHeadlineNotification());
            } else {
                this.llSponsorNotice.setVisibility(View.GONE);
            }
        } else {
            this.llSponsorNotice.setVisibility(View.GONE);
        }
        if (this.currentTeamInfo == null) {
            return;
        }
        this.logo = this.currentTeamInfo.getBadge();
        this.teamNameStr = this.currentTeamInfo.getName();
        ImageLoader2.loadImage(this.context, ServerConfig.getSizedImageUrlMode1(this.logo, 2), this.image_team_icon, R.drawable.default_team, 2);
        this.tv_team_title.setText(this.teamNameStr);
        this.tv_team_title.setTextSize(18.0F);
        // At 50 or more the member layout is drawn: SMS balance, next game or create prompt,
        // absent count and account entry. Below 50 the guest layout lists the team's games
        // instead.
        if (this.teamDetail.getCurrentTeamInfo().getRelationTeam() >= 50) { // 是否属于这个球队了
            BMGameInfoModel nextGame = this.teamDetail.getNextGame();
            String limitSmsCount = "剩余 " + this.currentTeamInfo.getSmsLeft() + " 条";
            this.teamSmsDescView.setDesc(limitSmsCount);
            if (!StringUtils.isEmpty(nextGame.getId())) {
                String beginDate = nextGame.getBeginDate();
                Date beginTime = DateUtils2.parseIsoTime(beginDate);// 返回解析出来的date,两个都需要判断是不是在一个小时以内
                Date endTime = DateUtils2.parseIsoTime(nextGame.getEndDate());
                // The formatted begin time is split on spaces into at most three parts: date,
                // weekday with its parentheses stripped, and time of day.
                String dates[] = DateUtils2.formatIsoTimeDefault(beginDate).split(" ", 3);
                this.date.setText(dates[0]); // 时间
                this.week.setText(dates[1].replace("(", "").replace(")", ""));
                this.time.setText(dates[2]);
                if ("game".equals(nextGame.getType())) {
                    // flag is true when this team is the home side; it picks the kit colour of
                    // this team and, below, shows the opposing side's name.
                    boolean flag = currentTeamInfo.getId().equals(teamDetail.getNextGame().getHomeTeamId());
                    onSetTeamColor(flag ? nextGame.getHomeClothesColor() : nextGame.getAwayClothesColor(), ivUniformIcon, teamDetail.getNextGame().getSportType());
                    if (flag) {
                        // Opponent name fallback: alias first, then the team object's name, then
                        // the plain team-name field when there is no team object.
                        this.teamName.setText(StringUtils.isEmpty(nextGame.getAwayTeamAlias()) ? (nextGame.getAwayTeam() == null ? nextGame.getAwayTeamName() : nextGame.getAwayTeam().getName()) : nextGame.getAwayTeamAlias());
                    } else {
                        this.teamName.setText(StringUtils.isEmpty(nextGame.getHomeTeamAlias()) ? (nextGame.getHomeTeam() == null ? nextGame.getHomeTeamName() : nextGame.getHomeTeam().getName()) : nextGame.getHomeTeamAlias());
                    }
                    this.dateLayout.setBackgroundResource(R.drawable.left_xs_radius_red_bg);
                    this.vsLabel.setVisibility(View.VISIBLE);
                    if (StringUtils.isEmpty(nextGame.getVenueName())) {
                        this.venueName.setVisibility(View.GONE);
                    } else {
                        this.venueName.setText(nextGame.getVenueName());
                        this.venueName.setVisibility(View.VISIBLE);
                    }
                    this.location.setText(nextGame.getLocation());
                    if ((nextGame.getIsPK() != 0) && ((nextGame.getIsPK() != 1) || (nextGame.getPKStatus() != 1)) || (beginTime.getTime() - System.currentTimeMillis() >= 3600000L) || (endTime.getTime() - System.currentTimeMillis() <= -3600000L) || ((beginTime.getTime() <= System.currentTimeMillis()) && (nextGame.getIsPK() == 1) && (nextGame.getPKStatus() != 1))) {
                        onSetTeamColor(flag ? nextGame.getHomeClothesColor() : nextGame.getAwayClothesColor(), ivUniformIcon, teamDetail.getNextGame().getSportType());
                    }
                } else if ("training".equals(nextGame.getType())) {
                    // Training entries show catalog or sport type in place of an opponent, use the
                    // orange date background, and show the venue, falling back to the location
                    // text.
                    this.teamName.setText(StringUtils.isEmpty(nextGame.getCatalog()) ? nextGame.getSportType() : nextGame.getCatalog());
                    this.dateLayout.setBackgroundResource(R.drawable.left_xs_radius_orange_bg);
                    this.vsLabel.setVisibility(View.GONE);
                    if (StringUtils.isEmpty(nextGame.getCatalog())) {
                        this.venueName.setVisibility(View.GONE);
                    } else {
                        this.venueName.setText(nextGame.getSportType());
                        this.venueName.setVisibility(View.VISIBLE);
                    }
                    this.location.setText(StringUtils.isEmpty(nextGame.getVenueName()) ? nextGame.getLocation() : nextGame.getVenueName());
                    if (((nextGame.getIsPK() == 0) || (nextGame.getIsPK() == 1) && (nextGame.getPKStatus() == 1)) && (beginTime.getTime() - System.currentTimeMillis() < 3600000L)) {
                        long millis = endTime.getTime() - System.currentTimeMillis();
                        int compare = millis < -3600000L ? -1 : millis == -3600000L ? 0 : 1;
                    }
                } else {
                    ivUniformIcon.setVisibility(View.GONE);
                    this.teamName.setText(nextGame.getName());
                    this.dateLayout.setBackgroundResource(R.drawable.left_xs_radius_orange_bg);
                    this.vsLabel.setVisibility(View.GONE);
                    this.venueName.setVisibility(View.GONE);
                    this.location.setText(nextGame.getLocation());
                }
                // A next game with an id shows the game card and action buttons and then sets them
                // up through switchAttendBtn with the user's relation to the game; without an id,
                // the create prompt replaces them.
                this.gameLayout.setVisibility(View.VISIBLE);
                this.gameActionLayout.setVisibility(View.VISIBLE);
                this.createLayout.setVisibility(View.GONE);
                switchAttendBtn(nextGame.getRelationGame());
            } else {
                this.gameLayout.setVisibility(View.GONE);
                this.createLayout.setVisibility(View.VISIBLE);
                this.gameActionLayout.setVisibility(View.GONE);
            }
            if ((this.teamDetail.getAbsentGameCount() > 0)) {
                // Counts activities the user has not signed up for yet; the label is hidden at
                // zero.
                this.absentCountView.setText("(还有" + this.teamDetail.getAbsentGameCount() + "场活动未报名)");
                this.absentCountView.setVisibility(View.VISIBLE);
            } else {
                this.absentCountView.setVisibility(View.GONE);
            }
            this.mNextGameLayout.setVisibility(View.VISIBLE);
            this.mViewForAwayteam1.setVisibility(View.GONE);
            this.mViewForAwayteam2.setVisibility(View.GONE);
            this.mAccountLayout.setVisibility(View.VISIBLE);
            // Re-applies the statistics visibility using the loaded catalog, which can differ from
            // the launch extra used in initData.
            setSMSNBoardView(teamDetail.getCurrentTeamInfo().getCatalog());
        } else {
            this.mNextGameLayout.setVisibility(View.GONE);
            this.mViewForAwayteam1.setVisibility(View.VISIBLE);
            this.mViewForAwayteam2.setVisibility(View.VISIBLE);
            this.mAccountLayout.setVisibility(View.GONE);
            this.mZsbLayout.setVisibility(View.GONE);
            // The guest layout passes the team's game list to the games view and hides the account
            // and tactics entries.
            this.mViewForAwayteam1.setupView(this.teamDetail.getGames());
        }
        this.gameCount.setText(String.valueOf(this.teamDetail.getGameCount()));
        // Each ring is drawn as its count out of the total game count, so win, draw and loss share
        // one scale.
        this.winCount.animateProgress(this.teamDetail.getGameCount(), this.teamDetail.getWinCount());
        this.pingCount.animateProgress(this.teamDetail.getGameCount(), this.teamDetail.getDrawCount());
        this.loseCount.animateProgress(this.teamDetail.getGameCount(), this.teamDetail.getLoseCount());
        // The history list is rebuilt from scratch on every load; the last row hides its separator
        // line.
        this.teamHistoryLayout.removeAllViews();
        int count = this.teamDetail.getHistoryList().size();
        for (int i = 0; i < count; ++i) {
            BMTeamHistoryModel model = (BMTeamHistoryModel) this.teamDetail.getHistoryList().get(i);
            BMTeamHistoryItemView itemView = new BMTeamHistoryItemView(this.context);
            itemView.onSetupView(model, i);
            if (i == count - 1) {
                itemView.setLineVisibility();
            }
            this.teamHistoryLayout.addView(itemView, -1, -2);
            // Only rows of type "match" with an object id are clickable; the id is kept in the
            // row's tag and the click handler reads it from there to open the match detail.
            if ((!StringUtils.isEmpty(model.getObjId())) && ("match".equals(model.getType()))) {
                itemView.setTag(model.getObjId());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        BMBaseRouter.BMMatchDetailActivity((String) clickedView.getTag());
                        AnalyticsTracker.onEvent("team_history_details");
                        AnalyticsTracker.onEvent("page_team_home_click", "team_history");
                    }
                });
            }
        }
        setTeamLiveStatus();
        // The WeChat entry shows when the focus value is zero or below and is hidden otherwise.
        team_jumptowx.setVisibility((teamDetail.getFocus() <= 0) ? View.VISIBLE : View.GONE);
        mBMTeamBannerPagerView.renderData(teamDetail);
        // A checker is registered with DateUtils and given the team's VIP id, end date and
        // creation date on every redraw.
        HomeVipUserChecker checker = new HomeVipUserChecker();
        DateUtils.register(checker);
        checker.setTeamId(this.currentTeamInfo.getId());
        checker.setVipId(this.currentTeamInfo.getVipId());
        checker.setVipEndDate(this.currentTeamInfo.getVipEndDate());
        checker.setCreateDate(this.currentTeamInfo.getCreateDate());
        String vipId = currentTeamInfo.getVipId();
        String vipEndDate = currentTeamInfo.getVipEndDate();
        // Only vipId "0", "1" or "2" shows a badge. Members at 50 or more also see the end date,
        // log link and arrow. The badge image depends on the id while DateUtils.daysUntil is
        // positive and switches to the expired image otherwise; the end date is always shown as
        // yyyy/MM/dd.
        if (vipId != null && (vipId.equals("0") || vipId.equals("1") || vipId.equals("2"))) {
            if (currentTeamInfo.getRelationTeam() >= 50) {
                this.mVipEnd.setVisibility(View.VISIBLE);
                this.mVipLog.setVisibility(View.VISIBLE);
                this.mVipArrow.setVisibility(View.VISIBLE);
            }
            mVip.setVisibility(View.VISIBLE);
            Date date = DateUtils.parseDate(vipEndDate);
            String dueTime = DateUtils.formatDate(date, "yyyy/MM/dd");
            if (DateUtils.daysUntil(date) > 0) {
                if (vipId.equals("0")) {
                    this.mVip.setImageResource(R.drawable.bm_team_try);
                } else if (vipId.equals("1")) {
                    this.mVip.setImageResource(R.drawable.bm_team_vip);
                } else if (vipId.equals("2")) {
                    this.mVip.setImageResource(R.drawable.bm_team_svip);
                }
            } else {
                this.mVip.setImageResource(R.drawable.bm_team_expire);
            }
            this.mVipEnd.setText(dueTime + " 到期");
        }
    }

    /**
     * Shows the team action popup below the title bar. The window and its listeners are built once
     * and reused on later calls, so the tactics visibility is decided from catalog on the first
     * call only.
     */
    private void showActionView() {
        if (this.popupWindow == null) {
            View popupView = LayoutInflater.from(this.context).inflate(R.layout.team_popup_action_view, null);
            this.popupWindow = new PopupWindow(popupView, DensityUtil.dp2px(146), ViewGroup.LayoutParams.WRAP_CONTENT);
            this.popupWindow.setBackgroundDrawable(new ColorDrawable(-587202560));
            this.popupWindow.setOutsideTouchable(true);
            this.popupWindow.setFocusable(true);
            this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    BMTeamDetailFragment.this.setPopupWindowBackground(BMTeamDetailFragment.this.popupWindow, null, 1.0F);
                }
            });
            final View createGameButton = popupView.findViewById(R.id.btn_1);
            final View createSubjectButton = popupView.findViewById(R.id.btn_2);
            final View tacticsButton = popupView.findViewById(R.id.btn_3);
            final View createVoteButton = popupView.findViewById(R.id.btn_4);
            final View memberCheckButton = popupView.findViewById(R.id.btn_5);
            final View teamInfoButton = popupView.findViewById(R.id.btn_6);
            // The tactics entry shows only when checkTeamType accepts the launch catalog; with an
            // empty catalog its layout default is left as it is.
            if (!StringUtils.isEmpty(this.catalog)) {
                if (checkTeamType(this.catalog)) {
                    tacticsButton.setVisibility(View.VISIBLE);
                } else {
                    tacticsButton.setVisibility(View.GONE);
                }
            }
            // One listener serves all six entries. Each routes by id after a login check and logs
            // its analytics events, then dismisses the popup whatever happened; a logged-out tap
            // goes to login instead.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                public void onClick(View view) {
                    if (BMTeamDetailFragment.this.isUserLogin()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("teamId", BMTeamDetailFragment.this.teamId);
                        int id = view.getId();
                        if (id == R.id.btn_1) {
                            bundle.putString("teamId", BMTeamDetailFragment.this.teamId);
                            BMTeamDetailFragment.this.gotoActivity("android.intent.action.VIEW", "banmabang://creategame", bundle);
                            AnalyticsTracker.onEvent("team_activity_edit");
                            AnalyticsTracker.onEvent("page_team_home_click", "create_game");
                        } else if (id == R.id.btn_2) {
                            BMBaseRouter.BMCreateSubjectActivity(null, null, null, null, null, null, null, null, null, BMTeamDetailFragment.this.teamId, null);
                            AnalyticsTracker.onEvent("team_news_create");
                            AnalyticsTracker.onEvent("page_team_home_click", "create_subject");
                        } else if (id == R.id.btn_3) {
                            Bundle tacticBundle = new Bundle();
                            tacticBundle.putBoolean("hideTitle", true);
                            tacticBundle.putString("url", ServerConfig.getInstance(BMTeamDetailFragment.this.context).getBMTacticsBoardMainPageUrl() + "#/boards?teamId=" + BMTeamDetailFragment.this.teamId);
                            BMBaseRouter.BMWebViewDetailActivity(null, null, tacticBundle);
                            AnalyticsTracker.onEvent("team_playbook_menu");
                            AnalyticsTracker.onEvent("page_team_home_click", "create_tactic");
                        } else if (id == R.id.btn_4) {
                            BMBaseRouter.BMCreateVoteActivity(BMTeamDetailFragment.this.teamId, null);
                            AnalyticsTracker.onEvent("team_vote_create");
                            AnalyticsTracker.onEvent("page_team_home_click", "create_vote");
                        } else if (id == R.id.btn_5) {
                            // This entry runs only the membership check, so a non-member gets the
                            // toast or the login screen and a member gets nothing further.
                            BMTeamDetailFragment.this.inTeam();
                        } else if (id == R.id.btn_6) {
                            BMTeamDetailFragment.this.gotoTeamInfo();
                            AnalyticsTracker.onEvent("team_setting");
                            AnalyticsTracker.onEvent("page_team_home_click", "team_settings");
                        }
                    } else {
                        gotoLogin();
                    }
                    BMTeamDetailFragment.this.popupWindow.dismiss();
                }
            };
            createGameButton.setOnClickListener(onClickListener);
            createSubjectButton.setOnClickListener(onClickListener);
            tacticsButton.setOnClickListener(onClickListener);
            createVoteButton.setOnClickListener(onClickListener);
            memberCheckButton.setOnClickListener(onClickListener);
            teamInfoButton.setOnClickListener(onClickListener);
        }
        // The background is dimmed to 0.4 while the popup is up; the dismiss listener restores it
        // to 1.0.
        setPopupWindowBackground(this.popupWindow, new ColorDrawable(Color.TRANSPARENT), 0.4F);
        // The x offset places the popup near the title bar's right edge. Example: on a 1080 px
        // wide bar at density 3, x = 1080 - 390 = 690 px, and the 146dp (438 px) window then ends
        // at 1128 px.
        this.popupWindow.showAsDropDown(this.mTitleBar, -DensityUtil.dp2px(130) + this.mTitleBar.getWidth(), DensityUtil.dp2px(6)); // x,y
    }

    /**
     * Remark-based apply dialog. Confirm passes the current team to applyTeam, which reads the
     * remark field stored here; cancel hides the keyboard and clears that field.
     */
    private void showApplyDialog() {
        View dialogView = this.inflater.inflate(R.layout.apply_alert_dialog_view, null);
        this.remark = ((EditText) dialogView.findViewById(R.id.content));
        AlertDialog dialog = new AlertDialog.Builder(this.context).setView(dialogView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                BMTeamDetailFragment.this.applyTeam(BMTeamDetailFragment.this.teamDetail.getCurrentTeamInfo());
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                ((InputMethodManager) BMTeamDetailFragment.this.context.getSystemService("input_method")).hideSoftInputFromWindow(BMTeamDetailFragment.this.remark.getWindowToken(), 0);
                BMTeamDetailFragment.this.remark = null;
            }
        }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Invite-code join dialog. It shows the team name and only the roles still open. Confirm runs
     * checkApplyParams and then applyJoinBMMatchTeam, while cancel just dismisses.
     */
    private void showQuickDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        this.enqueuingRequestView = View.inflate(getActivity(), R.layout.dialog_enqueue_request, null);
        TextView tvTeamName = this.enqueuingRequestView.findViewById(R.id.tv_team_name);
        RadioGroup radioGroup = this.enqueuingRequestView.findViewById(R.id.radio_group);
        RadioButton rbHeadman = this.enqueuingRequestView.findViewById(R.id.rb_headman);
        RadioButton rbGuide = this.enqueuingRequestView.findViewById(R.id.rb_guide);
        this.rbPlayer = this.enqueuingRequestView.findViewById(R.id.rb_player);
        this.remark = this.enqueuingRequestView.findViewById(R.id.et_invite_number);
        tvTeamName.setText(this.teamDetail.getCurrentTeamInfo().getName());
        // Role options: headman is hidden when leaderCount > 0, guide is hidden when tourCount >
        // 0, and player is hidden only when both are positive. Example: leaderCount 1 and
        // tourCount 0 shows guide and player.
        if (this.teamDetail.getCurrentTeamInfo().getLeaderCount() > 0) {
            rbHeadman.setVisibility(View.GONE);
            if (this.teamDetail.getCurrentTeamInfo().getTourCount() > 0) {
                rbGuide.setVisibility(View.GONE);
                this.rbPlayer.setVisibility(View.GONE);
            } else {
                rbGuide.setVisibility(View.VISIBLE);
                this.rbPlayer.setVisibility(View.VISIBLE);
            }
        } else {
            rbHeadman.setVisibility(View.VISIBLE);
            if (this.teamDetail.getCurrentTeamInfo().getTourCount() > 0) {
                rbGuide.setVisibility(View.GONE);
                this.rbPlayer.setVisibility(View.VISIBLE);
            } else {
                rbGuide.setVisibility(View.VISIBLE);
                this.rbPlayer.setVisibility(View.VISIBLE);
            }
        }
        this.enqueuingRequestView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enqueuingDialog.dismiss();
            }
        });
        this.enqueuingRequestView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkApplyParams()) {
                    applyJoinBMMatchTeam();
                }
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The role index comes from the checked button's label: the first keyword gives 0,
                // the second gives 1, and any other non-blank label gives 2.
                RadioButton radioButton = enqueuingRequestView.findViewById(group.getCheckedRadioButtonId());
                if (!StringUtils.isBlank(radioButton.getText())) {
                    if (radioButton.getText().toString().contains("队长")) {
                        selectRadioButton = 0;
                    } else if (radioButton.getText().toString().contains("领队")) {
                        selectRadioButton = 1;
                    } else {
                        selectRadioButton = 2;
                    }
                }
            }
        });
        // The dialog is kept in a field so the cancel listener and the request's success path can
        // dismiss it.
        this.enqueuingDialog = builder.create();
        this.enqueuingDialog.setView(this.enqueuingRequestView);
        this.enqueuingDialog.show();
    }

    /**
     * 左右边距
     */
    private void statisticsMargin(float flag) {
        // flag 35 gives a 30dp right padding on the rings row and any other value gives 20dp; the
        // win label then gets margins of 8dp left, 39dp top and flag dp right.
        if (flag == 35) {
            circleLayout.setPadding(0, 0, DensityUtil.dp2px(30), 0);
        } else {
            circleLayout.setPadding(0, 0, DensityUtil.dp2px(20), 0);
        }
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(DensityUtil.dp2px(8), DensityUtil.dp2px(39), DensityUtil.dp2px(flag), 0);
        winContent.setLayoutParams(layoutParams1);
    }

    /**
     * Sets the sign-up, absent and undetermined buttons for the next game. Registration is open
     * only when its deadline has not passed, the game has not begun, registration has started and
     * the user is on the game's allowed list. The user's relation to the game and a full
     * attendance limit then pick the label.
     */
    private void switchAttendBtn(int gameRelation) {
        BMGameInfoModel nextGame = teamDetail.getNextGame();
        this.attendCount.setText(String.format("(已报%d人)", new Object[]{Integer.valueOf(nextGame.getAttendCount())}));
        // A limit of zero or less means unlimited. Example: limit 20 with 20 attending is full,
        // and limit 0 with 50 attending is not.
        boolean full = (nextGame.getLimitAttendCount() > 0) && (nextGame.getLimitAttendCount() <= nextGame.getAttendCount()); // 报名人数已满
        boolean gameTagValid = nextGame.gameTagValid;
        String beginDate = nextGame.getBeginDate();
        // Despite its name, this becomes true once the current time is past the game's begin time.
        boolean endBeforeRegEnd = false; // 活动是否已开始
        if (!StringUtils.isEmpty(beginDate)) {
            Calendar beginCalendar = Calendar.getInstance();
            beginCalendar.setTime(DateUtils2.parseIsoTime(beginDate));
            endBeforeRegEnd = Calendar.getInstance().after(beginCalendar);
        }
        // The sign-up deadline is the registration end date if there is one, otherwise the begin
        // date; notExpired compares the current time against it.
        if (StringUtils.isEmpty(nextGame.getRegEndDate())) {
            beginDate = nextGame.getBeginDate();
        } else {
            beginDate = nextGame.getRegEndDate();
        }
        boolean notExpired = (!StringUtils.isEmpty(beginDate)) && (System.currentTimeMillis() <= DateUtil.parseDate(beginDate, null).getTime()); // 当前时间是否没有超过结束的时间，没有超过为true
        String regBeginDate = nextGame.getRegBeginDate();
        boolean isBegin = true;
        if (!StringUtils.isEmpty(regBeginDate)) {
            isBegin = System.currentTimeMillis() > DateUtil.parseDate(regBeginDate, null).getTime(); // 当前的时间有过了报名时间
        }
        boolean regEnable = notExpired && (!endBeforeRegEnd) && isBegin && (gameTagValid);
        this.tagInvalidBtn.setVisibility(View.GONE);
        // Open and not full: an existing sign-up (relation 1) shows a disabled label, no start
        // date enables sign-up, and a start date goes through switchAttendBtnPart1.
        if ((!full) && (regEnable)) {
            if (gameRelation == 1) { // 已报名
                onSetBtnStyle("已报名", this.context.getResources().getColor(R.color.text_color_gray), false, this.attendBtnLabel);
                this.attendBtn.setEnabled(false);
            } else if (StringUtils.isEmpty(regBeginDate)) { // 报名开始时间为空，直接可报名
                onSetBtnStyle("报名", this.context.getResources().getColor(R.color.text_color_blue), true, this.attendBtnLabel);
                this.attendBtn.setEnabled(true);
            } else {
                switchAttendBtnPart1(regBeginDate); // 报名按钮设置样式
            }
        } else {
            // A user outside the allowed list loses all game actions, and the invalid-tag button,
            // which explains the restriction, takes their place.
            if (!gameTagValid) { // 按钮隐藏
                this.gameActionLayout.setVisibility(View.GONE);
                this.tagInvalidBtn.setVisibility(View.VISIBLE);

            } else if (gameRelation == 1) {
                this.onSetBtnStyle("已报名", this.context.getResources().getColor(R.color.text_color_gray), false, this.attendBtnLabel);
                this.attendBtn.setEnabled(false);
            } else if (full) {
                // A full game with relation -100 and a positive queue number shows the queue
                // position, for example "#3", along with attendee and queue counts. Otherwise,
                // once registration has started, a waiting-list sign-up is offered.
                if ((gameRelation == -100) && (nextGame.getSignSeq() > 0)) {
                    this.onSetBtnStyle(String.format("排队中#%d", new Object[]{Integer.valueOf(nextGame.getSignSeq())}), this.context.getResources().getColor(R.color.text_color_gray), false, this.attendBtnLabel);
                    this.attendCount.setText(String.format("已报%d人,排队%d人", new Object[]{Integer.valueOf(nextGame.getAttendCount()), Integer.valueOf(nextGame.getSignSeqCount())}));
                    this.attendBtn.setEnabled(false);
                } else if (isBegin) { // 报名已开始，设置样式
                    this.onSetBtnStyle("排队候补", this.context.getResources().getColor(R.color.text_color_blue), true, this.attendBtnLabel);
                    this.attendBtn.setEnabled(true);
                } else { // 报名未开始
                    this.switchAttendBtnPart1(regBeginDate); // 报名按钮设置样式
                }
            } else if (isBegin) { // 报名已开始
                this.onSetBtnStyle("报名", this.context.getResources().getColor(R.color.text_color_gray), false, this.attendBtnLabel);
                this.attendBtn.setEnabled(false);
            } else { // 报名未开始
                switchAttendBtnPart1(regBeginDate); // 报名按钮设置样式
            }
        }

        // Undetermined starts enabled each time. Absence can be taken while the game has not
        // begun, except when already absent (relation 0); relation 2 also disables undetermined.
        onSetBtnStyle("待定", this.context.getResources().getColor(R.color.text_color_blue), true, this.undeterminedBtn);
        if (gameRelation == 1) {
            if (endBeforeRegEnd) {
                onSetBtnStyle("请假", this.context.getResources().getColor(R.color.text_color_gray), false, this.absentBtn);
            } else {
                onSetBtnStyle("请假", this.context.getResources().getColor(R.color.text_color_blue), true, this.absentBtn);
            }
        } else if (gameRelation == 0) {// 已请假那一块
            if (endBeforeRegEnd) {
                onSetBtnStyle("已请假", this.context.getResources().getColor(R.color.text_color_gray), false, this.absentBtn);
            } else { // 否则设置为不可点击的灰色字体
                onSetBtnStyle("已请假", this.context.getResources().getColor(R.color.text_color_gray), false, this.absentBtn);
            }
        } else if (gameRelation == 2) {
            onSetBtnStyle("已待定", this.context.getResources().getColor(R.color.text_color_gray), false, this.undeterminedBtn);
            if (endBeforeRegEnd) { // 活动已开始
                onSetBtnStyle("请假", this.context.getResources().getColor(R.color.text_color_gray), false, this.absentBtn);
            } else {
                onSetBtnStyle("请假", this.context.getResources().getColor(R.color.text_color_blue), true, this.absentBtn);
            }
        } else if (endBeforeRegEnd) {
            onSetBtnStyle("请假", this.context.getResources().getColor(R.color.text_color_gray), false, this.absentBtn);
        } else {
            onSetBtnStyle("请假", this.context.getResources().getColor(R.color.text_color_blue), true, this.absentBtn);
        }
        // The undetermined button shows only when the game's pending value is zero or below.
        if (nextGame.getPending() <= 0) {
            this.undeterminedBtn.setVisibility(View.VISIBLE);
            return;
        }
        this.undeterminedBtn.setVisibility(View.GONE);
    }

    /**
     * Draws the sign-up label for a registration start date, choosing by the time left: open,
     * under an hour (countdown), later on the same day, or a dated opening.
     */
    private void switchAttendBtnPart1(String regBeginDate) {
        Date regBegin = DateUtil.parseDate(regBeginDate, null); // 开启报名的时间
        Date now = new Date(); // 当前的时间
        long timeOffset = regBegin.getTime() - now.getTime(); // 获取时间差
        // Only the day of the month is compared, so the same-day branch also needs the offset to
        // be under 24 hours.
        boolean today = regBegin.getDate() == now.getDate(); // 是不是一天的
        if (timeOffset <= 0) { // 开启报名
            onSetBtnStyle("报名", this.context.getResources().getColor(R.color.text_color_blue), true, this.attendBtnLabel);
            this.attendBtn.setEnabled(true);
        } else if (timeOffset < 3600000L) { // 距开启还有多少时间的显示
            attendBtn.setEnabled(false);
            int minutes = (int) (timeOffset / 60000L); // 时间差化分钟
            int seconds = (int) (timeOffset / 1000L % 60L); // 时间差化秒
            this.attendCount.setText(String.format("%02d:%02d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}));
            onSetBtnStyle("距报名开启", -33739, false, this.attendBtnLabel); // #FF7C35
            // The start date is stashed in the button's tag for checkRegBeginDate, and a chain is
            // started one version above the current one, so a chain already running merges with
            // it.
            this.attendBtn.setTag(regBegin);
            this.checkRegBeginDate(this.mRegBeginDateCheckVersion + 1);
        } else if ((today) && (timeOffset < 86400000L)) { // 当天内开启的时间
            this.attendBtn.setEnabled(false);
            this.onSetBtnStyle("即将开启报名", -33739, false, this.attendBtnLabel);
            String dateStr = DateUtil.format(regBegin, "今天 HH:mm");
            this.attendCount.setText(dateStr);
        } else {
            this.attendBtn.setEnabled(false);
            this.onSetBtnStyle("报名开启", -33739, false, this.attendBtnLabel);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(regBegin);
            String dayLabel = DateUtil.formatDayLabel(calendar);
            // The quoted 'xx' stays literal in the date pattern and is then replaced with the day
            // label from DateUtil.formatDayLabel, so the label itself never passes through the formatter.
            String openText = DateUtil.format(regBegin, "'xx' MM/dd HH:mm 开启");
            this.attendCount.setText(openText.replace("xx", dayLabel));
        }
    }

    /**
     * Posts the user's status for the next game (1 sign up, 2 undetermined, 0 absent), then shows
     * the join popup and reloads the detail.
     */
    private void updateGameUserStatus(int status) {
        String url = ServerConfig.getInstance(this.context).getContentUrl() + "UpdateBMGameUserStatus.json";
        HashMap params = new HashMap();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("teamId", this.teamId);
        params.put("gameId", this.teamDetail.getNextGame().getId());
        params.put("status", "" + status);
        params.put("adVersion", "v3");
        // When the button label contains the queue text, the request asks for a queue place, and
        // the popup receives -100 while the posted status keeps the caller's value.
        if (this.attendBtnLabel.getText().toString().contains("排队")) {
            params.put("signSeq", "1");
            status = -100;
        }
        final int finalStatus = status;
        RequestManager.getInstance().post(url, params, BMUser.class, new Response.Listener<BMUser>() {

            @Override
            public void onResponse(BMUser bmUser) {
                setJoinActivityDialog(bmUser, finalStatus, mActivity);
                BMTeamDetailFragment.this.getTeamdetailV2();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showToast(volleyError.getMessage());
                // A failed update still reloads, so the buttons return to the server's state after
                // the toast.
                getTeamdetailV2();
            }
        });
    }

    /**
     * Maps the status to an endpoint: 31 rejects the invitation, 32 cancels the application and 61
     * accepts the invitation. Other values leave the action empty. Logged-out users are sent to
     * login without a request.
     */
    private void updateUserStatus(final int status) {
        if (isUserLogin()) {
            showProgressDialog("请稍候...");
            String action = status != 31
                    ? status != 32 ? status != 61 ? "" : "BMUserAcceptBMTeamInvitation.json?"
                    : "BMUserCancelApply.json?" : "BMUserRejectBMTeamInvitation.json?";
            String url = ServerConfig.getInstance(this.context).getContentUrl() + action;
            HashMap params = new HashMap();
            params.put("passport", AccountManager.getInstance().getSessionValue().getId());
            params.put("teamId", this.teamDetail.getCurrentTeamInfo().getId());
            RequestManager.getInstance().post(url, params, BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {
                @Override
                public void onResponse(BMBaseResponse response) {
                    BMTeamDetailFragment.this.dismissDialog();
                    BMTeamDetailFragment.this.hideRelation();
                    // For status 21 the relation is set locally and the bars are redrawn without a
                    // reload; every other success reloads through onRefresh.
                    if (status == 21) {
                        BMTeamDetailFragment.this.teamDetail.getCurrentTeamInfo().setRelationTeam(21);
                        BMTeamDetailFragment.this.setRelation();
                        return;
                    }
                    BMTeamDetailFragment.this.onRefresh();
                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError volleyError) {
                    BMTeamDetailFragment.this.dismissDialog();
                    BMTeamDetailFragment.this.showToast(volleyError.getMessage());
                }
            });
            return;
        }
        gotoLogin();
    }

    /**
     * One-time setup after the views are bound: reads preference values, configures the title bar
     * and header from the launch extras, starts both loads, colours the rings, registers the
     * broadcast receiver and wires pull-to-refresh.
     */
    public void initData() {
        SharedPreferences sharedPreferences = this.mActivity.getSharedPreferences("urls", Context.MODE_PRIVATE);
        this.activityAlterHibernateSeconds = sharedPreferences.getString("activityAlterHibernateSeconds", "");
        this.youZanQiuDuiTuanGouUrl = sharedPreferences.getString("youZanQiuDuiTuanGouUrl", "");
        this.mTitleBar.setContainerBackgroundColor(Color.TRANSPARENT);
        this.mTitleBar.setLeftView(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                BMTeamDetailFragment.this.mActivity.finish();
            }
        });
        setSMSNBoardView(this.catalog);
        setRightTitleButton();
        this.teamIconUrl = ServerConfig.getSizedImageUrlMode1(this.logo, 2);
        this.tv_team_title.setText(this.teamNameStr);
        this.tv_team_title.setTextSize(18.0F);
        this.image_team_icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader2.loadImage(this.context, this.teamIconUrl, this.image_team_icon, R.drawable.default_team, 2);
        if (this.isMatchTeam) {
            this.btnApply.setText("申请入队");
        }
        // Both loads start here without waiting on each other; their callbacks update separate
        // parts of the page.
        getTeamdetailV2();
        getTeamNotice();
        // Without a nearby game flagged in the extras, the create prompt is shown until the detail
        // load decides for itself.
        if (!this.hasNearGame) {
            this.gameLayout.setVisibility(View.GONE);
            this.createLayout.setVisibility(View.VISIBLE);
            this.tvCreateNotice.setText("创建活动，\"微信\" \"短信\"通知队员");
            this.gameActionLayout.setVisibility(View.GONE);
        }
        int backgroundGray = getResources().getColor(R.color.background_gray);
        this.winCount.setRingColors(backgroundGray, new int[]{-1290674, -1290674, -1290674});
        this.pingCount.setRingColors(backgroundGray, new int[]{-13070229, -13070229, -13070229});
        this.loseCount.setRingColors(backgroundGray, new int[]{-13198636, -13198636, -13198636});
        IntentFilter filter = new IntentFilter("cn.solnoto.banma.TEAM_DETAIL_ADD");
        filter.addAction("cn.solnoto.banma.TEAM_DETAIL_UPDATE");
        filter.addAction("cn.solnoto.banma.USER_LOGIN_SUCCESS");
        filter.addAction("count");
        this.lbm = LocalBroadcastManager.getInstance(this.context);
        this.lbm.registerReceiver(this.mReceiver, filter);
        RefreshHeaderView header = new RefreshHeaderView(this.context);
        this.refreshView.setHeaderView(header);
        this.refreshView.addPtrUIHandler(header);
        // Pull-to-refresh is allowed only when the content cannot scroll up any further, and it
        // calls onRefresh, which reloads both payloads.
        this.refreshView.setPtrHandler(new in.srain.cube.views.ptr.PtrDefaultHandler() {

            public boolean checkCanDoRefresh(in.srain.cube.views.ptr.PtrFrameLayout pPtrFrameLayout, View contentView, View headView) {
                return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(pPtrFrameLayout, contentView, headView);
            }

            public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                BMTeamDetailFragment.this.onRefresh();
            }
        });
        this.rel_team_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                BMTeamDetailFragment.this.gotoTeamInfo();
            }
        });
        getJoinAdvertisingData();
    }

    /**
     * mActivity and fragmentCallBack are set only when the host is BMTeamDynamicDetailActivity;
     * initBundle, the intent lookups and the load callbacks all use them.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if ((context instanceof BMTeamDynamicDetailActivity)) {
            BMTeamDynamicDetailActivity activity = (BMTeamDynamicDetailActivity) context;
            mActivity = activity;
            fragmentCallBack = activity;
        }
    }

    /**
     * Every click needs a logged-in user and a loaded teamDetail. A logged-out user goes to login,
     * and a click before the first load does nothing. Most branches also check membership through
     * inTeam and log analytics events.
     */
    public void onClick(View clickedView) {
        if (isUserLogin()) {
            if (this.teamDetail == null) {
                return;
            }
            int id = clickedView.getId();
            if (id == R.id.bm_team_detail_jumptowx) {
                goWeappPage("YOUR_MINI_PROGRAM_ID", "pages/webview/main?url=https%3A%2F%2Fmp.weixin.qq.com%2Fs%2Fgxrx1kL0OSE2m-WGKAXQpA");
            } else if (id == R.id.tv_team_vip_log || id == R.id.tv_team_vip_arrow) {
                BMBaseRouter.BMTeamVipLogActivity(this.teamId);
            } else if (id == R.id.create_game) {
                // Creating a game is allowed only for members while no next game exists.
                if ((!inTeam()) || (!StringUtils.isEmpty(this.teamDetail.getNextGame().getId()))) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("teamId", this.teamId);
                BMUser user = AccountManager.getInstance().getUserValue();
                // Creating a game needs a contact number. Without one, the mobile number is copied
                // in and saved before navigating; with neither, the user is sent to enter a
                // contact number, with the create route passed along.
                if (StringUtils.isEmpty(user.getContactNumber())) {
                    if (StringUtils.isEmpty(user.getMobile())) {
                        BMBaseRouter.BMUserContactNumberActivity(this.teamId, "banmabang://creategame");
                    } else {
                        user.setContactNumber(user.getMobile());
                        AccountManager.getInstance().updateProfile(user, new AccountManager.UpdateCallback() {

                            @Override
                            public void onUpdateSuccess() {
                                Bundle createBundle = new Bundle();
                                createBundle.putString("teamId", teamId);
                                BMTeamDetailFragment.this.gotoActivity("android.intent.action.VIEW", "banmabang://creategame", createBundle);
                            }
                            @Override
                            public void onUpdateFailure(String msg) {
                            }
                        });
                    }
                } else {
                    gotoActivity("android.intent.action.VIEW", "banmabang://creategame", bundle);
                }
                AnalyticsTracker.onEvent("team_activity_edit");
            } else if (id == R.id.btn_apply) {
                if (isUserLogin()) {
                    onShowApplyDialog();
                    AnalyticsTracker.onEvent("join_team");
                } else {
                    gotoLogin();
                }
                TalkingDataSDK.onEvent(this.context, "teamdetail_roster_apply", null);
            } else if (id == R.id.apply_action) {
                if (isUserLogin()) {
                    // The tag set by setRelation decides between cancelling a pending application
                    // and reapplying after a rejection.
                    if (clickedView.getTag().equals("1001")) {
                        updateUserStatus(32);
                    } else if (clickedView.getTag().equals("3001")) {
                        onShowApplyDialog();
                    }
                } else {
                    gotoLogin();
                }
                TalkingDataSDK.onEvent(this.context, "teamdetail_roster_apply", null);
            } else if (id == R.id.btn_agree) {
                updateUserStatus(61);
                TalkingDataSDK.onEvent(this.context, "teamdetail_roster_agree", null);
            } else if (id == R.id.btn_reject) {
                updateUserStatus(31);
                TalkingDataSDK.onEvent(this.context, "teamdetail_roster_reject", null);
            } else if (id == R.id.team_member_layout) {
                // An empty subjectId extra is passed on as null.
                String str = this.mActivity.getIntent().getExtras().getString("subjectId");
                String subObj = StringUtils.isEmpty(str) ? null : str;
                BMBaseRouter.BMTeamSecondMemberActivity("addtemp", this.teamId, this.teamDetail.getCurrentTeamInfo().getRelationTeam(), this.teamDetail.getCurrentTeamInfo().getCatalog(), this.teamIconUrl, subObj);
                TalkingDataSDK.onEvent(this.context, "teamdetail_roster", null);
                AnalyticsTracker.onEvent("team_players");
                AnalyticsTracker.onEvent("page_team_home_click", "team_member");
            } else if (id == R.id.talk_btn) {
                if (isUserLogin()) {
                    Bundle extras = this.mActivity.getIntent().getExtras();
                    BMBaseRouter.BMTeamContactActivity(this.teamId, extras.getString("subjectId"));
                    AnalyticsTracker.onEvent("contact_team");
                } else {
                    gotoLogin();
                }
            } else if (id == R.id.team_sms) {
                if (inTeam()) {
                    BMBaseRouter.BMSMSNoticeActivity(this.currentTeamInfo);
                    AnalyticsTracker.onEvent("team_sms");
                }
            } else if (id == R.id.account_layout) {
                if (inTeam()) {
                    BMBaseRouter.BMTeamAccountActivity(this.teamId);
                    accountDot.setVisibility(View.GONE);
                    AnalyticsTracker.onEvent("team_expense");
                }
                TalkingDataSDK.onEvent(this.context, "teamdetail_account", null);
                AnalyticsTracker.onEvent("page_team_home_click", "team_bill");
            } else if (id == R.id.zsb_layout) {
                if (inTeam()) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("hideTitle", true);
                    bundle.putString("url", ServerConfig.getInstance(this.context).getBMTacticsBoardMainPageUrl() + "#/boards?teamId=" + this.teamId);
                    BMBaseRouter.BMWebViewDetailActivity(null, null, bundle);
                    AnalyticsTracker.onEvent("team_expense");
                }
                TalkingDataSDK.onEvent(this.context, "team_playbook", null);
                AnalyticsTracker.onEvent("page_team_home_click", "team_tactic");
            } else if (id == R.id.count_layout) {
                if (inTeam()) {
                    BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance(this.context).getBMH5MainPageUrl() + "#/team-stats?teamId=" + this.teamId, null, null);
                }
                TalkingDataSDK.onEvent(this.context, "teamdetail_data", null);
                AnalyticsTracker.onEvent("team_statistics");
                AnalyticsTracker.onEvent("page_team_home_click", "team_stats");
            } else if (id == R.id.calendar_btn) {
                if (inTeam()) {
                    // The calendar screen is opened in master mode when the relation is above 80.
                    startActivity(new Intent(this.context, cn.solnoto.banma.activity.game.activity.BMTeamGameListCalendarActivity.class).putExtra("teamId", this.teamId).putExtra("isMaster", this.teamDetail.getCurrentTeamInfo().getRelationTeam() > 80));
                    AnalyticsTracker.onEvent("team_activity_all");
                }
                TalkingDataSDK.onEvent(this.context, "teamdetail_calendar", null);
            } else if (id == R.id.photo_layout) {
                // The album opens for members above 50 or when the album is public. Example:
                // relation 90 opens as a member with delete rights, while relation 40 on a public
                // album opens as a guest without them.
                if ((this.teamDetail.getCurrentTeamInfo().isAlbumPublic()) || (this.teamDetail.getCurrentTeamInfo().getRelationTeam() > 50)) {
                    boolean isGuest;
                    boolean canDeleteMedia;
                    if (this.teamDetail.getCurrentTeamInfo().getRelationTeam() > 50) {
                        isGuest = false;
                    } else {
                        isGuest = true;
                    }
                    if (this.teamDetail.getCurrentTeamInfo().getRelationTeam() > 80) {
                        canDeleteMedia = true;
                    } else {
                        canDeleteMedia = false;
                    }
                    photoDot.setVisibility(View.GONE);
                    BMBaseRouter.BMTeamMediaActivity(this.teamId, isGuest, canDeleteMedia, (String) clickedView.getTag(), this.relationTeam);
                    TalkingDataSDK.onEvent(this.context, "teamdetail_album", null);
                    AnalyticsTracker.onEvent("team_album");
                    AnalyticsTracker.onEvent("page_team_home_click", "team_photo");
                } else {
                    showToast("相册不公开");
                    return;
                }
            } else if (id == R.id.game_layout) {
                if (inTeam()) {
                    cn.solnoto.banma.util.BMRouter.BMGameDetailActivity2(this.teamDetail.getNextGame().getId(), this.teamId, this.teamDetail.getNextGame().getType());
                }
                TalkingDataSDK.onEvent(this.context, "teamdetail_nextgame", null);
            } else if (id == R.id.tag_invalid_btn) {
                TagInvalidAlertDialog tagInvalidAlertDialog = new TagInvalidAlertDialog(this.context);
                tagInvalidAlertDialog.setContent("活动创建者限定了可报名的人员范围, 你不在名单内, 如有疑问请咨询活动创建者");
                tagInvalidAlertDialog.show();
            } else if (id == R.id.attend_btn) {
                if (inTeam()) {
                    updateGameUserStatus(1);
                }
                TalkingDataSDK.onEvent(this.context, "teamdetail_nextgame_enroll", null);
                AnalyticsTracker.onEvent("team_signup");
                AnalyticsTracker.onEvent("page_team_home_click", "game_signup_signup");
            } else if (id == R.id.undetermined_btn) {
                if (inTeam()) {
                    updateGameUserStatus(2);
                }
                TalkingDataSDK.onEvent(this.context, "teamdetail_nextgame_undetermined", null);
                AnalyticsTracker.onEvent("team_undetermined");
                AnalyticsTracker.onEvent("page_team_home_click", "game_signup_undetermined");
            } else if (id == R.id.absent_btn) {
                if (inTeam()) {
                    updateGameUserStatus(0);
                }
                TalkingDataSDK.onEvent(this.context, "teamdetail_nextgame_absent", null);
                AnalyticsTracker.onEvent("team_absent");
                AnalyticsTracker.onEvent("page_team_home_click", "game_signup_absent");
            } else if (id == R.id.history_more) {
                BMBaseRouter.BMTeamHistoryListActivity(this.teamId, this.relationTeam);
                Map<String, Object> eventParams = new HashMap<String, Object>();
                eventParams.put("userType", String.valueOf(this.relationTeam));
                TalkingDataSDK.onEvent(this.context, "teamdetail_history", eventParams);
                AnalyticsTracker.onEvent("team_history_more");
                AnalyticsTracker.onEvent("page_team_home_click", "team_history");
            } else if (id == R.id.ll_sponsor_notice) {
                if (this.newPlayerActivity != null) {
                    DeepLinkRouter.open(this.mActivity, this.newPlayerActivity.getDeeplink());
                }
            } else if (id == R.id.ll_close_sponsor_notice) {
                // The close time is stored under the team id, and setUpView measures the hide
                // period from it.
                AppConfig.getInstance().writePref(this.teamId, "" + System.currentTimeMillis());
                this.llSponsorNotice.setVisibility(View.GONE);
            } else if (id == R.id.iv_new_activity) {
                DeepLinkRouter.open(this.mActivity, teamDetail.getNewActivity().getDeeplink());
                AnalyticsTracker.onEvent("team_operation_position");
            }
            return;
        }
        gotoLogin();
    }

    /**
     * Keeps the inflater for later dialogs and keeps the inflated root, which initViews and the
     * notice callback search.
     */
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.view = inflater.inflate(R.layout.fragment_team_detail, container, false);
        return view;
    }

    public void onDestroy() {
        // Undoes the receiver registration made in initData and releases the join popup if one was
        // created.
        super.onDestroy();
        this.lbm.unregisterReceiver(this.mReceiver);
        if (this.mBMJoinActivityPopupWindow != null) {
            this.mBMJoinActivityPopupWindow.destroy();
        }
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            AnalyticsTracker.trackPageView("page_team_home_pv");
        }
    }

    public void onPause() {
        super.onPause();
        // Advancing the version by 10 puts it above any tick already posted, so the countdown
        // stops while the fragment is paused.
        this.mRegBeginDateCheckVersion += 10;
    }

    public void onRefresh() {
        // The quick-join role is cleared so a previous selection is not reused, and then both
        // payloads are fetched again.
        this.selectRadioButton = -1;
        getTeamdetailV2();
        getTeamNotice();
    }

    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackPageView("page_team_home_pv");
        // When coming back, a loaded member with a next game gets the sign-up buttons
        // re-evaluated, which restarts a countdown that onPause stopped.
        if ((this.teamDetail == null) || (this.teamDetail.getCurrentTeamInfo().getRelationTeam() < 50)) {
            return;
        }
        BMGameInfoModel nextGame = this.teamDetail.getNextGame();
        if ((nextGame == null) || (StringUtils.isEmpty(nextGame.getId()))) {
            return;
        }
        switchAttendBtn(nextGame.getRelationGame());
    }

    public void onViewCreated(View createdView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(createdView, savedInstanceState);
        // The order matters: the extras set relationTeam and teamId for initViews, the views must
        // exist before listeners and data setup, and initData starts the loads.
        initBundle();
        initViews();
        initListener();
        setTopViewScrollBackground();
        initData();
        this.initBMJoinActivityPopupWindow();
    }


    /**
     * 显示签到，活动弹框
     */
    public void setJoinActivityDialog(final BMUser bmUser, int type, final Activity activity) {
        // Does nothing if the given activity is finishing. The popup is created on demand and
        // shown only when it is not already visible, so quick repeated updates do not stack it.
        if (activity.isFinishing()) {
            return;
        }
        if (mBMJoinActivityPopupWindow == null) {
            this.mBMJoinActivityPopupWindow = new BMJoinActivityPopupWindow(getActivity(), "YOUR_AD_SLOT_ID");
        }
        if (!mBMJoinActivityPopupWindow.isShowing()) {
            mBMJoinActivityPopupWindow.show(bmUser, type, "YOUR_AD_SLOT_ID");
        }
    }

    /**
     * 显示金币弹框
     */
    public void setLoyaltyPointDialog(BMUser bmUser, int type, Activity activity) {
        // Shows a new coin dialog for the user and type, unless the given activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        BMCoinDialog coinDialog = new BMCoinDialog(activity, bmUser, type);
        coinDialog.show();
    }

    private void getJoinAdvertisingData() {
    }
}
