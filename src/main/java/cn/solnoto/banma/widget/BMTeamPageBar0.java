/*
 * Builds a white bottom bar for a team page: a settings button on the left, and a red rounded pill
 * on the right holding three equal action buttons split by two slanted white lines. Clicks are
 * routed to other screens, and the photo button opens an options dialog that leads to video
 * recording, a camera photo, or a multi-select picker after a permission request. The host
 * activity must forward onActivityResult here, and those results feed ImageUploadUtil, which
 * uploads one file or, through MultiUploadListener, picked images one after another.
 * addBMTeamPhoto posts the uploaded identifiers and then broadcasts a team-detail refresh. The
 * context is cast to BMNavigationActivity, and to BMTeamActivity for settings, so it must be one.
 */
package cn.solnoto.banma.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.bmvideorecorder.activity.VideoRecodingActivity;
import cn.solnoto.banma.bmvideorecorder.activity.VideoRecordActivity;
import cn.solnoto.banma.bmvideoselector.MultiImageVideoSelector;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.ui.BMTeamActivity;
import cn.solnoto.bmbase.model.BMBaseResponse;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import cn.solnoto.bmbase.widget.HintDialog;
import cn.solnoto.bmbase.widget.OptionsDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import app.util.DeepLinkRouter;
import app.util.ImageUploadUtil;
import app.util.PermissionHelper;
import util.ToastUtil;

import broadcast.LocalBroadcastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.norvaria.skybase.widget.SkyTextCenterImgButton;
import app.norvaria.skybase.widget.PositionDialog;

import app.common.DrawableFactory;
import app.common.StoragePaths;
import app.common.StringUtils;
import app.common.DensityUtil;

public class BMTeamPageBar0 extends RelativeLayout implements View.OnClickListener, OptionsDialog.OnOptionClickListener {

    /**
     * Team id passed to the vote screen and the game deep link, and sent with the photo post.
     */
    private String mTeamId;

    private SkyTextCenterImgButton mSetting;
    private TextView mPhoto;// 相册
    private SkyTextCenterImgButton mAct;// 比赛
    private TextView mVote; // 投票
    private File mTmpFile;
    // 图片上传list
    private List<String> photoUris = new ArrayList<>();
    /**
     * Collects uploaded image identifiers during a multi-image upload, each followed by '|'; after
     * two uploads returning a and b it holds "a|b|". It is emptied when the batch ends or fails.
     */
    private String photoList = "";
    /**
     * Number of images in the current batch; indexI is the zero-based position of the image being
     * uploaded, so progress text shows indexI + 1 of countJ.
     */
    private int countJ = 0;
    private int indexI = 0;

    /**
     * setupView must run before initListener, because the listeners are attached to the buttons
     * that setupView creates.
     */
    public BMTeamPageBar0(Context context, String teamId) {
        super(context);
        mTeamId = teamId;
        setupView();
        initListener();
    }

    private void initListener() {
        mSetting.setOnClickListener(this);
        mVote.setOnClickListener(this);
        mPhoto.setOnClickListener(this);
        mAct.setOnClickListener(this);
    }

