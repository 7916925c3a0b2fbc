/*
 * Shows another user's profile page, with follow, remark-name and team-invite actions. When the
 * view is created it reads userId, teamId and showInvite from the host activity's intent extras,
 * registers for the user-info-update local broadcast, binds the views and click listeners, and
 * then requests the user's info. Each successful response stores the first returned player in the
 * shared user field, sets up the invite row, and renders avatar, names, match counts and gender
 * through onSetupView. Clicks do nothing until that user is loaded. They then open other screens
 * or send follow, invite and remark requests, and the remark flow comes back through
 * onActivityResult. mActivity must already be set by onAttach, because reading the bundle,
 * registering the broadcast and building request URLs all use it.
 */
package cn.solnoto.banma.activity.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.solnoto.banma.activity.home.view.BMTitleDescView;
import cn.solnoto.banma.activity.team.model.BMTeamPhotoModel;
import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.activity.user.model.BMPlayerListModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.BMRouter;
import cn.solnoto.bmbase.model.BMBaseResponse;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.ui.BMBaseFragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.RequestManager;
import app.net.ServerConfig;

import app.common.DensityUtil;
import app.common.StringUtils;

import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import broadcast.LocalBroadcastHelper;

/**
 * The host must be a BMPersonalCenterActivity for mActivity to be set. The fragment also acts as
 * the single click listener for its views.
 */
public class BMOtherPersonalCenterFragment extends BMBaseFragment implements View.OnClickListener {
    /**
     * When a launched screen returns with this request code and RESULT_OK, onActivityResult
     * reloads the user's info from the server.
     */
    public static final int REQUEST_UPDATE_INFO_CODE = 741;
    private static final String UserPageUrl = "http://wap.koudaitong.com/v2/showcase/usercenter?alias=1a3uou3wt";
    private View view;
    private TextView tvFriendshipCount;
    private TextView tvFormalCount;
    private TextView tvTrainCount;
    private TextView tvExerciseCount;
    private TextView tvTotalMatch;
    private ImageView sexImg;
    private LinearLayout llPersonalCenterInfo;


    BMTitleDescView photo;
    BMTitleDescView favor;
    BMTitleDescView square;
    View userInviteLayout;
    ImageView avatar;
    TextView nickName, originalNickName;
    private LocalBroadcastHelper lbm;
    TextView btnInvite;
    TextView favorBtn;
    View talkBtn;
    /**
     * Assigned only in onAttach, and only when the host is a BMPersonalCenterActivity; otherwise
     * it stays null and initBundle leaves userId, teamId and showInvite unset.
     */
    private BMPersonalCenterActivity mActivity;
    View pencil;
    /**
     * Null until the first GetUserInfo response with a non-empty user list arrives. onClick
     * returns early while it is null.
     */
    BMPlayerInfoModel user;
    String userId;
    String teamId;
    /**
     * Defaults to false when the extra is absent. It only decides whether the invite row becomes
     * visible; the row's text and enabled state are set either way.
     */
    boolean showInvite;
    private ScrollView scrollView;
    private BMTitleDescView teamDescView;
    /**
     * Refetches the shown user when another screen broadcasts a user-info update. It is registered
     * in initBroadCast and unregistered in onDestroy.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //接受广播更新用户信息
            String action = intent.getAction();
            // Actions other than the update action are ignored.
            switch (action) {
                case "cn.solnoto.banma.USER_INFO_UPDATE": //用户信息更新-> 更新用户信息
                    getUserInfo();
                    break;
            }
        }
    };

    /**
     * Always hides the chat button, so its click branch is reached only if the view is shown again
     * elsewhere.
     */
    private void checkHXSDK() {
        talkBtn.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_other_personal_center, container, false);

