/*
 * An activity with two tabs, team detail and team feed, each held by a fragment in one container;
 * switching tabs hides both fragments and then shows or adds one. The FragmentCallBack methods
 * hand back the team model, which decides several things: whether the title-bar action button
 * appears, whether the tactics-board entries are shown, and whether the feed tab opens
 * (relationTeam above 50 or a public feed). A floating button opens and closes an animated menu
 * over a blur layer. A menu choice is stored in gotoPageNum and opened only after the closing
 * animation ends. The activity finishes itself when a local broadcast arrives after payment.
 */
package cn.solnoto.banma.activity.team;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.ServerConfig;
import app.net.RequestManager;
import app.net.ApiRequest;
import util.ToastUtil;
import app.util.BMBaseRouter;
import app.util.NoDoubleClickListener;
import app.util.AnalyticsTracker;

import cn.solnoto.banma.activity.BMRefreshListActivity;
import cn.solnoto.banma.activity.team.fragment.BMTeamDetailFragment;
import cn.solnoto.banma.activity.team.fragment.BMTeamDynamicFragment;
import cn.solnoto.banma.activity.team.model.BMTeamDetailModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.BMAnimationUtil;
import cn.solnoto.bmbase.widget.BMTitleBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.common.StringUtils;
import app.common.DensityUtil;
import app.util.AccountManager;

/**
 * 球队动态详情
 */
