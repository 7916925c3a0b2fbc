/*
 * Shows and edits a temporary team member's card. The intent supplies a team id, a user id, a team
 * icon URL, a relation level and two player lists. onCreate then sends one card request and three
 * ranking requests, and each callback fills its own views. When relation is above 80, the mobile,
 * shirt number and nickname rows become tappable and a delete menu item appears. Edits come back
 * through onActivityResult, are written into the views, and updateTemporary posts all three
 * current values before reloading the card. The invite buttons build an H5 invitation link and
 * send it by SMS, as a WeChat mini share that waits for a cached team badge bitmap, or as a QQ
 * share.
 */
package cn.solnoto.banma.activity.team;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.ImageLoader2;

import cn.solnoto.banma.activity.home.view.BMTitleDescView;
import cn.solnoto.banma.activity.team.model.BMTeamUserCardModel;
import cn.solnoto.banma.activity.user.BMSearchPlayerActivity;
import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.activity.user.model.BMPlayerListModel;
import cn.solnoto.banma.bmshare.util.BMShareUtil;
import cn.solnoto.banma.event.EventBus;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMBaseResponse;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own clicks through onClick, which dispatches on view id; every listener registered
 * in findViews and onClick points back to this instance.
 */
public class BMTempUserCardActivity extends BMBaseActivity implements View.OnClickListener {

    /**
     * Request codes used when launching the input screen; onActivityResult switches on them to
     * decide which view receives the returned message extra.
     */
    private static final int MOBILE_REQUEST_CODE = 1;
    private static final int CLOTH_NUMBER_REQUEST_CODE = 2;
    private static final int NICK_NAME_REQUEST_CODE = 3;
    /**
     * Assigned by onGetUserCard from the userCard member of the response, and onSetUpView runs
     * only after that assignment.
     */
    private BMTeamUserCardModel cardModel;
    private ImageView avatarView;
    private TextView nickNameView;
    private BMTitleDescView mobileView;
    private BMTitleDescView clothNumberView;
    private BMTitleDescView teamInfoView;
    private String teamId;
    private String userId;
    private String teamIconUrl;
    private BMShareUtil shareUtil;
    /**
     * Read from the intent, defaulting to -1 when the key is absent; values above 80 unlock
     * editing in findViews and deletion in initTitle.
     */
    private int relation;
    private RelativeLayout rlNickName;
    private ImageView ivNickNameArrow;
    private TextView tvShootCount;
    private TextView tvShootRank;
    private TextView tvParticipateCount;
    private TextView tvParticipateRank;
    private TextView tvAbsentCount;
    private TextView tvAbsentRank;
    /**
     * Forwarded to the mobile input screen in onClick; initBundle replaces these initial empty
     * lists with the intent's values whenever extras exist.
     */
    private ArrayList<BMPlayerInfoModel> playerList = new ArrayList<>();
    private ArrayList<BMPlayerInfoModel> temporariesList = new ArrayList<>();
    /**
     * Team badge kept after the first WeChat invite so later invites share at once; recycled in
     * onDestroy.
     */
    private Bitmap mShareBadge;
    /**
     * True while the badge is loading, so a second WeChat tap returns early instead of starting
     * another load and share.
     */
    private boolean mWaitingBadge;

    /**
     * Returns the index of the first entry whose id equals userId, or -1 when no entry matches.
     * The ranking callbacks use the result both as a found flag and, plus one, as the displayed
     * rank, so the list order is read as the ranking order.
     */
    private int checkTempUser(List<BMPlayerInfoModel> list) {
        for (int i = 0; i < list.size(); i++) {
            if (userId.equals(list.get(i).getId()))
                return i;
        }
        return -1;
    }

