/*
 * Binds feed posts (BMMarketItemModel) into recycler rows that show the author, date, a shortened
 * summary, a single picture or image set or video poster, up to two topic comments, like and
 * comment counts and a linked game line. onCreateViewHolder builds one holder per row, findViews
 * caches its child views, and onBindViewHolder stores the row's model in bmMarketItemModel and
 * registers the holder as click listener. onClick later reads that stored model to open a profile,
 * a web detail page, the photo gallery or the video player, or to send a like. displaySingleImage
 * picks the picture URL and changeSingleImageMode sizes its frame. A like edits the model in
 * place, so later rebinds of that row show the new count.
 */
package cn.solnoto.banma.activity.home.adaptor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnoto.banma.activity.home.model.BMMarketItemModel;
import cn.solnoto.banma.activity.square.subject.model.BMShareImageModel;
import cn.solnoto.banma.activity.square.subject.view.BMLayoutChangeableImageView;
import cn.solnoto.banma.activity.team.model.BMTeamPhotoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.VideoMarkUtil;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import cn.solnoto.bmbase.widget.baseadapter.ListRecyclerAdapter;
import cn.solnoto.bmbase.widget.baseadapter.BaseViewHolder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.DateUtils2;
import app.util.ImageLoader2;
import app.util.ClickHelper;
import util.SpanUtils;
import app.net.ServerConfig;
import app.net.RequestManager;
import app.common.StringUtils;
import app.common.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 球圈adapter
 */
