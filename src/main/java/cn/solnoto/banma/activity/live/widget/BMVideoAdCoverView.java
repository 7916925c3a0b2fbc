/*
 * Shows an ad overlay on a live view: a looping video, an ad image or a poster, chosen from the
 * stored live status, stream status and game clock status. setCoverInfo only records that state
 * and reports whether it changed; showCoverView then turns it into the close-button style, the
 * container margins and the media to show, so it must run after setCoverInfo. Clicks on the close
 * button hide the overlay, and clicks elsewhere open the deeplink. pause, resume and stop pass
 * host lifecycle events to the VideoView, but only while it is visible.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.solnoto.banma.home.R;

import app.net.ServerConfig;

import app.util.DeepLinkRouter;
import app.util.ImageLoader2;

import app.common.DrawableFactory;
import app.common.Logger;
import app.common.StringUtils;
import app.common.DensityUtil;

public class BMVideoAdCoverView extends FrameLayout implements View.OnClickListener, MediaPlayer.OnCompletionListener {
    private static final String TAG = "BMVideoAdCoverView";

    private String mDeeplink;
    private String mGameClockStatus;
    private String mImageUrl;
    private String mPoster;
    private String mStatusLabel;
    private String mVideoUrl;

    private TextView mClose;
    private RelativeLayout mContainer;
    private TextView mIcon;
    private ImageView mImage;
    private int mLiveStatus;
    private int mStreamStatus;
    private VideoView mVideo;

    public BMVideoAdCoverView(Context context) {
        this(context, null);
    }

    private void findviews() {
        mImage = (ImageView) findViewById(R.id.image);
        mVideo = (VideoView) findViewById(R.id.video);
        mClose = (TextView) findViewById(R.id.hide);
        mIcon = (TextView) findViewById(R.id.icon);
        mContainer = (RelativeLayout) findViewById(R.id.container);
    }

    private void initListener() {
        mClose.setOnClickListener(this);
        mVideo.setOnCompletionListener(this);
        setOnClickListener(this);
    }

    private void setupView() {
        // 0x33000000 is ARGB black with alpha 0x33, a translucent backing for the close label.
        mClose.setBackground(DrawableFactory.createRoundRect(0x33000000, 10 * 1000));
        mIcon.setBackground(DrawableFactory.createRoundRectWithStroke(0, Color.TRANSPARENT, DensityUtil.dp2px(1), Color.WHITE));
    }

    /**
     * Only a video that is playing is stopped, so a paused video is left as it is.
     */
    private void stopAdVideo() {
        if (mVideo.isPlaying()) {
            mVideo.stopPlayback();
            Logger.debug(TAG, "关闭了广告视频");

        }
    }

    public final void hideCoverView() {
        stopAdVideo();
        setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // The overlay itself is registered in initListener, so any view other than the close
        // button here is the overlay.
        if (view == mClose) {
            hideCoverView();
        } else {
            if (!StringUtils.isEmpty(mDeeplink)) {
                // 只有在显示图片或视频的时候，才可以点击
                if (mVideo.getVisibility() == View.VISIBLE ||
                        mImage.getVisibility() == View.VISIBLE) {
                    DeepLinkRouter.open(getContext(), mDeeplink);
                }
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Rewinding and restarting on completion makes the ad video loop until it is stopped or
        // hidden.
        mVideo.seekTo(0);
        mVideo.start();
    }

    public final void pause() {
        // canPause guards against pausing a stream that does not allow it.
        if (mVideo.getVisibility() == VISIBLE && mVideo.isPlaying() && mVideo.canPause()) {
            Logger.debug(TAG, "暂停广告视频");
            mVideo.pause();
        }
    }

    public final void resume() {
        if (mVideo.getVisibility() == VISIBLE) {
            Logger.debug(TAG, "继续广告视频， 可以从头来的");
            mVideo.resume();
        }
    }

    /**
     * Returns true when the live status or stream status differs from the stored one, or when a
     * non-empty stored clock status differs from the new one. Example: stored clock null, new
     * "running", same statuses gives false. Both statuses start at 0, so a first call with (0, 0)
     * also gives false. Changes to URLs, poster, label or deeplink never count as a change.
     */
    public final boolean setCoverInfo(int liveStatus, int streamStatus, String gameClockStatus, String imageUrl, String videoUrl, String poster, String statusLabel, String deeplink) {
        boolean hasChanged = false;

        if (mLiveStatus != liveStatus) {
            hasChanged = true;
        }
        mLiveStatus = liveStatus;

        if (mStreamStatus != streamStatus) {
            hasChanged = true;
        }
        mStreamStatus = streamStatus;

        if (!StringUtils.isEmpty(mGameClockStatus) && !mGameClockStatus.equals(gameClockStatus)) {
            hasChanged = true;
        }
        mGameClockStatus = gameClockStatus;

        mImageUrl = imageUrl;
        mVideoUrl = videoUrl;

        mStatusLabel = statusLabel;
        mPoster = poster;
        mDeeplink = deeplink;

        return hasChanged;
    }

    /**
     * showAd starts as enabled and is overwritten in every branch except the halt and pause cases
     * of live 1 / stream 1. In those cases enabled decides the mode: true gives a closable image
     * that is not full screen, and false gives a full-screen video that cannot be closed.
     */
    public final void showCoverView(boolean enabled) {
        boolean showAd = enabled;
        boolean setVideo = false;
        boolean setImage = false;
        boolean fullScreen = false;
        String label = mStatusLabel;
        if (mLiveStatus == 0 && mStreamStatus == 0) {
            fullScreen = true;
            setImage = true;
            setVideo = true;

            if ("readyToRun".equals(mGameClockStatus)) {
                showAd = false;

            } else if ("running".equals(mGameClockStatus)) {
                showAd = false;

            } else if ("halt".equals(mGameClockStatus)) {
                showAd = false;

            } else {
                showAd = false;
            }
        } else if (mLiveStatus == 1 && mStreamStatus == 0) {
            fullScreen = true;
            setImage = true;
            setVideo = true;
            if ("readyToRun".equals(mGameClockStatus)) {
                showAd = false;

            } else if ("running".equals(mGameClockStatus)) {
                showAd = false;

            } else if ("halt".equals(mGameClockStatus)) {
                showAd = false;

            } else {
                showAd = false;
            }
        } else if (mLiveStatus == 1 && mStreamStatus == 1) {
            setImage = true;
            // setVideo and fullScreen keep their initial false here, so readyToRun shows only an
            // image, inset and closable.
            if ("readyToRun".equals(mGameClockStatus)) {
                showAd = true;

            } else if ("running".equals(mGameClockStatus)) {
                // Every flag is cleared, so the media step below always takes the hide branch
                // while the clock is running.
                showAd = false;
                setVideo = false;
                setImage = false;
                fullScreen = false;
                label = null;
            } else if ("halt".equals(mGameClockStatus)) {

                setImage = true;
                setVideo = showAd == true ? false : true;
                fullScreen = showAd == true ? false : true;
            } else if ("pause".equals(mGameClockStatus)) {
                setImage = true;
                setVideo = showAd == true ? false : true;
                fullScreen = showAd == true ? false : true;
                label = "关闭";
            } else {
                showAd = true;
            }
        } else if (mLiveStatus == 0 && mStreamStatus == 1) {
            showAd = true;

            setImage = true;
            setVideo = true;
            fullScreen = true;
            if ("readyToRun".equals(mGameClockStatus)) {
            } else if ("running".equals(mGameClockStatus)) {
            } else if ("halt".equals(mGameClockStatus)) {
            } else {
            }
        } else if (mLiveStatus == 2) {
            // When enabled is true, setImage and setVideo are both false, so nothing can be shown
            // and the overlay hides.
            showAd = true;

            setImage = enabled ? false : true;
            setVideo = false;
            fullScreen = false;
        } else if (mLiveStatus == -3) {
            showAd = false;
            setImage = true;
            setVideo = true;
            fullScreen = true;
        } else if (mLiveStatus == -1) {
            showAd = true;
            setImage = true;
            setVideo = true;
            fullScreen = true;
        } else {
            // Any other live status keeps setImage and setVideo false, so the overlay is hidden.
            showAd = false;
        }

        // A closable overlay gets the delete icon with no right padding. A non-closable one drops
        // the icon, takes 15dp of right padding in its place and is disabled, so taps on it do
        // nothing.
        if (showAd) {
            mClose.setPadding(mClose.getPaddingLeft(), mClose.getPaddingTop(), 0, mClose.getPaddingBottom());
            mClose.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bm_delete, 0);
            mClose.setEnabled(true);
        } else {
            mClose.setPadding(mClose.getPaddingLeft(), mClose.getPaddingTop(), DensityUtil.dp2px(15), mClose.getPaddingBottom());
            mClose.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mClose.setEnabled(false);
        }
        // label can be null, as in the running case, which clears the text.
        mClose.setText(label);

        // The margin fields are changed on the existing params object in place.
        if (fullScreen) {
            // margin 设置为0
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mContainer.getLayoutParams();
            params.rightMargin = 0;
            params.leftMargin = 0;
            params.bottomMargin = 0;
            params.topMargin = 0;
        } else {
            // margin 设置为 15%
            final int width = ((View) getParent()).getWidth();
            final int height = ((View) getParent()).getHeight();
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mContainer.getLayoutParams();

            params.bottomMargin = params.topMargin = (int) (height * 0.15f);
            params.rightMargin = params.leftMargin = (int) (width * 0.15f);

        }

        // Priority is video, then ad image, then poster. Each needs its flag and a non-empty URL,
        // and the poster also needs full screen.
        if (setVideo && !StringUtils.isEmpty(mVideoUrl)) {
            mIcon.setVisibility(VISIBLE);
            setVisibility(View.VISIBLE);
            mImage.setVisibility(View.GONE);
            mVideo.setVisibility(VISIBLE);

            // A video already playing is not reloaded, so repeated calls do not restart it.
            // Otherwise stopPlayback comes first so the old source is released before the new
            // path.
            if (!mVideo.isPlaying()) {
                mVideo.stopPlayback();
                mVideo.setVideoPath(ServerConfig.getSizedImageUrlMode1(mVideoUrl, 6));
                mVideo.start();
            } else {
                Logger.debug(TAG, "已经在播放广告视频了");
            }
        } else if (setImage && !StringUtils.isEmpty(mImageUrl)) {
            mIcon.setVisibility(VISIBLE);
            setVisibility(View.VISIBLE);

            stopAdVideo();
            mVideo.setVisibility(View.GONE);
            mImage.setVisibility(View.VISIBLE);

            ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(mImageUrl, 8), mImage, 0);
        } else if (setImage && !StringUtils.isEmpty(mPoster) && fullScreen) {
            // Unlike the ad image branch, the poster branch hides mIcon.
            mIcon.setVisibility(View.GONE);
            setVisibility(View.VISIBLE);

            stopAdVideo();
            mVideo.setVisibility(View.GONE);
            mImage.setVisibility(View.VISIBLE);

            ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(mPoster, 8), mImage, 0);
        } else {
            // This check skips the teardown when the overlay is already gone.
            if (getVisibility() != View.GONE) {
                // 要隐藏
                stopAdVideo();
                mImage.setVisibility(View.GONE);
                mVideo.setVisibility(View.GONE);
                setVisibility(View.GONE);
            }

            Logger.debug(TAG, "没有什么能显示的广告，  还是选择隐藏");
        }
    }

    public final void stop() {
        // Unlike stopAdVideo, this stops a paused video as well, as long as it is visible.
        if (mVideo.getVisibility() == VISIBLE) {
            mVideo.stopPlayback();
            Logger.debug(TAG, "停止广告视频");
        }
    }

    public BMVideoAdCoverView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The layout must be inflated before findviews looks up the children. The listeners come
        // last because they need those views.
        inflate(context, R.layout.bm_video_ad_cover_view, this);

        findviews();
        setupView();
        initListener();
    }
}
