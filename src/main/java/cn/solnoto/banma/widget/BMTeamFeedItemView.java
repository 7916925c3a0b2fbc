/*
 * Renders one team feed entry (a vote, a tactical board, a subject post or a built-in welcome tip)
 * into an inflated FrameLayout, and sends taps on its parts to profile, gallery, video, web or
 * detail screens. renderData stores the model in feedModel, makes this view the click listener of
 * nine child views, and shows or hides sections by the model's object type. onClick and its
 * helpers then read that same feedModel. The like handler changes the model and the count on
 * screen before it sends the request. Several handlers cast the Context to BMTeamActivity, and
 * tactical boards also to BMNavigationActivity, so the host must be such an activity.
 */
package cn.solnoto.banma.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import app.util.ClickHelper;
import app.util.DateUtils2;
import app.util.ImageLoader2;
import util.SpannableHelper;
import util.ToastUtil;

import cn.solnoto.banma.activity.square.subject.model.BMShareImageModel;
import cn.solnoto.banma.activity.square.subject.view.BMLayoutChangeableImageView;
import cn.solnoto.banma.activity.team.model.BMFeedModel;
import cn.solnoto.banma.activity.team.model.BMTeamDetailModel;
import cn.solnoto.banma.activity.team.model.BMTeamPhotoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.ui.BMTeamActivity;
import cn.solnoto.banma.util.BMRouter;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import androidx.annotation.NonNull;

import java.util.ArrayList;

class BMTeamFeedItemView extends FrameLayout implements View.OnClickListener {


    private View mUserInfo;
    private View mCommentLayout;
    private View mLikeLayout;
    private TextView mNickName1;
    private TextView mComment;
    private TextView mNickName2;
    private TextView mComment2;
    private View mLayout2;
    private TextView mCommentCount;
    private TextView mLikeCount;
    private BMFeedModel feedModel;
    private ImageView mAvatar;
    private TextView mUserName;
    private TextView mDate;
    private TextView mGameInfo;
    private TextView mContent;
    private TextView mTvEndDate;

    private View mOtherLayout;
    private TextView mOtherName;
    private TextView mOtherDesc;
    private View mOtherIcon;

    private BMLayoutChangeableImageView mImageLayout;
    private ImageView mSingleImage;
    private View mSingleLayout;

    /**
     * Pixel sizes from dp2px(190) and dp2px(254), used as the box for a 16:9 video poster and as
     * the cap for an ordinary single image.
     */
    private int maxImage190 = DensityUtil.dp2px(190);
    private int maxImage254 = DensityUtil.dp2px(254);

    /**
     * Short side, in pixels, of a very tall or very wide single image: 30% of the screen width,
     * e.g. 324 on a 1080-pixel-wide screen.
     */
    private int longImageSize = (int) (DensityUtil.getScreenWidth() * 0.3);
    private View mPlayBtn;

    /**
     * Inflates the item layout into this FrameLayout and caches its children. Click listeners are
     * only set in renderData, so no click can reach onClick before feedModel is set.
     */
    public BMTeamFeedItemView(@NonNull Context context) {
        super(context);
        inflate(getContext(), R.layout.team_dynamic_item_view, this);
        findViews();
    }