public class BallFriendCircleAdapter extends ListRecyclerAdapter<BMMarketItemModel> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder and layout, so the adapter has a single row kind.
        return new BallFriendCircleViewHolder(parent, R.layout.ball_circle_item_view);
    }


    public class BallFriendCircleViewHolder extends BaseViewHolder<BMMarketItemModel>
            implements View.OnClickListener {

        /**
         * Set on each bind and read by onClick, so a click always acts on the item this holder
         * last showed.
         */
        private BMMarketItemModel bmMarketItemModel;

        private View mUserInfo;
        private View mCommentLayout;
        private View mLikeLayout;
        private View mPlayBtn;
        private View mLayout2;
        private View mSingleLayout;
        /**
         * Detached from its parent during every bind.
         */
        private View mOtherLayout;//正文部分的view（不论有无图片）


        private TextView mNickName1; //留言的人1
        private TextView mNickName2;//留言的人2
        private TextView mGameInfo;//比赛信息
        private TextView mContent;//正文
        private TextView mComment;//留言1
        private TextView mComment2;//留言2
        private TextView mDate;//时间
        private TextView mLikeCount;
        private TextView mCommentCount;
        private TextView mUserName;

        /**
         * Frame bounds in pixels derived from dp; at density 3, 190dp is 570 px and 254dp is 762
         * px.
         */
        private int maxImage190 = DensityUtil.dip2px(190.0F);
        private int maxImage254 = DensityUtil.dip2px(254.0F);
        /**
         * Short side of the frame for very long or very wide pictures, 30% of screen width; a 1080
         * px screen gives 324.
         */
        private int longImageSize = (int) (DensityUtil.getScreenWidth() * 0.3);

        private ImageView mSingleImage;
        private ImageView mAvatar;//球员头像
        private BMLayoutChangeableImageView mImageLayout;

        public BallFriendCircleViewHolder(ViewGroup parent, int layoutResId) {
            super(parent, layoutResId);
        }

        /**
         * Sets the single picture's frame either to a fixed 254x190dp box (when the flag is true,
         * where photoModel is not read and may be null) or from the photo's aspect ratio h/w. At
         * density 3 on a 1080 px screen: 400x1000 has ratio 2.5 and gets 324x648; 1000x400 has 0.4
         * and gets 648x324; 600x900 has 1.5 and gets height 762, width 508; 800x600 has 0.75 and
         * gets width 762, height 571.
         */
        private void changeSingleImageMode(boolean isInScreenCapacity, BMTeamPhotoModel photoModel) {
            ViewGroup.LayoutParams lp = mSingleImage.getLayoutParams();
            if (isInScreenCapacity) {
                mSingleImage.setMaxHeight(maxImage190);
                mSingleImage.setMaxWidth(maxImage254);
                lp.width = maxImage254;
                lp.height = maxImage190;
            } else {
                // A missing size (zero or negative) falls back to the fixed 254x190dp box further
                // down.
                int h = photoModel.getHeight();
                int w = photoModel.getWidth();
                if (h > 0 && w > 0) {
                    float percent = h * 1.0f / w;
                    // Ratios of 2 or more, and of 0.5 or less, get a fixed 1:2 or 2:1 frame; these
                    // two branches leave the max width and height as earlier binds set them.
                    if (percent >= 2.0f) {// 超出上限
                        lp.width = longImageSize;
                        lp.height = 2 * longImageSize;
                        mSingleImage.setLayoutParams(lp);
                    } else if (percent <= 0.5f) {// 超出下限

                        lp.height = longImageSize;
                        lp.width = 2 * longImageSize;
                        mSingleImage.setLayoutParams(lp);
                    } else {
                        // Between the two limits the longer side is pinned to 254dp and the other
                        // side is scaled by the ratio, truncated to an int.
                        if (h > w) {// 长图
                            mSingleImage.setMaxHeight(maxImage254);
                            mSingleImage.setMaxWidth(maxImage254);
                            lp.height = maxImage254;
                            lp.width = (int) ((w * 1.0f / h) * lp.height);
                        } else {// 宽图
                            mSingleImage.setMaxHeight(maxImage254);
                            mSingleImage.setMaxWidth(maxImage254);
                            lp.width = maxImage254;
                            lp.height = (int) (percent * lp.width);
                        }
                    }
                } else {
                    mSingleImage.setMaxHeight(maxImage190);
                    mSingleImage.setMaxWidth(maxImage254);
                    lp.width = maxImage254;
                    lp.height = maxImage190;
                }
            }
            mSingleImage.setLayoutParams(lp);
        }


        /**
         * Picks the URL to load for a single picture: pictures more than twice as tall as wide, or
         * more than twice as wide as tall, go through the cropped URL with their real size, and
         * all others through the sized URL. The limits are strict here, so an exact 2:1 picture
         * takes the normal URL even though changeSingleImageMode already gives it the fixed long
         * frame.
         */
        private String displaySingleImage(BMTeamPhotoModel photoModel) {
            if (photoModel.getHeight() > 0 && photoModel.getWidth() > 0) {
                if (photoModel.getHeight() > photoModel.getWidth() * 2) {//长图
                    return ServerConfig.getCroppedImageUrl(photoModel.getUrl(), 8, photoModel.getWidth(), photoModel.getHeight());
                } else if (photoModel.getHeight() * 2 < photoModel.getWidth()) {//宽图
                    return ServerConfig.getCroppedImageUrl(photoModel.getUrl(), 8, photoModel.getWidth(), photoModel.getHeight());
                } else {//正常图
                    return ServerConfig.getSizedImageUrlMode1(photoModel.getUrl(), 0);
                }
            } else {
                // Without a known size the cropped URL cannot be built, so the sized URL is used.
                return ServerConfig.getSizedImageUrlMode1(photoModel.getUrl(), 0);
            }
        }


        @Override
        public void findViews() {
            // Looked up once per holder; every bind reuses these references.
            mUserInfo = itemView.findViewById(R.id.user_info);
            mCommentLayout = itemView.findViewById(R.id.comment_layout);
            mLikeLayout = itemView.findViewById(R.id.like_layout);
            mNickName1 = (TextView) itemView.findViewById(R.id.nick_name_1);
            mNickName2 = (TextView) itemView.findViewById(R.id.nick_name_2);
            mSingleImage = (ImageView) itemView.findViewById(R.id.single_image);
            mGameInfo = (TextView) itemView.findViewById(R.id.game_info);
            mContent = (TextView) itemView.findViewById(R.id.content);
            mDate = (TextView) itemView.findViewById(R.id.date);
            mOtherLayout = itemView.findViewById(R.id.other_layout);
            mUserName = (TextView) itemView.findViewById(R.id.user_name);
            mAvatar = (ImageView) itemView.findViewById(R.id.avatar);
            mImageLayout = (BMLayoutChangeableImageView) itemView.findViewById(R.id.image_layout);
            mPlayBtn = itemView.findViewById(R.id.play_btn);
            mSingleLayout = itemView.findViewById(R.id.single_layout);
            mComment = (TextView) itemView.findViewById(R.id.comment);
            mComment2 = (TextView) itemView.findViewById(R.id.comment_2);
            mLayout2 = itemView.findViewById(R.id.layout_2);
            mLikeCount = (TextView) itemView.findViewById(R.id.likeCount);
            mCommentCount = (TextView) itemView.findViewById(R.id.comment_count);
        }

        @Override
        public void onClick(View v) {
            // Routes each click by view id; the nickname and user-info branches read the stored
            // model without a null check.
            if (v.getId() == R.id.nick_name_1) {
                //跳转个人中心
                BMBaseRouter.BMPersonalCenterActivity(bmMarketItemModel.getTopics().get(0).getId(), null, false);
            } else if (v.getId() == R.id.nick_name_2) {
                // Needs at least two topics; onBindViewHolder only shows the second nickname in
                // that case.
                BMBaseRouter.BMPersonalCenterActivity(bmMarketItemModel.getTopics().get(1).getId(), null, false);
            } else if (v.getId() == R.id.user_info) {
                BMBaseRouter.BMPersonalCenterActivity(bmMarketItemModel.getCreateUser(), null, false);
            }else if (v.getId() == R.id.comment_layout) {
                //跳转网页详情
                if (bmMarketItemModel != null) {
                    // Team posts open the moment detail page with the team id taken from
                    // forumCategoryId, and with the post id as both id and objId.
                    if ("bm_team".equals(bmMarketItemModel.getObjType())) {
                        StringBuilder webUrl = new StringBuilder(ServerConfig.getInstance(context).getBMH5MainPageUrl())
                                .append("#/moment-detail?teamId=").append(bmMarketItemModel.getForumCategoryId())
                                .append("&forumCategoryId=3")
                                .append("&id=").append(bmMarketItemModel.getId())
                                .append("&objType=bm_team")
                                .append("&objId=").append(bmMarketItemModel.getId());
                        // The edit action is offered only when a user is logged in and is the
                        // post's creator; only then are subjectId and teamId passed in exParam.
                        Bundle args = new Bundle();
                        //自己发的帖子，可编辑
                        if (AccountManager.getInstance().isLoggedIn() && AccountManager.getInstance().getUserValue().getId().equals(bmMarketItemModel.getCreateUser())) {
                            args.putString("updateActivity", "banmabang://createsquaresubject");
                            HashMap<String, Object> exParam = new HashMap<>();
                            exParam.put("subjectId", bmMarketItemModel.getId());
                            exParam.put("teamId", bmMarketItemModel.getForumCategoryId());
                            args.putSerializable("exParam", exParam);
                        }
                        args.putString("url", webUrl.toString());
                        BMBaseRouter.BMWebViewDetailActivity(null, null, args);
                    } else {
                        // Other posts use forum category 3, always pass exParam, and offer editing
                        // when the current user value exists and matches the creator.
                        StringBuilder webUrl = new StringBuilder(ServerConfig.getInstance(context).getBMH5MainPageUrl()).append("#/moment-detail?id=").append(bmMarketItemModel.getId()).append("&forumCategoryId=3");
                        Bundle args = new Bundle();
                        args.putString("url", webUrl.toString());
                        //自己发的帖子，可编辑
                        if (AccountManager.getInstance().getUserValue() != null && AccountManager.getInstance().getUserValue().getId().equals(bmMarketItemModel.getCreateUser())) {
                            args.putString("updateActivity", "banmabang://createsquaresubject");
                        }
                        HashMap<String, Object> exParam = new HashMap<>();
                        exParam.put("subjectId", bmMarketItemModel.getId());
                        exParam.put("forumCategoryId", "3");
                        args.putSerializable("exParam", exParam);
                        BMBaseRouter.BMWebViewDetailActivity(null, null, args);
                        // Logs an analytics event for opening a non-team post's detail page.
                        Map<String, Object> params = new HashMap<>();
                        params.put("forumCategoryId", "3");
                        TalkingDataSDK.onEvent(context, "forum_godetail", params);
                    }
                }
            } else if (v.getId() == R.id.like_layout) {
                // Liking is one-way: an already liked post ignores the click, and a logged-out
                // user is sent to login, which needs the context to be a BMNavigationActivity.
                if (bmMarketItemModel != null) {
                    if (AccountManager.getInstance().isLoggedIn()) {
                        if (!bmMarketItemModel.isAlreadyLike()) {
                            // The model and the counter view are updated before the request is
                            // sent, so the new count shows at once and survives rebinds of this
                            // row.
                            bmMarketItemModel.setLikeCount(bmMarketItemModel.getLikeCount() + 1);
                            mLikeCount.setText(String.valueOf(bmMarketItemModel.getLikeCount()));
                            bmMarketItemModel.setAlreadyLike(true);
                            mLikeCount.setTextColor(context.getResources().getColor(R.color.text_color_red));
                            mLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_zan_hl, 0, 0, 0);
                            // Builds the like request from the content base URL with the session
                            // passport and the post id as query parameters.
                            StringBuilder sb = new StringBuilder(ServerConfig.getInstance(context).getContentUrl())
                                    .append("LikeSubject.json?");
                            sb.append("passport=").append(AccountManager.getInstance().getSessionValue().getId());
                            sb.append("&subjectId=").append(bmMarketItemModel.getId());


                            // The response body is ignored; on failure only the error message is
                            // toasted, and the local count and flag stay as already set.
                            RequestManager.getInstance().request(sb.toString(), Object.class, new Response.Listener<Object>() {

                                @Override
                                public void onResponse(Object response) {
                                }
                            }, new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });


                        }
                    } else {
                        ((BMNavigationActivity) context).gotoLogin();
                    }
                }
            } else if (v.getId() == R.id.single_image) {
                // Marks the item for video detail on every click on the picture, before the
                // picture-or-video choice is made.
                VideoMarkUtil.markBMVideoDetail(bmMarketItemModel.getId());
                final String videoPath = bmMarketItemModel.getVideoPath();//视频地址
                final String videoPoster = bmMarketItemModel.getVideoPoster();//视频poster

                final ArrayList<BMTeamPhotoModel> image = bmMarketItemModel.getImage();//图集

                // The choice depends only on the two video fields: when both are empty the gallery
                // opens with the post's images, otherwise the video path is played.
                if (StringUtils.isEmpty(videoPath) && StringUtils.isEmpty(videoPoster)) {
                    ArrayList<String> paths = new ArrayList<>();
                    ArrayList<String> imageIds = new ArrayList<>();
                    // Builds parallel URL and id lists in image order for the gallery.
                    for (BMTeamPhotoModel model : image) {
                        paths.add(model.getUrl());
                        imageIds.add(model.getId());
                    }
                    // Only a loaded BitmapDrawable is passed on; a missing or other drawable
                    // opens the gallery without it.
                    Bitmap srcBitmap = mSingleImage.getDrawable() instanceof BitmapDrawable
                            ? ((BitmapDrawable) mSingleImage.getDrawable()).getBitmap() : null;

                    // A thumbnail under 500 KB (512,000 bytes) is passed on with the view's size
                    // and scale type. At 4 bytes per pixel, 300x400 (480,000 bytes) qualifies and
                    // 400x400 (640,000 bytes) does not.
                    BMShareImageModel bmShareImageModel = null;
                    //以500kb来区分
                    if (srcBitmap != null && srcBitmap.getByteCount() < 500 * 1024) {
                        bmShareImageModel = new BMShareImageModel();
                        bmShareImageModel.setSrcBitmap(srcBitmap);
                        bmShareImageModel.setWidth(mSingleImage.getWidth());
                        bmShareImageModel.setHeight(mSingleImage.getHeight());
                        bmShareImageModel.setScaleType(mSingleImage.getScaleType());
                    }
                    // The gallery starts at index 0 and gets its own copy of the image list; the
                    // activity transition is then replaced with a fade.
                    BMBaseRouter.BMPhotoGalleryActivityForResult(null, new ArrayList<>(image),
                            paths, imageIds, bmShareImageModel, 0, false, false, false, true, 0);
                    ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.hold);
                } else {
                    // The video URL is rewritten by the sized-URL helper, and nothing happens if
                    // the result is empty.
                    final String finalVideoPath = ServerConfig.getSizedImageUrlMode1(videoPath, 6);
                    if (!StringUtils.isEmpty(finalVideoPath)) {
                        // On Wi-Fi the video plays at once; otherwise a dialog asks first, and
                        // cancelling or tapping outside does nothing.
                        if (ClickHelper.isWifiConnected(context)) {
                            BMBaseRouter.VideoFullScreenActivity(finalVideoPath, null);
                        } else {
                            Dialog dialog = new AlertDialog.Builder(context)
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
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                        }
                    }
                }
            } else if (v.getId() == R.id.game_info) {
                //跳转活动详情页面
                String gameId = bmMarketItemModel.getGame().getId();
                // Opens the activity detail web page for the linked game; the game link is only
                // visible when the model has a game.
                BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance(context).getBMH5MainPageUrl() + "#/activity-detail?gameId=" + gameId, null, null);
            } else if (v.getId() == R.id.content) {
                // Clicks on the summary text are forwarded to the row, so they reach the row-click
                // callback.
                itemView.performClick();//传递事件给itemView
            }
        }

        @Override
        public void onBindViewHolder(final BMMarketItemModel model, final int position) {
            // Stored first so onClick sees this item even for views that this bind hides.
            bmMarketItemModel = model;

            // Listeners are set again on every bind because the holder is recycled across items.
            mUserInfo.setOnClickListener(this);
            mCommentLayout.setOnClickListener(this);
            mLikeLayout.setOnClickListener(this);
            mNickName1.setOnClickListener(this);
            mNickName2.setOnClickListener(this);
            mSingleImage.setOnClickListener(this);
            mGameInfo.setOnClickListener(this);
            mContent.setOnClickListener(this);

            // Row clicks and long clicks go to the adapter's callbacks, if set, with the model and
            // position captured at bind time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(model, position);
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onLongClick(model, position);
                    }
                    // Returning true consumes the long press, so no normal click follows it.
                    return true;
                }
            });
            // The summary has its own click listener and so takes touches itself; this hands its
            // long press to the same row callback.
            mContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onLongClick(model, position);
                    }
                    return true;
                }
            });
            // Removes the body view from its parent while it is still attached; after that it has
            // no parent and the check does nothing.
            if (mOtherLayout.getParent() != null) {
                ((ViewGroup) mOtherLayout.getParent()).removeView(mOtherLayout);
            }

            //正文文字和时间部分
            //时间
            mDate.setText(DateUtils2.format(DateUtils2.parseDate(model.getCreateDate()), "yyyy-MM-dd"));
            //球员头像+名称
            String url = ServerConfig.getSizedImageUrlMode1(model.getUserInfo().getProfile(), 2);
            // The avatar URL is built with sized mode 2 from the author's profile field.
            ImageLoader2.loadAvatar(context, url, mAvatar, 100);
            // Shows the account's remark name for the author where one applies, falling back to
            // the nickname.
            mUserName.setText(AccountManager.getInstance().getRemarkName(model.getUserInfo().getId(), model.getUserInfo().getNickName()));

            // An empty summary hides the text view; a non-empty one is shown again, because a
            // recycled holder may have hidden it.
            if (StringUtils.isEmpty(model.getSummary())) {
                mContent.setVisibility(View.GONE);
            } else {
                mContent.setVisibility(View.VISIBLE);
                String modelStr = model.getSummary();
                // Summaries over 60 characters keep their first 59 characters plus "..."; an
                // 80-character summary shows 62 characters.
                if (modelStr.length() > 60) {
                    modelStr = modelStr.substring(0, 59) + "...";
                }


                // The shortened text is converted to a styled span before display.
                SpannableString span = SpanUtils.buildContentSpan(context, modelStr, mContent);
                mContent.setText(span);
            }

            // The media area has four cases: one image uses the single frame, several use the
            // image layout, no images but both video fields set shows the poster with a play
            // button, and anything else hides both areas. The image list must be non-null here.
            if (model.getImage().size() == 1) { //显示单张封面图片
                mImageLayout.setVisibility(View.GONE);
                mPlayBtn.setVisibility(View.GONE);
                mSingleLayout.setVisibility(View.VISIBLE);
                String modelPic = displaySingleImage(model.getImage().get(0));
                // The single image is sized from its own dimensions, then loaded from the URL
                // chosen by displaySingleImage.
                changeSingleImageMode(false, model.getImage().get(0));
                ImageLoader2.loadImage(modelPic, mSingleImage);
            } else if (model.getImage().size() > 1) {//显示图片集合
                mSingleLayout.setVisibility(View.GONE);
                mImageLayout.setUpView(model.getImage());
                mImageLayout.setVisibility(View.VISIBLE);
            } else if (!StringUtils.isEmpty(model.getVideoPath()) && !StringUtils.isEmpty(model.getVideoPoster())) { //视频链接和poster都不为空，显示视频封面
                mImageLayout.setVisibility(View.GONE);
                mPlayBtn.setVisibility(View.VISIBLE);
                mSingleLayout.setVisibility(View.VISIBLE);
                String modelPic = ServerConfig.getSizedImageUrlMode1(model.getVideoPoster(), 8);
                // The poster gets the fixed 254x190dp frame, so the null photo is never read.
                changeSingleImageMode(true, null);
                ImageLoader2.loadImage(modelPic, mSingleImage);
            } else {//没有图片也没有视频
                mSingleLayout.setVisibility(View.GONE);
                mImageLayout.setVisibility(View.GONE);
            }

            // Up to two topic comments are shown, each as the remark name plus a colon followed by
            // the content; the second row is hidden when there is only one topic.
            if (model.getTopics() != null && model.getTopics().size() > 0) {
                if (model.getTopics().size() > 0) {
                    BMUser user = model.getTopics().get(0);
                    mNickName1.setText(AccountManager.getInstance().getRemarkName(user.getId(), user.getNickName()) + ":");
                    mComment.setText(user.getContent());
                    mNickName1.setVisibility(View.VISIBLE);
                    mComment.setVisibility(View.VISIBLE);
                }
                if (model.getTopics().size() > 1) {
                    BMUser user = model.getTopics().get(1);
                    mNickName2.setText(AccountManager.getInstance().getRemarkName(user.getId(), user.getNickName()) + ":");
                    mComment2.setText(user.getContent());
                    mNickName2.setVisibility(View.VISIBLE);
                    mComment2.setVisibility(View.VISIBLE);
                } else {
                    mNickName2.setVisibility(View.GONE);
                    mComment2.setVisibility(View.GONE);
                }
                mLayout2.setVisibility(View.VISIBLE);
            } else {
                mLayout2.setVisibility(View.GONE);
            }
            // Both like states set color and icon, so a recycled holder never keeps a previous
            // item's highlight.
            mLikeCount.setText(String.valueOf(model.getLikeCount()));
            mCommentCount.setText(String.valueOf(model.getCommentCount()));
            if (model.isAlreadyLike()) {
                mLikeCount.setTextColor(context.getResources().getColor(R.color.text_color_red));
                mLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_red_zan, 0, 0, 0);
            } else {
                mLikeCount.setTextColor(context.getResources().getColor(R.color.text_color_dark));
                mLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_white_zan, 0, 0, 0);
            }
            // Only "game" and "activity" are matched; any other type, null included, gets the
            // training label and icon.
            if (model.getGame() != null) {
                StringBuilder sb = new StringBuilder();
                //类型，赛程：game；活动:activity 训练：train
                if ("game".equals(model.getGame().getType())) {
                    // A score of -1 on either side shows "Home   VS   Away"; otherwise it reads
                    // "Home  2:1  Away".
                    if (model.getGame().getHomeScore() != -1 && model.getGame().getAwayScore() != -1) {//两边队伍的分数都不为-1
                        sb.append(model.getGame().getHomeTeam().getName());
                        sb.append("  ");
                        sb.append(model.getGame().getHomeScore());
                        sb.append(":");
                        sb.append(model.getGame().getAwayScore());
                        sb.append("  ");
                        sb.append(model.getGame().getAwayTeam().getName());
                    } else {
                        sb.append(model.getGame().getHomeTeam().getName());
                        sb.append("   ");
                        sb.append("VS");
                        sb.append("   ");
                        sb.append(model.getGame().getAwayTeam().getName());
                    }
                    mGameInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qyq_icon_match, 0, 0, 0);
                } else if ("activity".equals(model.getGame().getType())) {
                    sb.append("[队内活动]").append(" ");
                    sb.append(model.getGame().getHomeTeam().getName());
                    mGameInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qyq_icon_active, 0, 0, 0);
                } else { //Train
                    sb.append("[队内训练]").append(" ");
                    sb.append(model.getGame().getHomeTeam().getName());
                    mGameInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qyq_icon_train, 0, 0, 0);
                }
                // The game line is shown again here because an earlier bind of this holder may
                // have hidden it.
                mGameInfo.setText(sb);
                mGameInfo.setVisibility(View.VISIBLE);
            } else {
                mGameInfo.setVisibility(View.GONE);
            }
        }


    }


}