    /**
     * Posts the deletion of this temporary member. On success it broadcasts a team list refresh,
     * returns RESULT_OK and closes; on failure it shows the error and keeps the screen open. The
     * analytics event is logged when the request is sent, whatever its outcome.
     */
    private void confirmDeleteTemporary() {
        showProgressDialog("请稍候...");
        String url = ServerConfig.getInstance(this).getContentUrl() + "DeleteBMTeamTemporary.json";
        Map<String, String> param = new HashMap<>();
        param.put("passport", AccountManager.getInstance().getSessionValue().getId());
        param.put("userId", userId);
        param.put("teamId", teamId);
        RequestManager.getInstance().post(url, param, BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {
            @Override
            public void onResponse(BMBaseResponse response) {
                dismissDialog();
                // The event carries teamId to identify the team whose list changed, and it is sent
                // before the activity finishes.
                EventBus.Event.RefreshTeamList rtl = new EventBus.Event.RefreshTeamList(teamId);
                EventBus.INSTANCE.sendEventJava(rtl);
                BMTempUserCardActivity.this.setResult(Activity.RESULT_OK);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
                dismissDialog();
            }
        });
        TalkingDataSDK.onEvent(this, "rostercardtemp_delete", null);
    }

    /**
     * Binds the views and wires the clicks; it must run after initBundle because it reads
     * relation.
     */
    private void findViews() {
        avatarView = (ImageView) findViewById(R.id.avatar);
        ivNickNameArrow = (ImageView) findViewById(R.id.iv_nick_name_arrow);
        rlNickName = (RelativeLayout) findViewById(R.id.rl_nick_name);
        nickNameView = (TextView) findViewById(R.id.nick_name);
        tvShootCount = (TextView) findViewById(R.id.tv_shoot_count);
        tvShootRank = (TextView) findViewById(R.id.tv_shoot_rank);
        tvParticipateCount = (TextView) findViewById(R.id.tv_participate_count);
        tvParticipateRank = (TextView) findViewById(R.id.tv_participate_rank);
        tvAbsentCount = (TextView) findViewById(R.id.tv_absent_count);
        tvAbsentRank = (TextView) findViewById(R.id.tv_absent_rank);
        mobileView = (BMTitleDescView) findViewById(R.id.mobile);
        clothNumberView = (BMTitleDescView) findViewById(R.id.cloth_number);
        teamInfoView = (BMTitleDescView) findViewById(R.id.team_info);
        teamInfoView.setOnClickListener(this);
        findViewById(R.id.tv_sms).setOnClickListener(this);
        findViewById(R.id.tv_weixin).setOnClickListener(this);
        findViewById(R.id.tv_qq).setOnClickListener(this);
        findViewById(R.id.ll_team_info).setOnClickListener(this);

        // Above 80 the editable rows show arrows and get listeners; otherwise the arrows are
        // hidden and no listener is attached, so taps on those rows do nothing.
        if (relation > 80) {
            mobileView.showListArrow(View.VISIBLE);
            clothNumberView.showListArrow(View.VISIBLE);
            ivNickNameArrow.setVisibility(View.VISIBLE);

            mobileView.setOnClickListener(this);
            clothNumberView.setOnClickListener(this);
            rlNickName.setOnClickListener(this);
        } else {
            // INVISIBLE keeps the arrow's space in each row, while the nickname arrow uses GONE
            // and gives up its space.
            mobileView.showListArrow(View.INVISIBLE);
            clothNumberView.showListArrow(View.INVISIBLE);
            ivNickNameArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Copies launch extras into fields. When the intent has no extras, every field keeps its
     * default, so relation stays 0 rather than -1 and the edit controls stay hidden.
     */
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            teamId = bundle.getString("teamId");
            userId = bundle.getString("userId");
            teamIconUrl = bundle.getString("teamIconUrl");
            relation = bundle.getInt("relation", -1);
            playerList = bundle.getParcelableArrayList("playerList");
            temporariesList = bundle.getParcelableArrayList("temporariesList");
        }
    }