    /**
     * Sizes mSingleImage from the image's aspect ratio. The is16v9 branch never reads singleModel,
     * which is why renderData can pass null for a video poster.
     */
    private void changeSingleImageMode(boolean is16v9, BMTeamPhotoModel singleModel) {
        ViewGroup.LayoutParams lp = mSingleImage.getLayoutParams();
        if (is16v9) {//16v9
            mSingleImage.setMaxHeight(maxImage190);
            mSingleImage.setMaxWidth(maxImage254);
            lp.width = maxImage254;
            lp.height = maxImage190;
        } else {
            // Dimensions come from the model, not the loaded bitmap, so the box is sized before
            // the image arrives.
            int height = singleModel.getHeight();
            int width = singleModel.getWidth();
            if (height > 0 && width > 0) {
                float heightFloat = height;
                float widthFloat = width;
                // rate is height divided by width, worked out in float so that e.g. 900/600 gives
                // 1.5 rather than 1.
                float rate = heightFloat / widthFloat;
                // Tall image, at least 2:1. On a 1080-pixel screen, a 1000x3000 image gets a
                // 324-wide by 648-high box, and longer images are held to that same box.
                if (rate >= 2) {//高长图
                    lp.width = lp.height = longImageSize;
                    lp.height = lp.width * 2;
                    mSingleImage.setLayoutParams(lp);
                } else if (rate <= 1f / 2) {//长宽图
                    lp.height = lp.width = longImageSize;
                    lp.width = lp.height * 2;
                    mSingleImage.setLayoutParams(lp);
                } else if (height > width) {//一般高长图
                    mSingleImage.setMaxHeight(maxImage254);
                    mSingleImage.setMaxWidth(maxImage254);
                    lp.width = lp.height = maxImage254;
                    lp.width = (int) ((widthFloat / heightFloat) * lp.height);
                } else {//一般长宽图
                    mSingleImage.setMaxHeight(maxImage254);
                    mSingleImage.setMaxWidth(maxImage254);
                    lp.width = lp.height = maxImage254;
                    lp.height = (int) ((rate) * lp.width);
                }
            } else {
                mSingleImage.setMaxHeight(maxImage190);
                mSingleImage.setMaxWidth(maxImage254);
                lp.width = maxImage254;
                lp.height = maxImage190;
            }
        }
        // Applied on every path, so the params changed in the last two ratio branches and in the
        // 16:9 case take effect here.
        mSingleImage.setLayoutParams(lp);
    }

    /**
     * 1. 高宽比大于2的使用裁剪后的图片
     * 2. 宽高比大于2的使用裁剪后的图片
     */
    private String displaySingleImage(BMTeamPhotoModel image) {

        // Cropped URLs (mode 7) need the original width and height, so they are built only when
        // both are positive. At exactly 2:1, changeSingleImageMode already uses its long-image
        // box, but the comparisons here are strict, so that image gets the sized mode-0 URL.
        if (image.getHeight() > 0 && image.getWidth() > 0) {

            // 高于宽的使用裁剪后的图片
            if (image.getHeight() > image.getWidth() * 2) {
                return ServerConfig.getCroppedImageUrl(image.getUrl(), 7, image.getWidth(), image.getHeight());
            }

            // 宽大于高的使用裁剪后的图片
            if (image.getHeight() * 2 < image.getWidth()) {
                return ServerConfig.getCroppedImageUrl(image.getUrl(),
                        7, image.getWidth(), image.getHeight());
            }

            // Images with a ratio between 1:2 and 2:1, e.g. 600x900, use the plain sized URL with
            // mode 0.
            return ServerConfig.getSizedImageUrlMode1(image.getUrl(), 0);
        }

        return ServerConfig.getSizedImageUrlMode1(image.getUrl(), 0);
    }

    /**
     * Looks up each child by id once, after inflation. The casts assume the layout declares these
     * ids with these view types.
     */
    private void findViews() {
        mUserInfo = findViewById(R.id.user_info);
        mCommentLayout = findViewById(R.id.comment_layout);
        mLikeLayout = findViewById(R.id.like_layout);
        mNickName1 = (TextView) findViewById(R.id.nick_name_1);
        mNickName2 = (TextView) findViewById(R.id.nick_name_2);
        mSingleImage = (ImageView) findViewById(R.id.single_image);
        mGameInfo = (TextView) findViewById(R.id.game_info);
        mContent = (TextView) findViewById(R.id.content);
        mOtherLayout = findViewById(R.id.other_layout);
        mAvatar = (ImageView) findViewById(R.id.avatar);
        mUserName = (TextView) findViewById(R.id.user_name);
        mDate = (TextView) findViewById(R.id.date);
        mOtherName = (TextView) findViewById(R.id.other_name);
        mOtherDesc = (TextView) findViewById(R.id.other_desc);
        mTvEndDate = (TextView) findViewById(R.id.tv_end_date);
        mOtherIcon = findViewById(R.id.other_icon);

        mImageLayout = (BMLayoutChangeableImageView) findViewById(R.id.image_layout);
        mSingleLayout = findViewById(R.id.single_layout);
        mPlayBtn = findViewById(R.id.play_btn);


        mComment = (TextView) findViewById(R.id.comment);
        mComment2 = (TextView) findViewById(R.id.comment_2);

        mLayout2 = findViewById(R.id.layout_2);

        mCommentCount = (TextView) findViewById(R.id.comment_count);
        mLikeCount = (TextView) findViewById(R.id.likeCount);
    }