    /**
     * Any result other than RESULT_OK is ignored, so a cancelled camera or picker screen does
     * nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            // The captured photo is read from the fixed camera image path, so data is not used in
            // this case.
            case 3001:// 拍照
                uploadFile(requestCode);
                break;
            case 137:// 照片
                // The picker returns either a single "path" extra, which is opened in
                // VideoRecordActivity, or a list of chosen image paths under "select_result".
                String mPath = data.getStringExtra("path");
                if (StringUtils.isEmpty(mPath)) {
                    photoUris = data.getStringArrayListExtra("select_result");
                    if (photoUris.size() > 0) {
                        indexI = 0;
                        countJ = photoUris.size();
                        // Only the first image starts uploading here, and
                        // MultiUploadListener.onSuccess chains the rest; the path travels as the
                        // Intent's action string.
                        Intent intent = new Intent(photoUris.get(0));
                        ((BMNavigationActivity) getContext()).showProgressDialog("上传中...", false);
                        // Uses the same request code as the multi-image case below, so both routes
                        // upload the same way.
                        ImageUploadUtil.handleActivityImage(3005, intent, true, new MultiUploadListener());
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("path", mPath);
                    intent.setClass(getContext(), VideoRecordActivity.class);
                    getContext().startActivity(intent);
                }
                break;
            case 3005:// 多图
                photoUris = data.getStringArrayListExtra("select_result");
                if (photoUris.size() > 0) {
                    indexI = 0;
                    countJ = photoUris.size();
                    Intent intent = new Intent(photoUris.get(0));
                    ((BMNavigationActivity) getContext()).showProgressDialog("上传中...", false);
                    ImageUploadUtil.handleActivityImage(requestCode, intent, true, new MultiUploadListener());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a cancelable progress dialog and uploads the camera photo. Progress and success are
     * posted to this view's thread before they touch the dialog. On success the dialog is hidden
     * and the returned identifier goes to addBMTeamPhoto.
     */
    private void uploadFile(int requestCode) {
        ((BMNavigationActivity) getContext()).showProgressDialog("上传中...", true);
        ImageUploadUtil.handleCapturedImage(requestCode, StoragePaths.cameraImagePath, null, true, new ImageUploadUtil.EmptyUploadCallback() {
            @Override
            public void onProgress(final double progress) {
                // Progress is a fraction, and %2.0f rounds it to a whole percent: 0.427 becomes
                // "43%".
                post(new Runnable() {
                    public void run() {
                        ((BMNavigationActivity) getContext()).updateProgressDialog(String.format("上传中...(%2.0f%%)", progress * 100));
                    }
                });
            }

            @Override
            public void onSuccess(final String photoMd5) {
                post(new Runnable() {
                    public void run() {
                        ((BMNavigationActivity) getContext()).hideProgressDialog();
                        addBMTeamPhoto(photoMd5);
                    }
                });
            }

            @Override
            public void onFailure(String failureMsg) {
                ((BMNavigationActivity) getContext()).hideProgressDialog();
                ToastUtil.show(failureMsg);
            }
        });
    }

    /**
     * Opens a multi-select picker that allows up to 9 items and shows no camera entry. Its result
     * comes back through onActivityResult with request code 137.
     */
    private void selectImageVideo() {
        MultiImageVideoSelector selector = MultiImageVideoSelector.create(getContext());
        selector.showCamera(false);
        selector.count(9);
        selector.multi();
        selector.start((Activity) getContext(), 137);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity, and each branch also records a click event with its own
        // dock label.
        if (v == mSetting) {
            ((BMTeamActivity) getContext()).gotoTeamInfoActivity();
            AnalyticsTracker.trackClick("Page-team-Click", "cp-Dock_setting");
        } else if (v == mVote) {
            BMBaseRouter.BMCreateVoteActivity(mTeamId, null);
            AnalyticsTracker.trackClick("Page-team-Click", "cp-Dock_vote");
        } else if (v == mPhoto) {
            new OptionsDialog(new String[]{"小视频", "拍照", "从手机相册选择", "取消"}, this, getContext()).show();
            AnalyticsTracker.trackClick("Page-team-Click", "cp-Dock_album");
        } else if (v == mAct) {
            // The game creation screen is opened through a deep link that carries the team id as a
            // query parameter.
            DeepLinkRouter.open(getContext(), "banmabang://creategame?teamId=" + mTeamId);
            AnalyticsTracker.trackClick("Page-team-Click", "cp-Dock_game");
        }
    }

