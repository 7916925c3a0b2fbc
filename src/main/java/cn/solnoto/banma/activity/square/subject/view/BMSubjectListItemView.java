/*
 * Binds one post in a square or team feed into a list row and routes taps on the row to other
 * screens. Each setUpView overload stores its model in its own field and fills the avatar, name,
 * date, text, media, first two topic replies, like and comment counts and an optional game line.
 * onClick reads `model` whenever it is non-null and falls back to `feedModel`. The feed overload
 * never clears `model`, so a row once bound with a market item keeps routing through that item.
 * setListeners can later replace the row's own handler on several child views.
 */
package cn.solnoto.banma.activity.square.subject.view;

import android.os.Parcelable;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnoto.banma.activity.home.model.BMMarketItemModel;
import cn.solnoto.banma.activity.square.subject.model.BMShareImageModel;
import cn.solnoto.banma.activity.team.model.BMFeedModel;
import cn.solnoto.banma.activity.team.model.BMTeamPhotoModel;
import cn.solnoto.banma.activity.user.BMUserOtherSquareFragment;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.ServerConfig;
import app.net.RequestManager;

import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.DateUtils2;
import app.util.ImageLoader2;
import common.SpannableUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.common.StringUtils;
import app.common.DensityUtil;

public class BMSubjectListItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Kept for SpannableUtils.build when the summary is rendered in the market-item binding.
     */
    private Context context;
    private ImageView avatar;
    private TextView date;
    private TextView userName;
    private TextView content;
    private View playBtn;
    private ImageView singleImage;
    private TextView nickName1;
    private TextView nickName2;
    private TextView comment1;
    private TextView comment2;
    private TextView commentCount;
    private View commentLayout;
    private View likeLayout;
    private TextView likeCount;
    /**
     * Grid used only when a post has more than one image; single images and video posters go to
     * singleImage instead.
     */
    private BMLayoutChangeableImageView imageLayout;
    private View singleLayout;
    private View topicLayout;
    private View userInfo;
    /**
     * Set only by setUpView(BMFeedModel); onClick uses it only while `model` is null.
     */
    private BMFeedModel feedModel;
    /**
     * Set only by setUpView(BMMarketItemModel); the comment and like branches of onClick do
     * nothing while it is null.
     */
    private BMMarketItemModel model;
    /**
     * May be null; it is used only to send a logged-out user to login when they tap like.
     */
    private BMUserOtherSquareFragment userOtherFragment;
    private TextView gameInfo;
    private View otherLayout;
    private View otherIcon;
    private TextView otherName;
    private TextView otherDesc;

    public BMSubjectListItemView(Context context) {
        this(context, null);
    }

    /**
     * Pixel sizes are computed once per instance from dp; longImageSize is 30% of screen width, so
     * a 1080 px wide screen gives 324 px.
     */
    private int maxImage190 = DensityUtil.dp2px(190.0F);
    private int maxImage254 = DensityUtil.dp2px(254.0F);
    private int longImageSize = (int) (DensityUtil.getScreenWidth() * 0.3);


    /**
     * Sizes singleImage by aspect ratio. Video gets a fixed 254x190 dp box. An image with h/w >= 2
     * gets a long box L x 2L, and h/w <= 0.5 gets 2L x L, where L = longImageSize. Any other known
     * size scales its longer side to 254 dp. Unknown size (zero or negative) falls back to 254x190
     * dp. item may be null only when isVideo is true, because the image path reads its size.
     */
    private void changeSingleImageMode(boolean isVideo, BMTeamPhotoModel item) {
        ViewGroup.LayoutParams params = singleImage.getLayoutParams();
        if (isVideo) {
            singleImage.setMaxHeight(maxImage190);
            singleImage.setMaxWidth(maxImage254);
            params.width = maxImage254;
            params.height = maxImage190;
        } else {
            int imageHeight = item.getHeight();
            int imageWidth = item.getWidth();
            if (imageHeight > 0 && imageWidth > 0) {
                // Example: width 600, height 1000 gives ratio 1.67, so neither long case applies
                // and the proportional branch below is used.
                if ((imageHeight * 1.0f / imageWidth) >= 2) {
                    params.width = longImageSize;
                    params.height = longImageSize * 2;
                    singleImage.setLayoutParams(params);
                } else if ((imageHeight * 1.0f / imageWidth) <= 0.5f) {
                    params.height = longImageSize;
                    params.width = longImageSize * 2;
                    singleImage.setLayoutParams(params);
                } else {
                    if (imageHeight > imageWidth) {
                        singleImage.setMaxHeight(maxImage254);
                        singleImage.setMaxWidth(maxImage254);
                        params.height = maxImage254;
                        // Proportional width truncates: with params.height 762 px and a 600x1000
                        // image, 762 * 0.6 = 457.2 becomes 457.
                        params.width = (int) (params.height * (imageWidth * 1.0f / imageHeight));
                    } else {
                        singleImage.setMaxHeight(maxImage254);
                        singleImage.setMaxWidth(maxImage254);
                        params.width = maxImage254;
                        // Example: an 800x600 image with params.width 762 gives height 762 * 0.75
                        // = 571.
                        params.height = (int) (params.width * (imageHeight * 1.0f / imageWidth));
                    }
                }
            } else {
                // Reached when the model has no usable dimensions, so the video-sized box is used
                // as a default.
                singleImage.setMaxHeight(maxImage190);
                singleImage.setMaxWidth(maxImage254);
                params.width = maxImage254;
                params.height = maxImage190;
            }
        }
        // Applied after every branch, so changes to params take effect even where setLayoutParams
        // was not called earlier.
        singleImage.setLayoutParams(params);
    }

    /**
     * 处理单张图片显示逻辑
     */
    private String displaySingleImage(BMTeamPhotoModel item) {
        // The crop URL (mode 7, original width and height) is used only for strictly extreme
        // shapes, height > 2 * width or 2 * height < width. An exactly 2:1 image (500 wide, 1000
        // high) fails both tests and gets the mode 1 URL, though changeSingleImageMode gives it
        // the long box.
        if (item.getHeight() > 0 && item.getWidth() > 0) {
            if (item.getHeight() > (item.getWidth() * 2)) {
                return ServerConfig.getCroppedImageUrl(item.getUrl(), 7, item.getWidth(), item.getHeight());
            }
            if (item.getHeight() * 2 < item.getWidth()) {
                return ServerConfig.getCroppedImageUrl(item.getUrl(), 7, item.getWidth(), item.getHeight());
            }
        }
        return ServerConfig.getSizedImageUrlMode1(item.getUrl(), 0);
    }

    /**
     * Inflates the row layout into this LinearLayout itself, then caches child views; the
     * one-argument constructor delegates here with null attrs.
     */
    public BMSubjectListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View.inflate(context, R.layout.subject_other_list_item_view, this);
        findViews();
    }

    /**
     * Casts must match the widget types in subject_other_list_item_view. The row registers itself
     * as click handler for user info, comment area, like area, both reply nicknames, the single
     * image and the game line.
     */
    private void findViews() {
        avatar = (ImageView) findViewById(R.id.avatar);
        date = (TextView) findViewById(R.id.date);
        userName = (TextView) findViewById(R.id.user_name);
        content = (TextView) findViewById(R.id.content);
        playBtn = findViewById(R.id.play_btn);

        singleImage = (ImageView) findViewById(R.id.single_image);
        nickName1 = (TextView) findViewById(R.id.nick_name_1);
        nickName2 = (TextView) findViewById(R.id.nick_name_2);
        comment1 = (TextView) findViewById(R.id.comment);
        comment2 = (TextView) findViewById(R.id.comment_2);
        likeCount = (TextView) findViewById(R.id.likeCount);
        commentCount = (TextView) findViewById(R.id.comment_count);
        gameInfo = (TextView) findViewById(R.id.game_info);
        likeLayout = findViewById(R.id.like_layout);
        imageLayout = (BMLayoutChangeableImageView) findViewById(R.id.image_layout);
        singleLayout = findViewById(R.id.single_layout);

        otherLayout = findViewById(R.id.other_layout);
        otherIcon = findViewById(R.id.other_icon);
        playBtn = findViewById(R.id.play_btn);
        otherName = (TextView) findViewById(R.id.other_name);
        otherDesc = (TextView) findViewById(R.id.other_desc);

        commentLayout = findViewById(R.id.comment_layout);
        userInfo = findViewById(R.id.user_info);
        userInfo.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        nickName1.setOnClickListener(this);
        nickName2.setOnClickListener(this);
        // The topic block holding the two replies is layout_2; setUpView toggles it as a whole.
        topicLayout = findViewById(R.id.layout_2);
        singleImage.setOnClickListener(this);
        gameInfo.setOnClickListener(this);
    }

    /**
     * Returns true only when there is an active network and its type is Wi-Fi; with no active
     * network (offline) it returns false, which makes onClick ask before playing video.
     */
    public static boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nick_name_1) {
            // The first reply's nickname opens that replier's personal center; the view is only
            // shown when at least one topic exists.
            BMBaseRouter.BMPersonalCenterActivity(
                    this.model == null ? this.feedModel.getTopics().get(0).getId() :
                            this.model.getTopics().get(0).getId(), null, false);
        } else if (v.getId() == R.id.nick_name_2) {
            BMBaseRouter.BMPersonalCenterActivity(
                    this.model == null ? this.feedModel.getTopics().get(1).getId() :
                            this.model.getTopics().get(1).getId(), null, false);
        } else if (v.getId() == R.id.user_info) {
            // Tapping the author area opens the post creator's personal center.
            BMBaseRouter.BMPersonalCenterActivity(this.model == null ? this.feedModel.getCreateUser() :
                    this.model.getCreateUser(), null, false);
        } else if (v.getId() == R.id.comment_layout) {
            // 跳转到留言详情页
            if (this.model != null) {
                // Team posts open the H5 moment detail with the team taken from forumCategoryId.
                // Example: id "42" and forumCategoryId "7" give
                // "#/moment-detail?teamId=7&forumCategoryId=3&id=42&objType=bm_team&objId=42".
                if ("bm_team".equals(model.getObjType())) {
                    StringBuilder urlBuilder = new StringBuilder();
                    urlBuilder.append(ServerConfig.getInstance(getContext()).getBMH5MainPageUrl());
                    urlBuilder.append("#/moment-detail?teamId=" + this.model.getForumCategoryId() + "&forumCategoryId=3&id=" + this.model.getId() + "&objType=bm_team&objId=" + this.model.getId());
                    Bundle data = new Bundle();
                    // Only a logged-in author gets the updateActivity link and exParam, so only
                    // they can move from the web page to editing. The host context must be a
                    // BMBaseActivity for these casts.
                    if ((((BMBaseActivity) getContext()).isUserLogin()) && AccountManager.getInstance().getUserValue().getId().equals(this.model.getCreateUser())) {
                        data.putString("updateActivity", "banmabang://createsquaresubject");
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("subjectId", this.model.getId());
                        map.put("teamId", this.model.getForumCategoryId());
                        data.putSerializable("exParam", map);
                    }
                    data.putString("url", urlBuilder.toString());
                    ((BMBaseActivity) getContext()).gotoActivity(Intent.ACTION_VIEW,
                            "banmabang://web", data);
                } else {
                    // Non-team posts check that getUserValue is non-null instead of calling
                    // isUserLogin. They always attach exParam with subjectId and a fixed
                    // forumCategoryId of 3.
                    String urlBuilder = ServerConfig.getInstance(getContext()).getBMH5MainPageUrl()
                            + "#/moment-detail?id=" + this.model.getId() + "&forumCategoryId=3";
                    Bundle data = new Bundle();
                    data.putString("url", urlBuilder);
                    if (AccountManager.getInstance().getUserValue() != null && AccountManager.getInstance().getUserValue().getId().equals(this.model.getCreateUser())) {
                        data.putString("updateActivity", "banmabang://createsquaresubject");
                    }
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("subjectId", this.model.getId());
                    map.put("forumCategoryId", "3");
                    data.putSerializable("exParam", map);
                    // Started with a plain ACTION_VIEW intent on the app's web scheme rather than
                    // through gotoActivity.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("banmabang://web"));
                    intent.putExtras(data);
                    getContext().startActivity(intent);
                    // Records a forum_godetail analytics event with forumCategoryId 3 after the
                    // page is launched.
                    Map<String, Object> talkingDataMap = new HashMap<>();
                    talkingDataMap.put("forumCategoryId", "3");
                    TalkingDataSDK.onEvent(getContext(), "forum_godetail", talkingDataMap);
                }
            }
        } else if (v.getId() == R.id.like_layout) {
            // 点赞逻辑
            if (this.model != null) {
                // Like is one-way: a post already liked ignores the tap. The count, flag, text
                // colour and icon change locally before the request is sent.
                if (((BMBaseActivity) getContext()).isUserLogin()) {
                    if (!this.model.isAlreadyLike()) {
                        this.model.setLikeCount(this.model.getLikeCount() + 1);
                        likeCount.setText(String.valueOf(this.model.getLikeCount()));
                        this.model.setAlreadyLike(true);
                        likeCount.setTextColor(getResources().getColor(R.color.text_color_red));
                        likeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_zan_hl,
                                0, 0, 0);
                        // Request URL is contentUrl + "LikeSubject.json?passport=<session
                        // id>&subjectId=<post id>".
                        StringBuilder builder = new StringBuilder(ServerConfig.getInstance(getContext()).getContentUrl());
                        builder.append("LikeSubject.json");
                        builder.append("?passport=").append(AccountManager.getInstance().getSessionValue().getId());
                        builder.append("&");
                        builder.append("subjectId=").append(this.model.getId());
                        // A successful response is ignored. On error the listener only shows a
                        // toast with the error message; the local like state set above stays as it
                        // is.
                        RequestManager.getInstance().request(builder.toString(), Object.class, new Response.Listener() {
                            @Override
                            public void onResponse(Object response) {
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    // A user who is not logged in is sent to login only when a fragment was
                    // supplied to setUpView; otherwise the tap does nothing.
                    if (userOtherFragment != null) {
                        userOtherFragment.gotoLogin();
                    }
                }
            }
        } else if (v.getId() == R.id.single_image) {
            String vPath;
            String vPoster;
            ArrayList<BMTeamPhotoModel> images;
            if (this.model == null) {
                vPath = this.feedModel.getVideoPath();
                vPoster = this.feedModel.getVideoPoster();
                images = this.feedModel.getImage();

            } else {
                vPath = this.model.getVideoPath();
                vPoster = this.model.getVideoPoster();
                images = this.model.getImage();
            }
            // The gallery opens only when both video path and poster are empty; if either is
            // present the video branch runs.
            if (StringUtils.isEmpty(vPath) && StringUtils.isEmpty(vPoster)) {
                // open the photo gallery
                Bundle data = new Bundle();
                ArrayList<String> imgUrls = new ArrayList<>();
                ArrayList<String> typeIds = new ArrayList<>();
                // URLs and ids are collected in the same order as the images, so index i in each
                // list refers to the same photo.
                for (BMTeamPhotoModel p : images) {
                    imgUrls.add(p.getUrl());
                    typeIds.add(p.getId());
                }
                // Only a loaded BitmapDrawable is passed on.
                Bitmap bMap = singleImage.getDrawable() instanceof BitmapDrawable
                        ? ((BitmapDrawable) (singleImage.getDrawable())).getBitmap() : null;
                BMShareImageModel shareImageModel = null;
                // Only a bitmap under 500 * 1024 = 512000 bytes is handed on. A 300x400 ARGB_8888
                // bitmap (480000 bytes) passes and a 400x400 one (640000 bytes) does not, leaving
                // shareImageModel null.
                if (bMap != null && bMap.getByteCount() < 500 * 1024) {
                    shareImageModel = new BMShareImageModel();
                    shareImageModel.setSrcBitmap(bMap);
                    shareImageModel.setWidth(singleImage.getWidth());
                    shareImageModel.setHeight(singleImage.getHeight());
                    shareImageModel.setScaleType(singleImage.getScaleType());
                    data.putParcelable("shareModel", shareImageModel);
                }
                // Opens the gallery at index 0. overridePendingTransition requires the host
                // context to be an Activity.
                BMBaseRouter.BMPhotoGalleryActivityForResult(null, new ArrayList<Parcelable>(images),
                        imgUrls, typeIds, shareImageModel, 0, false, false, false, true, 0);
                ((Activity) getContext()).overridePendingTransition(R.anim.fade_in, R.anim.hold);
            } else {
                // video
                final String finalVideoPath = ServerConfig.getSizedImageUrlMode1(vPath, 6);
                // If the mode 6 URL comes back empty, no video screen opens.
                if (!StringUtils.isEmpty(finalVideoPath)) {
                    // On Wi-Fi the video plays at once; on any other or no network a confirm
                    // dialog asks first.
                    if (isWifi(getContext())) {
                        BMBaseRouter.VideoFullScreenActivity(finalVideoPath, null);
                    } else {
                        Dialog dialog = new AlertDialog.Builder(getContext())
                                .setMessage("是否在非Wifi网络下浏览视频")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Only the positive button starts playback. Cancel and an
                                        // outside touch just dismiss the dialog.
                                        BMBaseRouter.VideoFullScreenActivity(finalVideoPath, null);
                                    }
                                })

                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                }).create();
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }
                }
            }
        } else if (v.getId() == R.id.game_info) {
            // The game line is only visible when getGame() is non-null, so this tap always has a
            // game to read.
            String gameId = this.model == null ? this.feedModel.getGame().getId() :
                    this.model.getGame().getId();
            BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance(getContext()).getBMH5MainPageUrl()
                    + "#/activity-detail?gameId=" + gameId, null, null);
        }
    }

    /**
     * Replaces the row's own handler on likeLayout and commentLayout with the given listeners, so
     * after this call the like and comment branches of onClick no longer run from those views. The
     * same tag, such as the row position, goes on every view set here so the shared listeners can
     * tell rows apart.
     */
    public void setListeners(OnClickListener likeClickListener,
                             OnClickListener topicClickListener, OnClickListener commentClickListener,
                             int tag) {
        likeLayout.setOnClickListener(likeClickListener);
        likeLayout.setTag(tag);
        commentLayout.setOnClickListener(commentClickListener);
        commentLayout.setTag(tag);
        comment2.setOnClickListener(commentClickListener);
        comment2.setTag(tag);
        content.setOnClickListener(commentClickListener);
        content.setTag(tag);
        otherLayout.setOnClickListener(topicClickListener);
        otherLayout.setTag(tag);
        singleLayout.setOnClickListener(commentClickListener);
        singleLayout.setTag(tag);
    }

    /**
     * Binds a market item. `feedModel` is not cleared, but onClick prefers `model` from now on.
     */
    public final void setUpView(BMMarketItemModel model, BMUserOtherSquareFragment userOtherFragment) {
        this.userOtherFragment = userOtherFragment;
        this.model = model;
        // Removes otherLayout from the hierarchy the first time. Nothing here adds it back, so
        // later feed bindings that show it have no visible effect on this row.
        if (otherLayout.getParent() != null) {
            ((ViewGroup) otherLayout.getParent()).removeView(otherLayout);
        }
        // Dates here use "yyyy-MM-dd"; the feed binding uses "yyyy/MM/dd".
        date.setText(DateUtils2.formatRelativeTimeOmitYear(DateUtils2.parseIsoTime(model.getCreateDate()), "yyyy-MM-dd"));
        String url = ServerConfig.getSizedImageUrlMode1(model.getUserInfo().getProfile(), 2);
        ImageLoader2.loadAvatar(getContext(), url, avatar, 100);
        userName.setText(AccountManager.getInstance().getRemarkName(model.getUserInfo().getId(), model.getUserInfo().getNickName()));
        if (StringUtils.isEmpty(model.getSummary())) {
            content.setVisibility(GONE);
        } else {
            content.setVisibility(VISIBLE);
            // Summaries over 60 characters keep their first 59 and gain "...". A 61-character
            // summary shows 62 characters, while exactly 60 is left whole.
            String sumContent = model.getSummary().length() > 60 ? (model.getSummary()).substring(0, 59) + "..." : model.getSummary();
            SpannableString spannableString = SpannableUtils.build(context, sumContent, content);
            content.setText(spannableString);
        }
        // Image count picks the media layout: one image uses the single view, several use the
        // grid. With none, a post that has both video path and poster shows the poster with a play
        // button; otherwise both media areas are hidden. getImage() must not be null.
        if (model.getImage().size() == 1) {
            // 单张普通图片
            imageLayout.setVisibility(GONE);
            playBtn.setVisibility(GONE);
            singleLayout.setVisibility(VISIBLE);
            String url2 = displaySingleImage(model.getImage().get(0));
            changeSingleImageMode(false, model.getImage().get(0));
            ImageLoader2.load(url2, singleImage);
        } else if (model.getImage().size() > 1) {
            // 多张图片
            singleLayout.setVisibility(GONE);
            imageLayout.setUpView(model.getImage());
            imageLayout.setVisibility(VISIBLE);
        } else if (!StringUtils.isEmpty(model.getVideoPath()) && !StringUtils.isEmpty(model.getVideoPoster())) {
            // 单张视频预览图片
            imageLayout.setVisibility(GONE);
            playBtn.setVisibility(VISIBLE);
            singleLayout.setVisibility(VISIBLE);
            String videoPoster = ServerConfig.getSizedImageUrlMode1(model.getVideoPoster(), 7);
            // Passing null is allowed because the video mode never reads the item.
            changeSingleImageMode(true, null);
            ImageLoader2.load(videoPoster, singleImage);
        } else {
            singleLayout.setVisibility(GONE);
            imageLayout.setVisibility(GONE);
        }
        // topic 布局
        if (model.getTopics() != null && model.getTopics().size() > 0) {
            if (model.getTopics().size() > 0) {
                BMUser user = model.getTopics().get(0);
                nickName1.setText(AccountManager.getInstance().getRemarkName(user.getId(), user.getNickName()) + ":");
                comment1.setText(user.getContent());
                nickName1.setVisibility(VISIBLE);
                comment1.setVisibility(VISIBLE);
            }
            if (model.getTopics().size() > 1) {
                BMUser user = model.getTopics().get(1);
                nickName2.setText(AccountManager.getInstance().getRemarkName(user.getId(), user.getNickName()) + ":");
                comment2.setText(user.getContent());
                nickName2.setVisibility(VISIBLE);
                comment2.setVisibility(VISIBLE);
            } else {
                nickName2.setVisibility(GONE);
                comment2.setVisibility(GONE);
            }
            topicLayout.setVisibility(VISIBLE);
        } else {
            topicLayout.setVisibility(GONE);
        }
        likeCount.setText(String.valueOf(model.getLikeCount()));
        commentCount.setText(String.valueOf(model.getCommentCount()));
        // Liked posts show red text and icon_red_zan here, while the like tap in onClick uses
        // icon_zan_hl.
        if (model.isAlreadyLike()) {
            likeCount.setTextColor(getResources().getColor(R.color.text_color_red));
            likeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_red_zan, 0, 0, 0);
        } else {
            likeCount.setTextColor(getResources().getColor(R.color.text_color_dark));
            likeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_white_zan, 0, 0, 0);
        }
        // 增加与比赛关联的布局
        if (model.getGame() != null) {
            StringBuilder builder = new StringBuilder();
            if ("game".equals(model.getGame().getType())) {
                // 正式比赛
                if (model.getGame().getHomeScore() != -1 && model.getGame().getAwayScore() != -1) {
                    builder.append(model.getGame().getHomeTeam().getName());
                    builder.append("  ");
                    builder.append(model.getGame().getHomeScore());
                    builder.append(":");
                    builder.append(model.getGame().getAwayScore());
                    builder.append("  ");
                    builder.append(model.getGame().getAwayTeam().getName());
                } else {
                    builder.append(model.getGame().getHomeTeam().getName());
                    builder.append("   ");
                    builder.append("VS");
                    builder.append("   ");
                    builder.append(model.getGame().getAwayTeam().getName());
                }
                gameInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qyq_icon_match, 0, 0, 0);
            } else if ("activity".equals(model.getGame().getType())) {
                // 队内活动
                builder.append("[队内活动] ");
                builder.append(model.getGame().getHomeTeam().getName());
                gameInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qyq_icon_active, 0, 0, 0);
            } else {
                // 队内训练
                builder.append("[队内训练] ");
                builder.append(model.getGame().getHomeTeam().getName());
                gameInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qyq_icon_train, 0, 0, 0);
            }
            gameInfo.setText(builder);
            gameInfo.setVisibility(View.VISIBLE);
        } else {
            gameInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a team feed item. The layout chosen depends on objType: vote, tactical_board, subject
     * or default_team_feed. For any other objType the media, other-layout and game views keep
     * whatever visibility they had from an earlier binding of this row.
     */
    public final void setUpView(BMFeedModel bmTeamSubjectItemModel) {
        this.feedModel = bmTeamSubjectItemModel;
        // Uses the profile thumbnail, whereas the market binding uses the full profile image, both
        // requested at size mode 2.
        String url = ServerConfig.getSizedImageUrlMode1(bmTeamSubjectItemModel.getUserInfo().getProfileThumb(), 2);
        ImageLoader2.loadAvatar(getContext(), url, avatar, 100);
        userName.setText(AccountManager.getInstance().getRemarkName(bmTeamSubjectItemModel.getUserInfo().getId(), bmTeamSubjectItemModel.getUserInfo().getNickName()));
        date.setText(DateUtils2.formatRelativeTimeOmitYear(DateUtils2.parseIsoTime(bmTeamSubjectItemModel.getCreateDate()), "yyyy/MM/dd"));
        if ("vote".equals(bmTeamSubjectItemModel.getObjType())) {
            otherLayout.setVisibility(VISIBLE);
            otherName.setText("投票");
            otherDesc.setText(bmTeamSubjectItemModel.getName());
            otherIcon.setBackgroundResource(R.drawable.team_detail_icon_tp);
            imageLayout.setVisibility(GONE);
            singleLayout.setVisibility(GONE);
            gameInfo.setVisibility(GONE);
        } else if ("tactical_board".equals(bmTeamSubjectItemModel.getObjType())) {
            // Tactical boards show their description as the title and their name below it. Only
            // the two known descriptions change the icon; any other description keeps the previous
            // background.
            otherName.setText(bmTeamSubjectItemModel.getDescription());
            otherDesc.setText(bmTeamSubjectItemModel.getName());
            if ("阵容".equals(bmTeamSubjectItemModel.getDescription())) {
                otherIcon.setBackgroundResource(R.drawable.team_detail_icon_zhenrong);
            } else if ("战术".equals(bmTeamSubjectItemModel.getDescription())) {
                otherIcon.setBackgroundResource(R.drawable.team_detail_icon_zs);
            }
            otherLayout.setVisibility(VISIBLE);
            imageLayout.setVisibility(GONE);
            singleLayout.setVisibility(GONE);
            gameInfo.setVisibility(GONE);
        } else if ("subject".equals(bmTeamSubjectItemModel.getObjType())) {
            otherLayout.setVisibility(GONE);
            // Media selection here is the same as in the market binding, but it is applied only to
            // "subject" posts.
            if (bmTeamSubjectItemModel.getImage().size() == 1) {
                // 单张普通图片
                imageLayout.setVisibility(GONE);
                playBtn.setVisibility(GONE);
                singleLayout.setVisibility(VISIBLE);

                String url2 = displaySingleImage(bmTeamSubjectItemModel.getImage().get(0));
                changeSingleImageMode(false, bmTeamSubjectItemModel.getImage().get(0));
                ImageLoader2.load(url2, singleImage);
            } else if (bmTeamSubjectItemModel.getImage().size() > 1) {
                // 多张图片
                singleLayout.setVisibility(GONE);
                imageLayout.setUpView(bmTeamSubjectItemModel.getImage());
                imageLayout.setVisibility(VISIBLE);
            } else if (!StringUtils.isEmpty(bmTeamSubjectItemModel.getVideoPath()) && !StringUtils.isEmpty(bmTeamSubjectItemModel.getVideoPoster())) {
                // 单张视频预览图片
                imageLayout.setVisibility(GONE);
                playBtn.setVisibility(VISIBLE);
                singleLayout.setVisibility(VISIBLE);
                String videoPoster = ServerConfig.getSizedImageUrlMode1(bmTeamSubjectItemModel.getVideoPoster(), 7);
                changeSingleImageMode(true, null);
                ImageLoader2.load(videoPoster, singleImage);
            } else {
                singleLayout.setVisibility(GONE);
                imageLayout.setVisibility(GONE);
            }
            // The game line is built only for subject posts; the other object types hide it or
            // leave it as it was.
            if (bmTeamSubjectItemModel.getGame() != null) {
                StringBuilder builder = new StringBuilder();
                if ("game".equals(bmTeamSubjectItemModel.getGame().getType())) {
                    // 正式比赛
                    if (bmTeamSubjectItemModel.getGame().getHomeScore() != -1 && bmTeamSubjectItemModel.getGame().getAwayScore() != -1) {
                        builder.append(bmTeamSubjectItemModel.getGame().getHomeTeam().getName());
                        builder.append("  ");
                        builder.append(bmTeamSubjectItemModel.getGame().getHomeScore());
                        builder.append(":");
                        builder.append(bmTeamSubjectItemModel.getGame().getAwayScore());
                        builder.append("  ");
                        builder.append(bmTeamSubjectItemModel.getGame().getAwayTeam().getName());
                    } else {
                        builder.append(bmTeamSubjectItemModel.getGame().getHomeTeam().getName());
                        builder.append("   ");
                        builder.append("VS");
                        builder.append("   ");
                        builder.append(bmTeamSubjectItemModel.getGame().getAwayTeam().getName());
                    }
                    gameInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qyq_icon_match, 0, 0, 0);
                } else if ("activity".equals(bmTeamSubjectItemModel.getGame().getType())) {
                    // 队内活动
                    builder.append("[队内活动] ");
                    builder.append(bmTeamSubjectItemModel.getGame().getHomeTeam().getName());
                    gameInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qyq_icon_active, 0, 0, 0);
                } else {
                    // 队内训练
                    builder.append("[队内训练] ");
                    builder.append(bmTeamSubjectItemModel.getGame().getHomeTeam().getName());
                    gameInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qyq_icon_train, 0, 0, 0);
                }
                gameInfo.setText(builder);
                gameInfo.setVisibility(View.VISIBLE);
            } else {
                gameInfo.setVisibility(View.GONE);
            }
        } else if ("default_team_feed".equals(bmTeamSubjectItemModel.getObjType())) {
            gameInfo.setVisibility(View.GONE);
            otherLayout.setVisibility(GONE);
            singleLayout.setVisibility(GONE);
            imageLayout.setVisibility(GONE);
            // Overwrites the model's own description with a fixed HTML tip, which the content
            // block below then renders as HTML.
            bmTeamSubjectItemModel.setDescription("<h4>【小贴士】进入球队后该怎么玩？</h4>恭喜你, 成功创建球队。迈出百年豪门第一步!<br>接下来1分钟看看如何快速玩转斑马邦~");
        }
        // Tactical boards always hide content because their description is already shown as the
        // title; an empty description also hides it.
        if ("tactical_board".equals(bmTeamSubjectItemModel.getObjType())
                || StringUtils.isEmpty(bmTeamSubjectItemModel.getDescription())) {
            content.setVisibility(GONE);
        } else {
            content.setVisibility(VISIBLE);
            // Plain text is used for items with an id that are not the default feed; an item with
            // an empty id or the default tip is parsed with Html.fromHtml.
            if (!StringUtils.isEmpty(bmTeamSubjectItemModel.getId()) && !"default_team_feed".equals(bmTeamSubjectItemModel.getObjType())) {
                content.setText(bmTeamSubjectItemModel.getDescription());
            } else {
                content.setText(Html.fromHtml(bmTeamSubjectItemModel.getDescription()));
            }
        }
        // topic 布局
        if (bmTeamSubjectItemModel.getTopics() != null && bmTeamSubjectItemModel.getTopics().size() > 0) {
            if (bmTeamSubjectItemModel.getTopics().size() > 0) {
                BMUser user = bmTeamSubjectItemModel.getTopics().get(0);
                nickName1.setText(AccountManager.getInstance().getRemarkName(user.getId(), user.getNickName()) + ":");
                comment1.setText(user.getContent());
                nickName1.setVisibility(VISIBLE);
                comment1.setVisibility(VISIBLE);
            }
            if (bmTeamSubjectItemModel.getTopics().size() > 1) {
                BMUser user = bmTeamSubjectItemModel.getTopics().get(1);
                nickName2.setText(AccountManager.getInstance().getRemarkName(user.getId(), user.getNickName()) + ":");
                comment2.setText(user.getContent());
                nickName2.setVisibility(VISIBLE);
                comment2.setVisibility(VISIBLE);
            } else {
                nickName2.setVisibility(GONE);
                comment2.setVisibility(GONE);
            }
            topicLayout.setVisibility(VISIBLE);
        } else {
            topicLayout.setVisibility(GONE);
        }
        commentCount.setText(String.valueOf(bmTeamSubjectItemModel.getCommentCount()));
        likeCount.setText(String.valueOf(bmTeamSubjectItemModel.getLikeCount()));
        // Liked feed items use icon_zan_hl and unliked ones icon_zan, unlike the red and white
        // icons of the market binding.
        if (bmTeamSubjectItemModel.isAlreadyLike()) {
            likeCount.setTextColor(getResources().getColor(R.color.text_color_red));
            likeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_zan_hl, 0, 0, 0);
        } else {
            likeCount.setTextColor(getResources().getColor(R.color.text_color_dark));
            likeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_zan, 0, 0, 0);
        }
    }
}
