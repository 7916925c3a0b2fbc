package cn.solnoto.banma.activity.game.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import broadcast.LocalBroadcastHelper;
import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.bmshare.util.BMShareUtil;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.ui.askleavedialog.AskLeaveDialogFragment;
import cn.solnoto.bmbase.model.BMBaseResponse;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import app.common.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import app.net.RequestManager;
import app.net.ServerConfig;
import app.norvaria.skybase.widget.SkyItemDescEditView2;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import app.util.DateUtils2;
import util.ToastUtil;

public class BMGameDetailActivity extends BMBaseActivity
        implements View.OnClickListener, AskLeaveDialogFragment.Listener {
    private BMShareUtil mShareUtil;
    private String mGameId;
    private String mTeamId;
    private boolean mCanEdit = false;
    private boolean mCanCancelGame = false;
    private TextView mBtnChange;
    private TextView mBtnUnscore;
    private TextView mBtnCancel;
    private RelativeLayout mRollCall;
    private SkyItemDescEditView2 mRollCallRet;

    private PopupWindow mPopupWindow;
    private boolean mCanAddScore = false;
    private boolean mCanEditScore = false;

    private TextView mBtnAddScore;
    private TextView mBtnDeleteGame;
    private TextView mBtnCopyGame;

    private boolean mWaitingBadge;

    private BMGameDetailModel mGameDetail;
    private BMGameInfoModel mGameInfo;
    private boolean mIsMaster;
    private IWXAPI mIwxapi;
    private LinearLayout mJumptowx;
    private Bitmap mShareBadge;
    private boolean needShowADAlert = true;

    /**
     * The popup and its buttons are built only once. The texts and visibility chosen from the type
     * and sport type stay as they were at that first call. Every call, including later ones, runs
     * the selection updates below.
     */
    private void initPopupWindow() {
        if (null == mPopupWindow) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.game_popup_action_view, null);
            mPopupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Closing the popup sets the background alpha back to fully opaque, 1.0.
                    setPopupWindowBackground(mPopupWindow, null, 1.0f);
                }
            });
            mBtnChange = (TextView) contentView.findViewById(R.id.btn_change);
            mBtnCancel = (TextView) contentView.findViewById(R.id.btn_cancel);
            mBtnUnscore = (TextView) contentView.findViewById(R.id.btn_unscore);
            mBtnAddScore = (TextView) contentView.findViewById(R.id.btn_addscore);
            mBtnDeleteGame = (TextView) contentView.findViewById(R.id.btn_delete_game);
            mBtnCopyGame = (TextView) contentView.findViewById(R.id.btn_copy_game);

            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A selected button means the action is allowed. An unselected one only
                    // explains why, through a toast, and in some states shows nothing at all. The
                    // analytics event is sent either way.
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
            // This button has no selected-state gate; every tap sends needScore=0 straight away.
            // On success it closes the popup, reloads the detail and tells team game lists to
            // refresh.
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
            mBtnCopyGame.setOnClickListener(v -> {
                mPopupWindow.dismiss();
                // Copying needs a team, so in visitor mode, with an empty team id, it only shows a
                // toast.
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
        mBtnChange.setSelected(mCanEdit);
        // Deleting needs master rights and no real match. A matchId of "-1" counts as no match
        // here.
        mBtnDeleteGame.setSelected(mIsMaster && (StringUtils.isEmpty(mGameInfo.getMatchId()) || mGameInfo.getMatchId().equals("-1")));
        // Unlike delete, a matchId of "-1" counts as having a match here, so cancelling stays
        // unselected.
        if (StringUtils.isEmpty(mGameInfo.getMatchId()))
            mBtnCancel.setSelected(mCanCancelGame);
        else
            mBtnCancel.setSelected(false);

        // Scores for match games cannot be entered here, so the label is fixed and the button is
        // never selected.
        if (mGameInfo.isMatchGame()) {
            mBtnAddScore.setText("等待录入比分");
            mBtnAddScore.setSelected(false);
        } else {
            mBtnAddScore.setSelected(mCanAddScore || mCanEditScore);
            // When neither flag is set, the text stays at its previous value, or at the layout
            // default.
            if (mCanAddScore) {
                mBtnAddScore.setText("录入比分");
            } else if (mCanEditScore) {
                mBtnAddScore.setText("修改比分");
            }
        }
    }

    /**
     * Runs the next round of the check with the version raised by one.
     */
    private void checkRegBeginDateNext(int version) {
        checkRegBeginDate(version + 1);
    }

    /**
     * If the loaded object is not a Bitmap, the badge from an earlier load is kept, which may be
     * null. The share still goes ahead, and the waiting flag is cleared in both cases.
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
     * Here index is used as the width and size as the height. The root is laid out by hand with
     * exact specs, so it gets that size without being attached to a window.
     */
    private static void oldGameBgEnd(final LinearLayout lytTop, final View contentView, final int index, final int size) {
        // Height 0 with weight 1 makes contentView fill whatever vertical space the children added
        // earlier leave over.
        lytTop.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        lytTop.layout(0, 0, index, size);

        // Measuring must come before the final layout, because layout uses the measured sizes. The
        // layout call above runs before any measure has taken place.
        lytTop.measure(View.MeasureSpec.makeMeasureSpec(index, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        lytTop.layout(0, 0, index, size);
    }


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
        // A generated id is needed because txtDate2's RIGHT_OF and ALIGN_BOTTOM rules refer to
        // this view by id.
        txtDate1.setId(View.generateViewId());
        txtDate1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        // The begin pattern starts with the quoted literal 'XX', so the first two characters of
        // the range are always that prefix. It is drawn at 28px and the rest at 20px. For example,
        // "XX03/15 19:00-" + "21:00" splits into "XX" and "03/15 19:00-21:00".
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
        // Placing the smaller text to the right of the prefix and aligning their bottoms puts both
        // on one baseline row despite the different sizes. The 1px bottom margin nudges the
        // smaller text upward.
        date2Params.addRule(RelativeLayout.RIGHT_OF, txtDate1.getId());
        date2Params.addRule(RelativeLayout.ALIGN_BOTTOM, txtDate1.getId());
        date2Params.bottomMargin = 1;
        relativeLayout.addView(txtDate2, date2Params);
    }


    /**
     * Every id is followed by a comma, so [a, b] gives "a,b," and an empty list gives "".
     */
    private static String onGetGameUserId(final List<BMPlayerInfoModel> infoList) {
        final StringBuilder builder = new StringBuilder();
        for (BMPlayerInfoModel model : infoList) {
            builder.append(model.getId());
            builder.append(",");
        }
        return builder.toString();
    }

    private void onSetBtnStyle(final String title, final int resId, final int colorId,
                               final boolean enable, final TextView txtBtn) {
        txtBtn.setEnabled(enable);
        txtBtn.setText(title);
        txtBtn.setBackgroundResource(resId);
        txtBtn.setTextColor(getResources().getColor(colorId));
    }

    private void onUpdateBMGameUserParticipation(final List<BMPlayerInfoModel> addUserIdList,
                                                 final List<BMPlayerInfoModel> deleteUserIdList) {
        final StringBuilder builder = new StringBuilder(
                ServerConfig.getInstance(this).getContentUrl());
        builder.append("UpdateBMGameUserParticipation.json?");
        // The add and delete lists are sent as comma-joined ids. A successful change reloads the
        // whole detail rather than patching local state.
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
     * Accepting opens another screen for its result with request code 219. Declining sends
     * PKStatus -1 to the server directly.
     */
    private void onUpdatePKStatus(final boolean accept) {
        if (accept) {
            BMBaseRouter.BMCompleteAcceptInviteActivityForResult(null, mTeamId,
                    mGameDetail.getGame().getHomeTeamId(),
                    mGameId, mGameDetail.getGame().getAwayTeamName(),
                    mGameDetail.getGame().getBeginDate(), null,
                    219);
        } else {
            // The progress dialog is closed in both callbacks, so it never stays open after the
            // request ends.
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

    private void regToWx() {
        mIwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        mIwxapi.registerApp("YOUR_WX_APP_ID");
    }


    /**
     * The title and info views are set up first. The roll-call views below depend on the team id
     * and on the match data.
     */
    private void renderData() {
        setupTitleView();
        setupGameInfoView();
        setWeather();
        setTechnicalStatisticsView();

        // With no team id the user is a visitor, so team-only sections are hidden instead of roll
        // call being shown.
        if (StringUtils.isEmpty(mTeamId)) { // 游客状态
            hideInfoNoTeamId();
        } else {
            if (mGameDetail.getRosterOperationAuthInfo() != null) {
                mRollCall.setVisibility(View.VISIBLE);
            } else {
                mRollCall.setVisibility(View.GONE);
            }
        }
        // The roll-call result is shown only for games belonging to a match with a positive
        // roll-call value.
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
        // A positive focus value hides the jump-to-WeChat entry.
        mJumptowx.setVisibility(mGameDetail.getFocus() > 0 ? View.GONE : View.VISIBLE);
        // The insurance status is fetched on each render while this flag is still true.
        if (needShowADAlert) {
            getInsuranceStatus();
        }
    }

    // 更新约战信息
    private void rescueBMGameInvite(int status) {
        final String url = ServerConfig.getInstance(this).getContentUrl()
                + "RescueBMGameInvite.json"
                + "?passport="
                + AccountManager.getInstance().getSessionValue().getId()
                + "&teamId=" + mTeamId
                + "&gameId=" + mGameId
                + "&status=" + status;
        // Other screens are told to refresh the game and the team detail before this screen
        // reloads its own data.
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

}