    @Override
    public void onClick(View v) {
        // Topic rows are only visible when renderData found at least one (or two) topics, so index
        // 0 or 1 exists whenever its nickname can be tapped.
        if (v.getId() == R.id.nick_name_1) {
            BMUser user = feedModel.getTopics().get(0);
            BMBaseRouter.BMPersonalCenterActivity(user.getId(), null, false);
        } else if (v.getId() == R.id.nick_name_2) {
            BMUser user = feedModel.getTopics().get(1);
            BMBaseRouter.BMPersonalCenterActivity(user.getId(), null, false);
        } else if (v.getId() == R.id.user_info) {
            // Opens the profile of the feed's creator, while the two nickname taps open the
            // commenters' profiles.
            BMBaseRouter.BMPersonalCenterActivity(feedModel.getCreateUser(), null, false);
        } else if (v.getId() == R.id.comment_layout) {
            // performClick runs the listener that the owner set on this whole item, so tapping the
            // comment area acts like tapping the item, plus one tracking event.
            performClick();
            AnalyticsTracker.onClickEvent("Page-team-Click", "cp-Team_community_comment");
        } else if (v.getId() == R.id.like_layout) {
            onLikeClick();
        } else if (v.getId() == R.id.single_image) {
            // A video is assumed if either the path or the poster is non-empty; only when both are
            // empty does the tap open the photo gallery.
            String videoPath = feedModel.getVideoPath();
            String videoPoster = feedModel.getVideoPoster();
            ArrayList<BMTeamPhotoModel> images = feedModel.getImage();
            if (StringUtils.isEmpty(videoPath) && StringUtils.isEmpty(videoPoster)) {//要看图
                Bundle bundle = new Bundle();
                ArrayList<String> squares = new ArrayList<>();
                ArrayList<String> images_s = new ArrayList<>();
                // The URL and id lists are filled in the model's image order, so index 0 passed to
                // the gallery is the first image.
                for (BMTeamPhotoModel model : images) {
                    squares.add(model.getUrl());
                    images_s.add(model.getId());
                }

                // Only a loaded BitmapDrawable goes along for the opening animation, and only when
                // it is under 500 KB (500 * 1024 bytes); otherwise null is sent.
                Bitmap bm = mSingleImage.getDrawable() instanceof BitmapDrawable
                        ? ((BitmapDrawable) mSingleImage.getDrawable()).getBitmap() : null;
                BMShareImageModel shareImageModel = null;
                if (bm != null && bm.getByteCount() < 500 * 1024) {
                    shareImageModel = new BMShareImageModel();
                    shareImageModel.setSrcBitmap(bm);
                    shareImageModel.setWidth(mSingleImage.getWidth());
                    shareImageModel.setHeight(mSingleImage.getHeight());
                    shareImageModel.setScaleType(mSingleImage.getScaleType());
                    bundle.putParcelable("shareModel", shareImageModel);
                }

                // Opens the gallery at position 0 with the image models, their URLs and ids. The
                // cast to Activity requires the host Context to be an Activity for the fade-in
                // transition.
                BMBaseRouter.BMPhotoGalleryActivityForResult(null, new ArrayList<android.os.Parcelable>(images), squares, images_s, shareImageModel, 0,
                        false, false, false, true, 0);
                ((Activity) getContext()).overridePendingTransition(R.anim.fade_in, R.anim.hold);
            } else {//要看视频
                // The raw video path goes through the sized-URL helper with mode 6, and the video
                // opens only if the result is non-empty.
                final String finalVideoPath = ServerConfig.getSizedImageUrlMode1(videoPath, 6);
                if (!StringUtils.isEmpty(finalVideoPath)) {
                    // On Wi-Fi the full-screen player opens straight away; on other networks the
                    // user confirms first.
                    if (ClickHelper.isWifiConnected(getContext())) {
                        BMBaseRouter.VideoFullScreenActivity(finalVideoPath, null);
                    } else {
                        // The dialog asks whether to watch video while not on Wi-Fi. Confirm opens
                        // the player with the same final URL, and Cancel only dismisses.
                        Dialog dailog = new AlertDialog.Builder(getContext())
                                .setMessage("是否在非Wifi网络下浏览视频")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        BMBaseRouter.VideoFullScreenActivity(finalVideoPath, null);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).create();
                        // A tap outside the dialog also dismisses it, like Cancel.
                        dailog.setCanceledOnTouchOutside(true);
                        dailog.show();
                    }

                }
            }
        } else if (v.getId() == R.id.game_info) {
            // Builds the web page address as the H5 main page URL plus "#/activity-detail?gameId="
            // and the game id. game_info is only shown when getGame() is non-null.
            String gameId = feedModel.getGame().getId();
            BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance(getContext()).getBMH5MainPageUrl()
                    + "#/activity-detail?gameId=" + gameId, null, null);
        } else if (v.getId() == R.id.content) {
            // Text taps go to the item's own click listener, as the comment area does.
            performClick();
        } else if (v.getId() == R.id.other_layout) {
            // Only visible for votes and tactical boards, so the routing below mainly handles
            // those types.
            onContentClick();
        }
    }

    private void onContentClick() {
        String searchId;
        String picUrl;
        // Reads team data from the host activity; a ClassCastException results if this view is
        // hosted elsewhere.
        final BMTeamDetailModel teamDetailModel = ((BMTeamActivity) getContext()).getTeamDetailData();
        searchId = teamDetailModel.getCurrentTeamInfo().getTeamId();
        // The team id comes from getTeamId(), and getId() is used when that is empty; searchId is
        // passed on by every route below.
        if (StringUtils.isEmpty(searchId)) {
            searchId = teamDetailModel.getCurrentTeamInfo().getId();
        }
        // Games and activities share one detail screen and differ only in the tracking event.
        if ("bm_activity".equals(feedModel.getObjType()) || "bm_game".equals(feedModel.getObjType())) {
            BMRouter.BMGameDetailActivity2(feedModel.getObjId(), searchId, null);
            if ("bm_game".equals(feedModel.getObjType()))
                TalkingDataSDK.onEvent(getContext(), "teamdetail_module_game", null);
            else
                TalkingDataSDK.onEvent(getContext(), "teamdetail_module_campaign", null);
            AnalyticsTracker.onEvent("moment_activity");
        } else if ("vote".equals(feedModel.getObjType())) {
            // A vote opens with the team badge at size mode 4 and the team name.
            picUrl = ServerConfig.getSizedImageUrlMode1(teamDetailModel.getCurrentTeamInfo().getBadge(), 4);
            BMBaseRouter.BMVoteDetailActivity(feedModel.getObjId(), picUrl, teamDetailModel.getCurrentTeamInfo().getName());
            TalkingDataSDK.onEvent(getContext(), "teamdetail", null);
            AnalyticsTracker.onEvent("moments_vote");
        } else if ("tactical_board".equals(feedModel.getObjType())) {
            // The tactical board web URL picks its page by description and location, e.g. searchId
            // T1 and objId B9 with description 阵容 (lineup) give the base URL plus
            // #/formation?teamId=T1&boardId=B9&fromFeed=1.
            StringBuilder url = new StringBuilder(ServerConfig.getInstance().getBMTacticsBoardMainPageUrl());
            if ("阵容".equals(feedModel.getDescription())) {
                url.append("#/formation?teamId=");
            } else {
                // Any description other than 阵容 opens a board page: the rugby page when the
                // location is 橄榄球 (rugby), otherwise play-ground.
                if ("橄榄球".equals(feedModel.getLocation())) {
                    url.append("#/rugby-board?teamId=");
                } else
                    url.append("#/play-ground?teamId=");
            }
            url.append(searchId).append("&boardId=").append(feedModel.getObjId()).append("&fromFeed=1");
            Bundle bundle = new Bundle();
            bundle.putBoolean("hideTitle", true);
            bundle.putString("url", url.toString());
            ((BMNavigationActivity) getContext()).gotoActivity(Intent.ACTION_VIEW, "banmabang://web", bundle);
            TalkingDataSDK.onEvent(getContext(), "teamdetail_module_board", null);
            AnalyticsTracker.onEvent("moments_playbook");
        } else if ("subject".equals(feedModel.getObjType())) {
            // A subject opens with only its object id and the team searchId filled in.
            BMBaseRouter.BMCreateSubjectActivity(feedModel.getObjId(), null, null, null, null,
                    null, null, null, null, searchId, null);
            TalkingDataSDK.onEvent(getContext(), "teamdetail_module_issue", null);
        }
        // Sent after the type branch on every call, including object types that matched no branch.
        TalkingDataSDK.onEvent(getContext(), "teamdetail_feedsdetail", null);
    }


    private void onLikeClick() {
        final BMTeamDetailModel teamDetailModel = ((BMTeamActivity) getContext()).getTeamDetailData();
        // The like is refused only when topics are not public (0) and the user's relationTeam
        // value is below 50. A feed in a public team can be liked whatever that value is.
        if (teamDetailModel.getCurrentTeamInfo().getIsTopicPublic() == 0 && teamDetailModel.getCurrentTeamInfo().getRelationTeam() < 50) {
            ToastUtil.show("非队内球员不能点赞");
        } else {
            final int likeCount;
            // A repeat like shows a toast and leaves the count alone.
            if (feedModel.isAlreadyLike()) {
                ToastUtil.show("已经点赞了~");
            } else {
                // The flag, count and red style change at once; if the request fails, the error
                // toast is shown but these changes stay.
                feedModel.setAlreadyLike(true);
                likeCount = feedModel.getLikeCount() + 1;
                feedModel.setLikeCount(likeCount);
                mLikeCount.setText(String.valueOf(feedModel.getLikeCount()));
                if (feedModel.isAlreadyLike()) {
                    mLikeCount.setTextColor(getContext().getResources().getColor(R.color.text_color_red));
                    mLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_zan_hl, 0, 0, 0);
                }
            }

            // The request URL has the session id as passport, the team id, and the feed's object
            // id and type as query parameters.
            StringBuilder data = new StringBuilder(ServerConfig.getInstance().getContentUrl() + "LikeBMTeamFeed.json?");
            data.append("passport=").append(AccountManager.getInstance().getSessionValue().getId());
            data.append("&teamId=").append(teamDetailModel.getCurrentTeamInfo().getId());
            data.append("&objId=").append(feedModel.getObjId());
            data.append("&objType=").append(feedModel.getObjType());
            // The success response is ignored; only errors reach the user, as a toast of the
            // Volley error message.
            RequestManager.getInstance().request(data.toString(),
                    Object.class, new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ToastUtil.show(error.getMessage());
                        }
                    }
            );
        }
        // The click is tracked on every call, including refused likes.
        AnalyticsTracker.onClickEvent("Page-team-Click", "cp-Team_community_like");
    }

    public final void renderData(BMFeedModel data) {
        // Listeners are set again on each bind, which replaces any earlier ones. Every handler
        // reads the feedModel stored here.
        feedModel = data;
        mUserInfo.setOnClickListener(this);
        mCommentLayout.setOnClickListener(this);
        mLikeLayout.setOnClickListener(this);
        mNickName1.setOnClickListener(this);
        mNickName2.setOnClickListener(this);
        mSingleImage.setOnClickListener(this);
        mGameInfo.setOnClickListener(this);
        mContent.setOnClickListener(this);
        mOtherLayout.setOnClickListener(this);

        // The avatar URL uses size mode 2, and the user name shows the account's remark name for
        // that user id, falling back to the nickname as given.
        String profileUrl = ServerConfig.getSizedImageUrlMode1(data.getUserInfo().getProfileThumb(), 2);
        ImageLoader2.loadAvatar(getContext(), profileUrl, mAvatar, 100);

        mUserName.setText(AccountManager.getInstance().getRemarkName(data.getUserInfo().getId(),
                data.getUserInfo().getNickName()));
        // The create date is parsed and shown as yyyy-MM-dd.
        mDate.setText(DateUtils2.format(DateUtils2.parse(data.getCreateDate()), "yyyy-MM-dd"));

        // Votes show the shared other layout with the label 投票 (vote), the vote name, and an end
        // date in yyyy-MM-dd HH:mm when one is set. Image and game sections are hidden.
        if ("vote".equals(data.getObjType())) {
            mOtherLayout.setVisibility(VISIBLE);
            mOtherName.setText("投票");
            mOtherDesc.setText(data.getName());
            if (!StringUtils.isEmpty(data.getEndDate())) {
                mTvEndDate.setVisibility(VISIBLE);
                mTvEndDate.setText("(截止时间 " + DateUtils2.formatDateString(data.getEndDate(), "yyyy-MM-dd HH:mm") + ")");
            } else {
                mTvEndDate.setVisibility(GONE);
            }
            mOtherIcon.setBackgroundResource(R.drawable.team_detail_icon_tp);
            mImageLayout.setVisibility(GONE);
            mSingleLayout.setVisibility(GONE);
            mGameInfo.setVisibility(GONE);
        } else if ("tactical_board".equals(data.getObjType())) {
            mTvEndDate.setVisibility(GONE);
            mOtherName.setText(data.getDescription());
            mOtherDesc.setText(data.getName());
            if ("阵容".equals(data.getDescription())) {
                mOtherIcon.setBackgroundResource(R.drawable.team_detail_icon_zhenrong);
            } else if ("战术".equals(data.getDescription())) {
                mOtherIcon.setBackgroundResource(R.drawable.team_detail_icon_zs);
            }
            mOtherLayout.setVisibility(VISIBLE);
            mImageLayout.setVisibility(GONE);
            mSingleLayout.setVisibility(GONE);
            mGameInfo.setVisibility(GONE);
        } else if ("subject".equals(data.getObjType())) {
            mTvEndDate.setVisibility(GONE);
            mOtherLayout.setVisibility(GONE);

            // The image list must be non-null here. One image uses the single-image view with a
            // ratio-based box, more than one use the grid, and with no images a video poster is
            // shown only when both path and poster exist.
            if (data.getImage().size() == 1) {
                mImageLayout.setVisibility(GONE);
                mPlayBtn.setVisibility(GONE);
                mSingleLayout.setVisibility(VISIBLE);
                String imgUrl = displaySingleImage(data.getImage().get(0));
                changeSingleImageMode(false, data.getImage().get(0));
                ImageLoader2.loadImage(imgUrl, mSingleImage);
            } else if (data.getImage().size() > 1) {
                mSingleLayout.setVisibility(GONE);
                // Before laying out more than one image, the grid is given a width adjustment of
                // dp2px(25).
                mImageLayout.reSetWidth(DensityUtil.dp2px(25));
                mImageLayout.setUpView(data.getImage());
                mImageLayout.setVisibility(VISIBLE);
            } else if (!StringUtils.isEmpty(data.getVideoPath()) && !StringUtils.isEmpty(data.getVideoPoster())) {
                mImageLayout.setVisibility(GONE);
                mPlayBtn.setVisibility(VISIBLE);
                mSingleLayout.setVisibility(VISIBLE);
                String imgUrl = ServerConfig.getSizedImageUrlMode1(data.getVideoPoster(), 7);
                // The poster is loaded at size mode 7 into the fixed 16:9 box, with the play
                // button shown over it.
                changeSingleImageMode(true, null);
                ImageLoader2.loadImage(imgUrl, mSingleImage);
            } else {
                mSingleLayout.setVisibility(GONE);
                mImageLayout.setVisibility(GONE);
            }


            // Builds one line of game text. For type game with both scores set, it reads e.g.
            // "Lions  2:1  Tigers". A score of -1 on either side gives "Lions   VS   Tigers"
            // instead.
            if (data.getGame() != null) {
                StringBuilder gameInfo = new StringBuilder();
                if ("game".equals(data.getGame().getType())) {
                    if (data.getGame().getHomeScore() != -1 && data.getGame().getAwayScore() != -1) {
                        gameInfo.append(data.getGame().getHomeTeam().getName()).append("  ");
                        gameInfo.append(data.getGame().getHomeScore()).append(":").append(data.getGame().getAwayScore()).append("  ");
                        gameInfo.append(data.getGame().getAwayTeam().getName());
                    } else {
                        gameInfo.append(data.getGame().getHomeTeam().getName()).append("   ");
                        gameInfo.append("VS").append("   ");
                        gameInfo.append(data.getGame().getAwayTeam().getName());
                    }
                    mGameInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qyq_icon_match, 0, 0, 0);
                } else if ("activity".equals(data.getGame().getType())) {
                    gameInfo.append("[队内活动] ").append(data.getGame().getHomeTeam().getName());
                    mGameInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qyq_icon_active, 0, 0, 0);
                } else {
                    gameInfo.append("[队内训练] ").append(data.getGame().getHomeTeam().getName());
                    mGameInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qyq_icon_train, 0, 0, 0);
                }
                mGameInfo.setText(gameInfo);
                mGameInfo.setVisibility(VISIBLE);
            } else {
                mGameInfo.setVisibility(GONE);
            }
        } else if ("default_team_feed".equals(data.getObjType())) {
            mTvEndDate.setVisibility(GONE);
            mGameInfo.setVisibility(GONE);
            mOtherLayout.setVisibility(GONE);
            mSingleLayout.setVisibility(GONE);
            mImageLayout.setVisibility(GONE);
            // The welcome tip is HTML text: a heading, a <br> and a line about creating the team.
            String description = "<h4>【小贴士】进入球队后该怎么玩？</h4>" +
                    "恭喜你, 成功创建球队。迈出百年豪门第一步!<br>" +
                    "接下来1分钟看看如何快速玩转斑马邦~";
            // The tip is written into the model itself, so the description check below shows it,
            // and later binds of the same model find it already set.
            data.setDescription(description);
        }
        // Body text is shown for every type except tactical boards, and only when the description
        // is non-empty.
        if (!"tactical_board".equals(data.getObjType()) && !StringUtils.isEmpty(data.getDescription())) {
            mContent.setVisibility(VISIBLE);
            if (!StringUtils.isEmpty(data.getId()) && !"default_team_feed".equals(data.getObjType())) {
                // Feeds with an id, other than the welcome tip, are cut to 59 characters plus
                // "..." when longer than 60. A 100-character text shows 59 characters and the
                // ellipsis, and a 60-character text is left whole.
                String des = (data.getDescription().length() > 60) ? (data.getDescription()).substring(0, 59) + "..." : data.getDescription();
                SpannableString description = SpannableHelper.toSpannable(getContext(), des, mContent);
                mContent.setText(description);
            } else {
                // The welcome tip and any feed without an id are parsed as HTML, so the tip's <h4>
                // and <br> are rendered, not shown as tags.
                mContent.setText(Html.fromHtml(data.getDescription()));
            }
        } else {
            mContent.setVisibility(GONE);
        }


        // At most two topic comments are shown, each as "remark name:" followed by its content.
        // When there are none, the whole layout_2 block, nicknames included, is hidden.
        if (data.getTopics() != null && data.getTopics().size() > 0) {
            if (data.getTopics().size() > 0) {
                BMUser comment = data.getTopics().get(0);
                mNickName1.setText(AccountManager.getInstance().getRemarkName(comment.getId(), comment.getNickName()) + ":");
                mComment.setText(comment.getContent());
                mNickName1.setVisibility(VISIBLE);
                mComment.setVisibility(VISIBLE);
            }
            // The second row is hidden again when there is only one topic.
            if (data.getTopics().size() > 1) {
                BMUser comment = data.getTopics().get(1);
                mNickName2.setText(AccountManager.getInstance().getRemarkName(comment.getId(), comment.getNickName()) + ":");
                mComment2.setText(comment.getContent());
                mNickName2.setVisibility(VISIBLE);
                mComment2.setVisibility(VISIBLE);
            } else {
                mNickName2.setVisibility(GONE);
                mComment2.setVisibility(GONE);
            }
            mLayout2.setVisibility(VISIBLE);
        } else {
            mLayout2.setVisibility(GONE);
        }
        // Both like styles are set on every bind, so a reused item never keeps the red icon from
        // an earlier feed.
        mCommentCount.setText(String.valueOf(data.getCommentCount()));
        mLikeCount.setText(String.valueOf(data.getLikeCount()));
        if (data.isAlreadyLike()) {
            mLikeCount.setTextColor(getContext().getResources().getColor(R.color.text_color_red));
            mLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_zan_hl, 0, 0, 0);
        } else {
            mLikeCount.setTextColor(getContext().getResources().getColor(R.color.text_color_dark));
            mLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_zan, 0, 0, 0);
        }
    }
}
