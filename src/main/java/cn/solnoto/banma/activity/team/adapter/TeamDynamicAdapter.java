/*
 * Binds team feed entries to rows: a header with avatar, name and date, a body chosen by the
 * entry's objType (vote, tactical board, post with images, video or game, or the default welcome
 * tip), a description, up to two comment previews, and comment and like counts. onBindViewHolder
 * stores the entry in feedModel and registers the holder as click handler for its child views.
 * onClick then reads that stored entry to open a profile, gallery, video, web page, or to call the
 * adapter's listeners. Single images are sized by changeSingleImageMode, and their URL is chosen
 * by displaySingleImage.
 */
package cn.solnoto.banma.activity.team.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import app.util.ClickHelper;
import app.util.DateUtils2;
import app.util.ImageLoader2;
import util.SpanHelper;

import cn.solnoto.banma.activity.square.subject.model.BMShareImageModel;
import cn.solnoto.banma.activity.square.subject.view.BMLayoutChangeableImageView;
import cn.solnoto.banma.activity.team.model.BMFeedModel;
import cn.solnoto.banma.activity.team.model.BMTeamPhotoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.widget.baseadapter.BaseViewHolder;
import cn.solnoto.bmbase.widget.baseadapter.ListRecyclerAdapter;

import java.util.ArrayList;

public class TeamDynamicAdapter extends ListRecyclerAdapter<BMFeedModel> {

    /**
     * Set through setLikeClickListener and read by every holder; like and vote/board taps are
     * dropped while it is null.
     */
    private LikeContentClickListener mLikeContentClickListener;

    public void setLikeClickListener(LikeContentClickListener l) {
        mLikeContentClickListener = l;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup p, int viewType) {
        return new TeamDynamicHolder(p, R.layout.team_dynamic_item_view);
    }

    /**
     * Used as a raw type here, so the callbacks receive the BMFeedModel of the tapped row.
     */
    public interface LikeContentClickListener<T> {
        void onLikeClick(T model);

        void onContentClick(T model);
    }

    public class TeamDynamicHolder extends BaseViewHolder<BMFeedModel> implements View.OnClickListener {

        private ImageView mAvatar;

        private TextView mDate;

        private TextView mOtherName;

        private TextView mOtherDesc;

        private TextView mTvEndDate;

        private View mOtherIcon;

        private TextView mUserName;

        private View mUserInfo;

        private View mCommentLayout;

        private View mLikeLayout;

        private TextView mNickName1;

        private TextView mNickName2;

        private TextView mComment;

        private TextView mComment2;

        private TextView mCommentCount;

        private TextView mLikeCount;

        private ImageView mSingleImage;

        private BMLayoutChangeableImageView mImageLayout;

        private View mSingleLayout;

        private View mPlayBtn;

        private TextView mContent;

        private View mOtherLayout;

        private TextView mGameInfo;

        private View mLayout2;

        /**
         * The entry from the latest bind; onClick relies on it, so a click before any bind would
         * find it null.
         */
        private BMFeedModel feedModel;

        /**
         * Pixel sizes are computed once per holder: a 190dp and a 254dp bound, and 30% of the
         * screen width for very long or very wide images.
         */
        private int maxImage190 = DensityUtil.dpToPx(190);
        private int maxImage254 = DensityUtil.dpToPx(254);
        private int longImageSize = (int) (DensityUtil.screenWidth() * 0.3);

        public TeamDynamicHolder(ViewGroup p, int res) {
            super(p, res);
        }

