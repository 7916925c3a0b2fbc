/*
 * Lets a user write a post with text, photos or one video, optionally linked to a game, and submit
 * it to either the general feed (no team id) or a team's feed, then offers sharing once the submit
 * succeeds. onCreate reads the launch extras and binds the views. It then fills the form, from the
 * server copy when a subject id is given and otherwise from a saved draft, and builds the tag and
 * visibility choices. Media come back through onActivityResult: MultiUploadListener uploads picked
 * photos one at a time, while a recorded video stays local and is uploaded, thumbnail first, only
 * at publish time. onPublish picks the feed-specific send method; a successful send swaps the
 * editing panel for the share panel and broadcasts local intents so other lists can refresh.
 * Fields such as teamId, subjectId, curVideoUrl and the upload counters are state shared across
 * these callbacks.
 */
package cn.solnoto.banma.activity.square.subject;

import text.StringChecker;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import annotation.ShareTarget;

import broadcast.LocalBroadcastHelper;

import cn.solnoto.banma.activity.home.model.BMMarketItemModel;
import cn.solnoto.banma.activity.square.subject.view.BMSubjectPhotoItemView;
import cn.solnoto.banma.activity.team.model.BMFeedModel;
import cn.solnoto.banma.activity.team.model.BMTeamDetailModel;
import cn.solnoto.banma.activity.team.model.BMTeamPhotoModel;
import cn.solnoto.banma.bmmultiimageselector.util.FileUtils;
import cn.solnoto.banma.bmshare.util.BMShareUtil;
import cn.solnoto.banma.bmvideorecorder.activity.VideoRecodingActivity;
import cn.solnoto.banma.bmvideoselector.MultiImageVideoSelector;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.TopicEditText;
import cn.solnoto.bmbase.widget.TitleView;
import cn.solnoto.bmbase.widget.HintDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.kyleduo.switchbutton.SwitchButton;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.AppConfig;
import app.util.BMBaseRouter;
import app.util.ImageLoader2;
import app.util.ImageUploadUtil;
import app.util.PermissionHelper;
import util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.StoragePaths;
import app.common.Logger;
import app.common.StringUtils;

/**
 * Activity for creating or editing one post; it is also the click listener for every view wired in
 * initListener and dispatches on the view id.
 */
public class BMCreateSubjectActivity extends BMBaseActivity implements View.OnClickListener {

    /**
     * Values sent as the album flag: 1 when the sync-to-album box is checked, else 0.
     */
    public static final int ALBUM_SYNC = 1;
    public static final int ALBUM_NO_SYNC = 0;
    public static final int REMARK_REQUEST_CODE = 1004;
    /**
     * Values for the "public" parameter; combined with the "personal" values below they encode the
     * three visibility choices, e.g. personal 0 with public 0 means team feed only.
     */
    public static final int PUBLIC_VISIBLE = 1; // 公开可见
    public static final int PUBLIC_HIDDEN = 0; // 不公开
    public static final int PERSONAL_PUBLIC = 0; // 个人动态-公开
    public static final int PERSONAL_PRIVATE = 1; // 个人动态-仅自己可见

    /**
     * Title-bar action view; its tap does nothing until the share panel is visible, and then it
     * closes the screen.
     */
    private TitleView rightButton = null;

    /**
     * Id of the post being edited; empty means a new post, and a create response fills it so
     * sharing and any later send refer to the same post.
     */
    private String subjectId;
    /**
     * Category for the general feed; onBallCircleSend falls back to "3" when none was passed in.
     */
    private String forumCategoryId;
    /**
     * When set, setupView does not restore a draft and onBackPressed clears the team draft instead
     * of saving one.
     */
    private String btnCreate;
    private String preTitle;
    /**
     * Effective team id; setupView copies it from originTeamId, and whether it is empty decides
     * between the general-feed and team-feed request paths.
     */
    private String teamId;

    private String preContent;
    private String mTitle;
    private String mJumpPage;
    /**
     * Team id exactly as passed in the launch extras under "teamId"; it stays separate from teamId
     * until setupView copies it.
     */
    private String originTeamId; // for TeamDetail
    private String imageUrl;
    /**
     * Game passed in at launch; setupView shows it in the game row, which also sets gameId.
     */
    private BMGameInfoModel gameInfoModel;
    /**
     * Id of the linked game, set by showGameInfo and sent as "gameId" only when not empty.
     */
    private String gameId;
    private BMShareUtil shareUtil;
    private String fromballcircle;
    /**
     * Post loaded from the server when editing; while it is null, tapping the video icon plays the
     * local file on the icon's tag rather than the server video.
     */
    private Object curModel;
    private TopicEditText remark;
    private BMSubjectPhotoItemView photoLayout;
    private SwitchButton publicBtn;
    private CheckBox cbSyncAlbum;
    private View videoBtn;
    private TextView homeTeamInfo;
    private ImageView videoView;

    /**
     * Local paths waiting for upload, shared with MultiUploadListener, which walks them by
     * uploadIndex up to uploadTotal and resets all three when it finishes or fails.
     */
    List<String> tempList = new ArrayList<String>();
    int uploadIndex = 0;
    int uploadTotal = 0;
    /**
     * Server video and poster of a loaded post; when both are set, publish reuses them instead of
     * uploading, and both are cleared when a new video is recorded or the player returns 539.
     */
    private String curVideoUrl;
    private String curVideoThumb;
    /**
     * layout1 holds the editing form and layout2 the share panel; a successful send hides the
     * first and, except when opened from a topic, shows the second.
     */
    private View layout1;
    private View layout2;
    /**
     * Output file for the system camera; set in showCameraAction and read when REQUEST_CAMERA
     * returns.
     */
    private File mTmpFile;


    /**
     * Request codes for the game picker, topic search and camera; the selector and recorder use
     * the literal 137, the player 539, and photo uploads pass 3005.
     */
    private static final int GAME_INFO_REQUEST_CODE = 0x0064;
    private static final int SEARCH_TOPIC_REQUESTCODE = 0x0065;
    private static final int REQUEST_CAMERA = 0x0066;

    // 标签与可见性相关的UI控件
    private View llTag;
    private TextView tvTag;
    private LinearLayout llVisibility;
    private TextView tvCurrentVisibility;
    private Button btnPublish;

    // 底部弹窗相关
    private List<VisibilityItem> visibilityItems;
    /**
     * Choice lists for the two bottom sheets; only initData fills them, either straight from
     * onCreate or after the team detail request returns.
     */
    private List<VisibilityItem> tagItems;

    // 保存的是选择项的文字
    private String selectedTagText = ""; // 选择的标签
    /**
     * The chosen visibility is kept as its display text; onPlayerSend maps it back to the personal
     * and public values by exact string match, so the labels here, in initData and in
     * mapToVisibilityText must stay identical.
     */
    private String selectedVisibilityText = "公开可见"; // 选择的可见性
    /**
     * When not empty, initData adds the team-feed-only visibility option.
     */
    private String teamName = ""; // 球队名称
    private int selectedPosition = 0;

