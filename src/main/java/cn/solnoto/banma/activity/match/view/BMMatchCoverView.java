/*
 * Covers a live-game player with either a full-screen tip screen or an ad framed 15% in from each
 * edge with a close button, showing a still image or a looping video. setCoverView turns the
 * screen type, live status and game status into one of three modes, lays out the views to match,
 * stores the mode in mCoverMode for canHide and returns it. While video plays, a Handler tick
 * recomputes the seconds remaining once a second; that count drives the pre-match countdown and
 * lets a playing video finish when the game starts. Closing detaches the view and blocks later
 * half-screen modes, and onDestroyVideo ends the tick loop.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.solnoto.banma.activity.game.model.BMGameLiveInfoModel;
import cn.solnoto.banma.home.R;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.StringUtils;

public class BMMatchCoverView extends RelativeLayout {
    private ImageView mAdImage;

    private TextView mTvTip;
    private TextView mTvTip2;
    private View mTvAdClose;
    private VideoView mAdViewoView;
    private ViewGroup mContainer;
    private Context mContext;
    private LinearLayout closeLayout;
    private RelativeLayout adLayout;
    private TextView adIcon;

    private OnAdClickListener listener;

    private String mAdVideoPath;//广告视频路径

    private int mCoverMode = 0; //0 不显示 1 满屏 2 半屏

    private boolean mNotCoverMode2; //是否要动态隐藏半屏广告

    private boolean adUrlClickAble = false; //URL是否可点击

    private static final int PROGRESS = 1001;
    /**
     * Set when the game starts running while the cover video is still playing; the completion
     * listener then lets the clip end instead of looping, and countVideoTime shows the countdown
     * text.
     */
    private boolean waitForVideo = false;
    /**
     * Whole seconds left in the video, truncated: a 30500 ms duration at position 12000 ms gives
     * 18. It stays 0 until countVideoTime first runs, and while it is 0 the running-game branch of
     * setCoverView does not keep the cover.
     */
    private int remain = 0;

    public BMMatchCoverView(Context context) {
        this(context, null);

        mContext = context;
    }

    public BMMatchCoverView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mContext = context;
        View.inflate(context, R.layout.match_cover_view, this);
        findviews();
    }

    private void findviews() {
        mAdImage = (ImageView) findViewById(R.id.tv_ad_image);
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        mTvTip2 = (TextView) findViewById(R.id.tv_tip2);
        mTvAdClose = findViewById(R.id.tv_ad_close);

        closeLayout = (LinearLayout) findViewById(R.id.ll_close);

        mContainer = (ViewGroup) findViewById(R.id.container);

        adLayout = (RelativeLayout) findViewById(R.id.rl_ad);

        adIcon = (TextView) findViewById(R.id.ad_icon);

        // Closing detaches the cover from its parent and sets mNotCoverMode2 so later half-screen
        // results are dropped; with no parent nothing happens. closeAd reaches this same code
        // through performClick.
        closeLayout.setOnClickListener(v -> {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
                mNotCoverMode2 = true;
            }
        });

        mAdViewoView = (VideoView) findViewById(R.id.tv_ad_videoView);
        // Loops the video by seeking to 0 and restarting; when waitForVideo is set, the clip ends
        // once and the flag is reset.
        mAdViewoView.setOnCompletionListener((MediaPlayer mp) -> {
            if (!waitForVideo) {
                mAdViewoView.seekTo(0);
                mAdViewoView.start();
            } else {
                waitForVideo = false;
            }
        });

        // Taps are forwarded only when a listener is set and the last setCoverView call chose the
        // ad layout.
        adLayout.setOnClickListener(v -> {
            if (listener != null && adUrlClickAble) {
                listener.adClick();
            }
        });
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the view;
     * only PROGRESS messages are handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case PROGRESS:
                    countVideoTime();
                    break;
            }
        }
    };

    /**
     * Reads position and duration from the VideoView and always reschedules itself 1000 ms later,
     * so the loop runs until onDestroyVideo clears the queue.
     */
    private void countVideoTime() {

        int currentPosition = mAdViewoView.getCurrentPosition();
        int duration = mAdViewoView.getDuration();
        remain = (duration - currentPosition) / 1000;
        if (waitForVideo) {
            mTvTip.setText("距比赛开始还有" + remain + "秒");
        }
        handler.sendEmptyMessageDelayed(PROGRESS, 1000);

    }

    public void onDestroyVideo() {
        // Passing null removes every pending message and callback, which ends the countVideoTime
        // loop.
        handler.removeCallbacksAndMessages(null);
    }

    public void closeAd() {
        if (closeLayout != null)
            closeLayout.performClick();
    }

    public void setAdClickListener(OnAdClickListener listener) {
        this.listener = listener;
    }

    public interface OnAdClickListener {
        void adClick();
    }

    /**
     * 根据直播状态设置直播封面
     *
     * @param adImageUrl 广告图片地址
     * @param adVideoUrl 广告视频地址
     * @param isAd       是否广告
     * @param coverImage 非广告时的封面图片
     * @param tipText    提示文字
     * @return 0:无封面, 1:满屏封面, 2:半屏封面
     */
    public final int setCoverView(int screenWidth, int screenHeight, int liveScreenType, int status, String gameStatus, String adImageUrl, String adVideoUrl, boolean isAd, String coverImage, String tipText, BMGameLiveInfoModel gameLiveInfoModel) {
        int result = 0;
        boolean showTip = false;
        boolean showAd = false;
        boolean showVideo = false;
        String tip = null;
        // liveScreenType 0 with status 0 or 1, and types 2, -3 and -1, show the tip and allow
        // video. Type 1 with status 0 shows the tip and allows video unless the game is running.
        // Type 1 with status 1 chooses the ad for readyToRun, pause and halt, and halt also sets
        // the tip and video. A running or unlisted game status under type 1 with status 1, and any
        // unmatched combination, ends in the hidden branch below.
        if (liveScreenType == 0 && status == 0) {
            tip = tipText;
            showTip = true;
            showVideo = true;
        } else if (liveScreenType == 1 && status == 0) {
            tip = tipText;
            showTip = true;
            // 比赛进行中只显示提示，不播放视频
            showVideo = !"running".equals(gameStatus);
        } else if (liveScreenType == 1 && status == 1) {
            if ("readyToRun".equals(gameStatus)) {
                showAd = true;
            } else if ("running".equals(gameStatus)) {
                showAd = false;
            } else if ("halt".equals(gameStatus)) {
                tip = tipText;
                showAd = true;
                showTip = true;
                showVideo = true;
            } else if ("pause".equals(gameStatus)) {
                showAd = true;
            } else {
                tip = tipText;
                showVideo = true;
            }

        } else if (liveScreenType == 0 && status == 1) {
            tip = tipText;
            showTip = true;
            showVideo = true;
        } else if (liveScreenType == 2 || liveScreenType == -3 || liveScreenType == -1) {
            tip = tipText;
            showTip = true;
            showVideo = true;
        } else {
            tip = tipText;
        }
        // Reset on every call so that only the ad branch makes the ad clickable.
        adUrlClickAble = false;
        // The tip branch is checked first, so halt, which sets both flags, gets the full-screen
        // tip layout with zero margins and no close button, but still returns 2 below because
        // showAd stays true.
        if (showTip) {
            mContainer.setVisibility(View.VISIBLE);
            closeLayout.setVisibility(View.GONE);
            mTvTip.setText(tip);
            mTvTip2.setText(tip);
            mTvTip.setVisibility(View.VISIBLE);
            MarginLayoutParams params = (MarginLayoutParams) mContainer.getLayoutParams();
            params.rightMargin = params.leftMargin = params.bottomMargin = params.topMargin = 0;
        } else if (showAd) {
            adUrlClickAble = true;
            mContainer.setVisibility(View.VISIBLE);
            mTvTip.setVisibility(View.GONE);
            mTvTip2.setText(tip);
            closeLayout.setVisibility(View.VISIBLE);
            MarginLayoutParams params = (MarginLayoutParams) mContainer.getLayoutParams();
            // The ad frame is inset 15% on each side: on a 1080 x 1920 screen that is 162 px left
            // and right and 288 px top and bottom.
            params.bottomMargin = params.topMargin = (int) (screenHeight * 0.15f);
            params.rightMargin = params.leftMargin = (int) (screenWidth * 0.15f);
        } else {
            // If the game has just started running while a cover video plays with time left, the
            // cover stays: waitForVideo stops the looping and shows the countdown, and the method
            // returns 1 early, skipping every step below.
            if ("running".equals(gameStatus) && remain != 0) {
                if (mAdViewoView.isPlaying()) {
                    waitForVideo = true;
                    mCoverMode = 1;
                    return 1;
                }
            }
            // Otherwise the cover hides and removes itself from its parent.
            mContainer.setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
        }
        // gameLiveInfoModel and its live status must be non-null; the second tip line is hidden
        // for live status 2 or an empty tip.
        if (gameLiveInfoModel.getLiveStatus().getStatus() == 2 || StringUtils.isEmpty(tip)) {
            mTvTip2.setVisibility(View.GONE);
        } else {
            mTvTip2.setVisibility(View.VISIBLE);
        }
        if (adUrlClickAble) {
            adLayout.setClickable(true);
        } else {
            adLayout.setClickable(false);
        }
        // A hidden container stops playback and resets the mode to 0; result is still 0 at this
        // point.
        if (mContainer.getVisibility() == GONE) {
            mAdViewoView.stopPlayback();
            mAdViewoView.setVisibility(View.GONE);
            mCoverMode = 0;
        } else {
            String contentUrl;
            String videoUrl;
            // A plain cover uses coverImage at size mode 7 with no video and hides the ad badge;
            // an ad uses the given image and video URLs as passed.
            if (!isAd) {
                contentUrl = ServerConfig.getSizedImageUrlMode1(coverImage, 7);
                videoUrl = "";
                adIcon.setVisibility(View.GONE);
            } else {
                adIcon.setVisibility(View.VISIBLE);
                contentUrl = adImageUrl;
                videoUrl = adVideoUrl;
            }
            // Image path, taken when there is no video URL or video was not allowed above. The
            // mode is 2 for ads and 1 otherwise, but a half-screen result after the user closed
            // the cover becomes 0 and the views are left as they are.
            if (StringUtils.isEmpty(videoUrl) || !showVideo) {
                if (!StringUtils.isEmpty(contentUrl)) {
                    result = showAd ? 2 : 1;
                    mCoverMode = result;
                    if (mCoverMode == 2 && mNotCoverMode2) {
                        mCoverMode = 0;
                    } else {
                        // The image is fetched only while the ImageView has no drawable, so later
                        // calls keep the first loaded cover even if contentUrl changes.
                        if (mAdImage.getDrawable() == null) {
                            contentUrl = ServerConfig.getSizedImageUrlMode1(contentUrl, 0);
                            ImageLoader2.loadImage(contentUrl, mAdImage);
                        }
                        mAdImage.setVisibility(View.VISIBLE);

                        mAdViewoView.setVisibility(View.GONE);
                        mAdViewoView.stopPlayback();
                    }

                    result = mCoverMode;
                } else {
                    mCoverMode = 0;
                    result = 0;
                }
            } else {
                //视频封面
                result = showAd ? 2 : 1;
                // Video path, with the same 2-or-1 choice and the same suppression of half-screen
                // mode after a close.
                mCoverMode = result;
                if (mCoverMode == 2 && mNotCoverMode2) {
                    mCoverMode = 0;
                } else {
                    mAdImage.setVisibility(View.GONE);
                    mAdViewoView.setVisibility(View.VISIBLE);
                    if (!mAdViewoView.isPlaying()) {
                        // mAdVideoPath is set only once, so later calls restart the first video
                        // even if videoUrl differs; starting playback also starts the one-second
                        // countVideoTime loop.
                        if (StringUtils.isEmpty(mAdVideoPath)) {
                            mAdVideoPath = ServerConfig.getPlainImageUrl(videoUrl);
                            mAdViewoView.setVideoPath(mAdVideoPath);
                        }
                        mAdViewoView.start();
                        countVideoTime();
                    }
                }
                result = mCoverMode;
            }
        }
        return result;
    }

    public final void beforeHide() {
        // Stops playback only while it is playing; the tick loop is left for onDestroyVideo to
        // end.
        if (mAdViewoView.isPlaying()) {
            mAdViewoView.stopPlayback();
        }
    }

    public final boolean canHide() {
        // Only the half-screen ad mode reports that the cover cannot be hidden.
        return mCoverMode != 2;
    }
}
