package cn.solnoto.banma.activity.game.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import app.util.DeepLinkRouter;

import cn.solnoto.banma.activity.game.adapter.TechnicalStatisticsAdapter;
import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.activity.game.view.BMCoinDialog;
import cn.solnoto.banma.activity.game.view.BMGameNormalInfoView;
import cn.solnoto.banma.activity.game.view.BMGameUsersLayout;
import cn.solnoto.banma.activity.game.view.BMHeightChangeableInfoView;
import cn.solnoto.banma.activity.team.view.TagInvalidAlertDialog;
import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.bmshare.util.BMShareUtil;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.ui.askleavedialog.AskLeaveDialogFragment;
import cn.solnoto.banma.ui.askleavedialog.Option;
import cn.solnoto.banma.widget.BMFullyLinearLayoutManager;
import cn.solnoto.banma.widget.BMGameRollCallOptionDialog;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.umeng.socialize.bean.SHARE_MEDIA;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BMGameDetailActivity extends BMBaseActivity implements View.OnClickListener, AskLeaveDialogFragment.Listener {
    private Dialog mSharePanelDialog;
    private BMShareUtil mShareUtil;
    private String mGameId;
    private String mTeamId;
    private BMGameInfoModel mGameInfo;
    private BMGameDetailModel mGameDetail;
    private boolean mIsOverdue;
    private BMGameNormalInfoView mBeginDate;
    private BMHeightChangeableInfoView mRemark;
    private BMGameNormalInfoView mAvgPrice;
    private BMGameNormalInfoView mRegEndDate;
    private ViewGroup mRegBeginDate;
    private BMGameUsersLayout mGameUsersLayout;
    private TextView mTagValidBtn;
    private LinearLayout mInsurance;
    private LinearLayout mBasketballLayout;
    private RecyclerView mSoccerTechRecyclerView;
    private TechnicalStatisticsAdapter mSoccerTechAdapter;

    private int mRegBeginDateCheckVersion = 0;
    private BMGameNormalInfoView mSportType;
    private TextView mFieldTitle;
    private BMGameNormalInfoView mTags;
    private BMGameNormalInfoView mCostDesc;
    private boolean mCanAddScore = false;
    private boolean mCanEditScore = false;
    private ArrayList<BMPlayerInfoModel> mOldParticipatedList = new ArrayList<>();
    private BMGameRollCallOptionDialog mRollCallTeamDialog;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 41:
                    List<BMPlayerInfoModel> selectedPlayers = data.getParcelableArrayListExtra("selectedPlayers");
                    List<BMPlayerInfoModel> addPlayers = new ArrayList<>();
                    List<BMPlayerInfoModel> removePlayers = new ArrayList<>();

                    // Assumes the result for request 41 always carries "selectedPlayers". A
                    // missing extra leaves selectedPlayers null, and this loop would throw.
                    // Duplicate ids in mOldParticipatedList are all removed, because the inner
                    // loop does not stop at the first match.
                    for (BMPlayerInfoModel selectedPlayer : selectedPlayers) {
                        boolean hasTag = false;
                        // A nested scan: it costs selected × participated comparisons. For
                        // example, 30 selected against 25 old entries is 750 equals checks, which
                        // is acceptable for roster-sized lists.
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
                    // Drop every already-participating player who is still selected. What is left
                    // in mOldParticipatedList is the set of players the user deselected. Players
                    // selected but not previously participating go to addPlayers. Both lists are
                    // then passed on together.
                    mOldParticipatedList.removeAll(removePlayers);
                    onUpdateBMGameUserParticipation(addPlayers, mOldParticipatedList);
                    break;
                // These request codes only reload the detail from the server. Request 1001 matches
                // the code passed when opening the live page from this screen.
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

    @Override
    public void onClick(View v) {
        // Every click path below reads mGameDetail, and several also read mGameInfo. Clicks that
        // arrive before the first detail load are ignored here.
        if (mGameDetail == null) {
            return;
        }
        int clicked_id = v.getId();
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
            AskLeaveDialogFragment dialogFragment = new AskLeaveDialogFragment.Builder().build();
            dialogFragment.show(getSupportFragmentManager(), BMGameDetailActivity.class.getSimpleName());
            AnalyticsTracker.trackEvent("absent");
            AnalyticsTracker.trackClick("page_game_detail_click", "game_signup_absent");
        } else if (clicked_id == R.id.attend_btn) {
            updateGameUserStatus(1, "");
            AnalyticsTracker.trackEvent("signup");
            AnalyticsTracker.trackClick("page_game_detail_click", "game_signup_signup");
        } else if (clicked_id == R.id.undetermined_btn) {
            updateGameUserStatus(2, "");
            AnalyticsTracker.trackEvent("undetermined");
            AnalyticsTracker.trackClick("page_game_detail_click", "game_signup_undetermined");
        } else if (clicked_id == R.id.attendance_btn) {
            // Roster editing is gated on the relation level: 80 and above is treated as admin.
            // Lower levels only get a toast.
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
            // Score entry is open when an explicit add or edit permission is set and a team
            // context exists. Otherwise it is allowed only for finished, non-cancelled,
            // non-overdue games. League games never fall through to entry; they get a toast
            // instead.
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
            // A coordinate of exactly (0, 0) is treated as "no location", so the map dialog is not
            // offered for it. The click is still tracked either way.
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
            BMBaseRouter.BMGameliveActivity2ForResult(mGameId, null, 1001);
        } else if (clicked_id == R.id.jdlAd) {
            // If any ad field is missing or has the wrong type, this branch falls back to opening
            // the raw url in the web view. The fallback itself still requires "url" to be present.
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
            if (!AccountManager.getInstance().isLoggedIn()) {
                gotoLogin();
                return;
            }
            // A rollCallSF value of 0 means the organiser has the starting-lineup feature turned
            // off. This is checked before team permissions, so that message wins. With more than
            // one authorised team, a picker is shown; with exactly one, the user goes straight to
            // it. The final else is only reached if the size is negative, which cannot happen once
            // the list is known to be non-empty.
            if (mGameDetail.getRosterOperationAuthInfo().rollCallSF == 0) {
                showRollCallHelpDialog("暂无权限", "赛事方未开启首发名单功能", null, "我知道了");
            } else {
                if (StringUtils.isListEmpty(mGameDetail.getRosterOperationAuthInfo().teams)) {
                    showRollCallHelpDialog("暂无权限", "很抱歉, 当前只有该球队队长/副队长/领队可以进行该操作", null, "我知道了");
                } else {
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

            // Roll-call results are viewable only when the match has rollCall > 0. A match
            // relation of 50 or above is passed along as the elevated-view flag.
            if (mGameDetail.getGame().getMatch().getRollCall() > 0) {
                BMBaseRouter.BMGameRollCallRetActivity(mGameId, mGameDetail.getGame().getMatch().getMatchRelation() >= 50);
            } else {
                showRollCallHelpDialog("暂未开通检录功能", "很抱歉，您当前还未开通检录功能，欢迎咨询青禾赛事管家，了解更多", mGameDetail.getGame().getMatch().getGw(), "了解更多");
            }


        }
    }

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
        // This unregisters the receiver registered in setupView. That pairing holds because
        // setupView always runs from onCreate.
        LocalBroadcastManager.getInstance(BMGameDetailActivity.this).unregisterReceiver(mReceiver);

    }

    @Override
    public void onModalOptionSelected(@NonNull Option option) {
        // Status 0 means absent, and it carries the reason picked in the dialog. The attend and
        // undetermined buttons use 1 and 2 with an empty reason.
        updateGameUserStatus(0, option.getAbsentReason());
    }


    @Override
    public void onPause() {
        super.onPause();
        // Bumping the version on every pause invalidates any delayed registration-start check
        // scheduled before the pause. A pending check that compares against its captured version
        // will then see a mismatch and skip. The step is 10 rather than 1, so nothing relies on
        // consecutive values.
        this.mRegBeginDateCheckVersion += 10;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This re-renders the player list when returning to the screen, for example after editing
        // participation elsewhere. It is skipped until the first detail load has finished.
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


    public void setLoyaltyPointDialog(final BMUser mallInfoModel, final int pos, Activity context) {
        // No dialog is shown if the host activity is already finishing, because showing a window
        // on a finishing activity can fail.
        if (!context.isFinishing()) {
            BMCoinDialog dialog = new BMCoinDialog(context, mallInfoModel, pos);
            dialog.show();
        }
    }

    private void onSetBtnStyle(String title, Drawable image, int textColor, boolean enable, TextView tv) {
        tv.setEnabled(enable);
        tv.setText(title);
        // A null image keeps the current background. Text, colour and enabled state are always
        // applied.
        if (image != null) {
            tv.setBackground(image);
        }
        // textColor must be a colour resource id, not an ARGB value, since it is resolved through
        // getResources.
        tv.setTextColor(this.getResources().getColor(textColor));
    }

    public void setupView() {
        setupTitleView();
        mShareUtil = new BMShareUtil(this);

        // The full-width space (U+3000) pads two-character titles to the same width as the
        // four-character ones, so the labels line up.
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

        // When a team context exists but the user is logged out, the detail is not fetched, and
        // login is opened after a 250 ms delay so the layout can finish first. Without a team id,
        // the detail is loaded regardless of login state.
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


    public void showRollCallTeamDialog() {
        // The dialog is built and filled once, then reused on later calls. Its data therefore
        // reflects the auth info present at the first open.
        if (mRollCallTeamDialog == null) {
            mRollCallTeamDialog = new BMGameRollCallOptionDialog(BMGameDetailActivity.this);
            mRollCallTeamDialog.renderData(mGameId, mGameDetail.getGame().getMatchId(), mGameDetail.getRosterOperationAuthInfo());
        }
        mRollCallTeamDialog.show();
    }

    public final void showWithWX() {
        // The event name depends on the item type. Any type other than "game" or "activity" is
        // counted as training.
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
