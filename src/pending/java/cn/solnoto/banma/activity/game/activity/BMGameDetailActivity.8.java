package cn.solnoto.banma.activity.game.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import broadcast.LocalBroadcastHelper;
import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.activity.match.view.BMMatchRollCallHelpDialog;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.ui.askleavedialog.AskLeaveDialogFragment;
import cn.solnoto.banma.ui.insurance.RecommendInsuranceDialog;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.UpdateBMGameUserStatusModel;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.common.DateUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tendcloud.tenddata.TalkingDataSDK;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 比赛详情
 */

public class BMGameDetailActivity extends BMBaseActivity implements View.OnClickListener, AskLeaveDialogFragment.Listener {
    private BMGameDetailModel mGameDetail;
    private String mTeamId;
    private String mGameId;
    private String mMatchId;

    private TextView mAttendBtn;
    private TextView mAbsentBtn;
    private TextView mAttendanceBtn;
    private TextView mUndeterminedBtn;
    private TextView mTagValidBtn;
    private View mRegEndDateFlag;
    private ViewGroup mRegBeginDate;
    private BMGameInfoModel mGameInfo;
    private BMMatchRollCallHelpDialog mRollCallHelpDialog;
    private String mTrackingId = "";
    private Dialog mSharePanelDialog;
    private TextView mSignSeq;
    private int mRegBeginDateCheckVersion = 0;
    private IWXAPI mIwxapi;
    private boolean mIsGameRegEnd;
    private boolean mIsGameRegBegin;

    /**
     * Registers with WeChat lazily before the first launch. This relies on regToWx assigning
     * mIwxapi.
     */
    public final void goWeappPage(String userName, String path) {
        if (mIwxapi == null) {
            regToWx();
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;  // 填小程序原始id
        req.path = path;                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // 0 selects the release build of the mini program.
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        mIwxapi.sendReq(req);
    }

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
     * Routes the edit action by game type: "activity", "training", or any other type as a match. A
     * match counts as PK only when both the PK flag and the PK status are 1.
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
            BMBaseRouter.BMCreateGameActivity(mTeamId, mGameId, mMatchId, mGameDetail.getGame().getAwayTeamId(), homeClothesColor, awayClothesColor, mGameDetail.getGame().getMatchName(), mGameDetail.getGame().getSportType(), mGameDetail.getGame().getSportType(), pk);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("isPK", String.valueOf(mGameDetail.getGame().getIsPK()));
        TalkingDataSDK.onEvent(this, mTrackingId + "_edit", map);
        AnalyticsTracker.trackEvent("game_edit");
    }

