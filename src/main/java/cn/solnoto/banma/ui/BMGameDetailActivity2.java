/*
 * Shows the detail screen for one team game, training or activity, and lets the viewer sign up,
 * ask for leave, edit, cancel, score and share it. setupView builds the screen in code. renderData
 * then takes a BMGameDetailModel, has setRightTitleButton derive the permission flags, and uses
 * those flags to set the header, the bottom bar and the popup menu; click handlers do nothing
 * until that first model arrives. Server calls go through RequestManager, and their results are
 * spread as local broadcasts, which this activity's own receiver turns into a refresh of the first
 * pager page. The static helpers at the end load the home badge and then the away badge, draw an
 * offscreen share card of 500x400 or 424x338, and hand the captured bitmap to a callback.
 */
package cn.solnoto.banma.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;

import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.activity.game.util.BMGameUtil;
import cn.solnoto.banma.activity.game.view.BMGameDetailInfoView;
import cn.solnoto.banma.activity.home.view.TouchViewPager;
import cn.solnoto.banma.activity.match.view.BMMatchRollCallHelpDialog;
import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.bmshare.util.BMShareUtil;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.model.InsuranceStatusModel;
import cn.solnoto.banma.ui.askleavedialog.AskLeaveDialogFragment;
import cn.solnoto.banma.ui.askleavedialog.Option;
import cn.solnoto.banma.ui.insurance.DateValidator;
import cn.solnoto.banma.ui.insurance.RecommendInsuranceDialog;
import cn.solnoto.banma.util.BMRouter;
import cn.solnoto.banma.widget.BMGameDetailPage1;
import cn.solnoto.banma.widget.BMGameDetailPage2;
import cn.solnoto.banma.widget.BMGameRollCallOptionDialog;
import cn.solnoto.banma.widget.BMTeamPagerIndicator;
import cn.solnoto.bmbase.model.BMBaseResponse;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMLiveStatusModel;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.model.UpdateBMGameUserStatusModel;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import cn.solnoto.bmbase.widget.ScaleTitleView;
import cn.solnoto.bmtraininggroup.widget.BMTrainingGroupDetailView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import app.util.BitmapCallback;
import app.util.DateUtils2;
import app.util.ImageLoader2;
import app.util.ScreenshotUtils;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import app.norvaria.skybase.widget.SkyTextCenterImgButton;

import app.common.ColorUtil;
import app.common.DateUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;

/**
 * Implements View.OnClickListener so that one onClick handles taps from the bottom bar, the title
 * bar, the PK prompt and the share panel. Implements AskLeaveDialogFragment.Listener so that the
 * leave dialog's chosen reason comes back through onModalOptionSelected.
 */
public class BMGameDetailActivity2 extends BMNavigationActivity implements View.OnClickListener, AskLeaveDialogFragment.Listener {

    /**
     * Share helper created in setupView. shareGameMethod and shareGameByMini use it for both link
     * shares and shareGameMini.
     */
    private BMShareUtil mShareUtil;
    /**
     * Built on the first share-button tap and reused afterwards; each share method dismisses it
     * after sending.
     */
    private Dialog mSharePanelDialog;
    /**
     * Permission flags that setRightTitleButton recomputes on every renderData. They drive the
     * popup menu's selected (allowed) states and the score entry points. All start false, so
     * nothing is allowed before the first model.
     */
    private boolean mCanEdit = false;
    private boolean mCanCancelGame = false;
    private boolean mCanAddScore = false;
    private boolean mCanEditScore = false;
    private boolean mCanAttend = false;
    /**
     * Null until renderData runs. onClick and switchAttendBtn return early while it is null, and
     * MyAdapter only passes the end date to page two once it is set.
     */
    private BMGameDetailModel mData;
    private String mGameId;
    /**
     * Starts as the intent's type extra. setRightTitleButton overwrites it with the model's game
     * type, so the analytics names in showCancelDialog and showEditView follow the loaded data.
     */
    private String mType;
    /**
     * Team the viewer acts for. When it is empty, the view is a visitor view: the more menu is
     * hidden, setupPlayers is skipped, and the bottom bar keeps only the roll-call button.
     */
    private String mTeamId;

    /**
     * Frame that stacks the sign-up row and the PK-expired prompt in the same slot. renderData
     * hides the whole frame when the user is logged out.
     */
    private FrameLayout mBottom;
    private ImageView mMenuMore;
    private TextView mMatch;
    private LinearLayout mAttendLayout;
    private TextView mAttendBtn;
    private TextView mAbsentBtn;
    private TextView mUndeterminedBtn;
    private TouchViewPager mViewPager;
    private MagicIndicator mTypes;
    private BMGameDetailPage1 mPage1;
    private BMGameDetailPage2 mPage2;

    /**
     * Popup for the title bar's more menu. Its button fields below stay null until initPopupWindow
     * builds it on the first tap.
     */
    private PopupWindow mPopupWindow;
    /**
     * Popup buttons; they are assigned only inside initPopupWindow.
     */
    private TextView mBtnChange;
    private TextView mBtnCancel;
    private TextView mBtnUnscore;
    private TextView mBtnAddScore;
    private TextView mBtnDeleteGame;
    private TextView mBtnCopyGame;

    /**
     * PK prompt asking the home side whether an unanswered challenge still goes ahead. It is
     * visible right after setupView, and each renderData hides it first; only the overdue rules
     * can show it again.
     */
    private RelativeLayout mExpiredLayout;
    private TextView mPkCure;
    private TextView mPkExpired;
    /**
     * True for a started, uncanceled PK game whose PK status is 0 or -2. It blocks sign-up and
     * editing, and switches the header label to expired.
     */
    private boolean mIsOverdue;
    /**
     * True when this team is the away side of a PK challenge still at status 0; renderData then
     * hides the sign-up row entirely.
     */
    private boolean mShowPKView;

    private TextView mRegEndDateFlag;
    /**
     * Tab titles. Both the navigator and MyAdapter take their page count from its length.
     * renderData replaces the array for finished games and then notifies the navigator.
     */
    private String[] mTitles = new String[]{"出勤", "评选"};

    /**
     * Roll-call button; renderData shows it when the model carries roster auth info.
     */
    private TextView mRollCall;
    /**
     * Attendance editor button. setupPlayers shows it when sign-up is closed but the game tag is
     * valid.
     */
    private TextView mAttendanceBtn;
    private ImageView mMenuShare;
    /**
     * Set while the share badges load, so repeated WeChat taps don't start a second load.
     */
    private boolean mWaitingBadge;
    /**
     * Share card cached after the first load; later mini shares reuse it without loading the
     * badges again.
     */
    private Bitmap mShareBadge;
    /**
     * Ineligibility tag that setupPlayers shows in place of the attendance editor when
     * gameTagValid is false.
     */
    private TextView mTagValid;
    private TextView mSignSeq;
    private LinearLayout mRegBeginDate;
    /**
     * True for the game's creator or for a team relation above 80. It is only assigned while
     * logged in, so a logged-out session keeps the previous value, which starts as false.
     */
    private boolean mIsMaster;

    /**
     * Highest countdown generation that has run. checkRegBeginDate drops any call whose version is
     * not above it, so only the newest once-a-second chain keeps ticking.
     */
    private int mRegBeginDateCheckVersion = 0;

    /**
     * Registration-window flags set by setRightTitleButton and passed through setupPlayers to
     * switchAttendBtn.
     */
    private boolean mIsGameRegEnd;
    private boolean mIsGameRegBegin;
    /**
     * Players currently listed as taking part; each renderData replaces it with the model's list.
     * Request 41 in onActivityResult diffs the picker's result against it and removes the matched
     * entries from it in place.
     */
    private ArrayList<BMPlayerInfoModel> mOldParticipatedList = new ArrayList<>();

    /**
     * Roll-call dialogs, created on first use and kept for reuse.
     */
    private BMGameRollCallOptionDialog mRollCallTeamDialog;
    private BMMatchRollCallHelpDialog mRollCallHelpDialog;

    /**
     * Header views. renderData shows the game view, the training group view or the activity view,
     * depending on the type.
     */
    private BMGameDetailInfoView mGameInfo;
    private BMTrainingGroupDetailView mTrainingGroupInfo;
    private RelativeLayout mActivityInfo;
    private ImageView mActivityTeamBadge;
    private TextView mActivityTheme;
    private TextView mActivityState;
    private TextView buyText;
    /**
     * Tip row above the bottom bar. getInsuranceStatus fills its three text views and sets its
     * visibility from the server's status code.
     */
    private View insuranceTipLayout;
    private TextView tvInsuranceStatusTitle;
    private TextView tvInsuranceTipContent;
    private TextView tvViewPolicy;
    /**
     * Stays true until the insurance reminder dialog has been shown once. While it is true, every
     * renderData asks the server for the insurance status.
     */
    private boolean needShowADAlert = true;