public class BMTeamDynamicDetailActivity extends BMRefreshListActivity
        implements View.OnClickListener, FragmentCallBack{
    /**
     * Bundle key for the selected tab index, kept across activity recreation.
     */
    private static final String SAVED_INDEX = "SAVED_INDEX"; // 回顾位置

    public String teamId;
    public String teamNameStr;
    public String logo;
    public boolean isMatchTeam;
    public String catalog;
    public BMTeamDetailModel teamDetail;
    public boolean hasNearGame;
    public int relationTeam;
    /**
     * Menu target to open once the closing animation ends: 0 tactics board, 1 vote, 2 image-text
     * post, -1 none.
     */
    private int gotoPageNum = -1;

    private View teamIndicator, matchIndicator;
    private ImageView ivBlack;
    private ImageView ivNewDynamic;
    private int index;
    private FragmentManager fragmentManager;
    private BMTeamDetailFragment bmTeamDetailFragment;
    public BMTeamDynamicFragment bmTeamDynamicFragment;
    /**
     * Fragment tags used to find existing fragments again after recreation; index 0 is detail,
     * index 1 is feed.
     */
    private String[] TAG_FRAGMENT = {"TAG1", "TAG2"};
    private LocalBroadcastManager lbm;
    public BMTitleBar mTitleBar;
    private PopupWindow popupWindow;
    private View btn3;
    /**
     * When true, the animated menu is started with its tactics-board entry hidden;
     * callbackFragment sets it.
     */
    private boolean hideZsb;    // 战术版

    private ImageView blurLayout;
    private RelativeLayout rlWrapper;
    private ImageView ivEditBallFriendCircle;
    private BMAnimationUtil animationUtil;
    /**
     * Flipped on every setTransferAnim call to track whether the menu is open.
     */
    private boolean areButtonsShowing;  // 按钮是否是显示的
    private long eventDownTime; // 事件发生时间
    private float eventDownX, eventDownY;   // 事件发生坐标
    private float moveX, moveY;             // 移动距离
    /**
     * Non-null while a feed-notice update is in flight, which blocks duplicate requests.
     */
    private ApiRequest mUpdateFeedRequest;

    private TextView tvDynamic, tvTeam;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_team_detail_activity);
        // Views must exist before changeFragment below, because it changes the floating edit
        // button.
        initViews();
        initBundle();
        lbm = LocalBroadcastManager.getInstance(this);
        fragmentManager = getSupportFragmentManager();
        // After recreation, restore the tab and re-bind the surviving fragments by tag, so
        // changeFragment shows them instead of adding duplicates.
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt(SAVED_INDEX, index);
            bmTeamDetailFragment = (BMTeamDetailFragment) fragmentManager.findFragmentByTag(TAG_FRAGMENT[0]);
            bmTeamDynamicFragment = (BMTeamDynamicFragment) fragmentManager.findFragmentByTag(TAG_FRAGMENT[1]);
        }
        // index defaults to 0, so a fresh launch opens the detail tab.
        changeFragment(index);
        // Stays visible until callbackFragment delivers the team model.
        showLoadingView();
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        lbm.registerReceiver(mReceiver, new IntentFilter("cn.solnoto.banma.GOTO_TEAM_DETAIL_AFTER_PAY"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lbm.unregisterReceiver(mReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any leftover menu target when returning to this screen.
        gotoPageNum = -1;
    }

    // 进入支付成功页面后，跳转到球队页面，退出掉当前Activity
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.solnoto.banma.GOTO_TEAM_DETAIL_AFTER_PAY")) {
                finish();
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The index is written before super saves the fragment state, so both come back together.
        outState.putInt(SAVED_INDEX, index);
        super.onSaveInstanceState(outState);
    }

    /**
     * Reads the team fields from the extras. If teamId is still empty, it falls back to the teamId
     * query parameter of the intent's data URI, so a URI ending in ?teamId=12 gives "12".
     */
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            teamNameStr = bundle.getString("teamName");
            logo = bundle.getString("logo");
            catalog = bundle.getString("catalog");
            isMatchTeam = bundle.getBoolean("isMatchTeam");
            hasNearGame = bundle.getBoolean("hasNearGame");
            relationTeam = bundle.getInt("relationTeam");
            teamId = bundle.getString("teamId");
        }

        if (StringUtils.isEmpty(teamId) && getIntent().getData() != null) {
            teamId = getIntent().getData().getQueryParameter("teamId");
        }
    }

    private void initViews() {
        // Assigns the inherited contentView field to this layout's container.
        contentView = (FrameLayout) findViewById(R.id.content_view);

        mTitleBar = (BMTitleBar) findViewById(R.id.titleBar);
        mTitleBar.setContainerBackgroundColor(Color.TRANSPARENT);
        mTitleBar.setLeftView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RelativeLayout rlTeam = (RelativeLayout) findViewById(R.id.rl_team);
        RelativeLayout rlDynamic = (RelativeLayout) findViewById(R.id.rl_dynamic);
        teamIndicator = findViewById(R.id.team_indicator);
        matchIndicator = findViewById(R.id.match_indicator);
        ivBlack = (ImageView) findViewById(R.id.iv_black);
        ivNewDynamic = (ImageView) findViewById(R.id.iv_new_dynamic);
        blurLayout = (ImageView) findViewById(R.id.blur_layout);
        ivEditBallFriendCircle = (ImageView) findViewById(R.id.iv_edit_ball_friend_circle);
        rlWrapper = (RelativeLayout) findViewById(R.id.rl_wrapper);
        tvDynamic = (TextView) findViewById(R.id.tv_dynamic);
        tvTeam = (TextView) findViewById(R.id.tv_team);

        rlTeam.setOnClickListener(this);
        rlDynamic.setOnClickListener(this);
        ivEditBallFriendCircle.setOnClickListener(this);
        findViewById(R.id.tv_zhanshu).setOnClickListener(this);
        findViewById(R.id.tv_vote).setOnClickListener(this);
        findViewById(R.id.tv_image_text).setOnClickListener(this);

        // Decides whether a touch on the blur layer becomes a click. UP is consumed (return true),
        // blocking the click, only when more than 200 ms passed since DOWN and either accumulated
        // movement total is above 20 px. A 100 ms tap, or a long press that moved 5 px, returns
        // false and the click fires.
        blurLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        eventDownX = event.getX();
                        eventDownY = event.getY();
                        eventDownTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Adds the absolute step since the last event, then moves the reference
                        // point, so the total counts path length rather than net displacement.
                        moveX += Math.abs(event.getX() - eventDownX);
                        moveY += Math.abs(event.getY() - eventDownY);
                        eventDownX = event.getX();
                        eventDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (System.currentTimeMillis() - eventDownTime > 200) {
                            if (moveX > 20 || moveY > 20) {
                                return true;
                            }
                        }
                        break;
                }
                return false;
            }
        });
        // Tapping the blur closes the menu with no target: gotoPageNum is cleared before the
        // toggle.
        blurLayout.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                gotoPageNum = -1;
                setTransferAnim();
            }
        });

    }

    /**
     * Works in a single transaction: hide both fragments, then add the chosen one on first use
     * (with its tag) or show the existing one, then commit.
     */
    private void changeFragment(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragment(transaction);
        if (position == 0) {
            if (bmTeamDetailFragment == null) {
                bmTeamDetailFragment = new BMTeamDetailFragment();
                transaction.add(R.id.fragment_container, bmTeamDetailFragment, TAG_FRAGMENT[0]);
            } else {
                transaction.show(bmTeamDetailFragment);
            }
            // The floating edit button never appears on the detail tab; its running animation is
            // cleared before it is hidden.
            ivEditBallFriendCircle.clearAnimation();
            ivEditBallFriendCircle.setVisibility(View.GONE);
        } else if (position == 1) {
            if (bmTeamDynamicFragment == null) {
                bmTeamDynamicFragment = new BMTeamDynamicFragment();
                transaction.add(R.id.fragment_container, bmTeamDynamicFragment, TAG_FRAGMENT[1]);
            } else {
                transaction.show(bmTeamDynamicFragment);
            }
            // The feed fragment is handed the current model each time its tab is shown.
            bmTeamDynamicFragment.teamDetail = teamDetail;
            // A relationTeam above 50 counts as membership here, as in inTeam, and only members
            // see the edit button.
            if (teamDetail.getCurrentTeamInfo().getRelationTeam() > 50) {
                ivEditBallFriendCircle.setVisibility(View.VISIBLE);
            } else {
                ivEditBallFriendCircle.clearAnimation();
                ivEditBallFriendCircle.setVisibility(View.GONE);
            }
        }
        transaction.commit();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (bmTeamDetailFragment != null) {
            transaction.hide(bmTeamDetailFragment);
        }
        if (bmTeamDynamicFragment != null) {
            transaction.hide(bmTeamDynamicFragment);
        }
    }

    @Override
    public void callbackFragment(Bundle bundle) {
        dismissLoadingView();
        teamDetail = bundle.getParcelable("teamDetail");
        if (teamDetail.getCurrentTeamInfo().getRelationTeam() > 50) {
            setRightTitleButton();
        }
        if (!StringUtils.isEmpty(teamDetail.getCurrentTeamInfo().getCatalog())) {
            // checkTeamType sets hideZsb itself, but this branch overrides it: only "足球" gives
            // false. Example: "篮球" → true; any unlisted catalog → checkTeamType sets false and
            // returns false, so true here too. An empty catalog leaves hideZsb unchanged.
            if (checkTeamType(teamDetail.getCurrentTeamInfo().getCatalog())) {
                hideZsb = false;
            } else {
                hideZsb = true;
            }
        }
    }

    @Override
    public void newDynamic(Bundle bundle) {
        // A local model, separate from the teamDetail field, used only to show the new-feed dot
        // when getNewFeed() is 1.
        BMTeamDetailModel teamDetail = bundle.getParcelable("teamNoticeModel");
        if (teamDetail != null) {
            if (teamDetail.getNewFeed() == 1) {
                ivNewDynamic.setVisibility(View.VISIBLE);
            } else {
                ivNewDynamic.setVisibility(View.GONE);
            }
        }
    }

    // 显示标题右侧按钮
    private void setRightTitleButton() {
        // Existing right buttons are cleared first, so repeated callbacks do not stack duplicates.
        mTitleBar.removeAllRightButtons();
        mTitleBar.addRightButton("1001", R.drawable.team_detail_icon_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For non-members, inTeam shows a toast or sends the user to login instead of
                // opening the popup.
                if (inTeam()) {
                    showActionView();
                }
            }
        });
    }

    /**
     * Toggles the floating menu. The end listener is registered again on every call. When it
     * fires, it hides the blur and, 50 ms later, opens the page for gotoPageNum; -1 matches no
     * case, so the menu simply closes.
     */
    private void setTransferAnim() {
        if (animationUtil == null) {
            animationUtil = new BMAnimationUtil();
        }
        animationUtil.setOutAnimEndListener(new BMAnimationUtil.AnimEndListener() {
            @Override
            public void gotoNextPage() {
                blurLayout.setVisibility(View.GONE);
                ivEditBallFriendCircle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // gotoPageNum is read when the delayed task runs, not when it is
                        // scheduled.
                        switch (gotoPageNum) {
                            case 0: // 进战术版
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("hideTitle", true);
                                bundle.putString("url", ServerConfig.getInstance(BMTeamDynamicDetailActivity.this).getBMTacticsBoardMainPageUrl() + "#/boards?teamId=" + teamId);
                                gotoActivity(Intent.ACTION_VIEW, "banmabang://web", bundle);

                                TalkingDataSDK.onEvent(BMTeamDynamicDetailActivity.this, "teamdetail_tactical", null);
                                break;
                            case 1: // 发起投票
                                BMBaseRouter.BMCreateVoteActivity(teamId, null);
                                break;
                            case 2: // 发起图文
                                BMBaseRouter.BMCreateSubjectActivity(null, "3", null, null, null, null, null, null, null, teamId, null);
                                break;
                        }
                    }
                }, 50);
            }
        });
        // Opening: set up offsets, slide the buttons in over 300 ms, rotate the icon 0 to -270
        // degrees, switch to the cancel icon and show the blur. Closing reverses the animation,
        // and the blur is hidden later by the end listener.
        if (!areButtonsShowing) {
            animationUtil.initOffset(this);
            animationUtil.startAnimationsIn(rlWrapper, 300, hideZsb);
            ivEditBallFriendCircle.startAnimation(animationUtil.getRotateAnimation(0f, -270f, 300));
            ivEditBallFriendCircle.setImageResource(R.drawable.button_cancel);
            blurLayout.setVisibility(View.VISIBLE);
        } else {
            animationUtil.startAnimationsOut(rlWrapper, 300, hideZsb);
            ivEditBallFriendCircle.startAnimation(animationUtil.getRotateAnimation(-270f, 0f, 300));
            ivEditBallFriendCircle.setImageResource(R.drawable.fabu);
        }
        areButtonsShowing = !areButtonsShowing;
    }

    // 显示球队Action pop-window
    private void showActionView() {
        // The popup and its click listeners are built once and reused. Only btn3's visibility is
        // recalculated on each show.
        if (popupWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.team_popup_action_view, null);
            popupWindow = new PopupWindow(view, DensityUtil.dp2px(146), ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#DD000000")));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Passes 1.0f, undoing the 0.4f call made when the popup is shown.
                    setPopupWindowBackground(popupWindow, null, 1.0f);
                }
            });
            View btn1 = view.findViewById(R.id.btn_1);
            View btn2 = view.findViewById(R.id.btn_2);
            btn3 = view.findViewById(R.id.btn_3);
            View btn4 = view.findViewById(R.id.btn_4);
            View btn5 = view.findViewById(R.id.btn_5);
            View btn6 = view.findViewById(R.id.btn_6);

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View clickView) {
                    // Every popup action requires login; without it the user goes to login. The
                    // popup is dismissed either way.
                    if (isUserLogin()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("teamId", teamId);
                        int id = clickView.getId();
                        if (id == R.id.btn_1) { // 发起约战
                            bundle.putString("teamId", teamId);
                            gotoActivity(Intent.ACTION_VIEW, "banmabang://creategame", bundle);
                        } else if (id == R.id.btn_2) { // 发起图文
                            BMBaseRouter.BMCreateSubjectActivity(null, null, null, null, null, null, null, null, null, teamId, null);
                        } else if (id == R.id.btn_3) { // 进战术版
                            Bundle tacticBundle = new Bundle();
                            tacticBundle.putBoolean("hideTitle", true);
                            tacticBundle.putString("url", ServerConfig.getInstance(BMTeamDynamicDetailActivity.this).getBMTacticsBoardMainPageUrl() + "#/boards?teamId=" + teamId);
                            gotoActivity(Intent.ACTION_VIEW, "banmabang://web", tacticBundle);
                        } else if (id == R.id.btn_4) { // 发起投票
                            BMBaseRouter.BMCreateVoteActivity(teamId, null);
                        } else if (id == R.id.btn_5) {
                            inTeam();
                        } else if (id == R.id.btn_6) { // 球队信息
                            gotoTeamInfo();
                        }
                    } else {
                        gotoLogin();
                    }
                    popupWindow.dismiss();
                }
            };

            btn1.setOnClickListener(clickListener);
            btn2.setOnClickListener(clickListener);
            btn3.setOnClickListener(clickListener);
            btn4.setOnClickListener(clickListener);
            btn5.setOnClickListener(clickListener);
            btn6.setOnClickListener(clickListener);
        }

        // The tactics-board entry is visible only for the "足球" catalog. An empty catalog keeps
        // btn3's previous visibility.
        if (!StringUtils.isEmpty(teamDetail.getCurrentTeamInfo().getCatalog())) {
            if (checkTeamType(teamDetail.getCurrentTeamInfo().getCatalog())) {
                btn3.setVisibility(View.VISIBLE);
            } else {
                btn3.setVisibility(View.GONE);
            }
        }

        setPopupWindowBackground(popupWindow, new ColorDrawable(Color.TRANSPARENT), 0.4f);
        // Anchored below the title bar, shifted right by the bar width minus 130dp and down by
        // 6dp.
        popupWindow.showAsDropDown(mTitleBar, mTitleBar.getWidth() - DensityUtil.dp2px(130), DensityUtil.dp2px(6));
    }

    /**
     * Side effect: sets hideZsb to true for the four listed catalogs and false for any other
     * value. Returns true only for "足球", which the switch does not list.
     */
    private boolean checkTeamType(String cataLogStr) {
        switch (cataLogStr) {
            case "篮球":
                hideZsb = true;
                break;
            case "乒乓球":
                hideZsb = true;
                break;
            case "羽毛球":
                hideZsb = true;
                break;
            case "冰球":
                hideZsb = true;
                break;
            default:
                hideZsb = false;
                break;
        }
        if ("足球".equals(cataLogStr)) {
            return true;
        }
        return false;
    }

    /**
     * Membership means relationTeam is above 50, and a missing model or team info counts as not a
     * member. For non-members it also shows a toast when logged in, or starts login otherwise, so
     * callers need not do it themselves.
     */
    private boolean inTeam() {
        if (teamDetail != null && teamDetail.getCurrentTeamInfo() != null) {
            if (teamDetail.getCurrentTeamInfo().getRelationTeam() > 50) {
                return true;
            }
        }
        if (isUserLogin()) {
            showToast("亲, 还没加入该队");
        } else {
            gotoLogin();
        }
        return false;
    }

    private void gotoTeamInfo() {
        if (inTeam()) {
            BMBaseRouter.BMTeamInfoActivity(teamDetail.getCurrentTeamInfo(), teamId, teamDetail.getCurrentTeamInfo().getRelationTeam());
        }
    }

    /**
     * 更新球队有新动态状态
     */
    private void updateBMTeamUserFeedNotice() {
        // Only one request runs at a time; both callbacks clear the field so later calls can send
        // again.
        if (mUpdateFeedRequest != null) {
            return;
        }
        // Builds a GET with teamId, the session id as passport, and newFeed=0 to mark the feed as
        // read.
        StringBuilder builder = new StringBuilder(ServerConfig.getInstance().getContentUrl() + "UpdateBMTeamUserFeedNotice.json?");
        builder.append("teamId=").append(teamId);
        builder.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        builder.append("&newFeed=").append(0);
        mUpdateFeedRequest = RequestManager.getInstance().get(builder.toString(), JsonObject.class,
                new Response.Listener<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        mUpdateFeedRequest = null;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mUpdateFeedRequest = null;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_team) {
            tvTeam.setTextColor(getResources().getColor(R.color.text_color_red));
            tvDynamic.setTextColor(getResources().getColor(R.color.text_color_dark));
            teamIndicator.setVisibility(View.VISIBLE);
            matchIndicator.setVisibility(View.INVISIBLE);
            changeFragment(0);
            AnalyticsTracker.onEvent("team_tab");
        } else if (id == R.id.rl_dynamic) {
            if (isUserLogin()) {
                if (teamDetail != null) {
                    if (teamDetail.getCurrentTeamInfo().getRelationTeam() > 50
                            || teamDetail.getCurrentTeamInfo().getIsFeedPublic() == 1) {
                        tvTeam.setTextColor(getResources().getColor(R.color.text_color_dark));
                        tvDynamic.setTextColor(getResources().getColor(R.color.text_color_red));
                        teamIndicator.setVisibility(View.INVISIBLE);
                        matchIndicator.setVisibility(View.VISIBLE);
                        // Clearing the dot also tells the server and broadcasts HAS_READ_DYNAMIC
                        // locally, so other screens can drop their badge.
                        if (ivNewDynamic.getVisibility() == View.VISIBLE) {
                            ivNewDynamic.setVisibility(View.GONE);
                            updateBMTeamUserFeedNotice();
                            lbm.sendBroadcast(new Intent("cn.solnoto.banma.HAS_READ_DYNAMIC"));
                        }
                        changeFragment(1);
                        TalkingDataSDK.onEvent(BMTeamDynamicDetailActivity.this, "teamdetail_tab_feeds", null);
                        AnalyticsTracker.onEvent("moments_tab");
                    } else {
                        ToastUtil.showToast("球队动态未公开");
                    }
                }
            } else {
                gotoLogin();
            }
        } else if (id == R.id.iv_edit_ball_friend_circle) {
            // Toggles the menu and leaves gotoPageNum as it is.
            setTransferAnim();
        } else if (id == R.id.tv_zhanshu) {
            // Menu items set their target first, then toggle; with the menu open, the toggle runs
            // the closing animation, whose end listener opens the target.
            gotoPageNum = 0;
            setTransferAnim();
        } else if (id == R.id.tv_vote) {
            gotoPageNum = 1;
            setTransferAnim();
            AnalyticsTracker.onEvent("team_vote_create");
        } else if (id == R.id.tv_image_text) {
            gotoPageNum = 2;
            setTransferAnim();
            AnalyticsTracker.onEvent("team_post_create");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Page timing starts here and is ended in onStop, so each visible period is tracked once.
        AnalyticsTracker.onPageStart("team_details");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.onPageEnd("team_details");
    }
}