    /**
     * Handles the photo options dialog. The choice is matched by its displayed text, so these
     * strings must match the array built in onClick. Cancel does nothing beyond the dismiss.
     */
    @Override
    public void onClick(PositionDialog pickerDialog, View convertView, String text) {
        pickerDialog.dismiss();

        if ("小视频".equals(text)) {
            // A hint dialog explains the permission request while it is pending and is dismissed
            // when access is granted.
            final HintDialog hintDialog = new HintDialog(getContext(), 2, "球队图片");
            hintDialog.show();
            // Video recording needs camera, microphone and storage-write access. Once all are
            // granted, the image directories are created, the recorder opens, and two analytics
            // events are logged.
            PermissionHelper.getInstance().requestPermissions(
                    (Activity) getContext(),
                    new PermissionHelper.PermissionCallback() {
                        @Override
                        public void agreePermission() {
                            hintDialog.dismiss();
                            // 小视频
                            ImageUploadUtil.createImageDirs();
                            Intent intent = new Intent();
                            intent.setClass(getContext(), VideoRecodingActivity.class);
                            getContext().startActivity(intent);
                            TalkingDataSDK.onEvent(getContext(), "album_add_video", null);
                            AnalyticsTracker.trackEvent("video_create");
                        }

                        @Override
                        public void disagreePermission() {
                            PermissionHelper.getInstance().showPermissionTip("\n在设置>应用>斑马邦>权限中开启，以正常使用该功能。");
                        }
                    },
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

        } else if ("拍照".equals(text)) {
            ImageUploadUtil.takePhoto("球队图片");
        } else if ("从手机相册选择".equals(text)) {

            final HintDialog hintDialog = new HintDialog(getContext(), 1, "球队图片");
            hintDialog.show();
            // Picking from the album needs only storage-read access; once it is granted, the
            // picker opens.
            PermissionHelper.getInstance().requestPermissions(
                    (Activity) getContext(),
                    new PermissionHelper.PermissionCallback() {
                        @Override
                        public void agreePermission() {
                            hintDialog.dismiss();
                            selectImageVideo();
                        }

                        @Override
                        public void disagreePermission() {
                            PermissionHelper.getInstance().showPermissionTip("\n在设置>应用>斑马邦>权限中开启，以正常使用该功能。");
                        }
                    },
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        } else if ("取消".equals(text)) {
        }
        pickerDialog.dismiss();
    }

    private void setupView() {
        setBackgroundColor(Color.WHITE);

        mSetting = new SkyTextCenterImgButton(getContext());
        mSetting.setText("球队设置");
        mSetting.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mSetting.setTextColor(0xFF3D3D3D);
        mSetting.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bm_team_setting, 0, 0);
        mSetting.setCompoundDrawablePadding(DensityUtil.dp(4));
        mSetting.setPadding(DensityUtil.dp(15), 0, DensityUtil.dp(15), 0);
        mSetting.setGravity(Gravity.CENTER_HORIZONTAL);
        mSetting.setBackground(DrawableFactory.createTransparentPressState());
        LayoutParams settingParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        settingParams.leftMargin = DensityUtil.dp(10);
        addView(mSetting, settingParams);

        // The pill is 67% of the screen width, and each of the three buttons gets one third of it
        // through zero width with weight 1.
        int barWidth = (int) (DensityUtil.screenWidth() * 0.67f);
        LinearLayout actionLayout = new LinearLayout(getContext());
        // A generated id lets the separator lines align to the pill with the ALIGN_LEFT and
        // ALIGN_RIGHT rules.
        actionLayout.setId(View.generateViewId());
        actionLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The corner radius is far larger than the 34dp height, so the pill's ends are fully
        // round.
        actionLayout.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, 0xFFD54F3F, 0, 0));
        LayoutParams actionParams = new LayoutParams(barWidth, DensityUtil.dp(34));
        actionParams.addRule(ALIGN_PARENT_RIGHT);
        actionParams.addRule(CENTER_VERTICAL);
        actionParams.rightMargin = DensityUtil.dp(20);
        addView(actionLayout, actionParams);