        /**
         * With sameSize the model is not read, so callers may pass null, as the video poster path
         * does. Otherwise the box follows the image's height/width ratio.
         */
        private void changeSingleImageMode(boolean sameSize, BMTeamPhotoModel model) {
            ViewGroup.LayoutParams layoutParams = mSingleImage.getLayoutParams();
            if (sameSize) {
                mSingleImage.setMaxHeight(maxImage190);
                mSingleImage.setMaxWidth(maxImage254);
                layoutParams.width = maxImage254;
                layoutParams.height = maxImage190;
            } else {
                // Example on a 1080px-wide screen (longImageSize 324): a 400x1000 image has ratio
                // 2.5, so it gets 324x648. A 1000x400 image has ratio 0.4, so it gets 648x324.
                int singleHeight = model.getHeight();
                int singleWidth = model.getWidth();
                if (singleHeight > 0 && singleWidth > 0) {
                    float heightWidthRatio = singleHeight * 1.0f / singleWidth;
                    if (heightWidthRatio >= 2) {
                        layoutParams.width = longImageSize;
                        layoutParams.height = layoutParams.width * 2;
                        mSingleImage.setLayoutParams(layoutParams);
                    } else if (heightWidthRatio <= 0.5f) {
                        layoutParams.height = longImageSize;
                        layoutParams.width = layoutParams.height * 2;
                        mSingleImage.setLayoutParams(layoutParams);
                    } else if (singleHeight > singleWidth) {
                        mSingleImage.setMaxHeight(maxImage254);
                        mSingleImage.setMaxWidth(maxImage254);
                        layoutParams.height = maxImage254;
                        layoutParams.width = (int) (layoutParams.height * (1.0f * singleWidth / singleHeight));
                    } else {
                        mSingleImage.setMaxHeight(maxImage254);
                        mSingleImage.setMaxWidth(maxImage254);
                        layoutParams.width = maxImage254;
                        layoutParams.height = (int) (layoutParams.width * heightWidthRatio);
                    }
                } else {
                    // Missing or non-positive dimensions fall back to the same 254dp by 190dp box
                    // as the sameSize case.
                    mSingleImage.setMaxHeight(maxImage190);
                    mSingleImage.setMaxWidth(maxImage254);
                    layoutParams.width = maxImage254;
                    layoutParams.height = maxImage190;
                }
            }
            mSingleImage.setLayoutParams(layoutParams);
        }

        /**
         * Images more than twice as tall as wide, or more than twice as wide as tall, request a
         * cropped URL with mode 7 and the original size. Anything else, including unknown sizes,
         * requests the sized URL with mode 0. The bounds are strict, so an exact 2:1 image gets
         * the long layout box from changeSingleImageMode but still the mode 0 URL.
         */
        private String displaySingleImage(BMTeamPhotoModel model) {
            if (model.getHeight() > 0 && model.getWidth() > 0) {
                if (model.getHeight() > model.getWidth() * 2) {
                    return ServerConfig.getCroppedImageUrl(model.getUrl(), 7, model.getWidth(), model.getHeight());
                } else if (model.getHeight() * 2 < model.getWidth()) {
                    return ServerConfig.getCroppedImageUrl(model.getUrl(), 7, model.getWidth(), model.getHeight());
                } else {
                    return ServerConfig.getSizedImageUrlMode1(model.getUrl(), 0);
                }
            } else {
                return ServerConfig.getSizedImageUrlMode1(model.getUrl(), 0);
            }
        }

        @Override
        public void findViews() {
            mUserInfo = itemView.findViewById(R.id.user_info);
            mCommentLayout = itemView.findViewById(R.id.comment_layout);
            mLikeLayout = itemView.findViewById(R.id.like_layout);
            mNickName1 = (TextView) itemView.findViewById(R.id.nick_name_1);
            mNickName2 = (TextView) itemView.findViewById(R.id.nick_name_2);
            mSingleImage = (ImageView) itemView.findViewById(R.id.single_image);
            mGameInfo = (TextView) itemView.findViewById(R.id.game_info);
            mContent = (TextView) itemView.findViewById(R.id.content);
            mOtherLayout = itemView.findViewById(R.id.other_layout);
            mAvatar = (ImageView) itemView.findViewById(R.id.avatar);
            mUserName = (TextView) itemView.findViewById(R.id.user_name);
            mDate = (TextView) itemView.findViewById(R.id.date);
            mOtherName = (TextView) itemView.findViewById(R.id.other_name);
            mOtherDesc = (TextView) itemView.findViewById(R.id.other_desc);
            mTvEndDate = (TextView) itemView.findViewById(R.id.tv_end_date);
            mOtherIcon = itemView.findViewById(R.id.other_icon);
            mImageLayout = (BMLayoutChangeableImageView) itemView.findViewById(R.id.image_layout);
            mSingleLayout = itemView.findViewById(R.id.single_layout);
            mPlayBtn = itemView.findViewById(R.id.play_btn);
            mComment = (TextView) itemView.findViewById(R.id.comment);
            mComment2 = (TextView) itemView.findViewById(R.id.comment_2);
            mLayout2 = itemView.findViewById(R.id.layout_2);
            mCommentCount = (TextView) itemView.findViewById(R.id.comment_count);
            mLikeCount = (TextView) itemView.findViewById(R.id.likeCount);
        }

