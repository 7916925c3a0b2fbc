/*
 * Shows one match's detail screen: a collapsing header with background image, ad banner, bookmark
 * toggle, view count and action buttons above a tabbed pager, plus sharing and an optional
 * interstitial ad. onCreate builds the action bar and views, reads the match id from the intent,
 * then sends three requests: match details, a page-view report and, when logged in, the user's
 * player cards. The detail response is stored in mData and drives both renderData and the pager.
 * Click handling reads mData and mPlayerCardData, so the buttons do nothing until the details
 * arrive. Local broadcasts for login, user-info and match changes re-run those requests, and
 * header scrolling fades the action bar in.
 */
package cn.solnoto.banma.activity.match;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.solnoto.banma.activity.live.service.BMHomeService;
import cn.solnoto.banma.activity.match.model.BMGetPlayerDigitalQualificationCardListModel;
import cn.solnoto.banma.activity.match.model.BMMatchDetailModel2;
import cn.solnoto.banma.activity.match.view.BMMatchOrganizerApplyDialog;
import cn.solnoto.banma.activity.match.view.BMMatchRollCallHelpDialog;
import cn.solnoto.banma.activity.match.view.BMMatchScrollViewPager;
import cn.solnoto.banma.activity.team.model.BMTeamPhotoModel;
import cn.solnoto.banma.bmshare.util.BMShareUtil;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.model.MatchItem;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import cn.solnoto.bmbase.widget.MarqueeTextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.BitmapCallback;
import app.util.DeepLinkRouter;
import app.util.ImageLoader2;
import app.util.MatchShareUrlUtil;
import app.util.PermissionHelper;
import app.util.ScreenshotUtils;
import util.ToastUtil;

import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;

import app.norvaria.skybase.widget.SkyActionBar;

import p.norvaria.tan.widget.SkyScrollViewPagerLayout;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Acts as its own click, scroll and interstitial-ad listener, so onClick tells views apart by
 * comparing references.
 */
public class BMMatchDetailActivity extends BMNavigationActivity implements View.OnClickListener, SkyScrollViewPagerLayout.OnMyScrollPercentListener, SkyScrollViewPagerLayout.ScrollPositionListener,UnifiedInterstitialADListener {

    private static final String TAG = "BMMatchActivity";
    /**
     * Read from the "matchId" intent extra and stays null when the intent has no extras; it is
     * passed as-is to every request and share link.
     */
    private String mMatchId;
    /**
     * Null until the first detail response, and onClick returns early while it is null; a login or
     * match-update broadcast replaces it with a fresh response.
     */
    private BMMatchDetailModel2 mData;

    private SkyScrollViewPagerLayout mScrollLayout;
    private ImageView mIconTip;
    private ImageView mBackground;
    private ImageView mAd2;
    private SkyActionBar mMyActionBar;
    private MarqueeTextView mTitleView;
    private TextView mMark;
    private TextView mRollCall;
    private TextView mPlayerCard;
    private TextView mPvCount;
    private LinearLayout mBtns;
    /**
     * Created in code in initMyActionBar rather than found in the layout, so initMyActionBar has
     * to run before initListener registers its click.
     */
    private ImageView mShare;
    private TextView mManage;
    private TextView mBind;

    /**
     * Created lazily on the first share click and reused afterwards.
     */
    private BMShareUtil mShareUtil;

    private BMMatchOrganizerApplyDialog mApplyDialog;

    private BMMatchScrollViewPager mViewPager;
    private MagicIndicator mTypes;


    /**
     * Only requested when logged in, so for a guest it stays null and the player-card button does
     * nothing.
     */
    private BMGetPlayerDigitalQualificationCardListModel mPlayerCardData;
    private BMMatchRollCallHelpDialog mRollCallHelpDialog;


