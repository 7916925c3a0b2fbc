/*
 * Feeds a RecyclerView of home videos, optionally framed by a title row and a footer row, and
 * plays one inline video at a time. When showTitle is set and videos exist, the rows are title,
 * one row per video, then footer; otherwise every row is a video row. Each bound video row records
 * its ad icon container in adIconLayoutList under a video index, which is its adapter position
 * minus headCount. The play button uses that same index for startPlayVideo and stopPlayVideo.
 * playerView and mVideoLayout are shared by all rows, so starting playback in one row tears down
 * the player in any other row. Likes are posted through RequestManager, and the bound model is
 * updated when the request succeeds.
 */
package cn.solnoto.banma.activity.home.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.home.BMHomeMainActivity;
import cn.solnoto.banma.activity.home.model.BMHomeVideoModel;
import cn.solnoto.banma.activity.home.view.VideoPlayerView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.DateUtils2;
import app.util.ImageLoader2;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.StringUtils;
import app.common.DensityUtil;

public class HomeMainV2Adapter extends RecyclerView.Adapter {

    private static final int TITLE = 0;
    private static final int ITEM = 1;
    private static final int FOOT = 2;

    /**
     * Rows that the host list puts before these rows. It is subtracted from the holder position to
     * get the index used for ad icons, playback and click callbacks.
     */
    private int headCount;
    private List<BMHomeVideoModel> videos = new ArrayList<>();
    private OnItemClickListener mListener;
    private Context mContext;
    private VideoPlayerView playerView;
    /**
     * Entries are overwritten on each bind, so each index maps to the container most recently
     * bound for it.
     */
    private Map<Integer, RelativeLayout> adIconLayoutList = new HashMap<>();//存储广告Icon容器
    private int currentPlayPosition;//当前点击的视频改变广告Icon
    /**
     * Holds the container of playerView; the two are set together in startPlayVideo and cleared
     * together when playback stops.
     */
    private RelativeLayout mVideoLayout;

    public HomeMainV2Adapter(Context context) {
        this.mContext = context;
    }

    //控制视屏列表是否显示Title
    private boolean showTitle = true;

    public void setShowTitle(boolean showTitle) {
        // The flag is read by getItemCount, getItemViewType, onCreateViewHolder and the poster and
        // player sizing, so changing it affects all of them on the next layout pass.
        this.showTitle = showTitle;
    }

    public void setHeadCount(int headCount) {
        this.headCount = headCount;
    }

    public interface OnItemClickListener {
        void onClick(BMHomeVideoModel absContentModel, int position, View view, int progress);

        /**
         * Both the ad row's more button and the video row's more button report through this
         * callback.
         */
        void onShareClick(BMHomeVideoModel absContentModel);

        void likeVideo(BMHomeVideoModel model);

        void onPlayVideo(int position, RelativeLayout videoLayout);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView poster;
        private TextView name;
        private TextView date;
        private TextView playCount;
        private ImageView more;
        private LinearLayout likeLayout;
        private LinearLayout messageLayout;
        private TextView likeCount;
        private TextView messageCount;
        private RelativeLayout videoLayout;
        private ImageView playBtn;
        private ImageView ivLike;
        private TextView subTitle;
        private ImageView adIcon;
        private RelativeLayout videoCommentLayout;
        private RelativeLayout adLayout;
        private ImageView adMore;
        private RelativeLayout adIconLayout;