        return view;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration made in onViewCreated, so the receiver cannot fire
        // getUserInfo after the fragment is destroyed.
        lbm.unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the extras must be read before initData builds the request URL. findViews
        // must run before checkHXSDK, initListener and initData, because those dereference the
        // view fields.
        initBundle();
        initBroadCast();
        findViews();
        checkHXSDK();
        initListener();
        initData();
    }

    private void findViews() {
        llPersonalCenterInfo = (LinearLayout) view.findViewById(R.id.ll_personal_center_info);
        tvTotalMatch = (TextView) view.findViewById(R.id.tv_total_match);
        tvFriendshipCount = (TextView) view.findViewById(R.id.tv_friendship_count);
        tvFormalCount = (TextView) view.findViewById(R.id.tv_formal_count);
        tvTrainCount = (TextView) view.findViewById(R.id.tv_train_count);
        tvExerciseCount = (TextView) view.findViewById(R.id.tv_exercise_count);
        nickName = (TextView) view.findViewById(R.id.nick_name);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        originalNickName = (TextView) view.findViewById(R.id.original_nickname);
        avatar = (ImageView) view.findViewById(R.id.avatar);
        favorBtn = (TextView) view.findViewById(R.id.favor_btn);
        favor = (BMTitleDescView) view.findViewById(R.id.favor_desc);
        talkBtn = view.findViewById(R.id.talk_btn);
        userInviteLayout = view.findViewById(R.id.user_invite_layout);
        btnInvite = (TextView) view.findViewById(R.id.btn_invite);
        photo = (BMTitleDescView) view.findViewById(R.id.photo_desc);
        square = (BMTitleDescView) view.findViewById(R.id.square_desc);
        teamDescView = (BMTitleDescView) view.findViewById(R.id.team_desc);
        pencil = view.findViewById(R.id.pencil);
        sexImg = (ImageView) view.findViewById(R.id.sex);
    }

    private void getUserInfo() {
        // Builds the query by plain concatenation without encoding. For example, userId "42" and
        // teamId "7" give "...GetUserInfo.json?userIds=42&fullInfo=true&teamId=7", plus
        // "&passport=<session id>" when logged in.
        StringBuilder url = new StringBuilder(ServerConfig.getInstance(mActivity).getContentUrl()
                + "GetUserInfo.json?" + "userIds=" + userId + "&fullInfo=true");
        if (!StringUtils.isEmpty(teamId)) {
            url.append("&teamId=").append(teamId);
        }
        // The passport is sent only for a logged-in viewer, so anonymous viewers still get the
        // profile.
        if (isUserLogin()) {
            url.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        }
        RequestManager.getInstance().get(url.toString(), BMPlayerListModel.class, new Response.Listener<BMPlayerListModel>() {
                    @Override
                    public void onResponse(BMPlayerListModel playerListModel) {
                        // An empty list leaves the previous user and all views unchanged. Only the
                        // first entry is used.
                        if (playerListModel.getUsers().size() > 0) {
                            user = playerListModel.getUsers().get(0);
                            // The relation value picks the invite state. Values up to 50 other
                            // than 1 and 21 give an enabled "邀请" row; exactly 1 gives a disabled
                            // "已发出邀请" row; 21 or anything above 50 hides it. For example, 0 shows
                            // the invite, while 21 and 51 hide the row.
                            if (user.getRelationTeam() != 1 && user.getRelationTeam() != 21 && user.getRelationTeam() <= 50) {
                                btnInvite.setText("邀请");
                                userInviteLayout.setEnabled(true);
                                if (showInvite) {
                                    userInviteLayout.setVisibility(View.VISIBLE);
                                }
                            } else if (user.getRelationTeam() == 1) {
                                btnInvite.setText("已发出邀请");
                                userInviteLayout.setEnabled(false);
                                if (showInvite) {
                                    userInviteLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // The row is hidden here whatever showInvite says.
                                userInviteLayout.setVisibility(View.GONE);
                            }
                            onSetupView();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                }
        );
    }

    private void initBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.solnoto.banma.USER_INFO_UPDATE");
        lbm = LocalBroadcastHelper.getInstance(mActivity);
        lbm.registerReceiver(mReceiver, filter);
    }

    /**
     * With no extras the ids stay null and showInvite stays false.
     */
    private void initBundle() {
        if (mActivity != null) {
            Intent intent = mActivity.getIntent();
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                userId = bundle.getString("userId");
                teamId = bundle.getString("teamId");
                showInvite = bundle.getBoolean("showInvite");
            }
        }
    }

    private void initListener() {
        favorBtn.setOnClickListener(this);
        teamDescView.setOnClickListener(this);
        favor.setOnClickListener(this);
        photo.setOnClickListener(this);
        square.setOnClickListener(this);
        userInviteLayout.setOnClickListener(this);
        talkBtn.setOnClickListener(this);
        pencil.setOnClickListener(this);
        llPersonalCenterInfo.setOnClickListener(this);
        avatar.setOnClickListener(this);
    }

    /**
     * A true status calls the follow endpoint and false calls the cancel endpoint. The user id is
     * sent with a trailing "|". On success the button label is flipped from its current text
     * rather than read back from the response, the button is re-enabled after onClick disabled it,
     * and the host gets RESULT_OK so its caller can tell a follow change happened.
     */
    private void onFavor(String userId, boolean status) {
        StringBuilder url = null;

        if (status) {
            url = new StringBuilder(ServerConfig.getInstance(mActivity).getContentUrl()
                    + "AddMyFollowedUsers.json?");
        } else {
            url = new StringBuilder(ServerConfig.getInstance(mActivity).getContentUrl()
                    + "CancelMyFollowedUsers.json?");
        }
        // Reads the session id directly; onClick calls this only after isUserLogin passes.
        url.append("passport=").append(AccountManager.getInstance().getSessionValue().getId())
                .append("&userIds=").append(userId).append("|");

        RequestManager.getInstance().get(url.toString(), JsonObject.class, new Response.Listener<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        // For example, a label of "关注" becomes "取消关注", and any other label becomes
                        // "关注".
                        if ("关注".equals(favorBtn.getText().toString())) {
                            favorBtn.setText("取消关注");
                        } else {
                            favorBtn.setText("关注");
                        }
                        favorBtn.setEnabled(true);
                        // Marks the host activity's result as OK so the screen that opened this
                        // profile sees the change.
                        mActivity.setResult(Activity.RESULT_OK);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        favorBtn.setEnabled(true);
                        showToast(volleyError.getMessage());
                    }
                }
        );
    }

    private void onSetupView() {
        String avatarUrl = ServerConfig.getSizedImageUrlMode1(user.getAvatar(), 4);
        ImageLoader2.displayImage(mActivity, avatarUrl, avatar, 90);
        // Only the string "1" counts as followed; any other value, including null, shows "关注".
        if ("1".equals(user.getFollowed())) {
            favorBtn.setText("取消关注");
        } else {
            favorBtn.setText("关注");
        }

        // Remark empty: the original nickname is shown and the second line is hidden. Remark set
        // and different: the remark is shown as the name and the original appears as "昵称: …".
        // Remark equal to the original: the second line is hidden. For example, remark "Tom" and
        // original "Tommy" give "Tom" plus "昵称: Tommy".
        if (StringUtils.isEmpty(user.getRemarkName())) {
            nickName.setText(user.getOriginalNickName());
            originalNickName.setVisibility(View.GONE);
        } else {
            nickName.setText(user.getRemarkName());
            if (!user.getRemarkName().equals(user.getOriginalNickName())) {
                originalNickName.setText("昵称: " + user.getOriginalNickName());
                originalNickName.setVisibility(View.VISIBLE);
            } else {
                originalNickName.setVisibility(View.GONE);
            }
        }
        // Adds 4dp of padding on each side of the avatar image.
        int padding = DensityUtil.dp2px(4.0F);
        avatar.setPadding(padding, padding, padding, padding);
        // The four ints are added before the string is appended, so counts 3, 2, 1 and 4 display
        // as "10", not "3214".
        tvTotalMatch.setText(user.getGame() + user.getTraining() + user.getMatch() + user.getActivity() + "");
        tvFriendshipCount.setText(user.getGame() + "");
        tvTrainCount.setText(user.getTraining() + "");
        tvFormalCount.setText(user.getMatch() + "");
        tvExerciseCount.setText(user.getActivity() + "");

        // Only the exact string "男" selects the boy icon; anything else, including null, shows the
        // girl icon.
        if ("男".equals(user.getGender())){
            sexImg.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_boy2));
        }else{
            sexImg.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_girl2));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_UPDATE_INFO_CODE:
                    getUserInfo();
                    break;
                // 948 is the request code the remark-input launch in onClick uses. Its "message"
                // extra carries the new remark. The contact-team broadcast is sent at once, before
                // the remark update request finishes.
                case 948:
                    String message = data.getStringExtra("message");
                    onUpdateUserRemarkName(message);
                    LocalBroadcastHelper.getInstance(mActivity).sendBroadcast(new Intent("cn.solnoto.banma.CONTACT_TEAM"));
                    break;
            }
        }
    }

    /**
     * Runs only when a session with a non-empty id exists; otherwise the new remark is dropped. On
     * success it records the remark in the account's locally saved remark map, keyed by userId,
     * then refetches so the page shows the new name.
     */
    private void onUpdateUserRemarkName(final String remarkNameStr) {
        if (AccountManager.getInstance().getSessionValue() != null && !StringUtils.isEmpty(AccountManager.getInstance().getSessionValue().getId())) {
            String url = ServerConfig.getInstance(mActivity).getContentUrl() + "UpdateUserRemarkName.json?";
            Map<String, String> param = new HashMap<>();
            param.put("passport", AccountManager.getInstance().getSessionValue().getId());
            param.put("userId", userId);
            param.put("remarkName", remarkNameStr);
            RequestManager.getInstance().post(url, param, Object.class, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    JsonObject remarkNames = AccountManager.getInstance().getRemarkNames();
                    // addProperty replaces any earlier remark stored for the same user id.
                    remarkNames.addProperty(userId, remarkNameStr);
                    AccountManager.getInstance().saveRemarkNames(remarkNames);
                    getUserInfo();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    showToast(volleyError.getMessage());
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves mActivity unset, which later breaks every use of it.
        if (context instanceof BMPersonalCenterActivity) {
            mActivity = (BMPersonalCenterActivity) context;
        }
    }

    /**
     * Shows a progress dialog and posts the team invite with the given status flag. On success it
     * dismisses the dialog, toasts and closes the host activity. On failure it dismisses the
     * dialog and toasts the error message.
     */
    private void updateApplyBMPlayer(BMPlayerInfoModel user, int flag) {
        showProgressDialog("请稍候...");
        String url = ServerConfig.getInstance(mActivity).getContentUrl() + "BMTeamInviteBMUser.json?";
        Map<String, String> param = new HashMap<>();
        // Reads the session id without checking for a login here; the invite row's click calls
        // this directly.
        param.put("passport", AccountManager.getInstance().getSessionValue().getId());
        param.put("playerUserId", user.getId()); //用户id
        param.put("teamId", teamId);
        param.put("status", flag + "");
        RequestManager.getInstance().post(url, param, BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {
            @Override
            public void onResponse(BMBaseResponse response) {
                dismissDialog();
                showToast("邀请已发出...");
                mActivity.finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissDialog();
                showToast(volleyError.getMessage());
            }
        });

    }

    /**
     * Sets the section icons, shows the edit pencil and makes the nickname clickable, both of
     * which open the remark editor.
     */
    public void initData() {
        // Initialize layout.
        photo.showImage(R.drawable.profile_icon_pic);
        favor.showImage(R.drawable.profile_icon_follow);
        square.showImage(R.drawable.profile_icon_forum);
        teamDescView.showImage(R.drawable.personal_icon_team);
        pencil.setVisibility(View.VISIBLE);
        nickName.setOnClickListener(this);
        // With no teamId extra, the viewer's current team is used. This must happen before
        // getUserInfo, because teamId goes into both the info URL and any later invite.
        if (StringUtils.isEmpty(teamId)) {
            BMTeamInfoModel teamInfoModel = AccountManager.getInstance().getTeamInfo();
            if (teamInfoModel != null) {
                teamId = teamInfoModel.getId();
            }
        }
        getUserInfo();
    }

    @Override
    public void onClick(View v) {
        // Every branch needs the loaded user or its ids, so taps before the first response are
        // dropped.
        if (user == null) {
            return;
        }
        if (v.getId() == R.id.photo_desc) {
            Bundle bundle = new Bundle();
            bundle.putString("TARGET_ID", user.getId());
            gotoActivity(Intent.ACTION_VIEW, "banmabang://userprofile", bundle);
            TalkingDataSDK.onEvent(mActivity, "profile_album", null);
        } else if (v.getId() == R.id.favor_btn) {
            if (isUserLogin()) {
                // Disables the button so repeated taps cannot send overlapping requests. Both of
                // onFavor's callbacks re-enable it.
                v.setEnabled(false);
                // A label of "关注" sends a follow request; any other label sends a cancel.
                onFavor(userId, "关注".equals(favorBtn.getText().toString()));
                TalkingDataSDK.onEvent(mActivity, "profile_follow", null);
            } else {
                gotoLogin();
            }
            TalkingDataSDK.onEvent(mActivity, "profile_follow", null);
        } else if (v.getId() == R.id.favor_desc) {
            BMBaseRouter.BMUserFavorActivity(user.getId(), null);
            TalkingDataSDK.onEvent(mActivity, "profile_fans", null);
        } else if (v.getId() == R.id.square_desc) {
            if (isUserLogin()) {
                BMBaseRouter.BMUserSquareActivity(user.getId(), 0);
                TalkingDataSDK.onEvent(mActivity, "profile_post", null);
            } else {
                gotoLogin();
            }

        } else if (v.getId() == R.id.user_invite_layout) {
            // Sends the invite with status 1.
            updateApplyBMPlayer(user, 1);
        } else if (v.getId() == R.id.talk_btn) {
            ((BMBaseActivity) getActivity()).showToast("即时聊天功能已下线");
        } else if (v.getId() == R.id.pencil || v.getId() == R.id.nick_name) {
            if (user != null) {
                // Opens the remark input titled "设置备注", passing the user's nickname, with request
                // code 948 so the result returns to onActivityResult.
                BMBaseRouter.BMInputMessageActivityForResult(this, "设置备注", user.getNickName(), null,
                        null, 0, 0, 0, 0, 0, true, false, false,
                        false, 948);
                TalkingDataSDK.onEvent(mActivity, "profile_remark", null);
            }
        } else if (v.getId() == R.id.avatar) {
            // Wraps the single avatar URL as a one-item photo list so the gallery screen can show
            // it.
            ArrayList<BMTeamPhotoModel> teamPhotoModels = new ArrayList<BMTeamPhotoModel>();
            final BMTeamPhotoModel photoTwo = new BMTeamPhotoModel();
            photoTwo.setUrl(user.getAvatar());
            teamPhotoModels.add(photoTwo);
            BMBaseRouter.BMPhotoGalleryActivityForResult(null, new ArrayList<android.os.Parcelable>(teamPhotoModels),
                    null, null, null, 0, false, false, false, true, 0);

        } else if (v.getId() == R.id.edit_image) {
            BMBaseRouter.BMMyInfoActivityForResult(this, 0);
            TalkingDataSDK.onEvent(mActivity, "profile_edit", null);
        } else if (v.getId() == R.id.ll_personal_center_info) {
            // Opens the game detail screen for this user with an empty first argument plus the
            // current teamId and userId.
            BMRouter.BMGameUserDetailActivity("", teamId, userId);
        }else if (v.getId() == R.id.team_desc) {
            // Opens the user's team list titled "Ta的球队", passing the shown user's id.
            BMBaseRouter.BMUserTeamListActivityForResult(this, "Ta的球队", false, false, null, user.getId(), 0);
            TalkingDataSDK.onEvent(mActivity, "profile_team", null);
        }
    }

}