        @Override
        public void onClick(View v) {
            // The two nickname views map to the first and second topics. They are shown only when
            // onBindViewHolder found that many topics.
            if (v.getId() == R.id.nick_name_1) {
                BMBaseRouter.BMPersonalCenterActivity(feedModel.getTopics().get(0).getId(), null, false);
            } else if (v.getId() == R.id.nick_name_2) {
                BMBaseRouter.BMPersonalCenterActivity(feedModel.getTopics().get(1).getId(), null, false);
            } else if (v.getId() == R.id.user_info) {
                BMBaseRouter.BMPersonalCenterActivity(feedModel.getCreateUser(), null, false);
            } else if (v.getId() == R.id.comment_layout) {
                // The comment tap reuses the adapter's item listener with position 0, and the
                // analytics event is recorded only when that listener exists.
                if (listener != null) {
                    listener.onClick(feedModel, 0);
                    AnalyticsTracker.track("moments_comment");
                }
            } else if (v.getId() == R.id.like_layout) {
                if (mLikeContentClickListener != null) {
                    mLikeContentClickListener.onLikeClick(feedModel);
                }
            } else if (v.getId() == R.id.single_image) {
                final String finalVideoPath;
                final String videoPath = feedModel.getVideoPath();
                String videoPoster = feedModel.getVideoPoster();
                ArrayList<BMTeamPhotoModel> image = feedModel.getImage();
                // With neither a video path nor a poster, the tap opens the gallery on all of the
                // entry's photos. URLs and ids are collected in the same order so index i refers
                // to the same photo in both lists.
                if (StringUtils.isEmpty(videoPath) && StringUtils.isEmpty(videoPoster)) {
                    Bundle bundle = new Bundle();
                    ArrayList<String> bigUrls = new ArrayList<>();
                    ArrayList<String> ids = new ArrayList<>();
                    for (BMTeamPhotoModel photoModel : image) {
                        bigUrls.add(photoModel.getUrl());
                        ids.add(photoModel.getId());
                    }
                    // Only a loaded BitmapDrawable can be shared. Only bitmaps under
                    // 500 KB are passed for the shared-element style transition, keeping the
                    // Parcelable payload small; larger or missing ones open with no shareModel.
                    Bitmap bmp = mSingleImage.getDrawable() instanceof BitmapDrawable
                            ? ((BitmapDrawable) mSingleImage.getDrawable()).getBitmap() : null;
                    BMShareImageModel shareModel = null;
                    if (bmp != null && bmp.getByteCount() < 500 * 1024) {
                        shareModel = new BMShareImageModel();
                        shareModel.setSrcBitmap(bmp);
                        shareModel.setWidth(mSingleImage.getWidth());
                        shareModel.setHeight(mSingleImage.getHeight());
                        shareModel.setScaleType(mSingleImage.getScaleType());
                        bundle.putParcelable("shareModel", shareModel);
                    }
                    // The cast requires the adapter's context to be an Activity, because the fade
                    // transition is applied to it right after the gallery is launched.
                    BMBaseRouter.BMPhotoGalleryActivityForResult(null, new ArrayList<>(image), bigUrls, ids, shareModel, 0, false, false, false, true, 0);
                    ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.hold);
                } else {
                    // Reached when either a video path or a poster is present. Playback only
                    // starts if the sized video URL is non-empty; otherwise the tap does nothing.
                    finalVideoPath = ServerConfig.getSizedImageUrlMode1(videoPath, 6);

                    if (!StringUtils.isEmpty(finalVideoPath)) {
                        // On Wi-Fi the video opens at once. Otherwise a confirmation dialog asks
                        // first: confirming plays it, while cancelling or tapping outside only
                        // closes the dialog.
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
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .create();
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                        }
                    }
                }
            } else if (v.getId() == R.id.game_info) {
                // Builds the activity-detail page URL on the H5 main page with the game id as a
                // query in the fragment. This requires the entry to have a game, which is the only
                // case where this view is shown.
                String gameId = feedModel.getGame().getId();
                String url = ServerConfig.getInstance(context).getBMH5MainPageUrl() + "#/activity-detail?gameId=" + gameId;
                BMBaseRouter.BMWebViewDetailActivity(url, null, null);
            } else if (v.getId() == R.id.content) {
                // The content view has its own click listener, so a tap on it would not reach the
                // row. Forwarding it to the row's click keeps text taps acting like row taps.
                itemView.performClick();
            } else if (v.getId() == R.id.other_layout) {
                if (mLikeContentClickListener != null) {
                    mLikeContentClickListener.onContentClick(feedModel);
                }
            }
        }

        @Override
        public void onBindViewHolder(final BMFeedModel model, int pos) {
            feedModel = model;
            mUserInfo.setOnClickListener(this);
            mCommentLayout.setOnClickListener(this);
            mLikeLayout.setOnClickListener(this);
            mNickName1.setOnClickListener(this);
            mNickName2.setOnClickListener(this);
            mSingleImage.setOnClickListener(this);
            mGameInfo.setOnClickListener(this);
            mContent.setOnClickListener(this);
            mOtherLayout.setOnClickListener(this);
            final int position = pos;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(model, position);
                    }
                }
            });
            // The avatar uses the sized-URL mode 2 thumbnail, and the displayed name prefers the
            // account's remark name over the nickname.
            String urlSquare = ServerConfig.getSizedImageUrlMode1(model.getUserInfo().getProfileThumb(), 2);
            ImageLoader2.loadThumb(context, urlSquare, mAvatar, 100);
            mUserName.setText(AccountManager.getInstance().getRemarkName(model.getUserInfo().getId(), model.getUserInfo().getNickName()));
            mDate.setText(DateUtils2.formatRelativeTimeOmitYear(DateUtils2.parseIsoTime(model.getCreateDate()), "yyyy-MM-dd"));

            // Vote entries show the shared "other" card with the vote label and title. The end
            // date line appears only when an end date is present.
            if ("vote".equals(model.getObjType())) {
                mOtherLayout.setVisibility(View.VISIBLE);
                mOtherName.setText("投票");
                mOtherDesc.setText(model.getName());

                if (!StringUtils.isEmpty(model.getEndDate())) {
                    mTvEndDate.setVisibility(View.VISIBLE);
                    mTvEndDate.setText("(截止时间 " + DateUtils2.formatIsoTimeOmitYear(model.getEndDate(), "yyyy-MM-dd HH:mm") + ")");
                } else {
                    mTvEndDate.setVisibility(View.GONE);
                }

                mOtherIcon.setBackgroundResource(R.drawable.team_detail_icon_tp);
                mImageLayout.setVisibility(View.GONE);
                mSingleLayout.setVisibility(View.GONE);
                mGameInfo.setVisibility(View.GONE);
            } else if ("tactical_board".equals(model.getObjType())) {
                mTvEndDate.setVisibility(View.GONE);
                mOtherName.setText(model.getDescription());
                mOtherDesc.setText(model.getName());
                if ("阵容".equals(model.getDescription())) {
                    mOtherIcon.setBackgroundResource(R.drawable.team_detail_icon_zhenrong);
                } else if ("战术".equals(model.getDescription())) {
                    mOtherIcon.setBackgroundResource(R.drawable.team_detail_icon_zs);
                }
                mOtherLayout.setVisibility(View.VISIBLE);
                mImageLayout.setVisibility(View.GONE);
                mSingleLayout.setVisibility(View.GONE);
                mGameInfo.setVisibility(View.GONE);
            } else if ("subject".equals(model.getObjType())) {
                mTvEndDate.setVisibility(View.GONE);
                mOtherLayout.setVisibility(View.GONE);

                // 处理图片和视频
                if (model.getImage().size() == 1) {
                    mImageLayout.setVisibility(View.GONE);
                    mPlayBtn.setVisibility(View.GONE);
                    mSingleLayout.setVisibility(View.VISIBLE);
                    String singleImageUrl = displaySingleImage(model.getImage().get(0));
                    changeSingleImageMode(false, model.getImage().get(0));
                    ImageLoader2.loadImage(singleImageUrl, mSingleImage);
                } else if (model.getImage().size() > 1) {
                    mSingleLayout.setVisibility(View.GONE);
                    // Two or more images go to the multi-image layout. A video is shown only when
                    // both path and poster exist, using a fixed 254dp by 190dp poster box with the
                    // play button visible.
                    mImageLayout.reSetWidth(DensityUtil.dpToPx(25.0f));
                    mImageLayout.setUpView(model.getImage());
                    mImageLayout.setVisibility(View.VISIBLE);
                } else if (!StringUtils.isEmpty(model.getVideoPath()) && !StringUtils.isEmpty(model.getVideoPoster())) {
                    mImageLayout.setVisibility(View.GONE);
                    mPlayBtn.setVisibility(View.VISIBLE);
                    mSingleLayout.setVisibility(View.VISIBLE);
                    String videoImageUrl = ServerConfig.getSizedImageUrlMode1(model.getVideoPoster(), 7);
                    changeSingleImageMode(true, null);
                    ImageLoader2.loadImage(videoImageUrl, mSingleImage);
                } else {
                    mSingleLayout.setVisibility(View.GONE);
                    mImageLayout.setVisibility(View.GONE);
                }

                // 比赛和活动
                if (model.getGame() != null) {
                    StringBuilder gameInfo = new StringBuilder();
                    if ("game".equals(model.getGame().getType())) {
                        // 比赛
                        if (model.getGame().getHomeScore() == -1 || model.getGame().getAwayScore() == -1) {
                            gameInfo.append(model.getGame().getHomeTeam().getName());
                            gameInfo.append("   ");
                            gameInfo.append("VS");
                            gameInfo.append("   ");
                            gameInfo.append(model.getGame().getAwayTeam().getName());
                        } else {
                            gameInfo.append(model.getGame().getHomeTeam().getName());
                            gameInfo.append("  ");
                            gameInfo.append(model.getGame().getHomeScore());
                            gameInfo.append(":");
                            gameInfo.append(model.getGame().getAwayScore());
                            gameInfo.append("  ");
                            gameInfo.append(model.getGame().getAwayTeam().getName());
                        }
                        mGameInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qyq_icon_match, 0, 0, 0);
                    } else if ("activity".equals(model.getGame().getType())) {
                        // 活动
                        gameInfo.append("[队内活动] ");
                        gameInfo.append(model.getGame().getHomeTeam().getName());
                        mGameInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qyq_icon_active, 0, 0, 0);
                    } else {
                        // 训练
                        gameInfo.append("[队内训练] ");
                        gameInfo.append(model.getGame().getHomeTeam().getName());
                        mGameInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qyq_icon_train, 0, 0, 0);
                    }
                    mGameInfo.setText(gameInfo);
                    mGameInfo.setVisibility(View.VISIBLE);
                } else {
                    mGameInfo.setVisibility(View.GONE);
                }
            } else if ("default_team_feed".equals(model.getObjType())) {
                mTvEndDate.setVisibility(View.GONE);
                mGameInfo.setVisibility(View.GONE);
                mOtherLayout.setVisibility(View.GONE);
                mSingleLayout.setVisibility(View.GONE);
                mImageLayout.setVisibility(View.GONE);
                // The welcome entry hides every optional block and writes its fixed HTML text into
                // the model's description. The content step below then renders it as HTML.
                model.setDescription("<h4>【小贴士】进入球队后该怎么玩？</h4>恭喜你, 成功创建球队。迈出百年豪门第一步!<br>接下来1分钟看看如何快速玩转斑马邦~");
            }
            // The content text is hidden for tactical boards, since their description already
            // serves as the card title, and for empty descriptions.
            if ("tactical_board".equals(model.getObjType()) || StringUtils.isEmpty(model.getDescription())) {
                mContent.setVisibility(View.GONE);
            } else {
                mContent.setVisibility(View.VISIBLE);
                // Entries that have an id and are not the welcome tip are shortened and rendered
                // through SpanHelper. A 75-character description becomes its first 59 characters
                // plus "...". Entries without an id, and the welcome tip, are rendered as HTML.
                if (!StringUtils.isEmpty(model.getId()) && !"default_team_feed".equals(model.getObjType())) {
                    int maxLength = 60;
                    String finalDesc = model.getDescription().length() > maxLength ? model.getDescription().substring(0, maxLength - 1) + "..." : model.getDescription();
                    SpannableString ss = SpanHelper.buildSpannable(context, finalDesc, mContent);
                    mContent.setText(ss);
                } else {
                    mContent.setText(Html.fromHtml(model.getDescription()));
                }
            }

            // At most two comment previews are shown. With one topic the second line is hidden,
            // and with none the whole preview block is hidden.
            if (model.getTopics() == null || model.getTopics().size() <= 0) {
                mLayout2.setVisibility(View.GONE);
            } else {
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
            }
            mCommentCount.setText(String.valueOf(model.getCommentCount()));
            mLikeCount.setText(String.valueOf(model.getLikeCount()));
            // A liked entry shows its count in red with the highlighted icon, and an unliked one
            // shows it in dark text with the plain icon. Both branches set colour and icon so
            // recycled rows do not keep the old state.
            if (model.isAlreadyLike()) {
                mLikeCount.setTextColor(context.getResources().getColor(R.color.text_color_red));
                mLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_zan_hl, 0, 0, 0);
            } else {
                mLikeCount.setTextColor(context.getResources().getColor(R.color.text_color_dark));
                mLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_zan, 0, 0, 0);
            }
        }
    }
}