        mAct = new SkyTextCenterImgButton(getContext());
        mAct.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_team_data_act, 0, 0, 0);
        mAct.setCompoundDrawablePadding(DensityUtil.dp(2));
        mAct.setGravity(Gravity.CENTER_VERTICAL);
        mAct.setTextColor(0xFFFFFFFF);
        mAct.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mAct.setText("活动");
        actionLayout.addView(mAct, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

        mPhoto = new SkyTextCenterImgButton(getContext());
        mPhoto.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_team_data_photo, 0, 0, 0);
        mPhoto.setCompoundDrawablePadding(DensityUtil.dp(2));
        mPhoto.setGravity(Gravity.CENTER_VERTICAL);
        mPhoto.setTextColor(0xFFFFFFFF);
        mPhoto.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mPhoto.setText("照片");
        actionLayout.addView(mPhoto, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

        mVote = new SkyTextCenterImgButton(getContext());
        mVote.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_team_data_vote, 0, 0, 0);
        mVote.setCompoundDrawablePadding(DensityUtil.dp(2));
        mVote.setGravity(Gravity.CENTER_VERTICAL);
        mVote.setTextColor(0xFFFFFFFF);
        mVote.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mVote.setText("投票");
        actionLayout.addView(mVote, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

        View leftSepLine = new View(getContext());
        leftSepLine.setBackgroundColor(0xFFFFFFFF);
        // Both lines are tilted 18 degrees so they read as slanted dividers between the buttons.
        leftSepLine.setRotation(18);
        LayoutParams sepParamsLeft = new LayoutParams(DensityUtil.dp(2), LayoutParams.MATCH_PARENT);
        sepParamsLeft.addRule(ALIGN_LEFT, actionLayout.getId());
        // Centres the 2dp line on the first third boundary. On a 1080px screen at density 3,
        // barWidth is 723, a third is 241, and half of 6px is 3, so the left margin is 238px.
        sepParamsLeft.leftMargin = (barWidth / 3) - DensityUtil.dp(2) / 2;
        addView(leftSepLine, sepParamsLeft);

        View rightSepLine = new View(getContext());
        rightSepLine.setBackgroundColor(0xFFFFFFFF);
        rightSepLine.setRotation(18);
        LayoutParams sepParamsRight = new LayoutParams(DensityUtil.dp(2), LayoutParams.MATCH_PARENT);
        sepParamsRight.addRule(ALIGN_RIGHT, actionLayout.getId());
        // Mirrors the left line from the pill's right edge, which places it on the second third
        // boundary.
        sepParamsRight.rightMargin = (barWidth / 3) - DensityUtil.dp(2) / 2;
        addView(rightSepLine, sepParamsRight);
    }

    // 上传从多个图片
    public final class MultiUploadListener implements ImageUploadUtil.UploadCallback {

        /**
         * The private constructor means only the enclosing bar creates these listeners.
         */
        private MultiUploadListener() {
        }

        @Override
        public void onProgress(final double progress) {
            post(new Runnable() {
                public void run() {
                    // For example, progress 0.5 on the second of three images shows "50%" followed
                    // by "_2/3".
                    String text = String.format("上传中...(%2.0f%%)", progress * 100) + "_" + (indexI + 1) + "/" + countJ;
                    ((BMNavigationActivity) getContext()).updateProgressDialog(text);
                }
            });
        }

        @Override
        public void onSuccess(String photoMd5) {
            // Each image's identifier is appended before the code checks whether more images
            // remain.
            photoList += photoMd5 + "|";
            // With countJ 3, uploads run for indexI 0, 1 and 2; at 2 the check fails and the
            // joined list is posted once.
            if (indexI < countJ - 1) {
                indexI++;
                Intent intent = new Intent(photoUris.get(indexI));
                // The listener passes itself as the callback, so the same instance drives every
                // upload in the batch.
                ImageUploadUtil.handleActivityImage(3005, intent, true, this);
            } else {
                // The progress dialog stays open here, and addBMTeamPhoto's response handlers hide
                // it.
                addBMTeamPhoto(photoList);
                // Resets the batch state so the next selection starts with an empty list and
                // counters.
                photoUris.clear();
                photoList = "";
                indexI = countJ = 0;
            }
        }

        /**
         * One failed image ends the whole batch: nothing is posted and the identifiers collected
         * so far are discarded.
         */
        @Override
        public void onFailure(String failureMsg) {
            ((BMNavigationActivity) getContext()).hideProgressDialog();
            photoUris.clear();
            photoList = "";
            indexI = countJ = 0;
            ToastUtil.show(failureMsg);
        }
    }

    /**
     * Posts the identifier string (one identifier, or the '|'-joined batch) with the session id
     * and the team id. Both response handlers hide the progress dialog, so callers show one first.
     * The same string is sent as photoMD5 and as url.
     */
    private void addBMTeamPhoto(final String photoMd5) {
        final String url = ServerConfig.getInstance().getContentUrl()
                + "AddBMTeamPhoto.json";
        Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("teamId", mTeamId);
        params.put("photoMD5", photoMd5);
        params.put("url", photoMd5);
        RequestManager.getInstance().post(
                url,
                params,
                BMBaseResponse.class,
                new Response.Listener<BMBaseResponse>() {
                    @Override
                    public void onResponse(BMBaseResponse rsp) {
                        ((BMNavigationActivity) getContext()).hideProgressDialog();
                        ToastUtil.show("上传成功");
                        // The local broadcast tells any receiver for the team-detail update action
                        // to refresh after a successful post.
                        LocalBroadcastHelper.getInstance(getContext()).sendBroadcast(new Intent(
                                "cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ((BMNavigationActivity) getContext()).hideProgressDialog();
                        // The error's message is shown to the user directly.
                        ToastUtil.show(error.getMessage());
                    }
                }
        );
    }
}