    /**
     * Order matters here: initMyActionBar creates mShare before initListener uses it, initBundle
     * sets mMatchId before setupView hands it to the pager and before the three requests read it,
     * and findView must come before setupView.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.bm_activity_match_detail2);
        showActionBar(false);
        initMyActionBar();
        initBundle();
        findView();
        setupView();
        initListener();
        getData();
        pv();
        getPlayerCard();
    }

    /**
     * Interstitial ad created in setupView, shown from onADReceive once loaded, and destroyed in
     * onDestroy.
     */
    private UnifiedInterstitialAD mGDTAdView;

    private void setupView() {
        // Placeholder banner height until the real ad size is known: screen width minus 14dp of
        // side space, divided by 11.28. For example, 1080 px with dp2px(14) = 42 gives 1038 /
        // 11.28 ≈ 92 px. renderData later recomputes it or collapses it to 0.
        mAd2.getLayoutParams().height = (int) ((DensityUtil.getScreenWidth() - DensityUtil.dp2px(14)) / 11.28);
        mViewPager.setIconTip(mIconTip);
        mViewPager.setupView(mMatchId, mTypes);
        // Default header height uses a 1.79 width-to-height ratio, for example 1080 / 1.79 ≈ 603
        // px; renderData may shrink it for wider images.
        mBackground.getLayoutParams().height = (int) (DensityUtil.getScreenWidth() / 1.79F);
        mScrollLayout.setOffset(DensityUtil.dp2px(95));
        final int color = getResources().getColor(R.color.bkt_red_48);
        // A radius of 1000 is far larger than any button height, so both shapes render as pills.
        final Drawable d1 = DrawableFactory.createRoundRect(1000, Color.WHITE, 0, 0);
        final Drawable d2 = DrawableFactory.createRoundRect(1000, color, 0, 0);
        // The background, text colour and star icon are all state lists, so toggling mMark's
        // selected state in renderData and onClick changes its look without further code.
        mMark.setBackground(DrawableFactory.createStateList(d1, d1, d2, null));
        mMark.setTextColor(ColorUtil.createColorStateList(color, color, Color.WHITE, Color.WHITE));
        final Drawable dr = getResources().getDrawable(R.drawable.bm_red_star);
        final Drawable drw = getResources().getDrawable(R.drawable.bm_white_star);
        mMark.setCompoundDrawablesWithIntrinsicBounds(DrawableFactory.createStateList(dr, dr, drw, null), null, null, null);

        // The view-count badge uses the red colour at 30% alpha.
        mPvCount.setBackground(DrawableFactory.createRoundRect(1000, ColorUtil.withAlpha(getResources().getColor(R.color.bkt_red_49), 0.3f), 0, 0));

        mBtns.setBackground(DrawableFactory.createBorderDrawable(0, 2, 0, 0, getResources().getColor(R.color.bkt_gray_82), Color.WHITE));
        mRollCall.setBackground(DrawableFactory.createItemBackground());
        mPlayerCard.setBackground(DrawableFactory.createItemBackground());
        mManage.setBackground(DrawableFactory.createItemBackground());

        mBind.setBackground(DrawableFactory.createSolidRoundRect(getResources().getColor(R.color.bkt_red_4), 1000));

        // The listener is this activity, which receives onADReceive and the other ad callbacks.
        mGDTAdView = new UnifiedInterstitialAD(this, "YOUR_GDT_POS_ID", this);
        // 加载广告
        if (ServerConfig.getInstance().getShenHe() <= 0) {
            // The ad is loaded only when the server config's getShenHe() value is zero or below;
            // otherwise nothing is requested and no interstitial is shown.
            mGDTAdView.loadAD();
        }
    }