        public ViewHolder(final View itemView) {
            super(itemView);
            this.poster = (ImageView) itemView.findViewById(R.id.poster);
            this.name = (TextView) itemView.findViewById(R.id.name);
            this.date = (TextView) itemView.findViewById(R.id.date);
            this.playCount = (TextView) itemView.findViewById(R.id.play_count);
            this.likeLayout = (LinearLayout) itemView.findViewById(R.id.ll_like);
            this.likeCount = (TextView) itemView.findViewById(R.id.tv_like);
            this.messageLayout = (LinearLayout) itemView.findViewById(R.id.ll_message);
            this.messageCount = (TextView) itemView.findViewById(R.id.tv_message);
            this.more = (ImageView) itemView.findViewById(R.id.more);
            this.videoLayout = (RelativeLayout) itemView.findViewById(R.id.fl_video);
            this.playBtn = (ImageView) itemView.findViewById(R.id.iv_play);
            this.subTitle = (TextView) itemView.findViewById(R.id.sub_title);
            this.adIcon = (ImageView) itemView.findViewById(R.id.ad_icon);
            this.ivLike = (ImageView) itemView.findViewById(R.id.iv_like);
            this.videoCommentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_video);
            this.adLayout = (RelativeLayout) itemView.findViewById(R.id.rl_ad);
            this.adMore = (ImageView) itemView.findViewById(R.id.ad_more);//广告更多
            this.adIconLayout = (RelativeLayout) itemView.findViewById(R.id.rl_ad_icon);
        }