    /**
     * The dismiss listener runs on every way of closing the dialog, including the buy button.
     * Tapping buy therefore sends skip 0 first, then sends a second request based on the radio
     * button.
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

    private void showRecommendInsuranceDialog() {
        RecommendInsuranceDialog dialog = new RecommendInsuranceDialog();
        Bundle args = new Bundle();
        args.putString("gameId", mGameId);
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }

    /**
     * Reports the insurance choice only for a logged-in user. The response is ignored.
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
     * Opens the opposing team's enrollment. The opponent is whichever side the current team is
     * not. Nothing happens when that id is empty or "-1".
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
     * the contact and opening the map. ACTION_CALL needs the call-phone permission.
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
                    if (which == 0) {
                        Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + gameInfo.getVenueContact()));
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
        if (mRollCallHelpDialog == null) {
            mRollCallHelpDialog = new BMMatchRollCallHelpDialog(this);
        }
        mRollCallHelpDialog.renderData(gameName, teamLeaderId, teamLeaderName, teamLeaderAvatar);
        mRollCallHelpDialog.show();
    }

    /**
     * Builds the share panel once and reuses it afterwards. The panel spans the full screen width,
     * sits at the bottom of the screen, and has a transparent window background so the layout
     * supplies the visible edges.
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

    @Override
    public void afterLogin() {
        getGameDetail();
    }

    /**
     * Rebuilds the attend, absent and undetermined buttons from the current game detail and the
     * registration flags. It returns quietly when the detail or the game has not loaded yet.
     */
    private void switchAttendBtn() {
        if (mGameDetail == null) {
            return;
        }
        BMGameInfoModel gameInfo = mGameDetail.getGame();
        if (gameInfo == null) {
            return;
        }
        // Clears any countdown date left from an earlier refresh. It is set again only when the
        // countdown branch runs.
        mAttendBtn.setTag(null);
        int relationGame = gameInfo.getRelationGame();
        boolean beyondLimit = false;
        // A limit of 0 or less means unlimited. Example: a limit of 20 with 20 players already
        // attending counts as beyond the limit.
        if (gameInfo.getLimitAttendCount() > 0 && gameInfo.getLimitAttendCount() <= mGameDetail.getAttendPlayers().size()) {
            beyondLimit = true;
        }
        // Registration counts as open only after it has begun and before it has ended.
        boolean regStarted = !mIsGameRegEnd && mIsGameRegBegin;
        // Once registration has ended and the game has not started, every action is hidden and
        // only the end flag shows.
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

            // relationGame 1 shows as already registered, 0 as on leave, and 2 as undetermined.
            // This mapping follows the labels used below.
            if (beyondLimit || !regStarted) {
                if (relationGame == 1) {
                    onSetBtnStyle("已报名", R.drawable.all_radius_btn_disable_gray_board_bg, R.color.bkt_gray_10, false, mAttendBtn);
                } else if (beyondLimit) {
                    // A positive signSeq means the user is already queued, so the queue position
                    // and counts replace the attend button.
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
                        if (mIsGameRegBegin) {
                            // The label text "排队候补" is also read by updateGameUserStatus to switch
                            // into queue sign-up. Both places must use the same string.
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
                if (relationGame == 1) {
                    onSetBtnStyle("已报名", R.drawable.all_radius_btn_disable_gray_board_bg, R.color.bkt_gray_10, false, mAttendBtn);
                } else if (StringUtils.isEmpty(gameInfo.getRegBeginDate())) {
                    onSetBtnStyle("报名", DrawableFactory
                            .createRoundedPressDrawable(0xFFF94242, DensityUtil.dp2px(2.0F)), android.R.color.white, true, mAttendBtn);
                } else {
                    switchAttendBtnPart1();
                }
            }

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

            // A positive pending value hides the undetermined option entirely.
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
     * Shows the state of the attend button while registration has not opened yet, based on how far
     * away the registration start is: a live countdown under one hour, a "today" label on the same
     * day, otherwise a date label.
     */
    private void switchAttendBtnPart1() {
        // Reads the start time from mGameInfo, not from mGameDetail, so the two must describe the
        // same game. Callers only reach this when a registration start date is expected to be
        // present.
        Date beginDate = DateUtil.parse(mGameInfo.getRegBeginDate(), null);
        Date now = new Date();
        long time = beginDate.getTime() - now.getTime();
        // "today" compares only the day-of-month field of the start date and the current time.
        boolean today = (beginDate.getDate() == now.getDate());
        // A start time that is now or already past turns the button into an active red sign-up
        // button.
        if (time <= 0) {  // 小于0秒变报名
            onSetBtnStyle("报名", DrawableFactory
                    .createRoundedPressDrawable(0xFFF94242, DensityUtil.dp2px(2.0F)), android.R.color.white, true, mAttendBtn);
        } else if (time < 60 * 60 * 1000) { // 小于1小时
            // Worked example: time = 125000 ms gives min = 2 and sec = 5, so the label reads
            // "02:05 距离报名". Because time is under one hour, min never exceeds 59.
            int min = (int) (time / (1000 * 60));
            int sec = (int) ((time / 1000) % 60);
            onSetBtnStyle(String.format("%02d:%02d 距离报名", min, sec), DrawableFactory
                    .createRoundedPressDrawable(0xFFFF7C35, DensityUtil.dp2px(2.0F)), android.R.color.white, false, mAttendBtn);
            // The tag holds the target date so the countdown check can recompute the label.
            // switchAttendBtn clears this tag first on every refresh, so an old countdown date
            // does not carry over.
            mAttendBtn.setTag(beginDate);
            // Passes the next version number so that a newer check can replace an older one.
            checkRegBeginDate(mRegBeginDateCheckVersion + 1);
        } else if (today && time < 24 * 60 * 60 * 1000) { // 当天内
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
            // The format uses "-" only as a separator. For example, "3/7-09:30" splits into the
            // date part "3/7" and the time part "09:30". The date pattern must never contain "-"
            // itself, or the indexes below shift.
            String dateTime = DateUtil.format(beginDate, "M/d-HH:mm");
            String[] dateTime_ = dateTime.split("-");
            String time_ = dateTime_[1];
            dateTime = dateTime_[0];
            ((TextView) mRegBeginDate.getChildAt(0)).setText(String.format("%s\n%s", date, dateTime));
            ((TextView) mRegBeginDate.getChildAt(1)).setText(String.format("%s 报名开启", time_));
        }
    }

    /**
     * Sends the user's attendance status for this game. In queue mode, an attend request (status
     * 1) is sent as status -100 with signSeq 1.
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
            if (status == 1) {
                signSeq = 1;
                status = -100;
                params.put("signSeq", "1");
            }
        }
        // Copies are needed because status may be reassigned above and the listener captures final
        // values.
        final int finalStatus = status;
        final int finalSignSeq = signSeq;
        RequestManager.getInstance().requestWithParams(url, params, UpdateBMGameUserStatusModel.class,
                new Response.Listener<UpdateBMGameUserStatusModel>() {
                    @Override
                    public void onResponse(UpdateBMGameUserStatusModel response) {
                        LocalBroadcastHelper broadcastHelper = LocalBroadcastHelper.getInstance(BMGameDetailActivity.this);
                        // These broadcasts let other screens reload their data. They are also sent
                        // on error, because the server state may still have changed.
                        broadcastHelper.sendBroadcast(new Intent("cn.solnoto.banma.GAME_DETAIL_UPDATE"));
                        broadcastHelper.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                        broadcastHelper.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_GAME_LIST_UPDATE"));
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
     * Records a view of this game. Both the response and any error are deliberately ignored.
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


}