    // 添加上面的按钮
    private void addTitleRightBtn() {
        rightButton = new TitleView(this);
        // The click handler closes the screen only while the share panel shows; taps while the
        // form is visible are ignored.
        getTitleBar().addRightView(rightButton, "1245", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layout2.getVisibility() == View.VISIBLE) {
                    finish();
                }
            }
        });
    }

    /**
     * Binds every view field; it must run before setupView, which reads these fields straight
     * away.
     */
    private void findView() {
        remark = (TopicEditText) findViewById(R.id.remark);
        photoLayout = (BMSubjectPhotoItemView) findViewById(R.id.photo_layout);
        publicBtn = (SwitchButton) findViewById(R.id.public_btn);
        cbSyncAlbum = (CheckBox) findViewById(R.id.cb_sync_album);
        videoBtn = (View) findViewById(R.id.btn_video);
        homeTeamInfo = (TextView) findViewById(R.id.home_team_info);
        videoView = (ImageView) findViewById(R.id.video_icon);
        layout1 = findViewById(R.id.layout_1);
        layout2 = findViewById(R.id.layout_2);

        llTag = findViewById(R.id.ll_tag);
        tvTag = findViewById(R.id.tv_tag);
        llVisibility = findViewById(R.id.ll_visibility);
        tvCurrentVisibility = findViewById(R.id.tv_current_visibility);
        btnPublish = findViewById(R.id.btn_publish);
    }

    /**
     * Fetches the team detail only to learn the team's name, then builds the choice lists; teamId
     * must already be set, which setupView does before onCreate calls this.
     */
    private void getData() {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        sb.append("GetBMTeamDetailV2.json?");
        sb.append("teamId=");
        sb.append(teamId);
        // The session id is added only for a logged-in user, so an anonymous request has no
        // passport parameter.
        if (AccountManager.getInstance().isLoggedIn()) {
            sb.append("&passport=");
            sb.append(AccountManager.getInstance().getSessionValue().getId());
        }

        RequestManager.getInstance().get(sb.toString(), BMTeamDetailModel.class,
                new Response.Listener<BMTeamDetailModel>() {
                    @Override
                    public void onResponse(BMTeamDetailModel data) {
                        // If the response has no usable name, the lists are still built with the
                        // teamName already known, so both bottom sheets have their items.
                        if (data != null && data.getCurrentTeamInfo() != null
                                && StringChecker.isNotEmpty(data.getCurrentTeamInfo().getName())) {
                            teamName = data.getCurrentTeamInfo().getName();
                        }
                        initData();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On failure the lists are still built, using a team name from the launch
                        // extras if one came in, so the bottom sheets can open.
                        ToastUtil.show(volleyError.getMessage());
                        initData();
                    }
                });
    }

    /**
     * Grabs one frame of a local video to use as its thumbnail; returns null when the file cannot
     * be read, and the caller then falls back to a default image.
     */
    public static Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            // Without a time argument the retriever chooses a representative frame by itself.
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                // The retriever is released whether or not the frame was read, so its native
                // resources are freed after a failed read too.
                retriever.release();
            } catch (RuntimeException ex) {
                // Ignore failures while cleaning up.
                ex.printStackTrace();
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
        }
        return bitmap;
    }

    /**
     * Copies the launch extras into fields; with no extras all stay null and the screen opens as a
     * new general-feed post.
     */
    private void initBundle() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            subjectId = bundle.getString("subjectId");
            forumCategoryId = bundle.getString("forumCategoryId");
            btnCreate = bundle.getString("btnCreate");
            preTitle = bundle.getString("topicTitle");
            imageUrl = bundle.getString("imageUrl");
            gameInfoModel = bundle.getParcelable("gameInfoModel");
            preContent = bundle.getString("desc");
            mTitle = bundle.getString("title");
            mJumpPage = bundle.getString("page");
            // Stored as originTeamId rather than teamId; setupView later decides whether teamId
            // takes this value.
            originTeamId = bundle.getString("teamId");
            teamName = bundle.getString("teamName");
            fromballcircle = bundle.getString("fromballcircle");
        }

    }

    /**
     * Builds both choice lists from scratch; the visibility list has two entries for a
     * general-feed post and three when a team name is known.
     */
    private void initData() {
        visibilityItems = new ArrayList<>();
        visibilityItems.add(new VisibilityItem("公开可见", false, ""));
        // The team-only option is offered only when the team name is known, e.g. after getData
        // found one or the extras carried it.
        if (StringChecker.isNotEmpty(teamName)) {
            visibilityItems.add(new VisibilityItem("仅同步到队内动态", true, teamName));
        }
        visibilityItems.add(new VisibilityItem("仅自己可见", false, ""));

        // 初始化标签列表
        tagItems = new ArrayList<>();
        tagItems.add(new VisibilityItem("进球", false, ""));
        tagItems.add(new VisibilityItem("射门", false, ""));
        tagItems.add(new VisibilityItem("进攻", false, ""));
        tagItems.add(new VisibilityItem("防守", false, ""));
        tagItems.add(new VisibilityItem("扑球", false, ""));
        tagItems.add(new VisibilityItem("配合", false, ""));
        tagItems.add(new VisibilityItem("其他", false, ""));
    }

    /**
     * Registers this activity for every clickable view; the tag and visibility rows open the
     * bottom sheets, and the publish button runs onPublish.
     */
    private void initListener() {
        findViewById(R.id.game_layout).setOnClickListener(this);
        findViewById(R.id.video_icon).setOnClickListener(this);
        findViewById(R.id.btn_video).setOnClickListener(this);
        findViewById(R.id.btn_wx).setOnClickListener(this);
        findViewById(R.id.btn_weibo).setOnClickListener(this);
        findViewById(R.id.btn_fc).setOnClickListener(this);
        findViewById(R.id.btn_qq).setOnClickListener(this);
        findViewById(R.id.tv_add_topic).setOnClickListener(this);
        findViewById(R.id.btn_publish).setOnClickListener(this);

        // 标签与可见性选择的点击事件
        llTag.setOnClickListener(this);
        llVisibility.setOnClickListener(this);
    }

    /**
     * Reverses the mapping used in onPlayerSend for a loaded post; e.g. personal 1 with public 0
     * yields "仅自己可见", while a pair not listed, such as personal 1 with public 1, shows as public.
     */
    private String mapToVisibilityText(int personal, int myPublic) {
        if (personal == PERSONAL_PUBLIC && myPublic == PUBLIC_VISIBLE) {
            return "公开可见"; // 默认状态
        } else if (personal == PERSONAL_PUBLIC && myPublic == PUBLIC_HIDDEN) {
            return "仅同步到队内动态";
        } else if (personal == PERSONAL_PRIVATE && myPublic == PUBLIC_HIDDEN) {
            return "仅自己可见";
        } else {
            return "公开可见"; // 其他组合按公开可见处理
        }
    }

    /**
     * Sends a post to the general feed, creating it when subjectId is empty and updating it
     * otherwise; a null videoUrl means the photos in photoLayout are sent instead of a video.
     */
    private void onBallCircleSend(String videoUrl, String videoThumb) {
        showProgressDialog("正在提交...");
        // An empty category falls back to "3", which is also the value that makes the success
        // handler send the list-add broadcast.
        if (StringUtils.isEmpty(forumCategoryId)) {
            forumCategoryId = "3";
        }
        String url;
        Map<String, String> params = new HashMap<>();
        if (StringUtils.isEmpty(subjectId)) {
            url = ServerConfig.getInstance(this).getContentUrl()
                    + "CreateBMMarketSubject.json?";
            params.put("forumCategoryId", forumCategoryId);
            Map<String, Object> map = new HashMap<>();
            map.put("forumCategoryId", forumCategoryId);

            // The create and edit paths record different analytics events; only the create event
            // carries the category.
            TalkingDataSDK.onEvent(this, "forum_publish", map);
        } else {
            url = ServerConfig.getInstance(this).getContentUrl()
                    + "UpdateBMMarketSubject.json?";
            params.put("subjectId", subjectId);

            TalkingDataSDK.onEvent(this, "postdetail_edit", null);
        }

        if (!StringUtils.isEmpty(gameId)) {
            params.put("gameId", gameId);
        }

        // The passport is read from the session without a login check here, so a session must
        // exist when publishing.
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("content", remark.getText().toString());
        // Photo and video fields are exclusive: photos send the joined URL string twice, as images
        // and as photoMD5s, while a video sends its URL as both MD5 and path, plus the poster.
        if (StringUtils.isEmpty(videoUrl)) {
            params.put("images", photoLayout.getImageUrls());
            params.put("photoMD5s", photoLayout.getImageUrls());
        } else {
            params.put("videoMD5", videoUrl);
            params.put("videoPoster", videoThumb);
            params.put("videoPath", videoUrl);
        }
        // Kept so that shareSubject can use the video poster as the share image.
        curVideoThumb = videoThumb;
        // On this path the album box sets the "public" value, whereas the team path sends the box
        // as "album" and derives "public" from the chosen visibility.
        params.put("public", String.valueOf(cbSyncAlbum.isChecked() ? ALBUM_SYNC : ALBUM_NO_SYNC));

        RequestManager.getInstance().post(url, params,
                JsonObject.class, new Response.Listener<JsonObject>() {

                    @Override
                    public void onResponse(JsonObject response) {
                        dismissDialog();
                        // For a new post the returned id is stored so the share link and any later
                        // edit refer to the created post.
                        if (StringUtils.isEmpty(subjectId)) {
                            subjectId = response.get("id").getAsString();
                        }
                        showToast("提交成功");
                        // Broadcast to update list
                        LocalBroadcastHelper helper = LocalBroadcastHelper.getInstance(BMCreateSubjectActivity.this);
                        // The team detail add intent is sent for every general-feed success as
                        // well, not only for team posts.
                        helper.send(new Intent("cn.solnoto.banma.TEAM_DETAIL_ADD"));
                        // A new post has its id filled just above, so this choice mostly turns on
                        // whether the category is "3"; any other category gets the update intent.
                        if (StringUtils.isEmpty(subjectId)
                                || "3".equals(forumCategoryId)) {
                            helper.send(new Intent("cn.solnoto.banma.SUBJECT_LIST_ADD"));
                        } else {
                            helper.send(new Intent("cn.solnoto.banma.SUBJECT_LIST_UPDATE"));
                        }
                        // The text box is emptied, and setResult tells the opening screen that a
                        // post was sent.
                        remark.setText("");
                        setResult(RESULT_OK);
                        layout1.setVisibility(View.GONE);
                        // When opened from a topic page the screen closes right away with no share
                        // panel; otherwise the form gives way to the share panel and the title-bar
                        // button becomes "完成".
                        if (!StringUtils.isEmpty(mJumpPage) && "topic".equals(mJumpPage)) {//从话题跳转过来的
                            layout2.setVisibility(View.GONE);
                            finish();
                        } else {
                            layout2.setVisibility(View.VISIBLE);
                            rightButton.setEnabled(true);
                            rightButton.setTitle("完成");
                            BMCreateSubjectActivity.this.setTitle("分享");
                        }
                        AnalyticsTracker.onEvent("publish");
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        btnPublish.setEnabled(true);
                        dismissDialog();
                        showToast(error.getMessage());
                    }
                });
    }

    /**
     * Prepares a new general-feed post: an empty photo grid and, when text came in the extras,
     * that text.
     */
    private void onBallCircleSetUpView() {
        // The grid is set up with an empty list only when its joined URL string is exactly "|";
        // onSetUpView and setupView make the same check.
        if (photoLayout.getImageUrls().equals("|")) {
            photoLayout.onSetupView(new ArrayList<>());
        }

        if (!StringUtils.isEmpty(preContent)) {
            // Any jump page adds a trailing space so that typing continues after the given text.
            if (!StringUtils.isEmpty(mJumpPage)) {
                remark.setText(preContent + " ");
            } else {
                remark.setText(preContent);
            }
        }
    }

    /**
     * Loads an existing general-feed post and fills the text, photos, game row, switches, tag,
     * visibility and video from it; setupView calls it only when subjectId is set.
     */
    private void onBallCircleSetupView2() {
        String url = ServerConfig.getInstance(this).getContentUrl()
                + "GetBMMarketSubjectDetail.json?" + "subjectId=" + subjectId;

        RequestManager.getInstance().get(url, JsonObject.class,
                new Response.Listener<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        // A response without a subject leaves the form as setupView left it.
                        if (response.get("subject") == null) {
                            return;
                        }
                        BMMarketItemModel model = BMGson.fromJson(
                                response.get("subject"), BMMarketItemModel.class);
                        curModel = model;
                        remark.setText(model.getContent());
                        photoLayout.onSetupView(model.getImage());

                        if (model.getGame() != null) {
                            showGameInfo(model.getGame());
                        }

                        // Here both the public switch and the album box come from the same public
                        // value; the team version reads the album box from its own field.
                        publicBtn.setChecked(model.getMyPublic() > 0);//是否公开
                        cbSyncAlbum.setChecked((model.getMyPublic() > 0));//是否同步到相册

                        // 根据 personal 与 public 回显可见性
                        int personal = model.getPersonal();
                        int myPublic = model.getMyPublic();
                        // The shown visibility comes from the stored personal and public pair,
                        // e.g. 0 and 1 gives "公开可见".
                        String visibilityText = mapToVisibilityText(personal, myPublic);
                        selectedVisibilityText = visibilityText;

                        // 回显标签和可见性
                        selectedTagText = model.getTag();
                        updateVisibilityTagUI();

                        // Chooses photo or video mode from the loaded video fields; video mode
                        // needs both of them to be present.
                        onDisplayVideoInfo(model.getVideoPath(), model.getVideoPoster());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The title button is enabled again and the error shown; the form keeps
                        // whatever setupView put there.
                        rightButton.setEnabled(true);
                        showToast(error.getMessage());
                    }
                });
    }

    /**
     * Publishing is blocked only when the text, the first photo and the video are all absent; any
     * one of them is enough to proceed.
     */
    private boolean onCheckLocal() {
        if (StringUtils.isEmptyText(remark.getText())
                && StringUtils.isEmpty(photoLayout.getFirstImageUrl())
                && videoBtn.getVisibility() == View.GONE) {
            showToast("请输入 内容");
            return false;
        }
        return true;
    }

    /**
     * Stores the server video and poster and switches the media area: video mode needs both
     * strings, otherwise the photo grid is shown and the video button hidden.
     */
    private void onDisplayVideoInfo(String videoUrl, String videoThumb) {
        curVideoUrl = videoUrl;
        curVideoThumb = videoThumb;
        if (StringUtils.isEmpty(curVideoThumb) || StringUtils.isEmpty(curVideoUrl)) {
            photoLayout.setVisibility(View.VISIBLE);
            videoBtn.setVisibility(View.GONE);
        } else {
            videoBtn.setVisibility(View.VISIBLE);
            photoLayout.setVisibility(View.GONE);
            // The poster is loaded through a sized URL built by the server config helper with mode
            // 1.
            ImageLoader2.display(ServerConfig.getSizedImageUrlMode1(curVideoThumb, 1),
                    videoView);
        }
    }

    /**
     * Sends a post to the team feed, creating or updating by subjectId as onBallCircleSend does,
     * and adds the team id, tag, visibility and album flag.
     */
    private void onPlayerSend(String videoUrl, String videoThumb) {
        showProgressDialog("正在提交...");

        // 根据选择的可见性映射 personal 与 public 参数
        int personal, myPublic;
        // Any text that matches no case falls into the default, so a label that differs even
        // slightly posts as "仅自己可见"; e.g. "公开可见" gives personal 0 and public 1.
        switch (selectedVisibilityText) {
            case "仅自己可见":
            default:
                personal = PERSONAL_PRIVATE;
                myPublic = PUBLIC_HIDDEN;
                break;
            case "仅同步到队内动态":
                personal = PERSONAL_PUBLIC;
                myPublic = PUBLIC_HIDDEN;
                break;
            case "公开可见":
                personal = PERSONAL_PUBLIC;
                myPublic = PUBLIC_VISIBLE;
                break;
        }

        String url;
        Map<String, String> params = new HashMap<>();
        if (StringUtils.isEmpty(subjectId)) {
            url = ServerConfig.getInstance(this).getContentUrl()
                    + "CreateBMTeamFeedsSubject.json?";
            TalkingDataSDK.onEvent(this, "issueform_create", null);
        } else {
            url = ServerConfig.getInstance(this).getContentUrl()
                    + "UpdateBMTeamFeedsSubject.json?";
            params.put("subjectId", subjectId);
            TalkingDataSDK.onEvent(this, "issueform_edit", null);
        }

        params.put("passport", AccountManager.getInstance().getSessionValue()
                .getId());
        params.put("content", remark.getText().toString());
        params.put("teamId", teamId);
        if (StringUtils.isEmpty(videoUrl)) {
            params.put("images", photoLayout.getImageUrls());
            params.put("photoMD5s", photoLayout.getImageUrls());
        } else {
            params.put("videoMD5", videoUrl);
            params.put("videoPoster", videoThumb);
            params.put("videoPath", videoUrl);
        }
        if (!StringUtils.isEmpty(gameId)) {
            params.put("gameId", gameId);
        }

        // The tag goes out as its display text, empty when none was chosen.
        params.put("tag", selectedTagText);
        params.put("personal", String.valueOf(personal));
        params.put("public", String.valueOf(myPublic));
        // The album value is sent whether or not the box is shown; setupView checks it by default.
        params.put("album", String.valueOf(cbSyncAlbum.isChecked() ? ALBUM_SYNC : ALBUM_NO_SYNC));

        // Kept for shareSubject, which prefers the poster over the first photo.
        curVideoThumb = videoThumb;
        RequestManager.getInstance().post(url, params,
                JsonObject.class, new Response.Listener<JsonObject>() {

                    @Override
                    public void onResponse(JsonObject response) {
                        dismissDialog();
                        showToast("提交成功");

                        // Whether this submit created the post is noted before subjectId is
                        // filled, so the create branch below runs for a new post and every edit
                        // sends TEAM_DETAIL_UPDATE.
                        boolean isNew = StringUtils.isEmpty(subjectId);
                        if (isNew) {
                            subjectId = response.get("id").getAsString();
                        }
                        LocalBroadcastHelper helper = LocalBroadcastHelper.getInstance(BMCreateSubjectActivity.this);
                        if (isNew) {
                            // A new post's feed object from the response gets the current user
                            // attached and rides on the add intent, so the team page can insert it
                            // without reloading.
                            BMFeedModel model = BMGson.fromJson(response.get("feed"), BMFeedModel.class);
                            model.setUserInfo(AccountManager.getInstance().getUserValue());
                            Intent intent = new Intent("cn.solnoto.banma.TEAM_DETAIL_ADD");
                            intent.putExtra("newFeed", model);
                            helper.send(intent);
                        } else {
                            helper.send(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                            setResult(RESULT_OK);
                        }

                        // Each checked option sends the same update intent, so with both checked
                        // the list receives it twice.
                        if (publicBtn.isChecked()) {
                            helper.send(new Intent("cn.solnoto.banma.SUBJECT_LIST_UPDATE"));
                        }
                        if (cbSyncAlbum.isChecked()) {
                            helper.send(new Intent("cn.solnoto.banma.SUBJECT_LIST_UPDATE"));
                        }
                        // Unlike the general-feed path there is no topic shortcut here; every
                        // team-feed success shows the share panel.
                        layout1.setVisibility(View.GONE);
                        layout2.setVisibility(View.VISIBLE);
                        rightButton.setEnabled(true);
                        rightButton.setTitle("完成");
                        BMCreateSubjectActivity.this.setTitle("分享");

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        btnPublish.setEnabled(true);
                        dismissDialog();
                        showToast(error.getMessage());
                    }
                });

    }

    /**
     * Publish handler: once the share panel shows it just closes; otherwise it validates, disables
     * the button and routes to the general or team send, uploading a recorded video first when
     * needed.
     */
    private void onPublish() {
        onHideSoftKeyBoard(layout1);
        if (layout2.getVisibility() == View.VISIBLE) {
            finish();
            return;
        }
        if (!onCheckLocal()) {
            return;
        }
        // The error callbacks of the submit enable the button again, so a failed submit can be sent again.
        btnPublish.setEnabled(false);

        // An empty teamId means the general feed; a team id set in setupView means the team feed.
        if (StringUtils.isEmpty(teamId)) {
            // Photo mode sends at once and then clears the last content and the draft without
            // waiting for the request's outcome.
            if (photoLayout.getVisibility() == View.VISIBLE) {
                onBallCircleSend(null, null);
                AppConfig.getInstance().saveLastContent("");
                if (!StringUtils.isEmpty(teamId)) {
                    AppConfig.getInstance().saveDraft("", teamId);
                } else {
                    AppConfig.getInstance().saveDraft("", "球友圈");
                }
            } else {
                // Video mode reuses the server video of a loaded post when both its URL and poster
                // are known; otherwise the local recording is uploaded first, and drafts are not
                // cleared on this path.
                if (!StringUtils.isEmpty(curVideoUrl)
                        && !StringUtils.isEmpty(curVideoThumb)) {
                    onBallCircleSend(curVideoUrl, curVideoThumb);
                } else {
                    onVideoSend();
                }
            }
        } else {
            if (photoLayout.getVisibility() == View.VISIBLE) {
                onPlayerSend(null, null);
                AppConfig.getInstance().saveLastContent("");
                if (!StringUtils.isEmpty(teamId)) {
                    AppConfig.getInstance().saveDraft("", teamId);
                } else {
                    AppConfig.getInstance().saveDraft("", "球友圈");
                }
            } else {
                if (!StringUtils.isEmpty(curVideoUrl)
                        && !StringUtils.isEmpty(curVideoThumb)) {
                    onPlayerSend(curVideoUrl, curVideoThumb);
                } else {
                    onVideoSend();
                }
            }
        }
    }

    /**
     * Team-feed counterpart of onBallCircleSetUpView with no text prefill; the draft logic at the
     * end of setupView covers the text.
     */
    private void onSetUpView() {
        if (photoLayout.getImageUrls().equals("|")) {
            photoLayout.onSetupView(new ArrayList<>());
        }
    }

    /**
     * Uploads the recorded video in two steps, the thumbnail file and then the video file, and
     * passes both returned URLs to the send method for the current feed.
     */
    private void onVideoSend() {
        showProgressDialog("上传中...");
        // The thumbnail path travels as the Intent's action string, the same way picked photo
        // paths are passed.
        ImageUploadUtil.handleActivityImage(
                3005, new Intent(
                        StoragePaths.videoThumbPath), true,
                new ImageUploadUtil.UploadCallback() {

                    @Override
                    public void onProgress(double percent) {
                        // The thumbnail counts as the first 15% of progress; e.g. percent 0.5
                        // gives 7.5, printed as " 8%".
                        double progress = percent * 100.0D * 0.15D;
                        runOnUiThread(() -> changeProgressTitle(
                                String.format("上传中...(%2.0f%%)", progress)));
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // A thumbnail failure stops here: the video file is not uploaded and the
                        // button can be pressed again.
                        btnPublish.setEnabled(true);
                        dismissDialog();
                        showToast("上传失败");
                    }

                    @Override
                    public void onSuccess(final String thumbUrl) {
                        // The video upload starts only after the thumbnail succeeds, so thumbUrl
                        // is known by the time the send is made.
                        ImageUploadUtil.uploadImageFile(
                                StoragePaths.videoFilePath,
                                new ImageUploadUtil.UploadCallback() {

                                    @Override
                                    public void onProgress(double percent) {
                                        // The video fills the remaining 85% on top of the first
                                        // 15; e.g. percent 0.5 gives 57.5, printed as "58%".
                                        double progress = percent * 100.0D * 0.85D + 15.0D;
                                        runOnUiThread(() -> changeProgressTitle(
                                                String.format("上传中...(%2.0f%%)", progress)));
                                    }

                                    @Override
                                    public void onSuccess(String videoUrl) {
                                        Logger.logInfo("error", videoUrl);
                                        // The stored video fields are cleared so that only the
                                        // freshly uploaded URLs passed below are used.
                                        curVideoThumb = null;
                                        curVideoUrl = null;
                                        if (StringUtils.isEmpty(teamId)) {
                                            onBallCircleSend(videoUrl, thumbUrl);
                                        } else {
                                            onPlayerSend(videoUrl, thumbUrl);
                                        }
                                    }

                                    // This failure path dismisses the progress dialog, like the
                                    // thumbnail failure above.
                                    @Override
                                    public void onFailure(String errorMessage) {
                                        btnPublish.setEnabled(true);
                                        dismissDialog();
                                        showToast("上传失败");
                                    }
                                });
                    }
                });
    }

    /**
     * Loads an existing team post by passport, team id and subject id and fills the form,
     * including the cursor, game row and album box.
     */
    private void onsetupView2() {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance(this).getContentUrl()
                + "GetBMTeamFeedDetail.json?");
        sb.append("passport=").append(AccountManager.getInstance().getSessionValue().getId());
        sb.append("&teamId=").append(teamId);
        sb.append("&objId=").append(subjectId);
        sb.append("&objType=").append("subject");

        RequestManager.getInstance().get(sb.toString(), JsonObject.class,
                new Response.Listener<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        if (response.get("feed") == null) {
                            return;
                        }
                        BMFeedModel model = BMGson.fromJson(
                                response.get("feed"), BMFeedModel.class);
                        curModel = model;
                        remark.setText(model.getDescription());
                        // The cursor is moved to the end of the loaded text.
                        if (!StringUtils.isEmpty(model.getDescription())) {
                            remark.setSelection(model.getDescription().length());
                        }

                        photoLayout.onSetupView(model.getImage());

                        if (model.getGame() != null) {
                            // The game gets the feed's team id before it is shown.
                            model.getGame().setTeamId(model.getTeamId());
                            showGameInfo(model.getGame());
                        }

                        publicBtn.setChecked(model.getMyPublic() > 0);//是否公开
                        // Unlike the general-feed path, the album box reads the post's own album
                        // field.
                        cbSyncAlbum.setChecked((model.getAlbum() > 0));//是否同步到相册

                        // 根据 personal 与 public 回显可见性
                        int personal = model.getPersonal();
                        int myPublic = model.getMyPublic();
                        String visibilityText = mapToVisibilityText(personal, myPublic);
                        selectedVisibilityText = visibilityText;
                        // 回显标签和可见性
                        selectedTagText = model.getTag();
                        updateVisibilityTagUI();
                        onDisplayVideoInfo(model.getVideoPath(),
                                model.getVideoPoster());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        rightButton.setEnabled(true);
                        showToast(error.getMessage());
                    }
                });

    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to the fixed thumbnail path that onVideoSend
     * uploads, deleting any earlier file there first.
     */
    private static void saveVideoThumb(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        File f = new File(StoragePaths.videoThumbPath);
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            byte[] bytes = baos.toByteArray();
            fos.write(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed in finally, so the file handle is released even when the
            // write throws.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the multi-picker without its camera entry for up to 9 items; the result returns as
     * request 137.
     */
    private void selectImageVideo() {
        MultiImageVideoSelector selector = MultiImageVideoSelector.create(this);
        selector.showCamera(false);
        selector.count(9);
        selector.multi();
        selector.start(this, 137);
    }

    /**
     * Sets switch defaults and the screen mode from originTeamId, then fills the form: a passed
     * image and game, a server load when editing, and a restored draft.
     */
    private void setupView() {
        cbSyncAlbum.setChecked(true);
        publicBtn.setChecked(true);
        // Without a team id the screen is in general-feed mode: the title comes from the extras
        // and the switch row and album box are hidden.
        if (StringUtils.isEmpty(originTeamId)) {
            //来自于球友圈
            this.setTitle(mTitle);
            findViewById(R.id.switch_layout).setVisibility(View.GONE);
            cbSyncAlbum.setVisibility(View.GONE);
        } else {
            // This is the only place teamId gets its value, so every later teamId check relies on
            // setupView having run.
            teamId = originTeamId;
            this.setTitle("球队动态");
            cbSyncAlbum.setVisibility(View.VISIBLE);
        }
        remark.setGravity(Gravity.START); // 输入文字靠左
        photoLayout.setCusAddListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUploadPNVDialog();
            }
        });
        if (photoLayout.getImageUrls().equals("|")) {
            photoLayout.onSetupView(new ArrayList<>());
        }

        // A passed image URL becomes the first photo, used as both its id and its URL.
        if (!StringUtils.isEmpty(imageUrl)) {
            BMTeamPhotoModel photo = new BMTeamPhotoModel();
            photo.setId(imageUrl);
            photo.setUrl(imageUrl);
            photoLayout.onAddPhoto(photo);
        }
        if (gameInfoModel != null) {
            showGameInfo(gameInfoModel);
        }
        addTitleRightBtn();

        // Editing (subjectId set) loads the post from the endpoint of the matching feed; a new
        // post only sets up the empty grid.
        if (StringUtils.isEmpty(originTeamId)) {
            if (!StringUtils.isEmpty(subjectId)) {
                onBallCircleSetupView2();
            } else {
                onBallCircleSetUpView();
            }
        } else {
            if (!StringUtils.isEmpty(subjectId)) {
                onsetupView2();
            } else {
                onSetUpView();
            }
        }
        String pre = null;
        // A draft is restored only when neither btnCreate nor a topic title came in; team posts
        // use the team's draft, general posts use passed content or else the general draft.
        if (StringUtils.isEmpty(btnCreate) && StringUtils.isEmpty(preTitle)) {
            if (!StringUtils.isEmpty(teamId)) {
                pre = AppConfig.getInstance().getDraft(teamId);
            } else {
                if (StringUtils.isEmpty(preContent)) {
                    pre = AppConfig.getInstance().getDraft("球友圈");
                } else {
                    pre = preContent;
                }
            }
            remark.setText(pre);
            // The cursor is put at the end of the restored text.
            remark.setSelection(pre.length());
        }
        shareUtil = new BMShareUtil(this);
    }

    /**
     * Shares the published post to the service tied to the tapped button; the link opens the web
     * detail page for subjectId and adds team parameters for team posts.
     */
    private void shareSubject(@ShareTarget int media) {
        String title = AccountManager.getInstance().getUserValue()
                .getNickName()
                + "在云雀社发布一条动态, 快来围观";
        String content = "";
        String c = remark.getText().toString();
        // Empty text falls back to a fixed prompt as the share description.
        if (StringUtils.isEmpty(c)) {
            content = "点击查看";
        } else {
            content = c;
        }

        StringBuilder urlBuilder = new StringBuilder(ServerConfig.getInstance(this).getBMH5BaseUrl()).append("/index.html?");
        urlBuilder.append("redirect=moment-detail").append("&id=").append(subjectId).append("&forumCategoryId=3");
        if (!StringUtils.isEmpty(teamId)) {
            urlBuilder.append("&teamId=").append(teamId)
                    .append("&objType=").append("bm_team")
                    .append("&objId=").append(subjectId);
        }
        String url = urlBuilder.toString();
        String imageUrl = null;
        // The share image is the video poster when one is known, otherwise the first photo, both
        // sized with mode 1.
        if (StringUtils.isEmpty(curVideoThumb)) {
            imageUrl = ServerConfig.getSizedImageUrlMode1(
                    photoLayout.getFirstImageUrl(), 1);
        } else {
            imageUrl = ServerConfig
                    .getSizedImageUrlMode1(curVideoThumb, 1);
        }
        // An id other than the four share buttons shares nothing.
        if (media == R.id.btn_wx) {
            shareUtil.shareSubjectWithCertenMedia(content, title, url, imageUrl, SHARE_MEDIA.WEIXIN);
        } else if (media == R.id.btn_fc) {
            shareUtil.shareSubjectWithCertenMedia(content, title, url, imageUrl, SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (media == R.id.btn_qq) {
            shareUtil.shareSubjectWithCertenMedia(content, title, url, imageUrl, SHARE_MEDIA.QQ);
        } else if (media == R.id.btn_weibo) {
            shareUtil.shareSubjectWithCertenMedia(content, title, url, imageUrl, SHARE_MEDIA.SINA);
        }
    }

    /**
     * Shows a bottom sheet listing the items with the current text marked; picking one reports its
     * text to the listener and closes the sheet.
     */
    private void showBottomSheetDialog(List<VisibilityItem> items, String selectedText,
                                       OnItemTextSelectedListener listener) {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View dialogView = LayoutInflater.from(this).
                inflate(R.layout.dialog_bottom_visibility, null);
        dialog.setContentView(dialogView);
        RecyclerView rvVisibility = dialogView.findViewById(R.id.rv_visibility);
        rvVisibility.setLayoutManager(new LinearLayoutManager(this));
        VisibilityAdapter adapter = new VisibilityAdapter(
                items, selectedText, text -> {
            listener.onTextSelected(text);
            dialog.dismiss();
        });
        rvVisibility.setAdapter(adapter);
        dialog.show();
    }

    /**
     * Handles the results of every child screen: photo lists, picker or recorder, video player,
     * game and topic pickers, and the camera.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3005: {
                    // Picked local paths start a sequential upload at index 0, and
                    // MultiUploadListener moves on to the next path after each success.
                    tempList = data.getStringArrayListExtra("select_result");
                    if (tempList.size() > 0) {
                        uploadIndex = 0;
                        uploadTotal = tempList.size();

                        Intent intent = new Intent(tempList.get(uploadIndex));
                        showProgressDialog("上传中...");
                        ImageUploadUtil.handleActivityImage(requestCode, intent, true, new MultiUploadListener());
                    }
                    break;
                }
                // A full photo list returned by another screen replaces the grid's contents.
                case 1492: {
                    ArrayList<BMTeamPhotoModel> list = data.getParcelableArrayListExtra("photoList");
                    if (list != null) {
                        photoLayout.onSetupView(list);
                    }
                    break;
                }
                // 137 comes from both the picker and the recorder: a "path" extra means one
                // recorded video, otherwise it is a list of picked files uploaded as under 3005.
                case 137: {
                    String path = data.getStringExtra("path");
                    if (StringUtils.isEmpty(path)) {
                        tempList = data.getStringArrayListExtra("select_result");
                        if (tempList.size() > 0) {
                            uploadIndex = 0;
                            uploadTotal = tempList.size();

                            Intent intent = new Intent(tempList.get(uploadIndex));
                            showProgressDialog("上传中...");
                            ImageUploadUtil.handleActivityImage(3005, intent, true, new MultiUploadListener());
                        }
                    } else {
                        // The local path is kept on the icon's tag so the player can open it
                        // before any upload.
                        videoView.setTag(path);
                        if (!StringUtils.isEmpty(path)) {
                            // A new recording drops any server video of a loaded post, so publish
                            // uploads this one.
                            curVideoUrl = null;
                            curVideoThumb = null;
                            Bitmap bitmap = getVideoThumbnail(path);
                            if (bitmap == null) {
                                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bm_default_photo_s);
                            }
                            videoView.setImageBitmap(bitmap);
                            // The thumbnail, real or default, is written to the file that
                            // onVideoSend uploads first.
                            saveVideoThumb(bitmap);
                            videoBtn.setVisibility(View.VISIBLE);
                            photoLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                // The player returning 539 switches back to photo mode and drops the stored video.
                case 539: {
                    photoLayout.setVisibility(View.VISIBLE);
                    videoBtn.setVisibility(View.GONE);
                    curVideoUrl = null;
                    curVideoThumb = null;
                    break;
                }
                case GAME_INFO_REQUEST_CODE: {
                    BMGameInfoModel game = data.getParcelableExtra("game");
                    if (game != null) {
                        showGameInfo(game);
                    }
                    break;
                }
                // Inserts the chosen topic and a space at the cursor; e.g. text "abc", cursor 1
                // and topic "#t#" give "a#t# bc" with the cursor at 5.
                case SEARCH_TOPIC_REQUESTCODE: // 添加话题
                    String hotTopicName = data.getStringExtra("hotTopicName");
                    int selectionStart = remark.getSelectionStart();
                    String remarkTemp = remark.getText().toString();
                    String firstPartString = remarkTemp.substring(0, selectionStart);
                    String secondPartString = remarkTemp.substring(selectionStart,
                            remarkTemp.length());
                    hotTopicName += " ";
                    remark.setText(firstPartString + hotTopicName + secondPartString);
                    remark.setSelection(selectionStart + hotTopicName.length());
                    break;
                case REQUEST_CAMERA: // 点击了直接拍照
                {
                    // The camera wrote the photo to mTmpFile, whose path is uploaded like a picked
                    // photo.
                    Intent intent = new Intent(mTmpFile.getAbsolutePath());
                    showProgressDialog("上传中...");
                    ImageUploadUtil.handleActivityImage(3005, intent, true, new MultiUploadListener());
                    break;
                }
            }
        }
    }

    /**
     * Records the game id and fills the game row; the type decides the format, and a type outside
     * the three cases leaves the row text as it was.
     */
    private void showGameInfo(BMGameInfoModel gameInfo) {
        gameId = gameInfo.getId();
        String gameType = gameInfo.getType();
        switch (gameType) {
            case "game":
                // The score form needs both scores above zero; e.g. with 3 and 0 the row shows the
                // two team names joined by " VS ".
                if (gameInfo.getHomeScore() > 0 && gameInfo.getAwayScore() > 0) {
                    homeTeamInfo.setText(gameInfo.getHomeTeam().getName()
                            + " " + gameInfo.getHomeScore() + " : "
                            + gameInfo.getAwayScore() + " "
                            + gameInfo.getAwayTeam().getName());
                } else {
                    homeTeamInfo.setText(gameInfo.getHomeTeam().getName() + " VS "
                            + gameInfo.getAwayTeam().getName());
                }
                break;
            case "training": {
                homeTeamInfo.setText("[队内训练] " + gameInfo.getHomeTeam().getName());
                break;
            }
            case "activity": {
                homeTeamInfo.setText("[队内活动] " + gameInfo.getHomeTeam().getName());
                break;
            }
        }
    }

    /**
     * The screen is closed first, then the draft is saved or cleared depending on how it was
     * opened.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Text is saved only when no btnCreate and no topic title came in but a fromballcircle
        // extra did, keyed by the team id or the general key.
        if (StringUtils.isEmpty(btnCreate)) {
            if (StringUtils.isEmpty(preTitle) && !StringUtils.isEmpty(fromballcircle)) {
                if (!StringUtils.isEmpty(teamId)) {
                    AppConfig.getInstance().saveDraft(remark.getText().toString(), teamId);
                } else {
                    AppConfig.getInstance().saveDraft(remark.getText().toString(), "球友圈");
                }
            }
        } else {
            // With btnCreate set, the team's draft is cleared instead of saved.
            AppConfig.getInstance().saveDraft("", teamId);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.game_layout) {
            // This local variable shadows the teamId field; the game list gets the team from the
            // launch extras, or null when none came in.
            String teamId = null;
            if (!StringUtils.isEmpty(originTeamId)) {
                teamId = originTeamId;
            }
            BMBaseRouter.BMPullToUserGameListActivityForResult(teamId, null, GAME_INFO_REQUEST_CODE);

            AnalyticsTracker.onEvent("link_activity");
        } else if (id == R.id.video_icon) {
            // 播放视频
            if (curModel != null && !StringUtils.isEmpty(curVideoUrl)
                    && !StringUtils.isEmpty(curVideoThumb)) {
                // A loaded post with a server video plays its sized URL; otherwise the local path
                // on the tag is played, and result 539 is handled in onActivityResult.
                BMBaseRouter.BMVideoPlayActivityForResult(ServerConfig
                        .getSizedImageUrlMode1(curVideoUrl, 6), false, 539);
            } else {
                BMBaseRouter.BMVideoPlayActivityForResult((String) v.getTag(), false, 539);
            }
        } else if (id == R.id.btn_video) {
            // Opens the recorder flagged for subject use; the recorded path comes back as request
            // 137.
            Intent intent = new Intent();
            intent.putExtra("forSubject", true);
            intent.setClass(this, VideoRecodingActivity.class);
            startActivityForResult(intent, 137);
        } else if (id == R.id.btn_wx) {
            shareSubject(v.getId());
        } else if (id == R.id.btn_weibo) {
            shareSubject(v.getId());
        } else if (id == R.id.btn_fc) {
            shareSubject(v.getId());
        } else if (id == R.id.btn_qq) {
            shareSubject(v.getId());
        } else if (id == R.id.tv_add_topic) {
            BMBaseRouter.BMSearchTopicListActivityForResult(SEARCH_TOPIC_REQUESTCODE);
            AnalyticsTracker.onEvent("topics_add");
        } else if (id == R.id.ll_tag) {
            // 标签选择
            showBottomSheetDialog(tagItems, selectedTagText, text -> {
                // The tag and visibility sheets share one dialog; each choice is stored as text
                // and both labels are refreshed.
                selectedTagText = text;
                updateVisibilityTagUI();
            });
        } else if (id == R.id.ll_visibility) {
            // 可见性选择
            showBottomSheetDialog(visibilityItems, selectedVisibilityText, text -> {
                selectedVisibilityText = text;
                updateVisibilityTagUI();
            });
        } else if (id == R.id.btn_publish) {
            // 发布按钮
            onPublish();
        }
    }

    /**
     * The order matters: extras, then views, then setupView (which sets teamId), then listeners,
     * then the choice lists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_create_fourm_subject);
        initBundle();
        findView();
        setupView();
        initListener();
        // With a team, building the lists waits for the team name from the server; otherwise they
        // are built at once.
        if (StringChecker.isNotEmpty(originTeamId)) {
            getData();
        } else {
            initData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.onPageStart("bmb_moments_create");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.onPageEnd("bmb_moments_create");
    }

    /**
     * Offers the camera, the picker or short-video recording; each first shows a hint, requests
     * the needed permissions and, once granted, dismisses the hint and opens the source.
     */
    public void showUploadPNVDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String[] items = new String[]{"拍照", "选择图片或视频", "小视频"};

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        HintDialog help = new HintDialog(BMCreateSubjectActivity.this, 0, "球友圈图片");
                        help.show();
                        PermissionHelper.getInstance().requestPermissions(BMCreateSubjectActivity.this, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void agreePermission() {
                                help.dismiss();
                                ImageUploadUtil.createImageDirs();
                                showCameraAction();
                            }

                            @Override
                            public void disagreePermission() {
                                PermissionHelper.getInstance().showDeniedHint("\n在设置>应用>云雀社>权限中开启，以正常使用该功能。");
                            }
                        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        break;
                    case 1: {
                        HintDialog help2 = new HintDialog(BMCreateSubjectActivity.this, 1, "球友圈图片");
                        help2.show();
                        PermissionHelper.getInstance().requestPermissions(BMCreateSubjectActivity.this, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void agreePermission() {
                                help2.dismiss();
                                selectImageVideo();
                            }

                            @Override
                            public void disagreePermission() {
                                PermissionHelper.getInstance().showDeniedHint("\n在设置>应用>云雀社>权限中开启，以正常使用该功能。");
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE);
                        break;
                    }
                    case 2: {
                        HintDialog help2 = new HintDialog(BMCreateSubjectActivity.this, 2, "球友圈视频");
                        help2.show();
                        PermissionHelper.getInstance().requestPermissions(BMCreateSubjectActivity.this, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void agreePermission() {
                                help2.dismiss();
                                ImageUploadUtil.createImageDirs();
                                Intent intent = new Intent();
                                intent.putExtra("forSubject", true);
                                intent.setClass(BMCreateSubjectActivity.this, VideoRecodingActivity.class);
                                startActivityForResult(intent,
                                        137);
                            }

                            @Override
                            public void disagreePermission() {
                                PermissionHelper.getInstance().showDeniedHint("\n在设置>应用>云雀社>权限中开启，以正常使用该功能。");
                            }
                        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        break;
                    }
                }
            }
        });
        AlertDialog d = builder.create();
        d.setCanceledOnTouchOutside(true);
        d.show();
    }

    /**
     * Starts the system camera writing to a new temp file; when no camera app resolves, only a
     * toast is shown, and the analytics event is recorded in both cases.
     */
    private void showCameraAction() {
        // 跳转到系统照相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // 设置系统相机拍照后的输出路径
            // 创建临时文件
            mTmpFile = FileUtils.createTmpFile(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = "cn.solnoto.banma.fileProvider";
                Uri contentUri = FileProvider.getUriForFile(this, authority, mTmpFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            } else {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            }
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        } else {
            showToast("未发现系统相机");
        }

        TalkingDataSDK.onEvent(this, "camera_gotocamera", null);
    }

    // 更新UI显示
    private void updateVisibilityTagUI() {
        // Refreshes both labels from the selected texts; called after each sheet choice and after
        // loading a post.
        tvTag.setText(selectedTagText);
        tvCurrentVisibility.setText(selectedVisibilityText);
    }

    /**
     * 多图上传监听
     */
    public final class MultiUploadListener implements ImageUploadUtil.UploadCallback {

        /**
         * Private constructor, so only the enclosing activity can create instances.
         */
        private MultiUploadListener() {
        }

        @Override
        public void onProgress(final double percent) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows the current file's percent and its position; e.g. percent 0.42 for the
                    // second of three gives "上传中...(42%)_2/3".
                    String speed = String.format("上传中...(%2.0f%%)", percent * 100.0D) +
                            "_" + (uploadIndex + 1) + "/" + uploadTotal;
                    changeProgressTitle(speed);
                }
            });
        }

        /**
         * One failed file ends the chain: the list and counters are reset, files after it are not
         * uploaded, and photos already added stay in the grid.
         */
        @Override
        public void onFailure(String errorMessage) {
            dismissDialog();
            tempList.clear();
            uploadTotal = 0;
            uploadIndex = 0;
            showToast(errorMessage);
        }

        /**
         * Adds the uploaded photo, then starts the next file with this same listener until the
         * last index, where the dialog closes and the state is reset.
         */
        @Override
        public void onSuccess(String imageUrl) {
            BMTeamPhotoModel photo = new BMTeamPhotoModel();
            photo.setId(imageUrl);
            photo.setUrl(imageUrl);
            photoLayout.onAddPhoto(photo);
            // E.g. with 3 files, successes at indices 0 and 1 start the next upload and the
            // success at index 2 finishes.
            if (uploadIndex < uploadTotal - 1) {
                uploadIndex++;
                Intent intent = new Intent(tempList.get(uploadIndex));
                ImageUploadUtil.handleActivityImage(
                        3005, intent,
                        true, this);
            } else {
                dismissDialog();
                tempList.clear();
                uploadTotal = 0;
                uploadIndex = 0;
                showToast("上传成功!");
            }
        }
    }
}