        public void setData(final BMHomeVideoModel model) {
            // Registers this row's ad icon container so stopPlayVideo can show it again after
            // playback ends.
            adIconLayoutList.put(getPosition() - headCount, adIconLayout);
            // getType() must not be null here, since equals is called on it; only "short" videos
            // show the date, though the date text is set either way.
            if (model.getType().equals("short")) {
                date.setVisibility(View.VISIBLE);
            } else {
                date.setVisibility(View.GONE);
            }
            String publishTimeString = DateUtils2.formatDate(DateUtils2.parseIsoTime(model.getCreateDate()),
                    "MM月dd日");
            date.setText(publishTimeString);

            if ("ad".equals(model.getType())) {//广告
                // Ad rows hide the play-count, like and comment bar and show the ad bar instead.
                adLayout.setVisibility(View.VISIBLE);
                videoCommentLayout.setVisibility(View.GONE);
                adMore.setOnClickListener(view -> {
                    if (null != mListener) {
                        mListener.onShareClick(model);
                    }
                });
            } else {
                adLayout.setVisibility(View.GONE);
                videoCommentLayout.setVisibility(View.VISIBLE);
                playCount.setText(model.getPvCount() + "次播放");
                likeCount.setText("" + model.getLikeCount());
                if (model.isAlreadyLike()) {
                    ivLike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.like_icon_light));
                } else {
                    ivLike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.like_icon));
                }
                // Login is checked when the row is tapped. When logged out, mContext is cast to
                // BMNavigationActivity, so the adapter must be built with such an activity or the
                // cast throws.
                this.likeLayout.setOnClickListener(view -> {
                    if (AccountManager.getInstance().isLoggedIn()) {
                        zanLike(model);

                    } else {
                        ((BMNavigationActivity) mContext).gotoLogin();
                    }
                });

                messageCount.setText("" + model.getCommentCount());
                more.setOnClickListener(view -> {
                    if (null != mListener) {
                        mListener.onShareClick(model);
                    }
                });
            }
            String posterUrl = ServerConfig.getSizedImageUrlMode1(model.getVideoPoster(), 8);
            ImageLoader2.loadImage(posterUrl, poster);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            float width = DensityUtil.getScreenWidth();
            if (showTitle) {
                params.setMargins(DensityUtil.dip2px(15), 0, DensityUtil.dip2px(15), 0);
                width -= DensityUtil.dip2px(30);
            }
            // The poster keeps a 345:192 ratio of the usable width. Example: on a 1080 px wide
            // screen where dip2px(15) returns 45, width becomes 990 and the height is (990 / 345)
            // * 192 = 550.96, truncated to 550.
            params.height = (int) ((width / 345) * 192);
            poster.setLayoutParams(params);
            name.setText(model.getTitle());
            subTitle.setText(model.getSubTitle());

            // The icon container is hidden when there is no ad icon, so stopPlayVideo makes a
            // container visible again only if it was bound with an icon or shown elsewhere.
            if (!StringUtils.isEmpty(model.getAdIcon())) {//广告LOGO
                String iconUrl =
                        ServerConfig.getSizedImageUrlMode1(model.getAdIcon(), 8);
                ImageLoader2.loadRoundImage(mContext, iconUrl, adIcon,50);
                adIconLayout.setVisibility(View.VISIBLE);
            } else {
                adIconLayout.setVisibility(View.GONE);
            }

            // The play button appears only for models with a URL.
            if (!StringUtils.isEmpty(model.getUrl())) {
                playBtn.setVisibility(View.VISIBLE);
            } else {
                playBtn.setVisibility(View.GONE);
            }

            playBtn.setOnClickListener(view -> {
                // Playback starts even with no listener set; the listener only controls hiding the
                // ad icon, recording currentPlayPosition and the onPlayVideo callback.
                startPlayVideo(model.getUrl(), videoLayout, getPosition() - headCount);
                if (null != mListener) {
                    adIconLayout.setVisibility(View.GONE);
                    currentPlayPosition = getPosition() - headCount;
                    mListener.onPlayVideo(getPosition() - headCount, videoLayout);
                }
            });

            itemView.setOnClickListener(view -> {
                if (null != mListener) {
                    int progress = 0;
                    // playerView is shared by the whole adapter, so progress comes from whichever
                    // row is playing, which need not be the tapped row; it stays 0 when nothing
                    // plays.
                    if (playerView != null) {
                        progress = playerView.getCurrentPosition();
                    }
                    // This subtracts headCount, the same video index used by the play button.
                    mListener.onClick(model, getPosition() - headCount, itemView, progress);
                }
            });
        }

        private void zanLike(BMHomeVideoModel model) {
            // A like request is sent only for a model that is not yet liked and has video info; a
            // model without getVideo() is ignored with no message.
            if (model.isAlreadyLike()) {
                ToastUtil.show("已经赞过了~");
                return;
            }
            if (model.getVideo() == null) {
                return;
            }
            String url = ServerConfig.getInstance(mContext)
                    .getContentUrl() + "LikePost.json?";
            final Map<String, String> map = new HashMap<>();
            // passport is added only when logged in; otherwise login is opened when the context is
            // BMHomeMainActivity, and the request is still built and sent without passport.
            if (AccountManager.getInstance().isLoggedIn()) {
                map.put("passport", AccountManager.getInstance().getSessionValue().getId());
            } else {
                if (mContext instanceof BMHomeMainActivity) {
                    ((BMHomeMainActivity) mContext).gotoLogin();
                }
            }
            map.put("contentType", "video");
            map.put("targetId", model.getVideo().getVideoId());
            map.put("objId", model.getVideo().getObjId());
            map.put("objType", model.getVideo().getObjType());
            RequestManager.getInstance().request(url, map, Object.class, new com.android.volley.Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    ToastUtil.show("点赞成功~");
                    ivLike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.like_icon_light));
                    // The bound model is marked liked, so a rebind keeps the count and icon and a
                    // second tap sends no request.
                    model.setAlreadyLike(true);
                    model.setLikeCount(model.getLikeCount() + 1);
                    likeCount.setText("" + model.getLikeCount());
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    // Errors with no message are ignored, and the icon and count stay as they
                    // were.
                    if (error.getMessage() != null) {
                        ToastUtil.show(error.getMessage().toString());
                    }
                }
            });
        }
    }

    public class TitleHolder extends RecyclerView.ViewHolder {
        private TextView more;

        public TitleHolder(View itemView) {
            super(itemView);
            more = (TextView) itemView.findViewById(R.id.more);
            more.setOnClickListener(view -> {
                Context context = more.getContext();
                // Acts only when the view's context is BMHomeMainActivity; in any other context
                // the tap does nothing.
                if (context instanceof BMHomeMainActivity) {
                    ((BMHomeMainActivity) context).jumpToMatchOrVideoList(1002, 1);
                }
            });
        }
    }

    public class FootHolder extends RecyclerView.ViewHolder {

        public FootHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The title occupies position 0 only when there are videos and showTitle is set. With 3
        // videos and a title, position 4 (videos.size() + 1) is the footer and positions 1 to 3
        // are items.
        if (position == 0 && videos.size() != 0 && showTitle) {
            return TITLE;
        } else {
            if (position == videos.size() + 1) {
                return FOOT;
            }
            return ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TITLE:
                View titleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_home_main_title, parent, false);
                return new TitleHolder(titleView);
            case ITEM:
                View itemView;
                if (showTitle) {
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_main_video_view, parent, false);
                } else {
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pager_video_view, parent, false);
                }
                return new ViewHolder(itemView);
            default:
                View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_home_main_foot, parent, false);
                return new FootHolder(footView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == ITEM) {
            // This mirrors the title condition in getItemViewType, so it skips the title row.
            // Example: with 3 videos and a title, position 2 binds videos.get(1); without a title,
            // position maps directly to the list index.
            if (videos.size() > 0 && showTitle) {
                position--;
            }
            BMHomeVideoModel model = videos.get(position);
            ((ViewHolder) holder).setData(model);
        }
    }

    @Override
    public int getItemCount() {
        int count = videos.size();
        // The title and footer rows are added together, only when videos exist and showTitle is
        // set. 3 videos give 5 rows, and an empty list gives 0 rows, so no title or footer is
        // shown.
        if (videos.size() != 0 && showTitle) {
            count++;
            count++;
        }
        return count;
    }

    /**
     * Appends to the list, or replaces it when refresh is true; the RecyclerView is not notified
     * here, so the caller must do that after the call.
     */
    public void setData(List<BMHomeVideoModel> videos, boolean refresh) {
        if (refresh) {
            this.videos.clear();
        }
        this.videos.addAll(videos);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Only one player exists at a time: any current player is removed from its container, paused
     * and destroyed before a new one is created inside videoLayout.
     */
    private void startPlayVideo(String url, RelativeLayout videoLayout, int position) {
        //当前存在视频播放，则停止
        if (playerView != null) {
            for (Map.Entry<Integer, RelativeLayout> largeEntry : adIconLayoutList.entrySet()) {
                largeEntry.getValue().setVisibility(View.VISIBLE);
                break;
            }
            mVideoLayout.removeView(playerView);
            playerView.switchToPauseStatus();
            playerView.onDestroy();
            playerView = null;
            mVideoLayout = null;
        }
        mVideoLayout = videoLayout;
        playerView = new VideoPlayerView(mContext);
        playerView.hideTitle();
        playerView.setFullScreenable(false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // This uses the same size rule as the poster in setData, so the player covers the poster
        // area of its row.
        float width = DensityUtil.getScreenWidth();
        if (showTitle) {
            params.setMargins(DensityUtil.dip2px(15), 0, DensityUtil.dip2px(15), 0);
            width -= DensityUtil.dip2px(30);
        }
        params.height = (int) ((width / 345) * 192);
        playerView.setLayoutParams(params);
        videoLayout.addView(playerView);
        playerView.setVideoPath(url);
        playerView.preparePlayVideo();
        // When playback completes, stopPlayVideo runs with the index the player was started for,
        // which shows that row's ad icon again.
        playerView.setCompletionListener(new VideoPlayerView.CompletionListener() {
            @Override
            public void playCompletion(int state) {
                stopPlayVideo(position);
            }
        });
    }

    /**
     * @param position 点击时的position
     */
    public void stopPlayVideo(int position) {
        // Does nothing when no player is active, so repeated calls are harmless. position only
        // selects which ad icon container to show again, and a missing entry is skipped.
        if (mVideoLayout != null && playerView != null) {
            RelativeLayout adIcon = adIconLayoutList.get(position);
            if (null != adIcon) {
                adIcon.setVisibility(View.VISIBLE);
            }
            mVideoLayout.removeView(playerView);
            playerView.switchToPauseStatus();
            playerView.onDestroy();
            playerView = null;
            mVideoLayout = null;
        }
    }
}