    /**
     * Builds the tab strip above the pager. Adjust mode is off, so each title keeps its natural
     * width. ViewPagerHelper.bind keeps the indicator in step with the pager's page changes. Both
     * counts come from mTitles, so replacing that array needs a notifyDataSetChanged on the
     * navigator, as renderData does.
     */
    private void initPageTabs() {
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(false);
        navigator.setLeftPadding(0);
        navigator.setRightPadding(0);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                BMTeamPagerIndicator indicator = new BMTeamPagerIndicator(context);
                // The indicator sits 6dp above the bottom edge of the strip.
                indicator.setYOffset(DensityUtil.dp(6));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTitleView titleView = new ScaleTitleView(context);
                titleView.setNormalColor(0xff8d8d8d);
                titleView.setSelectedColor(0xff404040);
                titleView.setText(mTitles[index]);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                // A tap switches the page and logs which tab was chosen: index 0 as the attendance
                // tab, any other index as the review tab.
                titleView.setOnClickListener(view -> {
                    mViewPager.setCurrentItem(index);
                    if(index == 0){
                        AnalyticsTracker.trackPageEvent("Page-event-Click", "Channel_present");
                    } else {
                        AnalyticsTracker.trackPageEvent("Page-event-Click", "Channel_review");
                    }
                });
                return titleView;
            }
        });
        mTypes.setNavigator(navigator);
        ViewPagerHelper.bind(mTypes, mViewPager);
    }

    /**
     * Reads the launch extras and assumes the intent carries a bundle. A missing teamId leaves
     * mTeamId null, which the later isEmpty checks treat as the visitor case.
     */
    private void initBundle() {
        final Bundle b = getIntent().getExtras();
        mGameId = b.getString("gameId");
        mTeamId = b.getString("teamId");
        mType = b.getString("type");
    }

    /**
     * Must run after setupView, because every listener target is a view created there;
     * action_btn_2 and detail_info are looked up in the finished content tree. onDestroy
     * unregisters the receiver registered here.
     */
    private void initListener() {
        mMatch.setOnClickListener(this);
        mRollCall.setOnClickListener(this);
        mAttendanceBtn.setOnClickListener(this);
        mAbsentBtn.setOnClickListener(this);
        mAttendBtn.setOnClickListener(this);
        mUndeterminedBtn.setOnClickListener(this);
        mPkCure.setOnClickListener(this);
        mPkExpired.setOnClickListener(this);
        mMenuMore.setOnClickListener(this);
        mMenuShare.setOnClickListener(this);
        findViewById(R.id.action_btn_2).setOnClickListener(this);
        findViewById(R.id.detail_info).setOnClickListener(this);
        // All four actions reach mReceiver, which refreshes page one for each of them.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.solnoto.banma.GAME_DETAIL_UPDATE");
        intentFilter.addAction("cn.solnoto.banma.LIVE_VIDEO_LIST_ADD");
        intentFilter.addAction("cn.solnoto.banma.UPDATE_BMGAME_USER_SCORE");
        intentFilter.addAction("cn.solnoto.banma.USER_LOGIN_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Builds the whole screen in code as a vertical container holding, in order, the header block,
     * the tab strip, the pager, the insurance tip and the bottom bar. The pager has weight 1, so
     * it takes whatever height the others leave. renderData and switchAttendBtn replace the texts
     * set here once data arrives.
     */
    private void setupView() {
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(0xfff2f2f2);
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setTitle("比赛详情");
        mMenuMore = new ImageView(this);
        mMenuMore.setImageResource(R.drawable.title_icon_more);
        mMenuMore.setScaleType(ImageView.ScaleType.CENTER);
        mMenuMore.setPadding(DensityUtil.dp(15), 0, DensityUtil.dp(15), 0);
        // Created here rather than on the first share, so the share methods can assume it exists.
        mShareUtil = new BMShareUtil(this);
        mMenuShare = new ImageView(this);
        mMenuShare.setImageResource(R.drawable.title_icon_share);
        mMenuShare.setScaleType(ImageView.ScaleType.CENTER);
        mMenuShare.setPadding(DensityUtil.dp(15), 0, DensityUtil.dp(15), 0);

        // Header block: the match line, the game info view, and the training and activity views;
        // renderData shows one of the last three by type.
        LinearLayout top = new LinearLayout(this);
        top.setOrientation(LinearLayout.VERTICAL);
        container.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mMatch = new TextView(this);
        mMatch.setText("这是赛事名");
        mMatch.setTextColor(0xff4793b5);
        mMatch.setSingleLine();
        mMatch.setEllipsize(TextUtils.TruncateAt.END);
        mMatch.setPadding(DensityUtil.dp(15), 0, DensityUtil.dp(15), 0);
        mMatch.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mMatch.setGravity(Gravity.CENTER);
        // The normal and pressed drawables share a 1px bottom divider; only the fill changes when
        // the line is pressed.
        mMatch.setBackground(DrawableFactory.createNormalPressedDrawable(DrawableFactory.createInsetColorLayer(0, 0, 0, 1, 0xffe8e8e8, Color.WHITE),
                DrawableFactory.createInsetColorLayer(0, 0, 0, 1, 0xffe8e8e8, DrawableFactory.translucentDrawable.getColor())));
        LinearLayout.LayoutParams subLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp(36));
        top.addView(mMatch, subLayoutParams);

        mGameInfo = new BMGameDetailInfoView(this);
        // Gets a generated id. Of the three info views, only the game view starts visible.
        mGameInfo.setId(View.generateViewId());
        top.addView(mGameInfo, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTrainingGroupInfo = new BMTrainingGroupDetailView(this);
        mTrainingGroupInfo.setVisibility(View.GONE);
        top.addView(mTrainingGroupInfo, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Header for activities and plain trainings, 80dp tall: a round badge on the left, with
        // the theme and state texts to its right.
        mActivityInfo = new RelativeLayout(this);
        mActivityInfo.setVisibility(View.GONE);
        top.addView(mActivityInfo, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp(80)));
        mActivityTeamBadge = new ImageView(this);
        mActivityTeamBadge.setId(View.generateViewId());
        mActivityTeamBadge.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // A radius of 10000 is far above half the 55dp size, so the rounded background draws as a
        // circle.
        mActivityTeamBadge.setBackground(DrawableFactory.createRoundedSolidDrawable(10000, ColorUtil.getDefaultColor(), 0, 0));
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(DensityUtil.dp(55), DensityUtil.dp(55));
        badgeParams.leftMargin = badgeParams.rightMargin = DensityUtil.dp(15);
        badgeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mActivityInfo.addView(mActivityTeamBadge, badgeParams);
        LinearLayout activityContent = new LinearLayout(this);
        activityContent.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.addRule(RelativeLayout.RIGHT_OF, mActivityTeamBadge.getId());
        llp.addRule(RelativeLayout.CENTER_VERTICAL);
        mActivityInfo.addView(activityContent, llp);
        mActivityTheme = new TextView(this);

        mActivityTheme.setText("这是主题");
        mActivityTheme.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        mActivityTheme.setTextColor(0xff2b2b2b);
        mActivityTheme.getPaint().setFakeBoldText(true);
        activityContent.addView(mActivityTheme, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mActivityState = new TextView(this);
        mActivityState.setText("(已取消)");
        mActivityState.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mActivityState.setTextColor(0xffb5b5b5);
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tlp.topMargin = DensityUtil.dp(5);
        activityContent.addView(mActivityState, tlp);

        mTypes = new MagicIndicator(this);
        LinearLayout.LayoutParams pagerTypesParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp(40));
        pagerTypesParams.leftMargin = DensityUtil.dp(10);
        container.addView(mTypes, pagerTypesParams);
        mViewPager = new TouchViewPager(this);
        // Swiping between pages is off, so only the tab titles change the page.
        mViewPager.setScrollable(false);
        mViewPager.setAdapter(new MyAdapter());
        LinearLayout.LayoutParams pagerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        container.addView(mViewPager, pagerParams);
        initPageTabs();

        // Inflated without a parent and added as a plain child of the container.
        insuranceTipLayout = LayoutInflater.from(this).inflate(R.layout.insurance_tip_layout, null, false);
        tvInsuranceStatusTitle = insuranceTipLayout.findViewById(R.id.tv_insurance_status);
        tvInsuranceTipContent = insuranceTipLayout.findViewById(R.id.tv_insurance_tip);
        tvViewPolicy = insuranceTipLayout.findViewById(R.id.tv_view_policy);
        container.addView(insuranceTipLayout);

        // A 1px top divider separates the bottom bar from the pager.
        mBottom = new FrameLayout(this);
        mBottom.setBackground(DrawableFactory.createInsetColorLayer(0, 1, 0, 0, 0xffe8e8e8, Color.WHITE));
        LinearLayout.LayoutParams llWrapWrap = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(mBottom, llWrapWrap);

        // Sign-up row: the roll-call button on the left, a weighted spacer, then the right-hand
        // controls. switchAttendBtn and setupPlayers show only the controls that fit the current
        // state.
        mAttendLayout = new LinearLayout(this);
        mAttendLayout.setOrientation(LinearLayout.HORIZONTAL);
        mAttendLayout.setGravity(Gravity.CENTER_VERTICAL);
        mAttendLayout.setMinimumHeight(DensityUtil.dp(50));
        mAttendLayout.setPadding(0, 0, DensityUtil.dp(15), 0);
        // Both children of the bottom frame are 70dp tall, so whichever one is visible fills the
        // same slot.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp(70));
        mBottom.addView(mAttendLayout, flp);

        mRollCall = new SkyTextCenterImgButton(this);
        mRollCall.setText("首发名单");
        mRollCall.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mRollCall.setTextColor(0xff323232);
        mRollCall.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bm_game__team_roll_player, 0, 0);
        mRollCall.setCompoundDrawablePadding(DensityUtil.dp(4));
        mRollCall.setPadding(DensityUtil.dp(30), 0, DensityUtil.dp(30), 0);
        mRollCall.setBackground(DrawableFactory.createTransparentPressState());
        mAttendLayout.addView(mRollCall, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Weight 1 with zero size pushes every view after it to the right edge.
        View space = new Space(this);
        mAttendLayout.addView(space, new LinearLayout.LayoutParams(0, 0, 1));

        mAttendanceBtn = new TextView(this);
        mAttendanceBtn.setVisibility(View.GONE);
        mAttendanceBtn.setText("编辑出勤队员");
        mAttendanceBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mAttendanceBtn.setTextColor(Color.WHITE);
        mAttendanceBtn.setBackground(DrawableFactory.createRoundedPressDrawable(0xffcc3232, DensityUtil.dp(4)));
        mAttendanceBtn.setPadding(DensityUtil.dp(10), 0, DensityUtil.dp(10), 0);
        mAttendanceBtn.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp(35));
        llp1.leftMargin = DensityUtil.dp(8);
        mAttendLayout.addView(mAttendanceBtn, llp1);

        mTagValid = new SkyTextCenterImgButton(this);
        mTagValid.setVisibility(View.GONE);
        mTagValid.setText("不符合报名条件");
        mTagValid.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTagValid.setTextColor(Color.WHITE);
        mTagValid.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp(4), 0xffdd9e99, 0, 0));
        mTagValid.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bm_game_tag_info, 0);
        mTagValid.setGravity(Gravity.CENTER_VERTICAL);
        mTagValid.setCompoundDrawablePadding(DensityUtil.dp(7));
        mTagValid.setPadding(DensityUtil.dp(30), 0, DensityUtil.dp(30), 0);
        LinearLayout.LayoutParams llpTagValid = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp(35));
        llpTagValid.leftMargin = DensityUtil.dp(8);
        mAttendLayout.addView(mTagValid, llpTagValid);

        // Shown alone when registration has closed before kickoff.
        mRegEndDateFlag = new TextView(this);
        mRegEndDateFlag.setVisibility(View.GONE);
        mRegEndDateFlag.setText("报名已截止");
        mRegEndDateFlag.setTextColor(0xffffffff);
        mRegEndDateFlag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mRegEndDateFlag.setGravity(Gravity.CENTER_VERTICAL);
        mRegEndDateFlag.setPadding(DensityUtil.dp(10), 0, DensityUtil.dp(10), 0);
        mRegEndDateFlag.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp(4), 0xffdd9e99, 0, 0));
        llp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp(35));
        llp1.leftMargin = DensityUtil.dp(8);
        mAttendLayout.addView(mRegEndDateFlag, llp1);

        // Pill shown instead of the sign-up button when registration opens later. Its first child
        // holds the day and its second the opening text; switchAttendBtnPart1 reaches them by
        // child index 0 and 1, so their order must stay.
        mRegBeginDate = new LinearLayout(this);
        mRegBeginDate.setVisibility(View.GONE);
        mRegBeginDate.setGravity(Gravity.CENTER_VERTICAL);
        mRegBeginDate.setPadding(DensityUtil.dp(10), 0, DensityUtil.dp(10), 0);
        mRegBeginDate.setBackground(DrawableFactory.createRoundedPressDrawable(0xffff7c35, DensityUtil.dp(4)));
        llp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp(35));
        mAttendLayout.addView(mRegBeginDate, llp1);
        TextView iv = new TextView(this);
        iv.setTextColor(Color.WHITE);
        iv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        iv.setTextColor(Color.WHITE);
        iv.setText("周三\n7/14");
        LinearLayout.LayoutParams tlp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tlp1.rightMargin = DensityUtil.dp(5);
        mRegBeginDate.addView(iv, tlp1);

        TextView tv = new TextView(this);
        tv.setText("19:00 报名开启");
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mRegBeginDate.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Queue-position label. It replaces the sign-up button when the game is full and the user
        // already holds a queue number.
        mSignSeq = new TextView(this);
        mSignSeq.setVisibility(View.GONE);
        mSignSeq.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mSignSeq.setTextColor(Color.WHITE);
        mSignSeq.setMinWidth(DensityUtil.dp(110));
        mSignSeq.setText("排队中#2\n已报1人,排队3人");
        mSignSeq.setGravity(Gravity.CENTER);
        mSignSeq.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp(4), 0xffd7d7d7, 0, 0));
        llp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp(35));
        llp1.leftMargin = DensityUtil.dp(8);
        mAttendLayout.addView(mSignSeq, llp1);


        // Sign-up button. Its text also carries state, because updateGameUserStatus checks for the
        // queue text before sending.
        mAttendBtn = new TextView(this);
        mAttendBtn.setTextColor(Color.WHITE);
        mAttendBtn.setText("报名");
        mAttendBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mAttendBtn.setGravity(Gravity.CENTER);
        mAttendBtn.setMinWidth(DensityUtil.dp(110));
        llp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp(35));
        llp1.leftMargin = DensityUtil.dp(8);
        mAttendLayout.addView(mAttendBtn, llp1);

        mAbsentBtn = new TextView(this);
        mAbsentBtn.setTextColor(Color.WHITE);
        mAbsentBtn.setText("请假");
        mAbsentBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mAbsentBtn.setGravity(Gravity.CENTER);
        mAbsentBtn.setMinWidth(DensityUtil.dp(110));
        llp1 = new LinearLayout.LayoutParams(DensityUtil.dp(60), DensityUtil.dp(35));
        llp1.leftMargin = DensityUtil.dp(8);
        mAttendLayout.addView(mAbsentBtn, llp1);

        mUndeterminedBtn = new TextView(this);
        mUndeterminedBtn.setTextColor(Color.WHITE);
        mUndeterminedBtn.setText("待定");
        mUndeterminedBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mUndeterminedBtn.setGravity(Gravity.CENTER);
        mUndeterminedBtn.setMinWidth(DensityUtil.dp(110));
        llp1 = new LinearLayout.LayoutParams(DensityUtil.dp(60), DensityUtil.dp(35));
        llp1.leftMargin = DensityUtil.dp(8);
        mAttendLayout.addView(mUndeterminedBtn, llp1);

        // Shares the frame with the sign-up row; renderData picks which one shows.
        mExpiredLayout = new RelativeLayout(this);
        flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp(70));
        mBottom.addView(mExpiredLayout, flp);

        TextView tip = new TextView(this);
        tip.setId(View.generateViewId());
        tip.setText("对方未响应你的约战邀请, 比赛是否如期进行");
        tip.setTextColor(0xff2b2b2b);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tip.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp(30));
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mExpiredLayout.addView(tip, rlp);

        mPkCure = new TextView(this);
        mPkCure.setTextColor(Color.WHITE);
        mPkCure.setText("是");
        mPkCure.setGravity(Gravity.CENTER);
        mPkCure.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mPkCure.setBackground(DrawableFactory.createRoundedPressDrawable(0xffcc3232, DensityUtil.dp(4)));
        mPkCure.setGravity(Gravity.CENTER);
        rlp = new RelativeLayout.LayoutParams(DensityUtil.dp(60), DensityUtil.dp(30));
        rlp.leftMargin = DensityUtil.dp(8);
        // Both answer buttons sit below the prompt, one aligned to its left edge and one to its
        // right, so they stay under the ends of the text whatever its width.
        rlp.addRule(RelativeLayout.BELOW, tip.getId());
        rlp.addRule(RelativeLayout.ALIGN_LEFT, tip.getId());
        mExpiredLayout.addView(mPkCure, rlp);

        mPkExpired = new TextView(this);
        mPkExpired.setTextColor(0xffcc3232);
        mPkExpired.setText("否");
        mPkExpired.setGravity(Gravity.CENTER);
        mPkExpired.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mPkExpired.setBackground(DrawableFactory.createNormalPressedDrawable(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp(4), Color.TRANSPARENT, 1, 0xff838383),
                DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp(4), DrawableFactory.translucentDrawable.getColor(), 1, 0xff838383)));
        mPkExpired.setGravity(Gravity.CENTER);
        rlp = new RelativeLayout.LayoutParams(DensityUtil.dp(60), DensityUtil.dp(30));
        rlp.rightMargin = DensityUtil.dp(8);
        rlp.addRule(RelativeLayout.BELOW, tip.getId());
        rlp.addRule(RelativeLayout.ALIGN_RIGHT, tip.getId());
        mExpiredLayout.addView(mPkExpired, rlp);
    }

    /**
     * The order matters. The bundle ids must be read before setupView, because setupView sets
     * MyAdapter, which passes mTeamId and mGameId to the pages it creates. initListener needs the
     * views that setupView builds.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBundle();
        setupView();
        initListener();
        AnalyticsTracker.trackPageEvent("Page-event-PV", "");
    }

    /**
     * Derives all permission and state flags from mData and rebuilds the title-bar buttons.
     * renderData calls it before reading those flags.
     */
    private void setRightTitleButton() {
        mType = mData.getGame().getType();

        final String createUser = mData.getGame().getCreateUser();
        if (AccountManager.getInstance().isLoggedIn()) {
            // Example: a user who did not create the game but has team relation 90 counts as
            // master; relation 80 exactly does not pass this check.
            mIsMaster = AccountManager.getInstance().getUserValue().getId().equals(createUser) || mData.getRelationTeam() > 80;
        }
        // Example: a PK game that has started but is still at PK status 0 or -2 is overdue, unless
        // it was canceled.
        mIsOverdue = !mData.getGame().isCanceled() && mData.getGame().isStarted() && mData.getGame().getIsPK() == 1
                && (mData.getGame().getPKStatus() == 0 || mData.getGame().getPKStatus() == -2);
        // Sign-up needs a valid game tag and a game that is not canceled, not started and not
        // overdue.
        mCanAttend = mData.getGame().gameTagValid && !mData.getGame().isCanceled() && !mData.getGame().isStarted() && !mIsOverdue;
        mShowPKView = mData.getGame().getIsPK() == 1 && mData.getGame().getPKStatus() == 0 && !mData.getGame().isCanceled()
                && !mIsOverdue && mData.getGame().getAwayTeamId().equals(mTeamId);
        // With no registration end date, registration counts as ended once the game starts.
        // Otherwise it ends when the clock passes the parsed end date.
        if (StringUtils.isEmpty(mData.getGame().getRegEndDate())) {
            mIsGameRegEnd = mData.getGame().isStarted();
        } else {
            mIsGameRegEnd = (System.currentTimeMillis() > DateUtil.parse(mData.getGame().getRegEndDate(), null).getTime());
        }
        final String gameRegBeginDate = mData.getGame().getRegBeginDate();
        // A missing begin date means registration counts as already open.
        if (!StringUtils.isEmpty(gameRegBeginDate)) {
            final Date date = DateUtil.parse(gameRegBeginDate, null);
            mIsGameRegBegin = System.currentTimeMillis() > date.getTime();
        } else {
            mIsGameRegBegin = true;
        }
        // Editing needs a master and a game that is not finished, canceled, started or overdue.
        // Canceling also needs the current team to be the home side.
        mCanEdit = mIsMaster && !mData.getGame().isFinished() && !mData.getGame().isCanceled()
                && !mData.getGame().isStarted() && !mIsOverdue;
        mCanCancelGame = mCanEdit && mData.getGame().isHomeTeam(mTeamId);
        // Games and trainings get the same score rules, and any other type never allows scores.
        // Adding needs a started, uncanceled, non-match game with both scores negative and an
        // empty result; editing only needs a started, uncanceled, non-match game.
        if (mData.getGame().getType().equals("game")) {
            mCanAddScore = mData.getGame().isStarted() && !mData.getGame().isMatchGame() && !mData.getGame().isCanceled()
                    && mData.getGame().getAwayScore() < 0 && mData.getGame().getHomeScore() < 0 && StringUtils.isEmpty(mData.getGame().getResult());
            mCanEditScore = !mData.getGame().isMatchGame() && mData.getGame().isStarted() && !mData.getGame().isCanceled();
        } else if (mData.getGame().getType().equals("training")) {
            mCanAddScore = mData.getGame().isStarted() && !mData.getGame().isMatchGame() && !mData.getGame().isCanceled()
                    && mData.getGame().getAwayScore() < 0 && mData.getGame().getHomeScore() < 0 && StringUtils.isEmpty(mData.getGame().getResult());
            mCanEditScore = !mData.getGame().isMatchGame() && mData.getGame().isStarted() && !mData.getGame().isCanceled();
        } else {
            mCanAddScore = false;
            mCanEditScore = false;
        }
        // Both buttons are removed before being added, so repeated renderData calls don't stack
        // copies. The more menu appears only when a team id is known; share always appears.
        mActionBar.removeRightView(mMenuMore);
        mActionBar.removeRightView(mMenuShare);
        if (!StringUtils.isEmpty(mTeamId)) {
            mActionBar.addRightView(mMenuMore);
        }
        mActionBar.addRightView(mMenuShare);
    }

    /**
     * Shows the sign-up controls for a team viewer, with three outcomes. A canceled or overdue
     * game hides the whole row. A game closed to sign-up shows either the attendance editor or the
     * ineligibility tag, chosen by gameTagValid. An open game shows the three reply buttons and
     * lets switchAttendBtn style them. Visitors return at once, and renderData sets their row
     * itself.
     */
    private void setupPlayers(boolean canAttend, boolean isOverdue, boolean isGameRegEnd, boolean isGameRegBegin) {
        if (StringUtils.isEmpty(mTeamId)) {
            return;
        }
        final BMGameInfoModel game = mData.getGame();
        if (!canAttend) {
            if (game.isCanceled() || isOverdue) {
                mAttendLayout.setVisibility(View.GONE);
                mAttendBtn.setVisibility(View.GONE);
                mAbsentBtn.setVisibility(View.GONE);
                mUndeterminedBtn.setVisibility(View.GONE);
                mAttendanceBtn.setVisibility(View.GONE);
                mTagValid.setVisibility(View.GONE);
            } else {
                mAttendLayout.setVisibility(View.VISIBLE);
                mAttendBtn.setVisibility(View.GONE);
                mAbsentBtn.setVisibility(View.GONE);
                mUndeterminedBtn.setVisibility(View.GONE);
                if (game.gameTagValid) {
                    mAttendanceBtn.setVisibility(View.VISIBLE);
                    mTagValid.setVisibility(View.GONE);
                } else {
                    mTagValid.setVisibility(View.VISIBLE);
                    mAttendanceBtn.setVisibility(View.GONE);
                }
            }
        } else {
            mAttendLayout.setVisibility(View.VISIBLE);
            mAttendBtn.setVisibility(View.VISIBLE);
            mAbsentBtn.setVisibility(View.VISIBLE);
            mUndeterminedBtn.setVisibility(View.VISIBLE);
            mAttendanceBtn.setVisibility(View.GONE);
            mTagValid.setVisibility(View.GONE);
            switchAttendBtn(isGameRegEnd, isGameRegBegin);
        }
    }

    /**
     * Unregisters the receiver registered in initListener, so later broadcasts don't reach this
     * finished screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(BMGameDetailActivity2.this).unregisterReceiver(mReceiver);
    }

    /**
     * Pager adapter for the two pages. Each page is created once and kept in a field, so
     * destroyItem only detaches the view and a later instantiateItem adds the same instance again.
     */
    public final class MyAdapter extends PagerAdapter {

        private MyAdapter() {
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            if (position == 0) {
                if (mPage1 == null) {
                    // Page one takes team then game, while page two takes game then team; the
                    // argument orders differ.
                    mPage1 = new BMGameDetailPage1(BMGameDetailActivity2.this, mTeamId, mGameId);
                }
                container.addView(mPage1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return mPage1;
            } else {
                if (mPage2 == null) {
                    mPage2 = new BMGameDetailPage2(BMGameDetailActivity2.this, mGameId, mTeamId);
                    // If data has already loaded when page two is first created, its end date is
                    // set here. Otherwise renderData sets it once data arrives.
                    if (mData != null) {
                        mPage2.setGameEnd(mData.getGame().getEndDate());
                    }
                }
                container.addView(mPage2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return mPage2;
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Joins the ids with a trailing comma: ids 12 and 34 give "12,34,", and an empty list gives an
     * empty string.
     */
    private static String onGetGameUserId(List<BMPlayerInfoModel> list) {
        StringBuilder builder = new StringBuilder();
        for (BMPlayerInfoModel model : list) {
            builder.append(model.getId());
            builder.append(",");
        }
        return builder.toString();
    }

    /**
     * 设置选择队员参加的比赛信息
     *
     * @param addList    要添加的队员列表
     * @param deleteList 要删除的列表
     */
    private void onUpdateBMGameUserParticipation(List<BMPlayerInfoModel> addList, List<BMPlayerInfoModel> deleteList) {
        // The ids and the session id are concatenated into the query string. On success, the
        // update broadcast comes back to this activity's own receiver and refreshes page one.
        final StringBuilder url = new StringBuilder(ServerConfig.getInstance(this).getContentUrl())
                .append("UpdateBMGameUserParticipation.json?")
                .append("addIds=").append(onGetGameUserId(addList))
                .append("&deleteIds=").append(onGetGameUserId(deleteList))
                .append("&teamId=").append(mTeamId)
                .append("&gameId=").append(mGameId)
                .append("&passport=")
                .append(AccountManager.getInstance().getSessionValue().getId());
        RequestManager.getInstance().get(url.toString(), Object.class, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                LocalBroadcastManager.getInstance(BMGameDetailActivity2.this).sendBroadcast(new Intent("cn.solnoto.banma.UPDATE_BMGAME_USER_SCORE"));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
            }
        });
    }

    /**
     * Sends the user's reply. onClick passes 1 for sign-up and 2 for pending;
     * onModalOptionSelected passes 0 with a leave reason. Success and failure both broadcast three
     * update actions so that this screen and others reload. Only success opens the sign-up result
     * screen, with the ad taken from the response.
     */
    private void updateGameUserStatus(final int attend, String absentReason) {
        final String url = ServerConfig.getInstance(this).getContentUrl() + "UpdateBMGameUserStatus.json";
        final Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("teamId", mTeamId);
        params.put("gameId", mGameId);
        params.put("absentReason", absentReason);
        int flag = 0;
        int status = attend;
        // The status parameter is written before the queue branch, so the server always receives
        // the caller's value, even when the local copy changes to -100 below.
        params.put("status", status + "");
        params.put("adVersion", "v5");

        // A queue sign-up is recognised by the button text set in switchAttendBtn. Example:
        // tapping the queue button sends status=1 with signSeq=1, and the result screen receives
        // status -100 with flag 1.
        if (mAttendBtn.getText().equals("排队候补")) {
            if (status == 1) {
                params.put("signSeq", "1");
                flag = 1;

                AnalyticsTracker.trackPageEvent("Page-event-Click", "Dock_editpresent");
                status = -100;
            }
        }
        // Effectively final copies for the anonymous listener to capture.
        int finalFlag = flag;
        int finalStatus = status;
        RequestManager.getInstance().post(url, params, UpdateBMGameUserStatusModel.class, new Response.Listener<UpdateBMGameUserStatusModel>() {
            @Override
            public void onResponse(UpdateBMGameUserStatusModel response) {
                LocalBroadcastManager helper = LocalBroadcastManager.getInstance(BMGameDetailActivity2.this);
                helper.sendBroadcast(new Intent("cn.solnoto.banma.GAME_DETAIL_UPDATE"));
                helper.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                helper.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_GAME_LIST_UPDATE"));
                BMBaseRouter.BMGameSignupResultActivity(mGameId, mTeamId, finalStatus, finalFlag, response.ad);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
                LocalBroadcastManager helper = LocalBroadcastManager.getInstance(BMGameDetailActivity2.this);
                helper.sendBroadcast(new Intent("cn.solnoto.banma.GAME_DETAIL_UPDATE"));
                helper.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                helper.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_GAME_LIST_UPDATE"));
            }
        });
    }

    /**
     * Styles the sign-up, leave and pending buttons for an open game. It first checks whether
     * registration ended before the start. Otherwise it picks the sign-up button's state from
     * fullness, the registration window and the user's relation, and then styles the leave and
     * pending buttons from the relation alone.
     */
    private void switchAttendBtn(boolean isGameRegEnd, boolean isGameRegBegin) {
        if (mData == null) {
            return;
        }
        final BMGameInfoModel game = mData.getGame();
        if (game == null) {
            return;
        }
        // Clears the countdown date, so a running checkRegBeginDate chain stops unless
        // switchAttendBtnPart1 sets a new one.
        mAttendBtn.setTag(null);
        final int relationGame = game.getRelationGame();
        // A limit of 0 or less means no limit. Example: limit 10 with 10 attending players is
        // full; limit 10 with 9 is not.
        final boolean isFull = game.getLimitAttendCount() > 0 && game.getLimitAttendCount() <= mData.getAttendPlayers().size();
        // Sign-up is open only between the registration begin and end.
        final boolean isRegTime = !isGameRegEnd && isGameRegBegin;
        // Registration closed before kickoff: every control is hidden and only the closed flag
        // shows.
        if (isGameRegEnd && !game.isStarted()) {
            mAttendanceBtn.setVisibility(View.GONE);
            mTagValid.setVisibility(View.GONE);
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
            // Full, or outside the window: an existing sign-up (relation 1) shows as done, a full
            // game shows the queue number or the queue button, and otherwise the button waits for
            // registration to begin.
            if (isFull || !isRegTime) {
                if (relationGame == 1) {
                    onSetBtnStyle("已报名", R.drawable.all_radius_btn_disable_gray_board_bg, R.color.bkt_gray_10, false, mAttendBtn);
                } else if (isFull) {
                    // A positive queue number means the user is already queued. Example: number 2,
                    // with 10 attending and 3 queued, shows 排队中#2 and then 已报10人,排队3人 on a second
                    // line.
                    if (game.getSignSeq() > 0) {
                        mAttendBtn.setVisibility(View.GONE);
                        mSignSeq.setVisibility(View.VISIBLE);
                        String userCount = "0";
                        if (mData.getAttendPlayers() != null) {
                            userCount = mData.getAttendPlayers().size() + "";
                        }
                        mSignSeq.setText(String.format("排队中#%d\n已报%s人,排队%d人", game.getSignSeq(), userCount, mData.getQueuePlayers().size()));
                    } else if (isGameRegBegin) {
                        onSetBtnStyle("排队候补", DrawableFactory.createRoundedPressDrawable(0xfff94242, DensityUtil.dp(2)), android.R.color.white, true, mAttendBtn);
                    } else {
                        switchAttendBtnPart1();
                    }
                } else {
                    // Outside the window and not full after registration began means registration
                    // has ended after kickoff, so sign-up shows disabled.
                    if (isGameRegBegin) {
                        onSetBtnStyle("报名", R.drawable.all_radius_btn_disable_gray_board_bg, R.color.bkt_gray_10, false, mAttendBtn);
                    } else {
                        switchAttendBtnPart1();
                    }
                }
            } else {
                // Inside the window: a user already signed up sees it as done, a game with no
                // begin date gets an enabled button at once, and otherwise switchAttendBtnPart1
                // decides from the begin time.
                if (relationGame == 1) {
                    onSetBtnStyle("已报名", R.drawable.all_radius_btn_disable_gray_board_bg, R.color.bkt_gray_10, false, mAttendBtn);
                } else if (StringUtils.isEmpty(game.getRegBeginDate())) {
                    onSetBtnStyle("报名", DrawableFactory.createRoundedPressDrawable(0xfff94242, DensityUtil.dp(2)), android.R.color.white, true, mAttendBtn);
                } else {
                    switchAttendBtnPart1();
                }
            }
            // Leave button: relation 0 means leave was already taken and shows disabled. Every
            // other relation gets an active leave button until registration ends.
            if (relationGame == 1) {
                if (isGameRegEnd) {
                    onSetBtnStyle("请假", R.drawable.all_radius_btn_disable_gray_board_bg, R.color.bkt_gray_10, false, mAbsentBtn);
                } else {
                    onSetBtnStyle("请假", R.drawable.all_radius_btndark_board_bg, android.R.color.white, true, mAbsentBtn);
                }
            } else if (relationGame == 0) {
                onSetBtnStyle("已请假", R.drawable.all_radius_btn_disable_gray_board_bg, R.color.bkt_gray_10, false, mAbsentBtn);
            } else if (relationGame == 2) {
                if (isGameRegEnd) {
                    onSetBtnStyle("请假", R.drawable.all_radius_btn_disable_gray_board_bg, R.color.bkt_gray_10, false, mAbsentBtn);
                } else {
                    onSetBtnStyle("请假", R.drawable.all_radius_btndark_board_bg, android.R.color.white, true, mAbsentBtn);
                }
            } else {
                if (isGameRegEnd) {
                    onSetBtnStyle("请假", R.drawable.all_radius_btn_disable_gray_board_bg, R.color.bkt_gray_10, false, mAbsentBtn);
                } else {
                    onSetBtnStyle("请假", R.drawable.all_radius_btndark_board_bg, android.R.color.white, true, mAbsentBtn);
                }
            }
            // A positive pending value hides the pending button. Otherwise relation 2 shows it as
            // already chosen, and any other relation gets an active button.
            if (game.getPending() > 0) {
                mUndeterminedBtn.setVisibility(View.GONE);
            } else {
                if (relationGame == 2) {
                    onSetBtnStyle("已待定", R.drawable.all_radius_btn_disable_gray_board_bg, R.color.bkt_gray_10, false, mUndeterminedBtn);
                } else {
                    onSetBtnStyle("待定", R.drawable.all_radius_btndark_board_bg, android.R.color.white, true, mUndeterminedBtn);
                }
            }
        }
    }

    // 报名尚未开启时，按剩余时间显示倒计时、今日开启时间或开启日期
    private void switchAttendBtnPart1() {
        // Runs only when a registration begin date exists. Example: a begin time 30 minutes ahead
        // gives remain 1800000 ms, so minutes 30 and seconds 0, and the disabled button reads
        // "30:00 距离报名" until the countdown reaches zero.
        Date date = DateUtil.parse(mData.getGame().getRegBeginDate(), null);
        Date now = new Date();
        long remain = date.getTime() - now.getTime();
        boolean isToday = date.getDate() == now.getDate();
        if (remain <= 0L) {
            onSetBtnStyle("报名", DrawableFactory.createRoundedPressDrawable(0xfff94242, DensityUtil.dp(2)), android.R.color.white, true, mAttendBtn);
        } else if (remain < 3600000L) {
            int minutes = (int) (remain / 60000L);
            int seconds = (int) (remain / 1000L % 60L);
            onSetBtnStyle(String.format("%02d:%02d 距离报名", minutes, seconds),
                    DrawableFactory.createRoundedPressDrawable(0xffff7c35, DensityUtil.dp(2)), android.R.color.white, false, mAttendBtn);
            // The parsed date goes into the button's tag for checkRegBeginDate to read each
            // second. Passing one more than the current version starts a chain that overrides any
            // older one.
            mAttendBtn.setTag(date);
            checkRegBeginDate(mRegBeginDateCheckVersion + 1);
        } else if (isToday && remain < 86400000L) {
            // Within today but an hour or more away: the pill replaces the button and shows 今日
            // with the opening time.
            mAttendBtn.setVisibility(View.GONE);
            mRegBeginDate.setVisibility(View.VISIBLE);
            String time = DateUtil.format(date, "HH:mm");
            ((TextView) mRegBeginDate.getChildAt(0)).setText(String.format("今日\n%s", time));
            ((TextView) mRegBeginDate.getChildAt(1)).setText("即将开启报名");
        } else {
            mAttendBtn.setVisibility(View.GONE);
            mRegBeginDate.setVisibility(View.VISIBLE);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            String weekday = DateUtil.calendarWeekday(calendar);
            // Formats day and time together and splits them on the dash. Example: "7/14-19:00"
            // gives day "7/14" and time "19:00".
            String[] parts = DateUtil.format(date, "M/d-HH:mm").split("-");
            String time = parts[1];
            String day = parts[0];
            ((TextView) mRegBeginDate.getChildAt(0)).setText(String.format("%s\n%s", weekday, day));
            ((TextView) mRegBeginDate.getChildAt(1)).setText(String.format("%s 报名开启", time));
        }
    }

    // 报名开启前一小时内每秒刷新倒计时，version 用于丢弃过期的回调
    private void checkRegBeginDate(int checkVersion) {
        // Example trace: the first chain runs versions 1, 2 and 3, one per second, and has posted
        // call 3. If renderData starts a new chain while the version is 2, the new call 3 runs,
        // sets the version to 3 and posts call 4. The old chain's pending call 3 then finds the
        // version already at 3 and stops, so only one chain updates the text.
        if (mRegBeginDateCheckVersion >= checkVersion) {
            return;
        }
        BMGameInfoModel game = mData.getGame();
        // Stops once the screen is finishing or destroyed, so no callback touches views after
        // exit.
        if (!isFinishing() && !isDestroyed() && game != null) {
            if (StringUtils.isEmpty(game.getRegBeginDate())) {
                onSetBtnStyle("报名", DrawableFactory.createRoundedPressDrawable(0xfff94242, DensityUtil.dp(2)), android.R.color.white, true, mAttendBtn);
            } else {
                // A null tag means switchAttendBtn restyled the button without a countdown, and
                // the chain ends.
                Date regBeginDate = (Date) mAttendBtn.getTag();
                if (regBeginDate != null) {
                    long remain = regBeginDate.getTime() - System.currentTimeMillis();
                    // At zero, the button becomes the enabled sign-up button and nothing more is
                    // posted. A remainder of an hour or more also ends the chain without changing
                    // the text.
                    if (remain <= 0L) {
                        onSetBtnStyle("报名", DrawableFactory.createRoundedPressDrawable(0xfff94242, DensityUtil.dp(2)), android.R.color.white, true, mAttendBtn);
                    } else if (remain < 3600000L) {
                        // Example: 125000 ms remaining gives 2 minutes and 5 seconds, shown as
                        // 02:05.
                        int minutes = (int) (remain / 60000L);
                        int seconds = (int) (remain / 1000L % 60L);
                        mAttendBtn.setText(String.format("%02d:%02d 距离报名", minutes, seconds));
                        mRegBeginDateCheckVersion = checkVersion;
                        // The version is recorded before the next tick is posted on the button
                        // itself, one second later, with the next version.
                        mAttendBtn.postDelayed(() -> checkRegBeginDate(checkVersion + 1), 1000L);
                    }
                }
            }
        }
    }

    /**
     * Styles a button from a drawable resource and a color resource; passing enable as false also
     * blocks its clicks.
     */
    private void onSetBtnStyle(String text, @DrawableRes int bg, @ColorRes int textColor, boolean enable, TextView textView) {
        textView.setEnabled(enable);
        textView.setText(text);
        textView.setBackgroundResource(bg);
        textView.setTextColor(getResources().getColor(textColor));
    }

    /**
     * Same as the overload above, but takes a ready drawable; a null drawable keeps the current
     * background.
     */
    private void onSetBtnStyle(String text, Drawable bg, @ColorRes int textColor, boolean enable, TextView textView) {
        textView.setEnabled(enable);
        textView.setText(text);
        if (bg != null) {
            textView.setBackground(bg);
        }
        textView.setTextColor(getResources().getColor(textColor));
    }

    /**
     * Every registered action leads to the same refresh of page one. This relies on the pager
     * having already created page one.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "cn.solnoto.banma.GAME_DETAIL_UPDATE":
                case "cn.solnoto.banma.UPDATE_BMGAME_USER_SCORE":
                case "cn.solnoto.banma.LIVE_VIDEO_LIST_ADD":
                case "cn.solnoto.banma.USER_LOGIN_SUCCESS":
                    mPage1.onRefresh();
                    break;
            }
        }
    };

    /**
     * Handles results by request code. 41 syncs the participation list; 157 and 1002 broadcast a
     * score update; 219 and 1001 refresh page one directly. Code 1002 is the one
     * showAddScoreDialog passes to the badminton score screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 41:
                if (resultCode == Activity.RESULT_OK) {
                    // Diffs the picker's selection against mOldParticipatedList. Example: old A, B
                    // and C with selected B and D gives D to add; B is removed from the old list,
                    // which leaves A and C as the ids to delete.
                    final ArrayList<BMPlayerInfoModel> players = data.getParcelableArrayListExtra("selectedPlayers");
                    ArrayList<BMPlayerInfoModel> removePlayers = new ArrayList<>();
                    ArrayList<BMPlayerInfoModel> addPlayers = new ArrayList<>();
                    for (BMPlayerInfoModel newPlayer : players) {
                        boolean isOld = false;
                        for (BMPlayerInfoModel oldPlayer : mOldParticipatedList) {
                            if (oldPlayer.getId().equals(newPlayer.getId())) {
                                isOld = true;
                                removePlayers.add(oldPlayer);
                            }
                        }
                        if (!isOld) {
                            addPlayers.add(newPlayer);
                        }
                    }
                    // After the removal, the field holds only the players no longer selected,
                    // which is exactly the delete list.
                    mOldParticipatedList.removeAll(removePlayers);
                    onUpdateBMGameUserParticipation(addPlayers, mOldParticipatedList);
                }
                break;
            case 157:
                if (resultCode == Activity.RESULT_OK) {
                    LocalBroadcastManager.getInstance(BMGameDetailActivity2.this).sendBroadcast(new Intent("cn.solnoto.banma.UPDATE_BMGAME_USER_SCORE"));
                }
                break;
            case 219:
                if (resultCode == Activity.RESULT_OK) {
                    mPage1.onRefresh();
                }
                break;
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    mPage1.onRefresh();
                }
                break;
            case 1002: {
                if (resultCode == Activity.RESULT_OK) {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("cn.solnoto.banma.UPDATE_BMGAME_USER_SCORE"));
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every tap is ignored until the first model has been rendered.
        if (mData == null) {
            return;
        }
        if (v.getId() == R.id.share_btn_fc) {
            onShareCircle();
        } else if (v.getId() == R.id.share_btn_hb) {
            onShareHB();
        } else if (v.getId() == R.id.share_btn_qq) {
            onShareQQ();
        } else if (v.getId() == R.id.share_btn_wx) {
            onShareWx();
        } else if (v == mPkCure) {//是否继续比赛
            rescueBMGameInvite(1);
        } else if (v == mPkExpired) {//是否继续比赛
            rescueBMGameInvite(0);
        } else if (v == mRollCall) {// 查看首发
            // Roll-call checks run in order: login, whether the lineup feature is on (rollCallSF 0
            // means it is off), and whether the user manages any team. After that, one managed
            // team opens the lineup screen directly and several open a team chooser.
            if (!AccountManager.getInstance().isLoggedIn()) {
                gotoLogin();
                return;
            }
            if (mData.getRosterOperationAuthInfo().rollCallSF == 0) {// 没有权限
                showRollCallHelpDialog("暂无权限", "赛事方未开启首发名单功能", null, "我知道了");
                return;
            }

            if (StringUtils.isEmpty(mData.getRosterOperationAuthInfo().teams)) {// 非队长
                showRollCallHelpDialog("暂无权限", "很抱歉, 当前只有该球队队长/副队长/领队可以进行该操作", null, "我知道了");
                return;
            }

            if (mData.getRosterOperationAuthInfo().teams.size() > 1) {// 管理多支球队
                showRollCallTeamDialog();
                return;
            }
            if (mData.getRosterOperationAuthInfo().teams.size() == 1) {// 管理一支球队
                // Opens the lineup screen for this game, the single managed team and the match.
                BMBaseRouter.BMMatchGameSFActivity(mData.getGame().getId(), mData.getRosterOperationAuthInfo().teams.get(0).getId(), mData.getGame().getMatchId());
                return;
            }
            // Fallback help dialog; the match's gw value is passed as its details, next to a
            // more-info button.
            showRollCallHelpDialog("暂未开通检录功能", "很抱歉，您当前还未开通检录功能，欢迎咨询示例体育客服，了解更多", mData.getGame().getMatch().getGw(), "了解更多");
        } else if (v == mAbsentBtn) {// 请假
            // The chosen leave reason comes back through onModalOptionSelected.
            AskLeaveDialogFragment dialogFragment = new AskLeaveDialogFragment.Builder().build();
            dialogFragment.show(getSupportFragmentManager(), BMGameDetailActivity2.class.getSimpleName());
            AnalyticsTracker.trackPageEvent("Page-event-Click", "Dock_absence");

        } else if (v == mAttendBtn) {// 报名
            updateGameUserStatus(1, "");
            AnalyticsTracker.trackPageEvent("Page-event-Click", "Dock_present");
        } else if (v == mUndeterminedBtn) {// 待定
            updateGameUserStatus(2, "");
            AnalyticsTracker.trackPageEvent("Page-event-Click", "Present_re&pending");
        } else if (v == mMatch) {
            // A match id that is empty or "-1" means there is no linked match, so the tap does
            // nothing.
            final String matchId = mData.getGame().getMatchId();
            if (!StringUtils.isEmpty(matchId) && !matchId.equals("-1")) {
                BMBaseRouter.BMMatchDetailActivity(matchId);
                TalkingDataSDK.onEvent(BMGameDetailActivity2.this, "activedetail_match", new HashMap<String, Object>());
            }
        } else if (v == mMenuMore) {
            showActionView();
        } else if (v == mAttendanceBtn) {
            AnalyticsTracker.trackPageEvent("Page-event-Click", "Dock_editpresent");
            // Editing attendance needs team relation 80 or more; other users get a toast. The
            // TalkingData event name depends on whether the type is activity.
            if (mData.getRelationTeam() >= 80) {
                BMBaseRouter.BMGameUserListActivity3(mTeamId, mGameId);
                Map<String, Object> extra = new HashMap<>();
                if (mData.getGame() != null) {
                    extra.put("isPK", String.valueOf(mData.getGame().getIsPK()));
                    if ("activity".equals(mData.getGame().getType())) {
                        TalkingDataSDK.onEvent(BMGameDetailActivity2.this, "campaigndetail_paticipate", extra);
                    } else {
                        TalkingDataSDK.onEvent(BMGameDetailActivity2.this, "activedetail_paticipate", extra);
                    }
                }
            } else {
                ToastUtil.show("管理员才可以编辑");
            }
        } else if (v == mMenuShare) {
            initSharePanelDialog();
            AnalyticsTracker.trackPageEvent("Page-event-Click", "Share");
        } else if (v.getId() == R.id.action_btn_2 || v.getId() == R.id.detail_info) {
            // The score entry opens directly when adding or editing is allowed for a team viewer.
            // Otherwise match games get a toast, and a finished game that is neither canceled nor
            // overdue still opens the score dialog for a team viewer.
            if ((mCanAddScore || mCanEditScore) && !StringUtils.isEmpty(mTeamId)) {
                showAddScoreDialog();
            } else {
                if (mData.getGame().isMatchGame()) {
                    ToastUtil.show("联赛赛事只能由组委会录入");
                } else if (mData.getGame().isFinished()) {
                    if (!mData.getGame().isCanceled() && !mIsOverdue) {
                        if (!StringUtils.isEmpty(mTeamId)) {
                            showAddScoreDialog();
                        }
                    }
                }
            }
        }
    }

    /**
     * Leave is sent as status 0, with the reason from the chosen option.
     */
    @Override
    public void onModalOptionSelected(@NonNull Option option) {
        updateGameUserStatus(0, option.getAbsentReason());
    }

    /**
     * Uses the same endpoint as cancelGame, but with status -2 instead of -1. On success the
     * screen returns RESULT_OK and closes, then broadcasts so the team screens reload.
     */
    private void deleteGame() {
        showProgressDialog("删除中...", false);
        final String url = ServerConfig.getInstance(this).getContentUrl() + "CancelBMGame.json";
        final Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("homeTeamId", mTeamId);
        params.put("gameId", mGameId);
        params.put("status", "-2");
        RequestManager.getInstance().post(url, params, BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {
            @Override
            public void onResponse(BMBaseResponse response) {
                // Closes the progress dialog opened at the start of this method.
                hideProgressDialog();
                setResult(Activity.RESULT_OK);
                finish();
                LocalBroadcastManager helper = LocalBroadcastManager.getInstance(BMGameDetailActivity2.this);
                helper.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                helper.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_GAME_LIST_UPDATE"));
                AnalyticsTracker.trackEvent("game_delete");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                ToastUtil.show(error.getMessage());
            }
        });
    }

    /**
     * Page one handles poster sharing; this method closes the panel and logs the choice.
     */
    public final void onShareHB() {
        mPage1.onShareHB();
        if (mSharePanelDialog != null) {
            mSharePanelDialog.dismiss();
        }
        AnalyticsTracker.trackPageClick("page_game_detail_click", "share_by_poster");
    }

    /**
     * Answers the overdue PK prompt: 1 lets the game go ahead, 0 does not. Success broadcasts
     * detail and team updates; the detail update reaches this screen's receiver and reloads page
     * one.
     */
    private void rescueBMGameInvite(int status) {
        String url = ServerConfig.getInstance(this)
                .getContentUrl() +
                "RescueBMGameInvite.json?passport=" +
                AccountManager.getInstance().getSessionValue().getId() +
                "&teamId=" + mTeamId + "&gameId=" + mGameId +
                "&status=" + status;
        RequestManager.getInstance().get(url, BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {
            @Override
            public void onResponse(BMBaseResponse response) {
                hideProgressDialog();
                LocalBroadcastManager helper = LocalBroadcastManager.getInstance(BMGameDetailActivity2.this);
                helper.sendBroadcast(new Intent("cn.solnoto.banma.GAME_DETAIL_UPDATE"));
                helper.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                ToastUtil.show(error.getMessage());
            }
        });
    }

    /**
     * Dialogs started from async callbacks check this first.
     */
    public boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }

    /**
     * Builds or reuses the popup, calls setPopupWindowBackground with alpha 0.4, and drops the
     * popup below the title bar, shifted so its left edge sits 130dp left of the bar's right end.
     */
    private void showActionView() {
        initPopupWindow();
        setPopupWindowBackground(mPopupWindow, new ColorDrawable(Color.TRANSPARENT), 0.4f);
        mPopupWindow.showAsDropDown(mActionBar, mActionBar.getWidth() - DensityUtil.dp(130), DensityUtil.dp(6));
    }

    /**
     * Creates the popup once. The button labels and score-button visibility are set only on that
     * first build, from the type at that time; the selected states at the end are refreshed on
     * every call. Each button treats selected as allowed: a selected tap closes the popup and
     * acts, while an unselected tap at most shows a toast.
     */
    private void initPopupWindow() {
        if (mPopupWindow == null) {
            View popup = LayoutInflater.from(this).inflate(R.layout.game_popup_action_view, null);

            mPopupWindow = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            // Sets the alpha back to 1.0 whenever the popup closes, however it was closed.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setPopupWindowBackground(mPopupWindow, null, 1.0f);
                }
            });

            mBtnChange = (TextView) popup.findViewById(R.id.btn_change);
            mBtnCancel = (TextView) popup.findViewById(R.id.btn_cancel);
            mBtnUnscore = (TextView) popup.findViewById(R.id.btn_unscore);
            mBtnAddScore = (TextView) popup.findViewById(R.id.btn_addscore);

            mBtnDeleteGame = (TextView) popup.findViewById(R.id.btn_delete_game);
            mBtnCopyGame = (TextView) popup.findViewById(R.id.btn_copy_game);

            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here a selected cancel button opens a confirmation dialog rather than
                    // canceling at once.
                    if (v.isSelected()) {
                        mPopupWindow.dismiss();
                        showCancelDialog();
                    } else if (mData.getGame().isMatchGame()) {
                        ToastUtil.show("只有赛事组委会才能取消比赛");
                    } else if (!mCanEdit && !mData.getGame().isFinished() && !mData.getGame().isCanceled() && !mData.getGame().isStarted()) {
                        // This toast shows only when the game is still in a cancelable phase and
                        // the user lacks edit rights; other unselected cases stay silent.
                        ToastUtil.show("只有队长和创建者可以取消");
                    }
                    AnalyticsTracker.trackPageClick("page_game_detail_click", "cancel");
                }
            });
            mBtnChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.isSelected()) {
                        mPopupWindow.dismiss();
                        showEditView();
                    } else if (mData.getGame().isMatchGame()) {
                        ToastUtil.show("只有赛事组委会才能编辑比赛");
                    } else if (!mData.getGame().isFinished() && !mData.getGame().isCanceled() && !mData.getGame().isStarted()) {
                        ToastUtil.show("只有队长和创建者可以编辑");
                    }
                    AnalyticsTracker.trackPageClick("page_game_detail_click", "edit");
                }
            });
            // Marks the game as not scored (needScore=0) with no confirmation step. On success it
            // closes the popup, reloads page one and tells the team game list to reload.
            mBtnUnscore.setOnClickListener(v -> {
                final String url = ServerConfig.getInstance().getContentUrl() + "UpdateBMGameScore.json" +
                        "?gameId=" + mGameId +
                        "&passport=" + AccountManager.getInstance().getSessionValue().getId() +
                        "&teamId=" + mTeamId +
                        "&needScore=0";
                RequestManager.getInstance().get(url, Object.class, response -> {
                    mPopupWindow.dismiss();
                    mPage1.onRefresh();
                    LocalBroadcastManager.getInstance(BMGameDetailActivity2.this).sendBroadcast(new Intent("cn.solnoto.banma.TEAM_GAME_LIST_UPDATE"));
                }, error -> ToastUtil.show(error.getMessage()));
            });
            mBtnAddScore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.isSelected()) {
                        mPopupWindow.dismiss();
                        showAddScoreDialog();
                    } else if (mData.getGame().isMatchGame()) {
                        ToastUtil.show("只有赛事组委会才能录入和修改比分");
                    }
                    AnalyticsTracker.trackPageClick("page_game_detail_click", "input_score");
                }
            });
            // Copy opens the create screen filled from this game. Visitors have no team to copy
            // into, so they get a toast instead.
            mBtnCopyGame.setOnClickListener(v -> {
                mPopupWindow.dismiss();
                AnalyticsTracker.trackPageEvent("Page-event-Click", "Dock_copy");
                if (!StringUtils.isEmpty(mTeamId)) {
                    // The activity itself is passed as the last argument.
                    BMBaseRouter.BMCreateGAActivity(mTeamId, null, mData.getGame().getType(), mGameId, this);
                } else {
                    ToastUtil.show("当前是游客状态");
                }
            });
            mBtnDeleteGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.isSelected()) {
                        mPopupWindow.dismiss();
                        showDeleteGameDialog();
                    } else if (mData.getGame().isMatchGame()) {
                        ToastUtil.show("只有赛事组委会才能删除比赛");
                    } else if (!mIsMaster) {
                        ToastUtil.show("只有队长和创建者可以删除");
                    }
                    AnalyticsTracker.trackPageClick("page_game_detail_click", "delete");
                }
            });
            // Labels follow the type. The score buttons show for games, for trainings only when
            // the sport type is 分组对抗, and never for activities.
            if (mData.getGame().getType().equals("game")) {
                mBtnChange.setText("修改比赛");
                mBtnCancel.setText("取消比赛");
                mBtnDeleteGame.setText("删除比赛");
                mBtnCopyGame.setText("复制比赛");

                mBtnAddScore.setVisibility(View.VISIBLE);
                mBtnUnscore.setVisibility(View.VISIBLE);
            } else if (mData.getGame().getType().equals("training")) {
                mBtnChange.setText("修改训练");
                mBtnCancel.setText("取消训练");
                mBtnDeleteGame.setText("删除训练");
                mBtnCopyGame.setText("复制训练");

                if (mData.getGame().getSportType().equals("分组对抗")) {
                    mBtnAddScore.setVisibility(View.VISIBLE);
                    mBtnUnscore.setVisibility(View.VISIBLE);
                } else {
                    mBtnAddScore.setVisibility(View.GONE);
                    mBtnUnscore.setVisibility(View.GONE);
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
        mBtnChange.setSelected(mCanEdit);
        // Delete is allowed to a master when the game has no match id or its match id is "-1".
        mBtnDeleteGame.setSelected(mIsMaster && (StringUtils.isEmpty(mData.getGame().getMatchId()) || mData.getGame().getMatchId().equals("-1")));
        // Cancel is allowed only when the match id is empty, and then only if mCanCancelGame
        // holds.
        if (StringUtils.isEmpty(mData.getGame().getMatchId())) {
            mBtnCancel.setSelected(mCanCancelGame);
        } else {
            mBtnCancel.setSelected(false);
        }
        // For match games the score button only shows a waiting label and stays unselected.
        // Otherwise its label reads enter or edit, depending on which flag holds.
        if (mData.getGame().isMatchGame()) {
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
     * Confirming runs cancelGame and logs an event whose name is built from the type (gamedetail,
     * trainingdetail, or campaigndetail for anything else) plus _cancel.
     */
    private void showCancelDialog() {
        Dialog dialog = new AlertDialog.Builder(this).setTitle("确认取消")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        cancelGame();

                        String type = "";
                        if (mType.equals("game")) {
                            type = "gamedetail";
                        } else if (mType.equals("training")) {
                            type = "trainingdetail";
                        } else {
                            type = "campaigndetail";
                        }
                        Map<String, Object> extra = new HashMap<>();
                        extra.put("isPK", String.valueOf(mData.getGame().getIsPK()));
                        TalkingDataSDK.onEvent(BMGameDetailActivity2.this, type + "_cancel", extra);
                        AnalyticsTracker.trackEvent("game_cancel");
                    }
                }).setNegativeButton("放弃", null).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * A single confirmation guards the deletion; deleteGame then closes the screen on success.
     */
    private void showDeleteGameDialog() {
        Dialog dialog = new AlertDialog.Builder(this).setTitle("比赛删除后不能恢复")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        deleteGame();
                    }
                }).setNegativeButton("放弃", null).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Maps the sport name to a code: 羽毛球 1, 乒乓球 2, 足球 3, 篮球 0, others -1. Codes 1 and 2 open the
     * badminton score screen with request 1002; every other code, football included, goes to
     * goAddScore.
     */
    private void showAddScoreDialog() {
        int sporttype = 0;
        switch (mData.getGame().getSportType()) {
            case "羽毛球":
                sporttype = 1;
                break;
            case "乒乓球":
                sporttype = 2;
                break;
            case "足球":
                sporttype = 3;
                break;
            case "篮球":
                sporttype = 0;
                break;
            default:
                sporttype = -1;
        }
        switch (sporttype) {
            case 0:
                goAddScore();
                break;
            case 1:
            case 2:
                BMBaseRouter.BMimputMatchBadmintonScoreActivityForResult(mData.getGame(), false, 1002);
                break;
            default:
                goAddScore();
        }
    }

    /**
     * Opens the team score screen. The third argument is true when the viewer's team is not the
     * home team. Team names use the alias when one is set. The participation list is passed as a
     * new ArrayList, so the screen gets its own copy. Request code 0 falls to the default branch
     * of onActivityResult.
     */
    private void goAddScore() {
        BMGameInfoModel game = mData.getGame();
        BMBaseRouter.BMGameScoreActivityForResult(mGameId, mTeamId, !mTeamId.equals(game.getHomeTeamId()),
                game.getHomeScore(), game.getAwayScore(), mData.getGame().getHomePenalty(), mData.getGame().getAwayPenalty(),
                game.getHomeTeam().getBadge(), game.getAwayTeam().getBadge(),
                StringUtils.isEmpty(game.getHomeTeamAlias()) ? game.getHomeTeam().getName() : game.getHomeTeamAlias(),
                StringUtils.isEmpty(game.getAwayTeamAlias()) ? game.getAwayTeam().getName() : game.getAwayTeamAlias(),
                game.isTrainingPK(), game.getIsPK(), mOldParticipatedList == null ? null : new ArrayList<>(mOldParticipatedList), mData.getRelationTeam(), 0);
    }

    /**
     * Posts status -1 to the cancel endpoint. Success broadcasts the three update actions, and
     * this screen's receiver reloads page one.
     */
    private void cancelGame() {
        final String url = ServerConfig.getInstance(this).getContentUrl() + "CancelBMGame.json";
        final Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("homeTeamId", mTeamId);
        params.put("gameId", mGameId);
        params.put("status", "-1");
        RequestManager.getInstance().post(url, params, BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {
            @Override
            public void onResponse(BMBaseResponse response) {
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BMGameDetailActivity2.this);
                localBroadcastManager.sendBroadcast(new Intent("cn.solnoto.banma.GAME_DETAIL_UPDATE"));
                localBroadcastManager.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                localBroadcastManager.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_GAME_LIST_UPDATE"));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Opens the edit screen for the type, then logs type_edit, using the same type mapping as
     * showCancelDialog.
     */
    private void showEditView() {
        if (mData.getGame().getType().equals("activity")) {
            BMBaseRouter.BMCreateActivityActivity(mTeamId, mGameId);
        } else if (mData.getGame().getType().equals("training")) {
            BMBaseRouter.BMCreateTrainingActivity(mTeamId, mGameId, mData.getGame().getSportType());
        } else {
            // For games, the PK flag is true only for an accepted challenge: isPK 1 with PK status
            // 1.
            boolean pk = (mData.getGame().getIsPK() == 1 && mData.getGame().getPKStatus() == 1);
            String color = mData.getGame().getHomeClothesColor();
            String color2 = mData.getGame().getAwayClothesColor();
            BMBaseRouter.BMCreateGameActivity(mTeamId, mGameId, mData.getGame().getMatchId(), mData.getGame().getAwayTeamId(),
                    color, color2, mData.getGame().getMatchName(), mData.getGame().getSportType(), mData.getGame().getSportType(), pk);
        }
        String type = "";
        if (mType.equals("game")) {
            type = "gamedetail";
        } else if (mType.equals("training")) {
            type = "trainingdetail";
        } else {
            type = "campaigndetail";
        }
        Map<String, Object> extra = new HashMap<>();
        extra.put("isPK", String.valueOf(mData.getGame().getIsPK()));
        TalkingDataSDK.onEvent(BMGameDetailActivity2.this, type + "_edit", extra);
        AnalyticsTracker.trackEvent("game_edit");
    }

    /**
     * One help dialog is reused and rendered again with the new texts each time.
     */
    private void showRollCallHelpDialog(String title, String msg, String details, String btn) {
        if (mRollCallHelpDialog == null) {
            mRollCallHelpDialog = new BMMatchRollCallHelpDialog(this);
        }
        mRollCallHelpDialog.renderData(title, msg, details, btn);
        mRollCallHelpDialog.show();
    }

    /**
     * The team chooser is rendered only when first created, so later taps reuse the auth info from
     * the model at that time.
     */
    public void showRollCallTeamDialog() {
        if (mRollCallTeamDialog == null) {
            mRollCallTeamDialog = new BMGameRollCallOptionDialog(this);
            mRollCallTeamDialog.renderData(mGameId, mData.getGame().getMatchId(), mData.getRosterOperationAuthInfo());
        }
        mRollCallTeamDialog.show();
    }

    /**
     * Does nothing before the first model arrives.
     */
    public final void showSelectApplyTeamDialog(String teamId) {
        if (mData != null) {
            new BMTeamSelectDialog(this, mData.getGame()).myShow(teamId);
        }
    }

    /**
     * WeChat with a known team goes through the mini share card. Everything else uses a link share
     * whose page key is game_detail for friendly games, match_detail for match games, and normal
     * for other types.
     */
    private void shareGameMethod(com.umeng.socialize.bean.SHARE_MEDIA shareMedia) {
        if (shareMedia == com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN && !StringUtils.isEmpty(mTeamId)) {
            shareGameByMini();
        } else {
            if ("game".equals(mType)) {
                if (StringUtils.isEmpty(mData.getGame().getMatchId())) {
                    mShareUtil.shareGame(mData.getGame(), mTeamId, "game_detail", shareMedia);
                } else {
                    mShareUtil.shareGame(mData.getGame(), mTeamId, "match_detail", shareMedia);
                }
            } else {
                mShareUtil.shareGame(mData.getGame(), mTeamId, "normal", shareMedia);
            }
        }
    }

    /**
     * The target team id is the viewer's team, or the home team for visitors, or null when the
     * model has no home team. The first share loads both badges and builds the card; later shares
     * reuse the cached bitmap.
     */
    private void shareGameByMini() {
        if (mWaitingBadge) {
            return;
        }
        final String id;
        if (mData.getGame().getHomeTeam() != null) {
            if (StringUtils.isEmpty(mTeamId)) {
                id = mData.getGame().getHomeTeam().getId();
            } else {
                id = mTeamId;
            }
        } else {
            id = null;
        }
        if (mShareBadge == null) {
            mWaitingBadge = true;
            showProgressDialog("请稍候...", false);
            // The callback clears the waiting flag and hides the progress dialog before sharing.
            // If it receives no bitmap, the cache stays null and the share goes out with a null
            // image.
            asyncHomeTeamBadge(this, mTeamId, mData, obj -> {
                if (obj instanceof Bitmap) {
                    mShareBadge = (Bitmap) obj;
                }
                hideProgressDialog();
                mWaitingBadge = false;
                final String title = getShareMiniTitle(mData.getGame());
                mShareUtil.shareGameMini(title, mGameId, id, mShareBadge, mData.getGame().getType());
            });
        } else {
            final String title = getShareMiniTitle(mData.getGame());
            mShareUtil.shareGameMini(title, mGameId, id, mShareBadge, mData.getGame().getType());
        }
    }

    /**
     * Shares, closes the panel if it is showing, then logs by type; any type that is neither game
     * nor activity is logged under the training key.
     */
    public final void onShareWx() {
        shareGameMethod(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN);
        if (mSharePanelDialog != null) {
            if (mSharePanelDialog.isShowing()) {
                mSharePanelDialog.dismiss();
            }
        }
        if ("game".equals(mData.getGame().getType())) {
            TalkingDataSDK.onEvent(BMGameDetailActivity2.this, "activedetail_share_wechat", null);
        } else if ("activity".equals(mData.getGame().getType())) {
            TalkingDataSDK.onEvent(BMGameDetailActivity2.this, "campaigndetail_share_wechat", null);
        } else {
            TalkingDataSDK.onEvent(BMGameDetailActivity2.this, "trainingdetail_share_wechat", null);
        }
        AnalyticsTracker.trackEvent("share_wechat");
        AnalyticsTracker.trackPageClick("page_game_detail_click", "share_by_wechat");
    }

    /**
     * Same flow as onShareWx for the moments channel. shareGameMethod has no mini-card branch for
     * this channel, so it always uses the link share.
     */
    public final void onShareCircle() {
        shareGameMethod(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE);
        if (mSharePanelDialog != null) {
            if (mSharePanelDialog.isShowing()) {
                mSharePanelDialog.dismiss();
            }
        }
        if ("game".equals(mData.getGame().getType())) {
            TalkingDataSDK.onEvent(BMGameDetailActivity2.this, "activedetail_share_wechatmoments", null);
        } else if ("activity".equals(mData.getGame().getType())) {
            TalkingDataSDK.onEvent(BMGameDetailActivity2.this, "campaigndetail_share_wechatmoments", null);
        } else {
            TalkingDataSDK.onEvent(BMGameDetailActivity2.this, "trainingdetail_share_wechatmoments", null);
        }
        AnalyticsTracker.trackEvent("share_moments");
        AnalyticsTracker.trackPageClick("page_game_detail_click", "share_by_wechat_moments");
    }

    /**
     * Same flow for QQ, which also always uses the link share.
     */
    public final void onShareQQ() {
        shareGameMethod(com.umeng.socialize.bean.SHARE_MEDIA.QQ);
        if (mSharePanelDialog != null) {
            if (mSharePanelDialog.isShowing()) {
                mSharePanelDialog.dismiss();
            }
        }
        if ("game".equals(mData.getGame().getType())) {
            TalkingDataSDK.onEvent(BMGameDetailActivity2.this, "activedetail_share_qq", null);
        } else if ("activity".equals(mData.getGame().getType())) {
            TalkingDataSDK.onEvent(BMGameDetailActivity2.this, "campaigndetail_share_qq", null);
        } else {
            TalkingDataSDK.onEvent(BMGameDetailActivity2.this, "trainingdetail_share_qq", null);
        }
        AnalyticsTracker.trackEvent("share_qq");
        AnalyticsTracker.trackPageClick("page_game_detail_click", "share_by_qq");
    }

    /**
     * Built once, with its four buttons routed back into onClick by view id. The window spans the
     * screen width, sits at the bottom, and has a transparent background, so only the layout's own
     * shape shows.
     */
    public final void initSharePanelDialog() {
        if (mSharePanelDialog == null) {
            mSharePanelDialog = new Dialog(this);
            View view = View.inflate(this, R.layout.share_panel_with_sms_layout, null);
            view.findViewById(R.id.share_btn_wx).setOnClickListener(this);
            view.findViewById(R.id.share_btn_fc).setOnClickListener(this);
            view.findViewById(R.id.share_btn_hb).setOnClickListener(this);
            view.findViewById(R.id.share_btn_qq).setOnClickListener(this);

            mSharePanelDialog.setContentView(view);
            Window win = mSharePanelDialog.getWindow();
            WindowManager.LayoutParams params = win.getAttributes();
            params.width = DensityUtil.screenWidth();
            win.setGravity(Gravity.BOTTOM);
            Rect rect = new Rect();
            win.getDecorView().getWindowVisibleDisplayFrame(rect);
            win.setBackgroundDrawableResource(android.R.color.transparent);
            win.setAttributes(params);
        }
        mSharePanelDialog.show();
    }

    public final BMGameDetailModel getData() {
        return mData;
    }

    /**
     * Takes a new model and redraws everything that depends on it. setRightTitleButton must run
     * first, because the branches below read the flags it sets. The header then follows the type,
     * and the match line and record label are set. The visitor and login rules then override the
     * bottom bar, and on the very first model a finished game jumps to the second tab.
     */
    public final void renderData(BMGameDetailModel data) {
        boolean initData = false;
        if (this.mData == null) {
            initData = true;
        }
        this.mData = data;
        // Queries the insurance status on every render until the reminder has been shown once.
        if (needShowADAlert) {
            getInsuranceStatus();
        }
        // The participation list is taken from each new model, which drops any local changes made
        // by request 41.
        mOldParticipatedList = this.mData.getPaticipatePlayers();
        // Tab titles and page two's end date are updated only once page two exists; before that,
        // MyAdapter reads the end date when it creates the page.
        if (mPage2 != null) {
            // A finished game renames the first tab to 赛况.
            if (mData.getGame().isFinished()) {
                mTitles = new String[]{"赛况", "评选"};
                mTypes.getNavigator().notifyDataSetChanged();
            }
            mPage2.setGameEnd(mData.getGame().getEndDate());
        }

        setRightTitleButton();

        final String type = data.getGame().getType();
        if ("game".equals(type)) {
            setTitle("比赛详情");
        } else if ("training".equals(type)) {
            setTitle("训练详情");
        } else {
            setTitle("活动详情");
        }

        // Local copies of the flags that setRightTitleButton just computed.
        final boolean isOverData = mIsOverdue;
        final boolean canAttend = mCanAttend;
        final BMGameInfoModel game = mData.getGame();

        // Hidden first; only the overdue branch below can show it again.
        mExpiredLayout.setVisibility(View.GONE);

        BMGameInfoModel info = mData.getGame();
        if ("game".equals(info.getType())) {
            mGameInfo.setGameDetail(mData.getGame(), mTeamId, true);

            mActivityInfo.setVisibility(View.GONE);
            mTrainingGroupInfo.setVisibility(View.GONE);
            // Header labels for views other than the pending-challenge away view. A canceled PK
            // game at status -1 reads 已拒绝 for the away side and 被拒绝 for the home side; any other
            // canceled game reads 已取消. An overdue game then replaces that with 已过期.
            if (!mShowPKView) {
                if (game.isCanceled()) {
                    if (game.getIsPK() == 1 && game.getPKStatus() == -1) {
                        if (!game.isHomeTeam(mTeamId)) {
                            mGameInfo.setActionBtn2View("已拒绝", android.R.color.transparent, R.color.text_color_gray);
                        } else {
                            mGameInfo.setActionBtn2View("被拒绝", android.R.color.transparent, R.color.text_color_gray);
                        }
                    } else {
                        mGameInfo.setActionBtn2View("已取消", android.R.color.transparent, R.color.text_color_gray);
                    }
                }
                if (isOverData) {
                    mGameInfo.setActionBtn2View("已过期", android.R.color.transparent, R.color.text_color_gray);
                    // PK status -2 never shows the prompt. Otherwise only the home side sees it,
                    // and only the creator or a member with relation 80 or more.
                    if (game.getPKStatus() == -2) {
                        mExpiredLayout.setVisibility(View.GONE);
                    } else if (mTeamId != null && mTeamId.equals(game.getHomeTeamId())
                            && (game.getCreateUser().equals(AccountManager.getInstance().getUserValue().getId()) || mData.getRelationTeam() >= 80)) {
                        mExpiredLayout.setVisibility(View.VISIBLE);
                    } else {
                        mExpiredLayout.setVisibility(View.GONE);
                    }
                } else if (mCanAddScore) {
                    // Score label: match games wait for the organisers, and other games show enter
                    // score when needScore is positive and no score otherwise.
                    if (game.isMatchGame()) {
                        mGameInfo.setActionBtn2View("等待录入比分", android.R.color.transparent, R.color.text_color_blue);
                    } else {
                        if (game.getNeedScore() > 0) {
                            mGameInfo.setActionBtn2View("录入比分", android.R.color.transparent, R.color.text_color_blue);
                        } else {
                            mGameInfo.setActionBtn2View("不记比分", android.R.color.transparent, R.color.text_color_gray);
                        }
                    }
                } else {
                    // The home side of a pending challenge waits for the opponent. Any other game
                    // with both scores at 0 or more, or with a result, calls
                    // switchDetailMiddleView(true).
                    if (!game.isCanceled() && game.isHomeTeam(mTeamId) && game.getIsPK() == 1 && game.getPKStatus() == 0) {
                        mGameInfo.setActionBtn2View("等待对手确认", android.R.color.transparent, R.color.text_color_gray);
                    } else {
                        if ((game.getAwayScore() >= 0 && game.getHomeScore() >= 0) || !StringUtils.isEmpty(game.getResult())) {
                            mGameInfo.switchDetailMiddleView(true);
                        }
                    }
                }
                setupPlayers(canAttend, isOverData, mIsGameRegEnd, mIsGameRegBegin);
            } else {
                // The away side of a pending challenge sees no sign-up row.
                mAttendLayout.setVisibility(View.GONE);
            }
        } else if ("activity".equals(info.getType())) {
            mTrainingGroupInfo.setVisibility(View.GONE);
            mGameInfo.setVisibility(View.GONE);
            mActivityInfo.setVisibility(View.VISIBLE);
            // A null catalog is replaced with an empty string, because switching on a null String
            // throws NullPointerException; the empty value falls to the default icon.
            if (StringUtils.isEmpty(info.getCatalog())) {
                info.setCatalog("");
            }

            switch (info.getCatalog()) {
                case "K歌":
                    mActivityTeamBadge.setImageResource(R.drawable.icon_hd_ktv);
                    break;
                case "打牌":
                    mActivityTeamBadge.setImageResource(R.drawable.icon_hd_dp);
                    break;
                case "聚餐":
                    mActivityTeamBadge.setImageResource(R.drawable.icon_hd_jc);
                    break;
                case "周边游":
                    mActivityTeamBadge.setImageResource(R.drawable.icon_hd_zby);
                    break;
                case "足疗按摩":
                    mActivityTeamBadge.setImageResource(R.drawable.icon_hd_zlam);
                    break;
                default:
                    mActivityTeamBadge.setImageResource(R.drawable.icon_hd_def);
                    break;
            }
            // The theme falls back to the catalog when the name is empty, and the canceled note
            // shows only for canceled activities.
            mActivityTheme.setText(StringUtils.isEmpty(info.getName()) ? info.getCatalog() : info.getName());
            mActivityState.setVisibility(info.isCanceled() ? View.VISIBLE : View.GONE);
            if (StringUtils.isEmpty(info.getCatalog())) {
                info.setCatalog("");
            }

            setupPlayers(canAttend, isOverData, mIsGameRegEnd, mIsGameRegBegin);
        } else if ("training".equals(info.getType())) {
            mGameInfo.setVisibility(View.GONE);
            // Trainings of type 分组对抗 use the group view. Others reuse the activity header with the
            // home badge, show the catalog or the sport type as the theme, and show 已取消, the sport
            // type, or no state line.
            if ("分组对抗".equals(info.getSportType())) {
                mTrainingGroupInfo.renderData(info, mData.getRelationTeam());
                mTrainingGroupInfo.setVisibility(View.VISIBLE);
                mActivityInfo.setVisibility(View.GONE);
            } else {
                mTrainingGroupInfo.setVisibility(View.GONE);
                ImageLoader2.display(this, ServerConfig.getSizedImageUrlMode1(info.getHomeTeam().getBadge(), 2), mActivityTeamBadge, R.drawable.default_team, 4);
                mActivityInfo.setVisibility(View.VISIBLE);
                mActivityTheme.setText(StringUtils.isEmpty(info.getCatalog()) ? info.getSportType() : info.getCatalog());
                if (info.isCanceled()) {
                    mActivityState.setText("已取消");
                    mActivityState.setVisibility(View.VISIBLE);
                } else {
                    if (StringUtils.isEmpty(info.getCatalog())) {
                        mActivityState.setVisibility(View.GONE);
                    } else {
                        mActivityState.setText(info.getSportType());
                        mActivityState.setVisibility(View.VISIBLE);
                    }
                }
            }

            setupPlayers(canAttend, isOverData, mIsGameRegEnd, mIsGameRegBegin);
        }
        // Match line: hidden without a match name. With a round description the two are joined.
        // With no match id it is gray and disabled. Otherwise BMGameUtil builds the round text
        // from the group and knockout fields.
        if (StringUtils.isEmpty(info.getMatchName())) {
            mMatch.setVisibility(View.GONE);
        } else {
            mMatch.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(info.getRoundDescription())) {
                mMatch.setText(info.getMatchName() + "    " + info.getRoundDescription());
            } else if (StringUtils.isEmpty(info.getMatchId())) {
                mMatch.setTextColor(getResources().getColor(R.color.text_color_gray));
                mMatch.setText(info.getMatchName());
                mMatch.setEnabled(false);
            } else {
                mMatch.setText(info.getMatchName() + "   " + BMGameUtil.getInstance().getMatchRound(info.getIsGroupGame(),
                        info.getRound(),
                        info.getKnockoutRoundCount(),
                        info.getKnockoutRound()));
            }
        }
        // Record 1 overrides the match line: it is always visible, gray and not clickable. It says
        // whether the recorded game was formal or friendly, or whether the training was 分组对抗 or
        // normal, prefixed by the match name when there is one. Activities keep the text set
        // above.
        if (info.getRecord() == 1) {
            mMatch.setVisibility(View.VISIBLE);
            mMatch.setClickable(false);
            mMatch.setTextColor(getResources().getColor(R.color.text_color_gray));
            if (StringUtils.isEmpty(info.getMatchName())) {
                if (mType != null) {
                    if ("game".equals(mType)) {
                        if (!StringUtils.isEmpty(info.getRecordMatchId())) {
                            mMatch.setText("补录活动 - 正式比赛");
                        } else {
                            mMatch.setText("补录活动 - 友谊赛");
                        }
                    } else if ("training".equals(mType)) {
                        if (info.getSportType().equals("分组对抗")) {
                            mMatch.setText("补录活动 - 分组对抗");
                        } else {
                            mMatch.setText("补录活动 - 普通训练");
                        }
                    }
                }
            } else {
                if (mType != null) {
                    if ("game".equals(mType)) {
                        if (!StringUtils.isEmpty(info.getRecordMatchId())) {
                            mMatch.setText(info.getMatchName() + " - 正式比赛");
                        } else {
                            mMatch.setText(info.getMatchName() + " - 友谊赛");
                        }
                    } else if ("training".equals(mType)) {
                        if (info.getSportType().equals("分组对抗")) {
                            mMatch.setText(info.getMatchName() + " - 分组对抗");
                        } else {
                            mMatch.setText(info.getMatchName() + " - 普通训练");
                        }
                    }
                }
            }
        }

        // Visitors: setupPlayers returned early, so the sign-up buttons are hidden here. The row
        // shows only the roll-call button, and only for games with roster auth info; a finished
        // game without it hides the whole row.
        if (StringUtils.isEmpty(mTeamId)) {
            if (info.isFinished()) {
                if ("game".equals(info.getType()) && mData.getRosterOperationAuthInfo() != null) {
                    mAttendLayout.setVisibility(View.VISIBLE);
                    mRollCall.setVisibility(View.VISIBLE);
                } else {
                    mAttendLayout.setVisibility(View.GONE);
                    mRollCall.setVisibility(View.GONE);
                }
            } else {
                mAttendLayout.setVisibility(View.VISIBLE);
                if ("game".equals(info.getType()) && mData.getRosterOperationAuthInfo() != null) {
                    mRollCall.setVisibility(View.VISIBLE);
                } else {
                    mRollCall.setVisibility(View.GONE);
                }
            }
            mAttendBtn.setVisibility(View.GONE);
            mSignSeq.setVisibility(View.GONE);
            mRegBeginDate.setVisibility(View.GONE);
            mAbsentBtn.setVisibility(View.GONE);
            mUndeterminedBtn.setVisibility(View.GONE);
            mAttendanceBtn.setVisibility(View.GONE);
        } else {
            // Team viewers see roll call whenever roster auth info came with the model.
            if (mData.getRosterOperationAuthInfo() != null) {
                mRollCall.setVisibility(View.VISIBLE);
            } else {
                mRollCall.setVisibility(View.GONE);
            }
        }

        // Logged-out users see no bottom bar at all.
        if (AccountManager.getInstance().isLoggedIn()) {
            mBottom.setVisibility(View.VISIBLE);
        } else {
            mBottom.setVisibility(View.GONE);
        }
        // Only on the first model: a finished game opens on the second tab and is logged as a
        // review view.
        if (initData) {
            if (game.isFinished()) {
                mViewPager.setCurrentItem(1);

                AnalyticsTracker.trackPageEvent("Page-event-Click", "Channel_review");
            }
        }
    }

    /**
     * Decides whether to show the insurance reminder. The tip must be visible and the reminder not
     * yet shown. Both models and a begin date must be present, and DateValidator must accept that
     * date. Both skip flags must be "0", and the user must be signed up (relation 1). Any failed
     * check returns false.
     */
    private boolean shouldShowInsuranceRemind(InsuranceStatusModel data) {
        if (insuranceTipLayout.getVisibility() == View.GONE) return false;

        if (!needShowADAlert) return false;

        if (data == null || data.getGame() == null) return false;

        if (mData == null || mData.getGame() == null) return false;

        if (StringUtils.isEmpty(data.getGame().getBeginDate())) return false;

        if (StringUtils.isEmpty(data.gameSkip) || StringUtils.isEmpty(data.monthSkip)) return false;
        if (!DateValidator.INSTANCE.checkDateTime(data.getGame().getBeginDate())) return false;

        if (data.gameSkip.equals("0") && data.monthSkip.equals("0") && mData.getGame().getRelationGame() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Builds the reminder from a layout. Buy closes it and opens the recommendation sheet, and
     * close just dismisses it.
     */
    private void showInsuranceRemindDialog() {
        if (!isActive()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(BMGameDetailActivity2.this);
        builder.setTitle("");
        View view = getLayoutInflater().inflate(R.layout.insurance_remind_dialog, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        RadioButton radioButton = view.findViewById(R.id.radio_button);
        Button closeBtn = view.findViewById(R.id.close_button);
        Button buyBtn = view.findViewById(R.id.buy_button);
        closeBtn.setOnClickListener(v -> dialog.dismiss());
        buyBtn.setOnClickListener(v -> {
            dialog.dismiss();
            showRecommendInsuranceDialog();
        });
        // Runs on every dismissal, including the one triggered by buy: a checked radio button
        // sends skip=1 to the server.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (radioButton.isChecked()) {
                    skipInsurance(1);
                }
            }
        });
        dialog.show();
    }

    /**
     * Opens the recommendation sheet for this game id.
     */
    private void showRecommendInsuranceDialog() {
        RecommendInsuranceDialog dialog = new RecommendInsuranceDialog();
        Bundle bundle = new Bundle();
        bundle.putString("gameId", mGameId);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }

    /**
     * Fetches the user's insurance state for this game when logged in. Volley delivers the
     * response on the main thread after the current renderData pass, so the tip can copy the
     * sign-up button's visibility as that pass left it.
     */
    private void getInsuranceStatus() {
        if (AccountManager.getInstance().isLoggedIn()) {
            StringBuilder url = new StringBuilder(ServerConfig.getInstance().getBMGameMasterUrl2())
                    .append("bminsurance/getUserGameInsurance")
                    .append("?gameId=").append(mGameId)
                    .append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
            RequestManager.getInstance().get(url.toString(), InsuranceStatusModel.class, new Response.Listener<InsuranceStatusModel>() {
                @Override
                public void onResponse(InsuranceStatusModel data) {
                    tvInsuranceStatusTitle.setText(data.statusTitle);
                    tvInsuranceTipContent.setText(data.statusContent);
                    String statusCode = data.statusCode;
                    // Code 0 hides the tip. Code 1 offers buying, with the yellow style, and may
                    // show the reminder once. Code 2 offers the policy page, with the green style.
                    // Other codes leave the visibility unchanged.
                    if (!StringUtils.isEmpty(statusCode)) {
                        switch (statusCode) {
                            case "0":
                                insuranceTipLayout.setVisibility(View.GONE);
                                break;
                            case "1":
                                insuranceTipLayout.setVisibility(mAttendBtn.getVisibility());
                                insuranceTipLayout.setBackgroundColor(0x19d54f3f);
                                tvViewPolicy.setBackgroundResource(R.drawable.all_radius_insurance_yellow_bg);
                                tvViewPolicy.setText("本人投保");
                                tvViewPolicy.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        AnalyticsTracker.trackPageEvent("Page-regsuccess-Click", "Insure_order");
                                        showRecommendInsuranceDialog();
                                    }
                                });
                                if (shouldShowInsuranceRemind(data)) {
                                    showInsuranceRemindDialog();
                                    // Cleared so that later renders neither query again nor show
                                    // the reminder twice.
                                    needShowADAlert = false;
                                }
                                break;
                            case "2":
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
                        // An empty listener makes the tip clickable, so taps on it stop there.
                        insuranceTipLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtil.show(error.getMessage());
                }
            });
        }
    }

    /**
     * Fire-and-forget: null listeners ignore both the response and any error.
     */
    private void skipInsurance(final int isSkip) {
        if (AccountManager.getInstance().isLoggedIn()) {
            StringBuilder url = new StringBuilder(ServerConfig.getInstance().getBMGameMasterUrl2())
                    .append("bminsurance/skipInsurance")
                    .append("?gameId=").append(mGameId)
                    .append("&passport=").append(AccountManager.getInstance().getSessionValue().getId())
                    .append("&skip=").append(isSkip);
            RequestManager.getInstance().get(url.toString(), JsonObject.class, null, null);
        }
    }

    /**
     * Builds the share card title by type. Example: a friendly game between A and B with live
     * status 1 that has started but not finished gives "[直播中]A vs B，正在进行"; with scores 2 and 1,
     * the vs becomes 2:1. Match games get only the team names, and an unknown type returns an
     * empty string.
     */
    private static String getShareMiniTitle(BMGameInfoModel info) {
        String title = "";
        switch (info.getType()) {
            case "game":
                if (StringUtils.isEmpty(info.getMatchId())) {
                    if (info.getLiveStatus() != null) {
                        // Live statuses -3 and 0 share the upcoming prefix; statuses other than
                        // -3, 0, 1 and 2 add no prefix.
                        switch (info.getLiveStatus().getStatus()) {
                            case -3:
                            case 0:
                                title = "[即将开始]";
                                break;
                            case 1:
                                title = "[直播中]";
                                break;
                            case 2:
                                title = "[全场录播]";
                                break;
                        }
                    }
                    title = title + info.getHomeTeamName() + " vs " + info.getAwayTeamName();
                    if (!info.isStarted()) {
                        title = title + "，快来报名";
                    } else {
                        if (!info.isFinished()) {
                            title = title + "，正在进行";
                        }
                    }
                } else {
                    title = info.getHomeTeamName() + " vs " + info.getAwayTeamName();
                }
                // Applies to friendly and match games alike, once both scores are 0 or more.
                if (info.getHomeScore() >= 0 && info.getAwayScore() >= 0) {
                    title = title.replace("vs", info.getHomeScore() + ":" + info.getAwayScore());
                }
                break;
            case "activity":
                if (info.isFinished()) {
                    title = info.getHomeTeam().getName() + " " + info.getCatalog() + "，活动已经结束。";
                } else {
                    title = info.getHomeTeam().getName() + " " + info.getCatalog() + "，快来报名";
                }
                break;
            case "training":
                if (info.isFinished()) {
                    title = info.getHomeTeam().getName() + " 队内训练已经结束";
                } else {
                    title = info.getHomeTeam().getName() + " 队内训练，快来报名";
                }
                break;
        }
        return title;
    }

    /**
     * Draws the share card offscreen. Started games, trainings and activities use a 500x400 card
     * with a bottom block that fills the rest of the height. Not-started cards mostly clear the
     * container and use a 424x338 layout, chosen by whether a registration begin date exists.
     */
    public static Bitmap createMiniShareImage(Context context, String teamId, BMGameDetailModel model,
                                              Drawable badge1, Drawable badge2) {
        final LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        int width = 500;
        int height = 400;
        container.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        View space = new Space(context);
        // A weighted spacer pushes the later rows down; the not-started layouts remove it with
        // removeAllViews.
        container.addView(space, new LinearLayout.LayoutParams(0, 0, 1));

        final BMLiveStatusModel liveStatusModel = model.getGame().getLiveStatus();
        // -1 marks that there is no live info, and any other status counts as having a live.
        final int status = liveStatusModel != null ? liveStatusModel.getStatus() : -1;
        final boolean hasLive = status != -1;

        final long currentTime = System.currentTimeMillis();
        // The begin and end dates are parsed as ISO times, and the current time is compared
        // against both to decide between ended, running and not started.
        final long startTime = DateUtils2.parseIsoTime(model.getGame().getBeginDate()).getTime();
        final long endTime = DateUtils2.parseIsoTime(model.getGame().getEndDate()).getTime();
        if ("game".equals(model.getGame().getType())) {
            if (currentTime >= startTime) {
                oldGameBgStart(context, container, model);

                ViewGroup bottomContainer = getGameShareBageBottom(context, model, badge1, badge2);
                // The background is picked by ended versus running and by live versus no live,
                // giving four game backgrounds.
                if (currentTime > endTime) {
                    if (hasLive) {
                        container.setBackgroundResource(R.drawable.bm_mini_game_lived);
                    } else {
                        container.setBackgroundResource(R.drawable.bm_mini_game_over);
                    }
                } else {
                    if (hasLive) {
                        container.setBackgroundResource(R.drawable.bm_mini_game_living);
                    } else {
                        container.setBackgroundResource(R.drawable.bm_mini_game_ing);
                    }
                }
                oldGameBgEnd(container, bottomContainer, 500, 400);
            } else {
                // A not-started game with no team id keeps the 500x400 layout, with the match
                // start background.
                if (StringUtils.isEmpty(teamId)) {//未开始
                    oldGameBgStart(context, container, model);

                    ViewGroup bottomContainer = getGameShareBageBottom(context, model, badge1, badge2);
                    container.setBackgroundResource(R.drawable.bm_mini_match_game_start);
                    oldGameBgEnd(container, bottomContainer, 500, 400);
                } else {
                    // With a registration date, the second layout shows the opening time; without
                    // one, the third layout shows a call to sign up.
                    if (!StringUtils.isEmpty(model.getGame().getRegBeginDate())) {
                        container.removeAllViews();
                        container.setBackgroundResource(R.drawable.bm_mini_game_start_2);
                        getGameShareBage2(context, model, container, badge1, badge2);
                    } else {
                        container.removeAllViews();
                        container.setBackgroundResource(R.drawable.bm_mini_game_start_2);
                        getGameShareBage3(context, model, container, badge1, badge2);
                    }
                    // The capture size must match the 424x338 layout that the helpers apply.
                    width = (int) (424);//比例控制
                    height = (int) (338);//比例控制
                }
            }
        } else if ("training".equals(model.getGame().getType())) {
            // Built before the time check, although only the started branch attaches it.
            ViewGroup bottomContainer = getTrainingShareBageBottom(context, model, badge1);
            if (currentTime >= startTime) {
                if (currentTime > endTime) {
                    if (hasLive) {
                        container.setBackgroundResource(R.drawable.bm_mini_tra_over);
                    } else {
                        container.setBackgroundResource(R.drawable.bm_mini_tra_live_over);
                    }
                } else {
                    if (hasLive) {
                        container.setBackgroundResource(R.drawable.bm_mini_tra_living);
                    } else {
                        container.setBackgroundResource(R.drawable.bm_mini_tra_ing);
                    }
                }
                oldGameBgEnd(container, bottomContainer, 500, 400);
            } else {
                if (!StringUtils.isEmpty(model.getGame().getRegBeginDate())) {
                    container.removeAllViews();
                    container.setBackgroundResource(R.drawable.bm_mini_game_start_2);
                    getTrainingShareBage2(context, model, container, badge1);
                } else {
                    container.removeAllViews();
                    container.setBackgroundResource(R.drawable.bm_mini_game_start_2);
                    getTrainingShareBage3(context, model, container, badge1);
                }
                width = (int) (424);//比例控制
                height = (int) (338);//比例控制
            }
        } else {
            // Activities follow the same split: started activities use the bottom block with two
            // backgrounds, and not-started ones use the second or third layout.
            if (currentTime >= startTime) {
                ViewGroup bottomContainer = getActShareBageBottom(context, model);
                if (currentTime > endTime) {
                    container.setBackgroundResource(R.drawable.bm_mini_act_over);
                } else {
                    container.setBackgroundResource(R.drawable.bm_mini_act_ing);
                }
                oldGameBgEnd(container, bottomContainer, 500, 400);
            } else {
                if (!StringUtils.isEmpty(model.getGame().getRegBeginDate())) {
                    container.removeAllViews();
                    container.setBackgroundResource(R.drawable.bm_mini_game_start_2);
                    getActShareBage2(context, model, container);
                } else {
                    container.removeAllViews();
                    container.setBackgroundResource(R.drawable.bm_mini_game_start_2);
                    getActShareBage3(context, model, container, badge1);
                }
                width = (int) (424);//比例控制
                height = (int) (338);//比例控制
            }
        }
        // The capture uses the width and height chosen by the branches above.
        return ScreenshotUtils.captureView(container, width, height);
    }

    /**
     * Not-started activity card with a registration date: a title, the catalog icon, the name,
     * then a dark box with the registration time, the number of places and the time range. Sizes
     * are raw pixels because the card is drawn into a fixed-size bitmap.
     */
    private static void getActShareBage2(Context context, BMGameDetailModel model, LinearLayout container) {
        container.setGravity(Gravity.CENTER);

        TextView tv = new TextView(context);
        tv.setText("活动已安排");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        tv.setTextColor(0xfffff5d4);
        tv.getPaint().setFakeBoldText(true);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        container.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView iv = new ImageView(context);
        iv.setId(View.generateViewId());
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(32, 32);
        rlp.topMargin = 24;
        container.addView(iv, rlp);
        switch (model.getGame().getCatalog()) {
            case "聚餐":
                iv.setImageResource(R.drawable.icon_hd_jc);
                break;
            case "K歌":
                iv.setImageResource(R.drawable.icon_hd_ktv);
                break;
            case "打牌":
                iv.setImageResource(R.drawable.icon_hd_dp);
                break;
            case "周边游":
                iv.setImageResource(R.drawable.icon_hd_zby);
                break;
            case "足疗按摩":
                iv.setImageResource(R.drawable.icon_hd_zlam);
                break;
            default:
                iv.setImageResource(R.drawable.icon_hd_def);
                break;
        }

        TextView tvName = new TextView(context);
        tvName.setText(model.getGame().getName());
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
        tvName.setTextColor(0xffffffff);
        tvName.setMaxLines(2);
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        tvName.setGravity(Gravity.CENTER_HORIZONTAL);
        rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.topMargin = 6;
        container.addView(tvName, rlp);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackground(DrawableFactory.createRoundedSolidDrawable(8, 0xff4f4e4e, 0, 0));
        linearLayout.setPadding(8, 12, 8, 12);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.rightMargin = llp.leftMargin = 24;
        llp.topMargin = 14;
        container.addView(linearLayout, llp);

        //报名开启时间
        String regBeginDate = DateUtil.format(DateUtil.parse(model.getGame().getRegBeginDate(), null), "MM/dd HH:mm");
        // The parsed registration begin date is shown as MM/dd HH:mm in white after a gray label,
        // using an HTML font tag.
        TextView tvTime = new TextView(context);
        tvTime.setText(Html.fromHtml(String.format("报名开启　<font color='#FFFFFF'>%s</font>", regBeginDate)));
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        tvTime.setTextColor(0xffc1c1c1);
        linearLayout.addView(tvTime, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //名额限制
        TextView tvCount = new TextView(context);
        // A positive limit prints the number; zero or less shows 不限.
        if (model.getGame().getLimitAttendCount() > 0) {
            tvCount.setText(Html.fromHtml(String.format("活动名额　<font color='#FFFFFF'>%s</font>", model.getGame().getLimitAttendCount())));
        } else {
            tvCount.setText(Html.fromHtml("活动名额　<font color='#FFFFFF'>不限</font>"));
        }
        tvCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        tvCount.setTextColor(0xffc1c1c1);
        llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.topMargin = 10;
        linearLayout.addView(tvCount, llp);
        //活动时段
        Date begin = DateUtil.parse(model.getGame().getBeginDate(), null);
        Date end = DateUtil.parse(model.getGame().getEndDate(), null);

        // The pattern quotes the two %s marks, and String.format then fills them with the weekday
        // name and the end time. Example: a begin time of 07/14 19:00 and an end time of 21:00
        // give the weekday followed by 07/14 19:00-21:00.
        String playTime = DateUtil.format(begin, "'%s' MM/dd HH:mm-'%s'");
        playTime = String.format(playTime, DateUtil.weekdayName(begin),
                DateUtil.format(end, "HH:mm"));

        TextView tvTimes = new TextView(context);
        tvTimes.setText(Html.fromHtml(String.format("活动时段　<font color='#FFFFFF'>%s</font>", playTime)));
        tvTimes.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        tvTimes.setTextColor(0xffc1c1c1);
        llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.topMargin = 10;
        linearLayout.addView(tvTimes, llp);

        // Laid out, measured at exactly 424x338, then laid out again, so every child has its final
        // bounds before the capture.
        container.layout(0, 0, 424, 338);//大图

        int measuredWidth = View.MeasureSpec.makeMeasureSpec(424, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(338, View.MeasureSpec.EXACTLY);
        container.measure(measuredWidth, measuredHeight);
        container.layout(0, 0, 424, 338);//大图
    }

    /**
     * Variant without a registration date: a two-line call to sign up, a larger icon, the name,
     * and a box with only the time range.
     */
    private static void getActShareBage3(Context context, BMGameDetailModel model, LinearLayout container, Drawable badge1) {
        container.setGravity(Gravity.CENTER);

        TextView tv = new TextView(context);
        tv.setText("活动已安排\n快来报名");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
        tv.setTextColor(0xfffff5d4);
        tv.getPaint().setFakeBoldText(true);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        container.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView iv = new ImageView(context);
        iv.setId(View.generateViewId());
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(48, 48);
        rlp.topMargin = 24;
        container.addView(iv, rlp);
        switch (model.getGame().getCatalog()) {
            case "聚餐":
                iv.setImageResource(R.drawable.icon_hd_jc);
                break;
            case "K歌":
                iv.setImageResource(R.drawable.icon_hd_ktv);
                break;
            case "打牌":
                iv.setImageResource(R.drawable.icon_hd_dp);
                break;
            case "周边游":
                iv.setImageResource(R.drawable.icon_hd_zby);
                break;
            case "足疗按摩":
                iv.setImageResource(R.drawable.icon_hd_zlam);
                break;
            default:
                iv.setImageResource(R.drawable.icon_hd_def);
                break;
        }

        TextView tvName = new TextView(context);
        tvName.setText(model.getGame().getName());
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
        tvName.setTextColor(0xffffffff);
        tvName.setMaxLines(2);
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        tvName.setGravity(Gravity.CENTER_HORIZONTAL);
        rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.topMargin = 10;
        container.addView(tvName, rlp);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackground(DrawableFactory.createRoundedSolidDrawable(8, 0xff4f4e4e, 0, 0));
        linearLayout.setPadding(0, 16, 0, 16);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.rightMargin = llp.leftMargin = 24;
        llp.topMargin = 26;
        container.addView(linearLayout, llp);

        //活动时段
        Date begin = DateUtil.parse(model.getGame().getBeginDate(), null);
        Date end = DateUtil.parse(model.getGame().getEndDate(), null);

        String playTime = DateUtil.format(begin, "'%s' MM/dd HH:mm-'%s'");
        playTime = String.format(playTime, DateUtil.weekdayName(begin),
                DateUtil.format(end, "HH:mm"));

        TextView tvTimes = new TextView(context);
        tvTimes.setText(playTime);
        tvTimes.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        tvTimes.setTextColor(0xffffffff);
        tvTimes.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.addView(tvTimes, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        container.layout(0, 0, 424, 338);//大图

        int measuredWidth = View.MeasureSpec.makeMeasureSpec(424, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(338, View.MeasureSpec.EXACTLY);
        container.measure(measuredWidth, measuredHeight);
        container.layout(0, 0, 424, 338);//大图
    }

    /**
     * Bottom block for a started activity: the catalog icon, the home team name and the split time
     * row.
     */
    private static ViewGroup getActShareBageBottom(Context context, BMGameDetailModel model) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView img = new ImageView(context);
        switch (model.getGame().getCatalog()) {
            case "聚餐":
                img.setImageResource(R.drawable.icon_hd_jc);
                break;
            case "K歌":
                img.setImageResource(R.drawable.icon_hd_ktv);
                break;
            case "打牌":
                img.setImageResource(R.drawable.icon_hd_dp);
                break;
            case "周边游":
                img.setImageResource(R.drawable.icon_hd_zby);
                break;
            case "足疗按摩":
                img.setImageResource(R.drawable.icon_hd_zlam);
                break;
            default:
                img.setImageResource(R.drawable.icon_hd_def);
                break;
        }
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(60, 60);
        llp.bottomMargin = 12;
        llp.topMargin = 12;
        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        container.addView(img, llp);

        TextView tvName = new TextView(context);
        tvName.setId(View.generateViewId());
        tvName.setText(model.getGame().getHomeTeam().getName());
        tvName.setTextColor(0xffffffff);
        tvName.setGravity(Gravity.CENTER_HORIZONTAL);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        container.addView(tvName, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RelativeLayout rl = new RelativeLayout(context);
        llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER_HORIZONTAL;
        llp.topMargin = 18;
        container.addView(rl, llp);

        String tm = DateUtils2.formatIsoTime(model.getGame().getEndDate(), "HH:mm");
        // The quoted 'XX' becomes the two-character weekday (周六), so substring(0, 2) and
        // substring(2) split it from the date text. The top view shows the weekday, and the bottom
        // view shows "MM/dd HH:mm-HH:mm".
        final String timeStr = DateUtils2.formatIsoTime(model.getGame().getBeginDate(), "'XX'MM/dd HH:mm-") + tm;

        TextView tvTimeTop = new TextView(context);
        tvTimeTop.setId(View.generateViewId());
        tvTimeTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        // The short part sits at 28px and the longer part beside it at 20px, with their bottom
        // edges aligned, so the row reads as one line.
        tvTimeTop.setText(timeStr.substring(0, 2));
        tvTimeTop.setTextColor(0xffffffff);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.rightMargin = 3;
        rl.addView(tvTimeTop, rlp);

        TextView tvTimeBottom = new TextView(context);
        tvTimeBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        tvTimeBottom.setText(timeStr.substring(2));
        tvTimeBottom.setTextColor(0xffffffff);
        rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.RIGHT_OF, tvTimeTop.getId());
        rlp.addRule(RelativeLayout.ALIGN_BOTTOM, tvTimeTop.getId());
        rlp.bottomMargin = 1;
        rl.addView(tvTimeBottom, rlp);

        return container;
    }

    /**
     * Bottom block for a started game: the score or VS in the centre, with the home badge and name
     * to its left and the away badge and name to its right. A missing badge leaves only the white
     * circle.
     */
    private static ViewGroup getGameShareBageBottom(Context context, BMGameDetailModel model,
                                                    Drawable badge1, Drawable badge2) {
        final ViewGroup bottomContainer = new RelativeLayout(context);
        final BMGameInfoModel info = model.getGame();

        TextView vs = new TextView(context);
        vs.setId(View.generateViewId());
        // Example: scores 3 and 1 show "3 : 1" in white; a negative score on either side shows VS
        // in a larger brown text instead.
        if (info.getHomeScore() >= 0 && info.getAwayScore() >= 0) {
            vs.setText(String.format("%d : %d", info.getHomeScore(), info.getAwayScore()));
            vs.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
            vs.setTextColor(0xffffffff);
        } else {
            vs.setText("VS");
            vs.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            vs.setTextColor(0xffb58a6b);
        }
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlp.topMargin = 17;
        bottomContainer.addView(vs, rlp);

        // The home column sits left of the centre text and the away column right of it, both at
        // full height.
        LinearLayout homeTeamContainer = new LinearLayout(context);
        homeTeamContainer.setOrientation(LinearLayout.VERTICAL);
        homeTeamContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlp.addRule(RelativeLayout.LEFT_OF, vs.getId());
        bottomContainer.addView(homeTeamContainer, rlp);

        TextView tvHomeTeam = new TextView(context);
        ImageView homeBadge = new ImageView(context);
        homeBadge.setBackground(DrawableFactory.createRoundedSolidDrawable(10000, Color.WHITE , 0, 0));
        homeBadge.setPadding(6, 6, 6, 6);
        if (badge1 != null) {
            homeBadge.setImageDrawable(badge1);
        }
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(60, 60);
        llp.bottomMargin = 12;
        homeBadge.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        homeTeamContainer.addView(homeBadge, llp);
        tvHomeTeam.setText(info.getHomeTeam().getName());
        tvHomeTeam.setTextColor(0xffffffff);
        tvHomeTeam.setGravity(Gravity.CENTER_HORIZONTAL);
        tvHomeTeam.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        // Names stay between 5 and 8 ems wide and are cut with an ellipsis when longer.
        tvHomeTeam.setMaxEms(8);
        tvHomeTeam.setMinEms(5);
        tvHomeTeam.setEllipsize(TextUtils.TruncateAt.END);
        homeTeamContainer.addView(tvHomeTeam, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout awayTeamContainer = new LinearLayout(context);
        awayTeamContainer.setOrientation(LinearLayout.VERTICAL);
        awayTeamContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlp.addRule(RelativeLayout.RIGHT_OF, vs.getId());
        bottomContainer.addView(awayTeamContainer, rlp);

        TextView tvAwayTeam = new TextView(context);
        ImageView awayBadge = new ImageView(context);
        awayBadge.setBackground(DrawableFactory.createRoundedSolidDrawable(10000, Color.WHITE, 0, 0));
        awayBadge.setPadding(6, 6, 6, 6);
        if (badge2 != null) {
            awayBadge.setImageDrawable(badge2);
        }
        llp = new LinearLayout.LayoutParams(60, 60);
        llp.bottomMargin = 12;
        awayBadge.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        awayTeamContainer.addView(awayBadge, llp);
        tvAwayTeam.setText(info.getAwayTeam().getName());
        tvAwayTeam.setTextColor(0xffffffff);
        tvAwayTeam.setGravity(Gravity.CENTER_HORIZONTAL);
        tvAwayTeam.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        tvAwayTeam.setMaxEms(8);
        tvAwayTeam.setMinEms(5);
        tvAwayTeam.setEllipsize(TextUtils.TruncateAt.END);
        awayTeamContainer.addView(tvAwayTeam, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return bottomContainer;
    }

    /**
     * Not-started game card with a registration date: a title, a badge bar with both teams, then
     * the registration time, the number of places and the time range, each indented 36px.
     */
    private static void getGameShareBage2(Context context, BMGameDetailModel model, LinearLayout container,
                                          Drawable badge1, Drawable badge2) {
        container.setGravity(Gravity.CENTER_VERTICAL);

        TextView tv = new TextView(context);
        tv.setText("比赛已安排");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        tv.setTextColor(0xfffff5d4);
        tv.getPaint().setFakeBoldText(true);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        container.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RelativeLayout rl = new RelativeLayout(context);
        rl.setBackgroundResource(R.drawable.bm_game_share_start_3);

        // A 20px-wide view of zero height in the centre is the anchor both team names lay out
        // against, which keeps home on the left and away on the right.
        View vs = new View(context);
        vs.setId(View.generateViewId());
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(20, 0);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl.addView(vs, rlp);

        ImageView homeTeamBadge = new ImageView(context);
        homeTeamBadge.setId(View.generateViewId());
        rlp = new RelativeLayout.LayoutParams(28, 28);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rlp.leftMargin = 16;
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        rl.addView(homeTeamBadge, rlp);
        if (badge1 != null) {
            homeTeamBadge.setImageDrawable(badge1);
        }

        TextView tvHomeTeam = new TextView(context);
        tvHomeTeam.setText(model.getGame().getHomeTeam().getName());
        tvHomeTeam.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
        tvHomeTeam.setTextColor(0xffffffff);
        tvHomeTeam.setMaxLines(2);
        tvHomeTeam.setEllipsize(TextUtils.TruncateAt.END);
        rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.RIGHT_OF, homeTeamBadge.getId());
        rlp.addRule(RelativeLayout.LEFT_OF, vs.getId());
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        rlp.leftMargin = 8;
        rl.addView(tvHomeTeam, rlp);

        ImageView awayTeamBadge = new ImageView(context);
        awayTeamBadge.setId(View.generateViewId());
        rlp = new RelativeLayout.LayoutParams(28, 28);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        rlp.rightMargin = 16;
        rl.addView(awayTeamBadge, rlp);
        if (badge2 != null) {
            awayTeamBadge.setImageDrawable(badge2);
        }

        TextView tvAwayTeam = new TextView(context);
        tvAwayTeam.setText(model.getGame().getAwayTeam().getName());
        tvAwayTeam.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
        tvAwayTeam.setTextColor(0xffffffff);
        tvAwayTeam.setEllipsize(TextUtils.TruncateAt.END);
        tvAwayTeam.setGravity(Gravity.RIGHT);
        tvAwayTeam.setMaxLines(2);
        rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.LEFT_OF, awayTeamBadge.getId());
        rlp.addRule(RelativeLayout.RIGHT_OF, vs.getId());
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        rlp.rightMargin = 8;
        rl.addView(tvAwayTeam, rlp);

        LinearLayout.LayoutParams llpWW = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60);
        llpWW.rightMargin = llpWW.leftMargin = 22;
        llpWW.topMargin = 26;
        container.addView(rl, llpWW);

        //报名开启时间
        String regBeginDate = DateUtil.format(DateUtil.parse(model.getGame().getRegBeginDate(), null), "MM/dd HH:mm");
        TextView tvTime = new TextView(context);
        tvTime.setText(Html.fromHtml(String.format("报名开启　<font color='#FFFFFF'>%s</font>", regBeginDate)));
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        tvTime.setTextColor(0xffc1c1c1);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.topMargin = 20;
        llp.leftMargin = 36;
        container.addView(tvTime, llp);

        //名额限制
        TextView tvCount = new TextView(context);
        if (model.getGame().getLimitAttendCount() > 0) {
            tvCount.setText(Html.fromHtml(String.format("活动名额　<font color='#FFFFFF'>%s</font>", model.getGame().getLimitAttendCount())));
        } else {
            tvCount.setText(Html.fromHtml("活动名额　<font color='#FFFFFF'>不限</font>"));
        }
        tvCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        tvCount.setTextColor(0xffc1c1c1);
        llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.topMargin = 15;
        llp.leftMargin = 36;
        container.addView(tvCount, llp);
        //活动时段
        Date begin = DateUtil.parse(model.getGame().getBeginDate(), null);
        Date end = DateUtil.parse(model.getGame().getEndDate(), null);

        String playTime = DateUtil.format(begin, "'%s' MM/dd HH:mm-'%s'");
        playTime = String.format(playTime, DateUtil.weekdayName(begin),
                DateUtil.format(end, "HH:mm"));

        TextView tvTime1 = new TextView(context);
        tvTime1.setText(Html.fromHtml(String.format("活动时段　<font color='#FFFFFF'>%s</font>", playTime)));
        tvTime1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        tvTime1.setTextColor(0xffc1c1c1);
        llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.topMargin = 15;
        llp.leftMargin = 36;
        container.addView(tvTime1, llp);

        container.layout(0, 0, 424, 338);//大图

        int measuredWidth = View.MeasureSpec.makeMeasureSpec(424, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(338, View.MeasureSpec.EXACTLY);
        container.measure(measuredWidth, measuredHeight);
        container.layout(0, 0, 424, 338);//大图
    }

    /**
     * Variant without a registration date: a two-line call to sign up, the time range, then the
     * badge bar.
     */
    private static void getGameShareBage3(Context context, BMGameDetailModel model, LinearLayout container,
                                          Drawable badge1, Drawable badge2) {
        container.setGravity(Gravity.CENTER_VERTICAL);

        TextView tv = new TextView(context);
        tv.setText("比赛已安排\n快来报名");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        tv.setTextColor(0xfffff5d4);
        tv.getPaint().setFakeBoldText(true);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        container.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //比赛时段
        Date begin = DateUtil.parse(model.getGame().getBeginDate(), null);
        Date end = DateUtil.parse(model.getGame().getEndDate(), null);

        String playTime = DateUtil.format(begin, "'%s' MM/dd HH:mm-'%s'");
        playTime = String.format(playTime, DateUtil.weekdayName(begin),
                DateUtil.format(end, "HH:mm"));

        TextView tvTime = new TextView(context);
        tvTime.setText(playTime);
        tvTime.setGravity(Gravity.CENTER_HORIZONTAL);
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        tvTime.setTextColor(0xffffffff);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.topMargin = 30;
        container.addView(tvTime, llp);

        RelativeLayout rl = new RelativeLayout(context);
        rl.setBackgroundResource(R.drawable.bm_game_share_start_3);

        View vs = new View(context);
        vs.setId(View.generateViewId());
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(20, 0);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl.addView(vs, rlp);

        ImageView homeTeamBadge = new ImageView(context);
        homeTeamBadge.setId(View.generateViewId());
        rlp = new RelativeLayout.LayoutParams(28, 28);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rlp.leftMargin = 16;
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        rl.addView(homeTeamBadge, rlp);
        if (badge1 != null) {
            homeTeamBadge.setImageDrawable(badge1);
        }

        TextView tvHomeTeam = new TextView(context);
        tvHomeTeam.setText(model.getGame().getHomeTeam().getName());
        tvHomeTeam.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
        tvHomeTeam.setTextColor(0xffffffff);
        tvHomeTeam.setMaxLines(2);
        tvHomeTeam.setEllipsize(TextUtils.TruncateAt.END);
        rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.RIGHT_OF, homeTeamBadge.getId());
        rlp.addRule(RelativeLayout.LEFT_OF, vs.getId());
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        rlp.leftMargin = 8;
        rl.addView(tvHomeTeam, rlp);

        ImageView awayTeamBadge = new ImageView(context);
        awayTeamBadge.setId(View.generateViewId());
        rlp = new RelativeLayout.LayoutParams(28, 28);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        rlp.rightMargin = 16;
        rl.addView(awayTeamBadge, rlp);
        if (badge2 != null) {
            awayTeamBadge.setImageDrawable(badge2);
        }

        TextView tvAwayTeam = new TextView(context);
        tvAwayTeam.setText(model.getGame().getAwayTeam().getName());
        tvAwayTeam.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
        tvAwayTeam.setTextColor(0xffffffff);
        tvAwayTeam.setEllipsize(TextUtils.TruncateAt.END);
        tvAwayTeam.setGravity(Gravity.RIGHT);
        tvAwayTeam.setMaxLines(2);
        rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.LEFT_OF, awayTeamBadge.getId());
        rlp.addRule(RelativeLayout.RIGHT_OF, vs.getId());
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        rlp.rightMargin = 8;
        rl.addView(tvAwayTeam, rlp);

        llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60);
        llp.rightMargin = llp.leftMargin = 22;
        llp.topMargin = llp.bottomMargin = 20;
        container.addView(rl, llp);

        container.layout(0, 0, 424, 338);//大图

        int measuredWidth = View.MeasureSpec.makeMeasureSpec(424, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(338, View.MeasureSpec.EXACTLY);
        container.measure(measuredWidth, measuredHeight);
        container.layout(0, 0, 424, 338);//大图
    }

    /**
     * Not-started training card with a registration date. It is laid out like the activity card,
     * but with the home team's badge and name.
     */
    private static void getTrainingShareBage2(Context context, BMGameDetailModel model, LinearLayout container, Drawable badge1) {
        container.setGravity(Gravity.CENTER);

        TextView tv = new TextView(context);
        tv.setText("训练已安排");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        tv.setTextColor(0xfffff5d4);
        tv.getPaint().setFakeBoldText(true);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        container.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView team = new ImageView(context);
        team.setId(View.generateViewId());
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(32, 32);
        rlp.topMargin = 24;
        container.addView(team, rlp);
        if (badge1 != null) {
            team.setImageDrawable(badge1);
        }

        TextView tvName = new TextView(context);
        tvName.setText(model.getGame().getHomeTeam().getName());
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
        tvName.setTextColor(0xffffffff);
        tvName.setMaxLines(2);
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        tvName.setGravity(Gravity.CENTER_HORIZONTAL);
        rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.topMargin = 6;
        container.addView(tvName, rlp);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackground(DrawableFactory.createRoundedSolidDrawable(8, 0xff4f4e4e, 0, 0));
        linearLayout.setPadding(8, 12, 8, 12);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.rightMargin = llp.leftMargin = 24;
        llp.topMargin = 14;
        container.addView(linearLayout, llp);

        //报名开启时间
        String regBeginDate = DateUtil.format(DateUtil.parse(model.getGame().getRegBeginDate(), null), "MM/dd HH:mm");
        TextView tvTime = new TextView(context);
        tvTime.setText(Html.fromHtml(String.format("报名开启　<font color='#FFFFFF'>%s</font>", regBeginDate)));
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        tvTime.setTextColor(0xffc1c1c1);
        linearLayout.addView(tvTime, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //名额限制
        TextView tvCount = new TextView(context);
        if (model.getGame().getLimitAttendCount() > 0) {
            tvCount.setText(Html.fromHtml(String.format("活动名额　<font color='#FFFFFF'>%s</font>", model.getGame().getLimitAttendCount())));
        } else {
            tvCount.setText(Html.fromHtml("活动名额　<font color='#FFFFFF'>不限</font>"));
        }
        tvCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        tvCount.setTextColor(0xffc1c1c1);
        llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.topMargin = 10;
        linearLayout.addView(tvCount, llp);
        //活动时段
        Date begin = DateUtil.parse(model.getGame().getBeginDate(), null);
        Date end = DateUtil.parse(model.getGame().getEndDate(), null);

        String playTime = DateUtil.format(begin, "'%s' MM/dd HH:mm-'%s'");
        playTime = String.format(playTime, DateUtil.weekdayName(begin),
                DateUtil.format(end, "HH:mm"));

        TextView tvTime1 = new TextView(context);
        tvTime1.setText(Html.fromHtml(String.format("活动时段　<font color='#FFFFFF'>%s</font>", playTime)));
        tvTime1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        tvTime1.setTextColor(0xffc1c1c1);
        llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.topMargin = 10;
        linearLayout.addView(tvTime1, llp);

        container.layout(0, 0, 424, 338);//大图

        int measuredWidth = View.MeasureSpec.makeMeasureSpec(424, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(338, View.MeasureSpec.EXACTLY);
        container.measure(measuredWidth, measuredHeight);
        container.layout(0, 0, 424, 338);//大图
    }

    /**
     * Training variant without a registration date: a call to sign up, a larger badge, the name
     * and a box with the time range.
     */
    private static void getTrainingShareBage3(Context context, BMGameDetailModel model, LinearLayout container, Drawable badge1) {
        container.setGravity(Gravity.CENTER);

        TextView tv = new TextView(context);
        tv.setText("训练已安排\n快来报名");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
        tv.setTextColor(0xfffff5d4);
        tv.getPaint().setFakeBoldText(true);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        container.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView team = new ImageView(context);
        team.setId(View.generateViewId());
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(48, 48);
        rlp.topMargin = 24;
        container.addView(team, rlp);
        if (badge1 != null) {
            team.setImageDrawable(badge1);
        }

        TextView tvName = new TextView(context);
        tvName.setText(model.getGame().getHomeTeam().getName());
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
        tvName.setTextColor(0xffffffff);
        tvName.setMaxLines(2);
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        tvName.setGravity(Gravity.CENTER_HORIZONTAL);
        rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.topMargin = 10;
        container.addView(tvName, rlp);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackground(DrawableFactory.createRoundedSolidDrawable(8, 0xff4f4e4e, 0, 0));
        linearLayout.setPadding(0, 16, 0, 16);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.rightMargin = llp.leftMargin = 24;
        llp.topMargin = 26;
        container.addView(linearLayout, llp);

        //训练时段
        Date begin = DateUtil.parse(model.getGame().getBeginDate(), null);
        Date end = DateUtil.parse(model.getGame().getEndDate(), null);

        String playTime = DateUtil.format(begin, "'%s' MM/dd HH:mm-'%s'");
        playTime = String.format(playTime, DateUtil.weekdayName(begin),
                DateUtil.format(end, "HH:mm"));

        TextView tvTime = new TextView(context);
        tvTime.setText(playTime);
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        tvTime.setTextColor(0xffffffff);
        tvTime.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.addView(tvTime, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        container.layout(0, 0, 424, 338);//大图

        int measuredWidth = View.MeasureSpec.makeMeasureSpec(424, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(338, View.MeasureSpec.EXACTLY);
        container.measure(measuredWidth, measuredHeight);
        container.layout(0, 0, 424, 338);//大图
    }

    /**
     * Bottom block for a started training: the home badge in a white circle, the team name and the
     * split time row.
     */
    private static ViewGroup getTrainingShareBageBottom(Context context, BMGameDetailModel model, Drawable badge1) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView img = new ImageView(context);
        img.setBackground(DrawableFactory.createRoundedSolidDrawable(10000, Color.WHITE , 0, 0));
        img.setPadding(6, 6, 6, 6);
        if (badge1 != null) {
            img.setImageDrawable(badge1);
        }
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(60, 60);
        llp.bottomMargin = 12;
        llp.topMargin = 12;
        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        container.addView(img, llp);

        TextView tvName = new TextView(context);
        tvName.setId(View.generateViewId());
        tvName.setText(model.getGame().getHomeTeam().getName());
        tvName.setTextColor(0xffffffff);
        tvName.setGravity(Gravity.CENTER_HORIZONTAL);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        container.addView(tvName, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RelativeLayout rl = new RelativeLayout(context);
        llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER_HORIZONTAL;
        llp.topMargin = 18;
        container.addView(rl, llp);

        String tm = DateUtils2.formatIsoTime(model.getGame().getEndDate(), "HH:mm");
        final String timeStr = DateUtils2.formatIsoTime(model.getGame().getBeginDate(), "'XX'MM/dd HH:mm-") + tm;

        TextView tvTimeTop = new TextView(context);
        tvTimeTop.setId(View.generateViewId());
        tvTimeTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        tvTimeTop.setText(timeStr.substring(0, 2));
        tvTimeTop.setTextColor(0xffffffff);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.rightMargin = 3;
        rl.addView(tvTimeTop, rlp);

        TextView tvTimeBottom = new TextView(context);
        tvTimeBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        tvTimeBottom.setText(timeStr.substring(2));
        tvTimeBottom.setTextColor(0xffffffff);
        rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.RIGHT_OF, tvTimeTop.getId());
        rlp.addRule(RelativeLayout.ALIGN_BOTTOM, tvTimeTop.getId());
        rlp.bottomMargin = 1;
        rl.addView(tvTimeBottom, rlp);

        return container;
    }

    /**
     * Loads the home badge and always continues with the away badge, passing either a circular
     * drawable or null. The chain ends by building the share card and handing it to the callback,
     * so the callback runs once per call whether the loads succeed or fail.
     */
    public static void asyncHomeTeamBadge(Context context, String teamId, BMGameDetailModel model, BitmapCallback callback) {
        final BMTeamInfoModel info = model.getGame().getHomeTeam();
        if (StringUtils.isEmpty(info.getBadge())) {
            // An empty badge is replaced on the model's home team with a fixed fallback image, so
            // later loads see a non-empty badge.
            info.setBadge("http://matchcenter.example/images/logo-efb2f4cb7d.png?imageMogr2/auto-orient/format/jpeg");
        }
        final String imgUrl = ServerConfig.getSizedImageUrlMode1(info.getBadge(), 4);
        ImageLoader2.loadBitmap(imgUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                final int w = loadedImage.getWidth();
                final int h = loadedImage.getHeight();
                RoundedBitmapDrawable roundedBitmapDrawable;
                // A zero-sized bitmap gives a null drawable instead of a circle.
                if (w > 0 && h > 0) {
                    roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), loadedImage);
                    roundedBitmapDrawable.setCircular(true);
                } else {
                    roundedBitmapDrawable = null;
                }
                asyncAwayTeamBadge(context, teamId, model, roundedBitmapDrawable, callback);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                asyncAwayTeamBadge(context, teamId, model, null, callback);
            }
        });
    }

    /**
     * Second step of the badge chain. A null away team or an empty badge uses the same fallback
     * image. Success makes a circular drawable and failure passes null; both build the card and
     * call the callback.
     */
    public static void asyncAwayTeamBadge(Context context, String teamId, BMGameDetailModel model,
                                          Drawable homeBadge, BitmapCallback callback) {
        final BMTeamInfoModel info = model.getGame().getAwayTeam();
        String imgUrl;
        if (info == null || StringUtils.isEmpty(info.getBadge())) {
            imgUrl = "http://matchcenter.example/images/logo-efb2f4cb7d.png?imageMogr2/auto-orient/format/jpeg";
        } else {
            imgUrl = ServerConfig.getSizedImageUrlMode1(info.getBadge(), 4);
        }
        ImageLoader2.loadBitmap(imgUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                final int w = loadedImage.getWidth();
                final int h = loadedImage.getHeight();
                // Unlike the home step, a zero-sized image still yields a drawable, created from a
                // null bitmap, which is then made circular.
                RoundedBitmapDrawable roundedBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), w > 0 && h > 0 ? loadedImage : null);
                roundedBitmapDrawable.setCircular(true);
                final Bitmap bitmap = createMiniShareImage(context, teamId, model, homeBadge, roundedBitmapDrawable);
                callback.doWork(bitmap);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Bitmap bitmap = createMiniShareImage(context, teamId, model, homeBadge, null);
                callback.doWork(bitmap);
            }
        });
    }

    /**
     * Adds the centred time row used at the top of the started cards, with 22px above it and 18px
     * below.
     */
    private static void oldGameBgStart(Context context, LinearLayout container, BMGameDetailModel model) {
        RelativeLayout rl = new RelativeLayout(context);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER_HORIZONTAL;
        llp.topMargin = 22;
        llp.bottomMargin = 18;
        container.addView(rl, llp);

        String tm = DateUtils2.formatIsoTime(model.getGame().getEndDate(), "HH:mm");
        final String timeStr = DateUtils2.formatIsoTime(model.getGame().getBeginDate(), "'XX'MM/dd HH:mm-") + tm;

        TextView tvTimeTop = new TextView(context);
        tvTimeTop.setId(View.generateViewId());
        tvTimeTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        // Same split as the other time rows: the first two characters go in the 28px view, and the
        // rest go in a 20px view to its right.
        tvTimeTop.setText(timeStr.substring(0, 2));
        tvTimeTop.setTextColor(0xffffffff);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.rightMargin = 3;
        rl.addView(tvTimeTop, rlp);

        TextView tvTimeBottom = new TextView(context);
        tvTimeBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        tvTimeBottom.setText(timeStr.substring(2));
        tvTimeBottom.setTextColor(0xffffffff);
        rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.RIGHT_OF, tvTimeTop.getId());
        rlp.addRule(RelativeLayout.ALIGN_BOTTOM, tvTimeTop.getId());
        rlp.bottomMargin = 1;
        rl.addView(tvTimeBottom, rlp);
    }

    /**
     * Attaches the bottom block with weight 1, so it fills the height left below the spacer and
     * the time row. It then lays out, measures at exactly w by h, and lays out again before the
     * capture.
     */
    private static void oldGameBgEnd(LinearLayout container, View bottomContainer, int w, int h) {
        container.addView(bottomContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        container.layout(0, 0, w, h);

        int measuredWidth = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);
        container.measure(measuredWidth, measuredHeight);
        container.layout(0, 0, w, h);
    }
}