    /**
     * Sets the title. For relation above 80 it adds a delete menu item that asks for confirmation
     * before confirmDeleteTemporary runs; cancelling or tapping outside dismisses the dialog
     * without any request.
     */
    private void initTitle() {
        setTitle("Ta的球队名片");
        if (relation > 80) {
            getTitleBar().addMenuItem("1001", R.drawable.title_icon_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = new AlertDialog.Builder(BMTempUserCardActivity.this).setTitle("确认删除")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    confirmDeleteTemporary();
                                }
                            }).setNegativeButton("取消", null).create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            });
        }
    }

    /**
     * Fetches the card with a GET whose query is built by concatenation, parses userCard into
     * cardModel, then fills the views. It is also called after each successful update so the views
     * show the stored values.
     */
    private void onGetUserCard() {
        String url = ServerConfig.getInstance(this).getContentUrl() +
                "GetBmTeamUserCard.json?passport=" + AccountManager.getInstance().getSessionValue().getId()
                + "&teamId=" + teamId + "&userId=" + userId;
        RequestManager.getInstance().get(url, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                cardModel = BMGson.fromJson(jsonObject.get("userCard"), BMTeamUserCardModel.class);
                onSetUpView();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Sends three independent GET requests to the same check-in endpoint, differing only in the
     * content value shoot, participate or absent. Callbacks may arrive in any order; each fills
     * only its own count and rank views, and a failure in one leaves the others untouched.
     */
    private void onGetUserInfo() {
        String urlBase = ServerConfig.getInstance(this).getContentUrl() + "GetBMTeamUserCheckIn.json?";
        // urlBase already ends in a question mark, so the query starts with ?&teamId=.
        String urlShoot = urlBase + "" + "&teamId=" + teamId + "&content=" + "shoot";
        RequestManager.getInstance().get(urlShoot, BMPlayerListModel.class, new Response.Listener<BMPlayerListModel>() {
            @Override
            public void onResponse(BMPlayerListModel bmPlayerListModel) {
                List<BMPlayerInfoModel> users = bmPlayerListModel.getUsers();
                String shootCount;
                // Defaults to 1 so that, when the user is not ranked, the highlight covers the
                // single 0 in the fallback text.
                int count = 1;
                int index = checkTempUser(users);
                if (index > -1) {
                    shootCount = "进球" + users.get(index).getCount() + "个";
                    // Number of characters in the count, which sets how far the highlight reaches.
                    count = String.valueOf(users.get(index).getCount()).length();
                    tvShootRank.setText("第" + (index + 1) + "名");
                } else {
                    shootCount = "进球0个";
                    tvShootRank.setText("未入榜");
                }
                SpannableStringBuilder builder = new SpannableStringBuilder(shootCount);
                ForegroundColorSpan countColor = new ForegroundColorSpan(getResources()
                        .getColor(R.color.temp_player_rank));
                // The label prefix is two characters, so the number starts at offset 2 and ends at
                // 1 + count + 1, that is 2 + count. For a count of 12, count is 2 and both spans
                // cover offsets 2 to 4, exactly the digits 12, leaving the unit character after
                // them plain.
                builder.setSpan(countColor, 2, 1 + count + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // The second argument true makes 30 a dp size rather than pixels.
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(30, true);
                builder.setSpan(sizeSpan, 2, 1 + count + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvShootCount.setText(builder);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });
        // Same layout and span arithmetic as the shoot callback, with its own two-character prefix
        // and unit.
        String urlParticipate = urlBase + "" + "&teamId=" + teamId + "&content=" + "participate";
        RequestManager.getInstance().get(urlParticipate, BMPlayerListModel.class, new Response.Listener<BMPlayerListModel>() {
            @Override
            public void onResponse(BMPlayerListModel bmPlayerListModel) {
                List<BMPlayerInfoModel> users = bmPlayerListModel.getUsers();
                String participateCount;
                int count = 1;
                int index = checkTempUser(users);
                if (index > -1) {
                    participateCount = "出勤" + users.get(index).getCount() + "次";
                    count = String.valueOf(users.get(index).getCount()).length();
                    tvParticipateRank.setText("第" + (index + 1) + "名");
                } else {
                    participateCount = "出勤0次";
                    tvParticipateRank.setText("未入榜");
                }
                SpannableStringBuilder builder = new SpannableStringBuilder(participateCount);
                ForegroundColorSpan countColor = new ForegroundColorSpan(getResources()
                        .getColor(R.color.temp_player_rank));
                builder.setSpan(countColor, 2, 1 + count + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(30, true);
                builder.setSpan(sizeSpan, 2, 1 + count + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvParticipateCount.setText(builder);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });
        // Same pattern again for absences, filling the absent count and rank views.
        String urlAbsent = urlBase + "" + "&teamId=" + teamId + "&content=" + "absent";
        RequestManager.getInstance().get(urlAbsent, BMPlayerListModel.class, new Response.Listener<BMPlayerListModel>() {
            @Override
            public void onResponse(BMPlayerListModel bmPlayerListModel) {
                List<BMPlayerInfoModel> users = bmPlayerListModel.getUsers();
                String absentCount;
                int count = 1;
                int index = checkTempUser(users);
                if (index > -1) {
                    absentCount = "鸽子" + users.get(index).getCount() + "次";
                    count = String.valueOf(users.get(index).getCount()).length();
                    tvAbsentRank.setText("第" + (index + 1) + "名");
                } else {
                    absentCount = "鸽子0次";
                    tvAbsentRank.setText("未入榜");
                }
                SpannableStringBuilder builder = new SpannableStringBuilder(absentCount);
                ForegroundColorSpan countColor = new ForegroundColorSpan(getResources()
                        .getColor(R.color.temp_player_rank));
                builder.setSpan(countColor, 2, 1 + count + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(30, true);
                builder.setSpan(sizeSpan, 2, 1 + count + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvAbsentCount.setText(builder);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Builds the invitation from the current account's team and user, not from this card's teamId;
     * only the SMS path uses anything from the card, namely the mobile number. The names are
     * URL-encoded for the link, and if encoding throws, whichever name was not yet encoded stays
     * an empty string in the link.
     */
    private void onInviteContactUser(String type) {
        String nickName = "";
        BMTeamInfoModel teamInfoModel = AccountManager.getInstance().getTeamInfo();
        String teamName = "";
        try {
            teamName = URLEncoder.encode(teamInfoModel.getName(), "utf-8");
            nickName = URLEncoder.encode(AccountManager.getInstance().getUserValue().getNickName(), "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        // For SMS the whole invitation link is encoded into a short-URL request, and only the
        // returned shortUrl goes into the message. The composer is addressed to the mobile shown
        // on the card.
        if ("sms".equals(type)) {
            String url =
                    ServerConfig.getInstance(this).getBMH5BaseUrl() +
                            "/index.html?redirect=invitation&teamId=" + teamInfoModel.getId() + "&teamName=" + teamName + "&nickName=" +
                            nickName + "&sharer=" + AccountManager.getInstance().getUserValue().getId();
            try {
                RequestManager.getInstance().get(ServerConfig.getInstance(this).getContentUrl() + "GetShortUrl.json?url="
                                + URLEncoder.encode(url, "UTF-8"), JsonObject.class,
                        new Response.Listener<JsonObject>() {
                            @Override
                            public void onResponse(JsonObject jsonObject) {
                                // These locals shadow the encoded outer names, so the message body
                                // uses the readable team and nick names.
                                String teamName = teamInfoModel.getName();
                                String nickName = AccountManager.getInstance().getUserValue().getNickName();
                                String shortUrl = jsonObject.get("shortUrl").getAsString();
                                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobileView.getDesc()));
                                String fromAddress = nickName;
                                String address = "邀请你加入[" + teamName + "]. 一起快乐的踢球。";
                                String subject = shortUrl;
                                intent.putExtra("sms_body", fromAddress + address + subject);
                                startActivity(intent);
                                TalkingDataSDK.onEvent(BMTempUserCardActivity.this, "rostercardtemp_invite_telephone", null);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                showToast(error.getMessage());
                            }
                        }
                );
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if ("weixin".equals(type)) {
            // Ignores taps while a badge load is still pending.
            if (mWaitingBadge) return;
            String url = ServerConfig.getInstance(this).getBMH5BaseUrl()
                    + "/index.html?redirect=invitation&teamId=" + teamInfoModel.getId() + "&teamName="
                    + teamName + "&nickName=" + nickName + "&sharer=" + AccountManager.getInstance().getUserValue().getId();

            TalkingDataSDK.onEvent(this, "rostercardtemp_invite_wechat", null);
            // The first share loads the badge asynchronously behind a progress dialog. The share
            // runs in the callback even when the result is not a Bitmap; in that case mShareBadge
            // stays null and is passed to the share as null.
            if (mShareBadge == null) {
                mWaitingBadge = true;
                showProgressDialog("请稍候...");
                BMSearchPlayerActivity.asyncTeamBadge(this, teamInfoModel, o -> {
                    if (o instanceof Bitmap) {
                        mShareBadge = (Bitmap) o;
                    }
                    dismissDialog();
                    mWaitingBadge = false;
                    shareUtil.shareInviteTeamMini(AccountManager.getInstance().getUserValue().getNickName() + " 邀请你加入[" + teamInfoModel.getName() + "]", url, teamInfoModel.getId(), AccountManager.getInstance().getUserValue().getId(), teamIconUrl, mShareBadge);
                });
            } else {
                shareUtil.shareInviteTeamMini(AccountManager.getInstance().getUserValue().getNickName() + " 邀请你加入[" + teamInfoModel.getName() + "]", url, teamInfoModel.getId(), AccountManager.getInstance().getUserValue().getId(), teamIconUrl, mShareBadge);
            }
        } else if ("qq".equals(type)) {
            String url = ServerConfig.getInstance(this).getBMH5BaseUrl()
                    + "/index.html?redirect=invitation&teamId=" + teamInfoModel.getId() + "&teamName="
                    + teamName + "&nickName=" + nickName + "&sharer=" + AccountManager.getInstance().getUserValue().getId();
            TalkingDataSDK.onEvent(this, "rostercardtemp_invite_QQ", null);
            shareUtil.directShare(SHARE_MEDIA.QQ, AccountManager.getInstance().getUserValue().getNickName() + " 邀请你加入[" + teamInfoModel.getName() + "]",
                    "球队通这个app太棒了，我们球队终于有自己的主页了!", url, teamIconUrl);
        }
    }

    /**
     * Picks the display name in order: team nickname, then remark name, then the account nickname,
     * skipping each one that is empty. The avatar is loaded from a sized variant of the profile
     * thumbnail.
     */
    private void onSetUpView() {
        String nickName = cardModel.getTeamUserNickName();
        if (StringUtils.isEmpty(nickName)) {
            String remarkName = cardModel.getRemarkName();
            if (StringUtils.isEmpty(remarkName)) {
                nickName = cardModel.getUserInfo().getNickName();
            } else {
                nickName = remarkName;
            }
        }
        nickNameView.setText(nickName);
        mobileView.setDesc(cardModel.getUserInfo().getMobile());
        clothNumberView.setDesc(cardModel.getNumber());
        String profile = ServerConfig.getSizedImageUrlMode1(cardModel.getUserInfo().getProfileThumb(), 4);
        ImageLoader2.displayImage(this, profile, avatarView, 200);
    }

    /**
     * Posts the nickname, mobile and number as currently shown, not just the field that changed,
     * so callers must put the new value into its view first. On success the card is reloaded so
     * the views reflect what the server stored; on failure the edited view keeps the unsaved
     * value.
     */
    private void updateTemporary() {
        showProgressDialog("请稍候...");
        String url = ServerConfig.getInstance(this).getContentUrl() + "UpdateBMTeamTemporary.json?";
        Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("teamId", teamId);
        params.put("userId", userId);
        params.put("nickName", nickNameView.getText().toString());
        params.put("mobile", mobileView.getDesc());
        params.put("number", clothNumberView.getDesc());
        RequestManager.getInstance().post(url, params, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                dismissDialog();
                onGetUserCard();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                showToast(error.getMessage());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit leaves both the view and the server unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case MOBILE_REQUEST_CODE:
                    // The input screen returns its text in the message extra; each case writes it
                    // into the view before updateTemporary reads the views.
                    String newMobile = data.getStringExtra("message");
                    mobileView.setDesc(newMobile);
                    updateTemporary();
                    break;
                case CLOTH_NUMBER_REQUEST_CODE:
                    String newClothNumber = data.getStringExtra("message");
                    clothNumberView.setDesc(newClothNumber);
                    updateTemporary();
                    break;
                case NICK_NAME_REQUEST_CODE:
                    String newNickName = data.getStringExtra("message");
                    nickNameView.setText(newNickName);
                    updateTemporary();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Always returns RESULT_OK on back, so the caller sees OK whether or not anything was
        // edited.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mobile) {
            // Opens the editor only when the arrow is visible, which findViews allows only for
            // relation above 80.
            if (mobileView.getArrowVisibility() == View.VISIBLE) {
                Bundle bundle = new Bundle();
                // 2 is the value of InputType.TYPE_CLASS_NUMBER. The current mobile is pre-filled
                // and fully selected, and both player lists are sent with it.
                bundle.putInt("inputType", 2);
                bundle.putString("message", mobileView.getDesc());
                bundle.putString("title", "电话");
                bundle.putBoolean("singleLine", true);
                bundle.putBoolean("selectAll", true);
                bundle.putParcelableArrayList("playerList", playerList);
                bundle.putParcelableArrayList("temporariesList", temporariesList);
                gotoActivityForResult(Intent.ACTION_VIEW,
                        "banmabang://inputmessage", MOBILE_REQUEST_CODE, bundle);
                TalkingDataSDK.onEvent(this, "rostercardtemp_telephone", null);
            }
        } else if (id == R.id.cloth_number) {
            if (clothNumberView.getArrowVisibility() == View.VISIBLE) {
                // Opens the input screen with the current number pre-filled and numeric input; the
                // result comes back under CLOTH_NUMBER_REQUEST_CODE.
                BMBaseRouter.BMInputMessageActivityForResult(null, "球衣号码",
                        clothNumberView.getDesc(), null, null, InputType.TYPE_CLASS_NUMBER,
                        3, 0, 0, 0, true, false, false, true, CLOTH_NUMBER_REQUEST_CODE);
                TalkingDataSDK.onEvent(this, "rostercardtemp_number", null);
            }
        } else if (id == R.id.rl_nick_name) {
            // There is no arrow check here because rlNickName gets a listener only when relation
            // is above 80.
            BMBaseRouter.BMInputMessageActivityForResult(null, "修改名称",
                    nickNameView.getText().toString(), null, null, 0,
                    6, 0, 0, 0, true, false, false, true, NICK_NAME_REQUEST_CODE);
            TalkingDataSDK.onEvent(this, "rostercardtemp_name", null);
        } else if (id == R.id.team_info || id == R.id.ll_team_info) {
            // Both the team info row and its container open the H5 player stats page for this
            // card's teamId, starting on shoot.
            BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance(this).getBMH5MainPageUrl()
                    + "#/player-stats?teamId=" + teamId + "&contentType=shoot", null, null);
            TalkingDataSDK.onEvent(this, "rostercardtemp_data", null);
        } else if (id == R.id.tv_sms) {
            onInviteContactUser("sms");
        } else if (id == R.id.tv_weixin) {
            onInviteContactUser("weixin");
        } else if (id == R.id.tv_qq) {
            onInviteContactUser("qq");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters. initBundle fills teamId, userId and relation before findViews and
        // initTitle read relation and before the requests use the ids, and shareUtil exists before
        // any invite tap.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_user_card);
        shareUtil = new BMShareUtil(this);
        initBundle();
        findViews();
        initTitle();
        onGetUserCard();
        onGetUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the cached badge bitmap unless it is already recycled, then drops the
        // reference.
        if (mShareBadge != null) {
            if (!mShareBadge.isRecycled()) {
                mShareBadge.recycle();
            }
            mShareBadge = null;
        }
    }
}