    private void initListener() {
        mRollCall.setOnClickListener(this);
        mManage.setOnClickListener(this);
        mPlayerCard.setOnClickListener(this);
        mScrollLayout.setOnMyScrollPercentListener(this);
        mScrollLayout.setScrollPositionListener(this);
        mMark.setOnClickListener(this);
        mBackground.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mBind.setOnClickListener(this);
        mAd2.setOnClickListener(this);
        // The receiver is registered with the local broadcast manager here and unregistered in
        // onDestroy, so it only hears broadcasts sent inside the app.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.solnoto.banma.USER_LOGIN_SUCCESS");
        intentFilter.addAction("cn.solnoto.banma.USER_INFO_UPDATE");
        intentFilter.addAction("cn.solnoto.banma.MATCH_UPDATE");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReciever, intentFilter);
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mMatchId = bundle.getString("matchId");
        }
    }

    private void findView() {
        mTypes = findViewById(R.id.types);
        mViewPager = findViewById(R.id.viewPager);
        mIconTip = findViewById(R.id.icon_tip_iv);
        mBackground = findViewById(R.id.background);
        mAd2 = findViewById(R.id.ad2);
        mScrollLayout = findViewById(R.id.scrollLayout);
        mMark = findViewById(R.id.mark);
        mPvCount = findViewById(R.id.pvCount);
        mManage = findViewById(R.id.manage);
        mRollCall = findViewById(R.id.rollCall);
        mPlayerCard = findViewById(R.id.playerCard);
        mBtns = findViewById(R.id.btns);
        mBind = findViewById(R.id.bind);
    }


    private void initMyActionBar() {
        mMyActionBar = findViewById(R.id.myActionBar);
        // The 50dp side margins keep the title clear of the back button on the left and the share
        // icon on the right.
        final int margin = DensityUtil.dp2px(50);
        mTitleView = new MarqueeTextView(this);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mTitleView.setSingleLine(true);
        // The title starts transparent and is faded in by updateActionBarColorAndBg as the header
        // scrolls away.
        mTitleView.setTextColor(Color.TRANSPARENT);
        mTitleView.setGravity(Gravity.CENTER_VERTICAL);
        mTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the marquee indefinitely; the view must be focusable for a marquee
        // to run.
        mTitleView.setMarqueeRepeatLimit(-1);
        mTitleView.setFocusable(true);
        mTitleView.setFocusableInTouchMode(true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        mTitleView.setLayoutParams(layoutParams);
        mMyActionBar.setContentView(mTitleView);
        ImageView newBackBtn = newBackBtn(R.drawable.bm_ad_back);
        mMyActionBar.addLeftView(newBackBtn, true);
        mShare = new ImageView(this);
        // Tagged with the share id, but onClick recognises clicks by the mShare reference.
        mShare.setTag(R.id.share);
        mShare.setImageResource(R.drawable.bm_ad_share);
        mShare.setScaleType(ImageView.ScaleType.CENTER);
        mMyActionBar.addRightView(mShare, 0, 0, 0, 0, true);
    }

    /**
     * Sums the roll-call button and header background heights and subtracts the action bar height,
     * for example 48 + 603 − 144 = 507 px. It reads live view heights, so the result is only
     * meaningful after layout.
     */
    public final int getStagesPosition() {
        return mRollCall.getHeight() + mBackground.getHeight() - SkyActionBar.getActionBarHeight();
    }

    /**
     * PV
     */
    private void pv() {
        // No listener is passed, so the result of the view report is not handled here.
        BMHomeService.ViewBMMatch(this, mMatchId);
    }

    private void getData() {
        // On success the response is stored before renderData and the pager read it. On failure
        // only a toast is shown and mData keeps its previous value, which is null on the first
        // load.
        BMHomeService.GetBMMatchDetail2(this, mMatchId, new Response.Listener<BMMatchDetailModel2>() {
            @Override
            public void onResponse(BMMatchDetailModel2 response) {
                mData = response;
                renderData();
                mViewPager.renderData(mData);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
            }
        });
    }

    private void getPlayerCard() {
        // Skipped for guests; a login broadcast calls it again.
        if (AccountManager.getInstance().isLoggedIn()) {
            BMHomeService.GetPlayerDigitalQualificationCardList(this, mMatchId, 1, new Response.Listener<BMGetPlayerDigitalQualificationCardListModel>() {
                @Override
                public void onResponse(BMGetPlayerDigitalQualificationCardListModel response) {
                    // Replaces any earlier list; onClick reads it when the player-card button is
                    // pressed.
                    mPlayerCardData = response;
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtil.show(error.getMessage());
                }
            });
        }
    }

    private void renderData() {
        mPvCount.setText(String.valueOf(mData.getMatch().getTotalPV()));
        // Any positive value counts as bookmarked; onClick writes 1 or 0 back, so a later
        // re-render keeps the toggled state.
        if (mData.getMatch().getAlreadyBookmarked() > 0) {
            mMark.setText("已收藏");
            mMark.setSelected(true);
        } else {
            mMark.setText("收藏");
            mMark.setSelected(false);
        }
        mTitleView.setText(mData.getMatch().getChineseName());
        // When there is no background image, the view's visibility is left as the layout set it.
        if (!StringUtils.isEmpty(mData.getMatch().getBackgroundImage2())) {
            int bgH = mData.getMatch().getBgHeight();
            int bgW = mData.getMatch().getBgWidth();
            // The height is adjusted only when both dimensions are positive, which also avoids
            // dividing by zero.
            if (bgH > 0 && bgW > 0) {
                final float ratio = bgW * 1.0f / bgH;
                // Images wider than 1.79:1 get a shorter header that matches their ratio, and
                // narrower ones keep the 1.79 height. On a 1080 px screen, a 2000×1000 image gives
                // ratio 2.0 and height 540, while 1000×1000 gives 603.
                if (ratio > 1.79F) {
                    mBackground.getLayoutParams().height = (int) (DensityUtil.getScreenWidth() / ratio);
                } else {
                    mBackground.getLayoutParams().height = (int) (DensityUtil.getScreenWidth() / 1.79F);
                }
            }
            mBackground.setVisibility(View.VISIBLE);
            ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(mData.getMatch().getBackgroundImage2(), 5), mBackground);
        }
        // With no ad, the banner collapses to zero height and its top margin is removed, so it
        // leaves no gap.
        if (mData.getAd2() == null) {
            mAd2.getLayoutParams().height = 0;
            ((RelativeLayout.LayoutParams) mAd2.getLayoutParams()).topMargin = 0;
        } else {
            // The height follows the ad's own aspect ratio across the padded width. For example,
            // 1038 px and a 1000×100 poster (ratio 10) give about 103 px. The 7dp top margin
            // separates the banner from the content above.
            mAd2.getLayoutParams().height = (int) ((DensityUtil.getScreenWidth() - DensityUtil.dp2px(14)) / (mData.getAd2().getWidth() * 1.0f / mData.getAd2().getHeight()));
            ((RelativeLayout.LayoutParams) mAd2.getLayoutParams()).topMargin = DensityUtil.dp2px(7);
            ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(mData.getAd2().getPoster(), 5), mAd2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so that share flows which returned through another
        // activity can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Every button, including share and bind, is ignored until the detail response has
        // arrived.
        if (mData == null) return;
        if (v == mMark) {
            if (!AccountManager.getInstance().isLoggedIn()) {
                gotoLogin();
            } else {
                // The label, selected state and mData are all updated before the server call;
                // changeMark's error path only shows a toast.
                if (v.isSelected()) {
                    v.setSelected(false);
                    mMark.setText("收藏");
                    mData.getMatch().setAlreadyBookmarked(0);
                } else {
                    mMark.setText("已收藏");
                    v.setSelected(true);
                    mData.getMatch().setAlreadyBookmarked(1);
                }
                changeMark();
            }
        } else if (v == mBackground) {
            final String background = mData.getMatch().getBackgroundImage2();
            if (!StringUtils.isEmpty(background)) {
                final BMTeamPhotoModel bp = new BMTeamPhotoModel();
                bp.setUrl(background);
                ArrayList<BMTeamPhotoModel> ap = new ArrayList<>();
                ap.add(bp);
                // Opens the gallery with a single-item list that holds only the background image
                // URL.
                BMBaseRouter.BMPhotoGalleryActivityForResult(null, new ArrayList(ap), null, null, null, 0, false, false, false, false, 0);
            }
        } else if (v == mManage) {
            if (!AccountManager.getInstance().isLoggedIn()) {
                gotoLogin();
            } else {
                // Any positive match relation opens the management page; otherwise the user is
                // offered an administrator application.
                if (mData.getMatchRelation() > 0) {
                    BMBaseRouter.BMMatchManageDetail4Activity(mData.getMatch().getId());
                } else {
                    showApplyDialog("申请管理员");
                }
            }
        } else if (v == mRollCall) {
            if (!AccountManager.getInstance().isLoggedIn()) {
                gotoLogin();
            } else {
                if (mData.getMatch().getRollCall() > 0) {
                    // Scanning needs a relation of at least 50 and the camera permission. The
                    // scanner opens only once permission is granted, and a refusal shows a hint
                    // pointing to the settings screen.
                    if (mData.getMatchRelation() >= 50) {
                        PermissionHelper.getInstance().requestPermission(this, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void agreePermission() {
                                BMBaseRouter.BMPlayerCardScannerActivity(null);
                            }

                            @Override
                            public void disagreePermission() {
                                PermissionHelper.getInstance().showSettingsHint("\n在设置>应用>球友汇>权限中开启，以正常使用该功能。");
                            }
                        }, Manifest.permission.CAMERA);
                    } else {
                        showApplyDialog("申请检录权限");
                    }
                } else {
                    // Roll-call is not enabled for this match, so the help dialog gets
                    // mData.getGw() along with a learn-more button.
                    showRollCallHelpDialog("暂未开通检录功能", "很抱歉，您当前还未开通检录功能，欢迎咨询球友汇赛事管家，了解更多", mData.getGw(), "了解更多");
                }
            }
        } else if (v == mPlayerCard) {
            if (!AccountManager.getInstance().isLoggedIn()) {
                gotoLogin();
            } else {
                if (mData.getMatch().getRollCall() > 0) {
                    // If the card list has not loaded, or the user was a guest when it was
                    // requested, the click is silently ignored.
                    if (mPlayerCardData != null) {
                        // With no cards, users missing a real name or ID number are told to verify
                        // their identity, and everyone else is told no card matched. The gw
                        // argument is null in the first case and an empty string in the second.
                        if (StringUtils.isEmptyList(mPlayerCardData.list)) {
                            final BMUser u = AccountManager.getInstance().getUserValue();
                            if (StringUtils.isEmpty(u.getBmTrueName()) || StringUtils.isEmpty(u.getIDCardNumber())) {
                                showRollCallHelpDialog("去认证，立即获取参赛证", "您还未完善实名信息，立即完善即可查看参赛证", null, "去实名");
                            } else {
                                showRollCallHelpDialog("暂无参赛证", "很抱歉，当前无法匹配到对应参赛证,\n详情请咨询赛事方", "", "我知道了");
                            }
                        } else {
                            // Exactly one card opens that card directly; two or more open the list
                            // page for this match.
                            if (mPlayerCardData.list.size() == 1) {
                                BMBaseRouter.BMUserPlayerCardActivity(mPlayerCardData.list.get(0));
                            } else {
                                BMBaseRouter.BMUserPlayerCardListActivity(mMatchId);
                            }
                        }
                    }
                } else {
                    showRollCallHelpDialog("暂未开通检录功能", "很抱歉，您当前还未开通检录功能，欢迎咨询球友汇赛事管家，了解更多", mData.getGw(), "了解更多");
                }
            }
        } else if (v == mShare) {
            String url = "";
            String miniCode = "";
            String title = "";
            String des = "";
            String serverAddress = null;
            if (mShareUtil == null) {
                mShareUtil = new BMShareUtil(this);
            }
            // The shared link, mini-program path, title and screenshot address depend on the
            // selected tab: 0 is match home, 1 teams, 2 schedule, 3 standings and 4 player
            // ranking. Any other index falls back to the home link.
            int currentItem = mViewPager.getCurrentItem();
            int[] roundInfo = null;
            if (currentItem == 0) {
                url = MatchShareUrlUtil.getMatchUrl(mMatchId);
                miniCode = "pages/team/matchHome/main?matchId=" + mMatchId;
                title = mData.getMatch().getChineseName();
                // The home tab's description is a single full-width space.
                des = "　";
            } else if (currentItem == 1) {
                url = MatchShareUrlUtil.getMatchUrl(mMatchId);
                miniCode = "pages/team/matchHome/main?matchId=" + mMatchId + "&tab=team";
                title = String.format("%s-参赛球队", mData.getMatch().getChineseName());
                des = mData.getMatch().getChineseName();
            } else if (currentItem == 2) {
                url = MatchShareUrlUtil.getScheduleUrl(mMatchId);
                miniCode = "pages/team/matchHome/main?matchId=" + mMatchId + "&tab=schedule";
                // Only tabs 2, 3 and 4 set a screenshot address; for the other tabs it stays null.
                serverAddress = MatchShareUrlUtil.getScheduleScreenshotUrl(mMatchId);
                roundInfo = mViewPager.getRoundInfo();
                // The pager's selected round is appended identically to all three addresses; for
                // example, {3, 1} adds "&round=3&isGroupRound=1".
                if (roundInfo!=null){
                    String param = String.format("&round=%d&isGroupRound=%d", roundInfo[0],roundInfo[1]);
                    miniCode += param;
                    url += param;
                    serverAddress += param;
                }
                title = String.format("%s-赛程", mData.getMatch().getChineseName());
                des = mData.getMatch().getChineseName();
            } else if (currentItem == 3) {
                url = MatchShareUrlUtil.getStandingsUrl(mMatchId);
                miniCode = "pages/team/matchHome/main?matchId=" + mMatchId + "&tab=standings";
                serverAddress = MatchShareUrlUtil.getStandingsScreenshotUrl(mMatchId);
                title = String.format("%s-积分榜", mData.getMatch().getChineseName());
                des = mData.getMatch().getChineseName();
            } else if (currentItem == 4) {
                // The selected statistic type is appended to all three addresses, so the shared
                // ranking matches what is on screen.
                String type = mViewPager.getPlayerDataType();
                url = MatchShareUrlUtil.getPlayerRankUrl(mMatchId) + "&type=" + type;
                miniCode = "pages/team/matchHome/main?matchId=" + mMatchId + "&tab=data&type=" + type;
                serverAddress = MatchShareUrlUtil.getPlayerRankScreenshotUrl(mMatchId) + "&type=" + type;
                title = String.format("%s-球员榜", mData.getMatch().getChineseName());
                des = mData.getMatch().getChineseName();
            } else {
                url = MatchShareUrlUtil.getMatchUrl(mMatchId);
                miniCode = "pages/team/matchHome/main?matchId=" + mMatchId;
                title = mData.getMatch().getChineseName();
                des = mData.getMatch().getChineseName();
            }

            // Replaces "&passport" with "&temp_not" in the share link only; the mini-program path
            // and screenshot address are left unchanged.
            url = url.replace("&passport", "&temp_not");
            final String urlFinal;
            // The sharer's user id is appended only when the account manager has a user object.
            if (AccountManager.getInstance().getUserValue() == null) {
                urlFinal = url;
            } else {
                urlFinal = url + "&sharer=" + AccountManager.getInstance().getUserValue().getId();
            }

            UMImage icon = null;
            // Emptiness is checked on the size-8 icon URL, but the share thumbnail is built from
            // the size-4 URL; the thumbnail stays null when that check finds an empty URL.
            if (!StringUtils.isEmpty(ServerConfig.getSizedImageUrlMode1(mData.getMatch().getIcon(), 8))) {
                icon = new UMImage(this, ServerConfig.getSizedImageUrlMode1(mData.getMatch().getIcon(), 4));
            }
            // Copied into final locals so the asynchronous callbacks below can capture them.
            final UMImage umImageFinal = icon;
            final String shareTitleFinal = title;
            final String shareDesFinal = des;
            final String miniCodeFinal = miniCode;
            final String serverAddressFinal = serverAddress;
            // The share sheet opens only after the badge bitmap is built, whether the icon
            // download succeeded or failed.
            asyncMatchBadge(this, mData.getMatch(), new BitmapCallback() {
                @Override
                public void doWork(Object data) {
                    Bitmap image = null;
                    // Anything other than a Bitmap is passed on as a null image.
                    if (data instanceof Bitmap) {
                        image = (Bitmap) data;
                    }
                    mShareUtil.shareMatch(shareTitleFinal, shareDesFinal, urlFinal, umImageFinal,  image, miniCodeFinal, serverAddressFinal, new BMShareUtil.ClientWebViewListener() {
                        @Override
                        public void onClientWebView(String link) {
                            Bundle bundle = new Bundle();
                            // The web view opened from the share util is told a screenshot is
                            // expected, through both the hasScreenshot query parameter and the
                            // screenShot extra.
                            bundle.putString("url", link + "&hasScreenshot=true");
                            bundle.putString("screenShot", "screenShot");
                            BMBaseRouter.BMWebViewDetailActivity(null, null, bundle);
                        }
                    });
                }
            });
        } else if (v == mBind) {
            // Opens the H5 claim-data page for this match. It does not read mData, but the early
            // return at the top of onClick still applies.
            BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance().getBMH5MainPageUrl() + "#/claim-data?matchId=" + mMatchId, null, null);
        } else if (v == mAd2) {
            DeepLinkRouter.open(this, mData.getAd2().getDeeplink());
        }
    }

    /**
     * Downloads the match icon, or a fixed default image when the item or its icon is empty. On
     * both completion and failure it hands the callback a 500×400 badge bitmap; the failure path
     * builds the badge without an icon.
     */
    public static void asyncMatchBadge(final Context context, final MatchItem item, final BitmapCallback callback) {
        final String data = item == null || StringUtils.isEmpty(item.getIcon()) ?
                "http://matchcenter.sportsapp.example/images/logo-efb2f4cb7d.png?imageMogr2/auto-orient/format/jpeg"
                : ServerConfig.getSizedImageUrlMode1(item.getIcon(), 4);
        ImageLoader2.loadImage(data, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                final Bitmap bitmap = createMiniShareImage(context, item, loadedImage);
                callback.doWork(bitmap);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                final Bitmap bitmap = createMiniShareImage(context, item, null);
                callback.doWork(bitmap);
            }
        });
    }

    /**
     * Builds an off-screen view tree and captures it. The share background fills 500×400 px, with
     * a 50×50 icon on a white oval stacked above the match name (at most two lines), placed 175 px
     * from the top. Layout sizes are raw pixels, but the 7sp text still scales with the device's
     * font settings.
     */
    private static Bitmap createMiniShareImage(final Context context, final MatchItem item, Bitmap image) {
        final LinearLayout all = new LinearLayout(context);
        all.setGravity(Gravity.CENTER_HORIZONTAL);
        all.setBackground(context.getResources().getDrawable(R.drawable.icon_share_match_bg));
        final LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);
        final ImageView iv = new ImageView(context);
        // A null image leaves only the white oval showing.
        iv.setImageBitmap(image);
        final GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setColor(context.getResources().getColor(R.color.white));
        // The oval's 60×60 intrinsic size is overridden by the 50×50 layout params below, because
        // a background is stretched to the view's bounds.
        gd.setSize(60, 60);
        iv.setBackground(gd);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(50, 50);
        llp1.bottomMargin = 10;
        ll.addView(iv, llp1);
        final TextView name = new TextView(context);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
        name.setTextColor(context.getResources().getColor(R.color.white));
        name.setText(item.getChineseName());
        name.setMaxLines(2);
        name.setEllipsize(TextUtils.TruncateAt.END);
        name.setGravity(Gravity.CENTER_HORIZONTAL);
        name.setPadding(20, 0, 20, 0);
        ll.addView(name, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.topMargin = 175;
        all.addView(ll, llp);
        final int w = 500;
        final int h = 400;
        // Lay the view out off-screen at a fixed size so it can be drawn into a bitmap
        all.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        all.layout(0, 0, w, h);
        final Bitmap bm = ScreenshotUtils.captureView(all, w, h);
        return bm;
    }


    private void changeMark() {
        // Passes the negation of the new selected state, which is the mark state before this
        // click, with the type "bm_match". The success listener is empty because onClick has
        // already updated the UI.
        BMHomeService.ToggleContentBookmarkNormal(this, !mMark.isSelected(), mMatchId, "bm_match", new Response.Listener() {
            @Override
            public void onResponse(Object response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
            }
        });
    }

    /**
     * Lets other code switch the pager tab, which also changes what the share button links to.
     */
    public final void setCurrentPage(int index) {
        mViewPager.setCurrentItem(index);
    }

    /**
     * Created once per activity and reused; only its title changes between the manager and
     * roll-call requests.
     */
    private void showApplyDialog(String title) {
        if (mApplyDialog == null) {
            mApplyDialog = new BMMatchOrganizerApplyDialog(mMatchId, this);
        }
        mApplyDialog.setTitle(title);
        mApplyDialog.show();
    }

    /**
     * Reused like the apply dialog; all four texts are passed to renderData on every call.
     */
    private void showRollCallHelpDialog(String title, String content, String gw, String button) {
        if (mRollCallHelpDialog == null) {
            mRollCallHelpDialog = new BMMatchRollCallHelpDialog(this);
        }
        mRollCallHelpDialog.renderData(title, content, gw, button);
        mRollCallHelpDialog.show();
    }

    /**
     * The receiver is unregistered first so that no broadcast can start a request during teardown;
     * the pager and ad are released before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReciever);
        if (mViewPager!=null){
            mViewPager.onDestroy();
        }

        if (mGDTAdView != null) {
            mGDTAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * A login reloads both the details and the player cards, a user-info update reloads only the
     * cards, and a match update reloads only the details.
     */
    private BroadcastReceiver mReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent i) {
            if (i.getAction().equals("cn.solnoto.banma.USER_LOGIN_SUCCESS")) {
                getData();
                getPlayerCard();
            } else if (i.getAction().equals("cn.solnoto.banma.USER_INFO_UPDATE")) {
                getPlayerCard();
            } else if (i.getAction().equals("cn.solnoto.banma.MATCH_UPDATE")) {
                getData();
            }
        }
    };


    /**
     * cur is the header scroll fraction. At 0 the bar and title are fully transparent, and at 1
     * the bar is opaque black with a white title; 0.5 gives half-transparent black. The colour
     * goes on the action bar's parent so the whole top strip fades.
     */
    private void updateActionBarColorAndBg(float cur) {
        int bg = ColorUtil.withAlpha(Color.BLACK, cur);
        ((View) mMyActionBar.getParent()).setBackgroundColor(bg);
        mTitleView.setTextColor(ColorUtil.withAlpha(Color.WHITE, cur));
    }

    @Override
    public void onMyScrollPercent(float cur) {
        updateActionBarColorAndBg(cur);
    }

    /**
     * Required by ScrollPositionListener; the scroll position is not used here.
     */
    @Override
    public void onScrollPositionChanged(int position) {

    }

    /**
     * Shows the interstitial as soon as it has loaded; the remaining ad callbacks need no
     * handling.
     */
    @Override
    public void onADReceive() {
        mGDTAdView.show(this);
    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onADOpened() {

    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADClosed() {

    }

    @Override
    public void onRenderSuccess() {

    }

    @Override
    public void onRenderFail() {

    }

    /**
     * Public so other components can show or hide the bind button; GONE also removes its space
     * from the layout.
     */
    public final void showBindPlayer(boolean isShow) {
        mBind.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
