/*
 * Plays a live game stream in a VideoView, with an ad cover layered over the video, a 30 dp
 * control bar along the bottom and a centered buffering label. A 500 ms self-restarting
 * CountDownTimer polls the player to update the buffer and progress bars, toggle the buffering
 * label and hide the bars after three seconds. Playback starts only after a local broadcast sets
 * mAdFinished and a video URL is known. updateAdInfo picks a stream from the live info, switches
 * the player's path when the URL changes and updates the cover. When asked to poll, it refetches
 * the live info every 60 seconds. Touches toggle the bars, and a horizontal drag seeks. onDestroy
 * unregisters the broadcast receiver.
 */
package cn.solnoto.banma.activity.live.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.solnoto.banma.activity.live.model.BMLiveInfo;
import cn.solnoto.bmbase.model.BMStreamModel;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.net.RequestManager;
import app.net.ServerConfig;

import util.ToastUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import p.norvaria.player.R;
import norvaria.skybase.ui.SkyBaseActivity;
import app.norvaria.skybase.widget.SkyActionBar;

import broadcast.LocalBroadcastHelper;

import app.common.DateUtil;
import app.common.DensityUtil;
import app.common.Logger;
import app.common.StringUtils;

public class BMAdControllerActionBarVideoView extends RelativeLayout implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, BMAdVideoControllBar.SkyFullScreenListener {
    private static final String TAG = "BMAdCABVideoView";
    private SkyActionBar mActionBar;
    /**
     * Set when the current ACTION_DOWN made a bar visible, so the ACTION_UP that follows does not
     * hide it again at once.
     */
    private boolean mActionBtnShowLifeStart;
    /**
     * Playback position in ms taken at the first move of a drag; -1 means no drag is in progress,
     * and ACTION_UP resets it.
     */
    private int mActionBtnShowLifeStartPos = -1;
    /**
     * Gate for start, resume and the auto-start in onPrepared; only the ad-finished broadcast sets
     * it.
     */
    private boolean mAdFinished;
    private BMVideoAdCoverView mAdView;
    private TextView mBufferingView;
    protected BMAdVideoControllBar mController;
    private BMStreamModel mCurrentStream;
    /**
     * X coordinate at ACTION_DOWN, the origin for drag seeking.
     */
    private float mDragStart;
    private String mGameId;
    /**
     * Lets onPrepared auto-start only on the first prepare, unless the controller reports the
     * stream as not seekable.
     */
    boolean mFirst = true;
    /**
     * Time the bars were last shown. A value of 0 turns auto-hide off. Long.MAX_VALUE during a
     * drag makes now minus this value negative, so the bars stay up.
     */
    private long mLastBarShowTime;
    private BMLiveInfo mLiveInfo;
    /**
     * Position in ms saved by markProgress; the next qualifying onPrepared seeks there once and
     * then clears it.
     */
    private int mMarkProgress;
    private boolean mOldIsPlaying;
    private int mOldPosition;
    /**
     * Position recorded by the previous poll; setIfBuffering compares the current position against
     * it.
     */
    private int mOldProgress;
    private String mPoster;
    /**
     * On the ad-finished action, marks the ad as done and tries to start playback at once.
     */
    private final BroadcastReceiver mReceiver = new  BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if ("cn.solnoto.banma.LIVE_AD_FINISHIED".equals(intent.getAction())) {
                BMAdControllerActionBarVideoView.this.mAdFinished = true;
                BMAdControllerActionBarVideoView.this.start();
            }
        }
    };
    private int mStreamIndex;
    private MyTimer mTimer;
    private String mVideoUrl;
    protected VideoView mVideoView;

    /**
     * With the interval equal to the total time, onTick does nothing and onFinish fires every 500
     * ms. Each finish restarts the timer, which gives a polling loop that ends only when the
     * context is gone or its activity is finishing or destroyed.
     */
    public final class MyTimer extends CountDownTimer {
        public MyTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
            Context ctx = BMAdControllerActionBarVideoView.this.getContext();
            if (ctx == null) {
                return;
            }
            if (ctx instanceof Activity) {
                Activity activity = (Activity) ctx;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
            }
            // The order matters: setIfBuffering must compare against the previous tick's
            // mOldProgress before setProgressPercent overwrites it.
            BMAdControllerActionBarVideoView.this.setBufferPercent();
            BMAdControllerActionBarVideoView.this.setIfBuffering();
            BMAdControllerActionBarVideoView.this.setProgressPercent();
            BMAdControllerActionBarVideoView.this.shouldHidebar();
            // Restart so the playback state keeps being polled.
            cancel();
            start();
        }
    }

    public BMAdControllerActionBarVideoView(Context context) {
        this(context, null);
    }

    public BMAdControllerActionBarVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
        initListener();
    }

    private void initListener() {
        this.mVideoView.setOnPreparedListener(this);
        this.mVideoView.setOnCompletionListener(this);
        this.mVideoView.setOnErrorListener(this);
        this.mVideoView.setOnInfoListener(this);
        // The receiver stays registered until onDestroy is called.
        LocalBroadcastHelper.getInstance(getContext()).registerReceiver(this.mReceiver, new IntentFilter("cn.solnoto.banma.LIVE_AD_FINISHIED"));
    }

    /**
     * True only when the live info holds at least two streams, since a list of zero or one needs
     * no sorting.
     */
    private boolean inspectStreamsSize(BMLiveInfo bmLiveInfo) {
        return (bmLiveInfo == null || bmLiveInfo.getLiveStatus() == null || bmLiveInfo.getLiveStatus().getStreams() == null || bmLiveInfo.getLiveStatus().getStreams().size() <= 1) ? false : true;
    }

    private void setBufferPercent() {
        // Converts the 0–100 percentage into a fraction, so 45 becomes 0.45.
        this.mController.setBuffer(((float) this.mVideoView.getBufferPercentage()) / 100.0f);
    }

    private void setIfBuffering() {
        // The label shows only when the position has not moved since the last tick while the
        // controller reports playing, for example 12000 ms on two ticks in a row.
        if ((this.mOldProgress == this.mVideoView.getCurrentPosition() ? 1 : 0) == 0 || !this.mController.isPlaying()) {
            this.mBufferingView.setVisibility(View.GONE);
        } else {
            this.mBufferingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Progress is position over duration, so 30000 / 120000 gives 0.25. A duration of 0 or less
     * resets the bar to 0 and leaves mOldProgress unchanged.
     */
    private void setProgressPercent() {
        int duration = this.mVideoView.getDuration();
        if (duration > 0) {
            this.mOldProgress = this.mVideoView.getCurrentPosition();
            this.mController.setProgress((((float) this.mOldProgress) * 1.0f) / ((float) duration));
            return;
        }
        this.mController.setProgress(0.0f);
    }

    /**
     * The views are added in z-order: the video, then the full-size ad cover over it, the
     * controller, and the buffering label on top. The timer starts here, so polling begins at
     * construction.
     */
    private void setupView() {
        this.mVideoView = new VideoView(getContext());
        // A generated id is needed because the controller's ALIGN_BOTTOM rule refers to the video
        // view by id.
        this.mVideoView.setId(generateViewId());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(this.mVideoView, lp);
        this.mAdView = new BMVideoAdCoverView(getContext());
        addView(this.mAdView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.mController = new BMAdVideoControllBar(getContext());
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(30.0f));
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, this.mVideoView.getId());
        addView(this.mController, lp);
        this.mController.setVideoView(this.mVideoView);
        this.mController.setAdBadge(this.mAdView);
        this.mController.setFullScreenListener(this);
        this.mBufferingView = new TextView(getContext());
        this.mBufferingView.setText(R.string.sky_buffering);
        this.mBufferingView.setTextColor(Color.WHITE);
        this.mBufferingView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        this.mBufferingView.setVisibility(View.GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(this.mBufferingView, lp);
        this.mTimer = new MyTimer(500, 500);
        this.mTimer.start();
        this.mLastBarShowTime = System.currentTimeMillis();
    }

    /**
     * Without a URL only the controller is hidden and the action bar is left alone. With a URL,
     * both bars hide once they have been visible for more than 3000 ms since mLastBarShowTime; a
     * value of 0 skips the check.
     */
    private void shouldHidebar() {
        if (StringUtils.isEmpty(this.mVideoUrl)) {
            if (this.mController.getVisibility() != View.GONE) {
                this.mActionBtnShowLifeStart = false;
                this.mController.setVisibility(View.GONE);
                return;
            }
            return;
        }
        long now;
        if (this.mLastBarShowTime > 0) {
            now = System.currentTimeMillis();
            if (this.mController.getVisibility() == View.VISIBLE && now - this.mLastBarShowTime > 3000) {
                this.mActionBtnShowLifeStart = false;
                this.mController.setVisibility(View.GONE);
                if (this.mActionBar != null) {
                    this.mActionBar.setVisibility(View.GONE);
                }
            }
        }
    }

    private void sortingStreams(BMLiveInfo bmLiveInfo) {
        if (inspectStreamsSize(bmLiveInfo)) {
            // Sorts the live-info stream list in place by ascending seq, so stream indexes follow
            // that order.
            Collections.sort(bmLiveInfo.getLiveStatus().getStreams(), new Comparator<BMStreamModel>() {
                public int compare(BMStreamModel lhs, BMStreamModel rhs) {
                    return lhs.getSeq() - rhs.getSeq();
                }
            });
        }
    }

    /**
     * Handles action codes 0 (down), 2 (move) and 1 (up); every other action is consumed
     * unchanged. Every path returns true, so this view keeps receiving the rest of the gesture.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean res = super.dispatchTouchEvent(ev);
        int action = ev.getAction();
        float newProgress;
        int duration;
        int n;
        if (action == 0) {
            this.mDragStart = ev.getX();
            this.mLastBarShowTime = System.currentTimeMillis();
            // A down event with either bar hidden shows them, though the controller shows only
            // when a URL is set. With both bars already visible, the flag is cleared so the
            // matching up event hides them, which makes a tap toggle the bars.
            if (this.mController.getVisibility() != View.VISIBLE || (this.mActionBar != null && this.mActionBar.getVisibility() != View.VISIBLE)) {
                if (!StringUtils.isEmpty(this.mVideoUrl)) {
                    this.mController.setVisibility(View.VISIBLE);
                    this.mActionBtnShowLifeStart = true;
                }
                if (this.mActionBar != null) {
                    this.mActionBar.setVisibility(View.VISIBLE);
                    this.mActionBtnShowLifeStart = true;
                }
            } else {
                this.mActionBtnShowLifeStart = false;
                res = true;
            }
        } else if (action == 2) {
            // The controller's own progress-bar drag takes priority over the whole-view drag.
            if (this.mController.isProgressDragging()) {
                return true;
            }
            duration = this.mVideoView.getDuration() / 1000;
            // A duration of 0 or less, as for a live stream, disables drag seeking.
            if (duration <= 0) {
                return true;
            }
            if (this.mActionBtnShowLifeStartPos < 0) {
                this.mActionBtnShowLifeStartPos = this.mVideoView.getCurrentPosition();
            }
            this.mLastBarShowTime = Long.MAX_VALUE;
            // Horizontal drag distance mapped to seconds.
            newProgress = (ev.getX() - this.mDragStart) / 10.0f;
            if (Math.abs(newProgress) < 1.0f) {
                // Moves under 10 px count as a tap rather than a drag.
                return true;
            }
            this.mController.setIsDragging(true);
            // Example: starting at 30000 ms and dragging 85 px right gives 30 + 8.5 = 38.5, which
            // truncates to 38 seconds. The result is clamped to between 0 and the duration.
            n = (int) Math.min((float) duration, Math.max((((float) this.mActionBtnShowLifeStartPos) / 1000.0f) + newProgress, 0.0f));
            this.mController.setProgressByDSec(n, duration);
        } else if (action != 1) {
            return true;
        } else {
            // res here is the child's result for the up event. If no child took it and no drag
            // happened, the bars hide unless this gesture just showed them. Otherwise the
            // auto-hide countdown restarts.
            if (!res && !this.mController.isDragging()) {
                if (!this.mActionBtnShowLifeStart) {
                    this.mLastBarShowTime = 0;
                    this.mController.setVisibility(View.GONE);
                    if (this.mActionBar != null) {
                        this.mActionBar.setVisibility(View.GONE);
                    }
                }
            } else {
                this.mLastBarShowTime = System.currentTimeMillis();
            }
            this.mActionBtnShowLifeStartPos = -1;
            this.mController.setIsDragging(false);
        }
        res = true;
        return res;
    }

    public final void full() {
        this.mController.full();
    }

    public final int getCurrentPosition() {
        return this.mVideoView.getCurrentPosition();
    }

    public final BMStreamModel getCurrentStream() {
        return this.mCurrentStream;
    }

    public final int getStreamIndex() {
        return this.mStreamIndex;
    }

    public final List<BMStreamModel> getStreams() {
        // Returns an empty list when the live info, its status or its stream list is null or
        // empty.
        return this.mLiveInfo == null ? Collections.emptyList() : this.mLiveInfo.getLiveStatus() == null ? Collections.emptyList() : StringUtils.isEmptyList(this.mLiveInfo.getLiveStatus().getStreams()) ? Collections.emptyList() : this.mLiveInfo.getLiveStatus().getStreams();
    }

    public final String getVideoUrl() {
        return this.mVideoUrl;
    }

    /**
     * Full-screen state is tracked through the clickable flag, which requireFullScreen sets.
     */
    public final boolean isFull() {
        return isClickable();
    }

    public final boolean isPlaying() {
        return this.mVideoView.isPlaying();
    }

    public void markProgress() {
        this.mMarkProgress = this.mVideoView.getCurrentPosition();
    }

    public final void notFull() {
        this.mController.notFull();
    }

    /**
     * At the end of the video the player pauses and rewinds to the start instead of staying on the
     * last frame.
     */
    public void onCompletion(MediaPlayer mp) {
        this.mController.pause();
        this.mController.seekTo(0.0f);
    }

    public final void onDestroy() {
        LocalBroadcastHelper.getInstance(getContext()).unregisterReceiver(this.mReceiver);
    }

    /**
     * Logs a readable message for known codes and then stops playback. Clearing mVideoUrl makes
     * start a no-op and lets the poll hide the controller, and a later updateAdInfo reloads the
     * stream because any URL differs from null. Returning true marks the error as handled, so the
     * completion callback does not also run.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            Logger.error(TAG, "服务器 断开了");
        } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            if (extra == MediaPlayer.MEDIA_ERROR_IO) {
                Logger.error(TAG, "文件不存在，或网络不可访问");
            } else if (extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
                Logger.error(TAG, "流 不符合 标准");
            } else if (extra == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
                Logger.error(TAG, "流 不能用来 连续播放的");
            } else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                Logger.error(TAG, "服务器 超时了");
            } else if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
                Logger.error(TAG, "不支持这个 流，   虽然流是合法的");
            } else {
                Logger.error(TAG, "有没处理的错误， 赶紧的加上!!! " + extra);
            }
        }
        this.mController.stop();
        this.mVideoUrl = null;
        return true;
    }

    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_UNKNOWN) {
            Logger.info(TAG, "MEDIA_INFO_UNKNOWN " + extra);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            Logger.info(TAG, "MEDIA_INFO_BUFFERING_START " + extra);
        } else if (what == MediaPlayer.MEDIA_INFO_NOT_SEEKABLE) {
            // Shows the progress bar only when extra is nonzero.
            this.mController.showProgressBar(extra != 0);
            Logger.info(TAG, "MEDIA_INFO_NOT_SEEKABLE " + extra);
        } else {
            Logger.info(TAG, what + " " + extra);
        }
        // Returning false leaves the info event unhandled.
        return false;
    }

    public void onPrepared(MediaPlayer mp) {
        int duration = this.mVideoView.getDuration();
        // The duration is given in whole seconds, so 125000 ms formats as 125 s, and a duration of
        // 0 or less shows "00:00".
        this.mController.setDuration(duration > 0 ? DateUtil.formatDuration(duration / 1000) : "00:00");
        if ((this.mFirst || !this.mController.isSeekable()) && this.mAdFinished) {
            this.mFirst = false;
            if (this.mMarkProgress > 0) {
                // Example: a mark of 30000 ms in a 120000 ms video seeks to and displays 0.25.
                float progress = (((float) this.mMarkProgress) * 1.0f) / ((float) duration);
                this.mController.seekTo(progress);
                this.mController.setProgress(progress);
                this.mMarkProgress = 0;
            }
            this.mController.start();
            // showCoverView is passed true after playback starts here.
            this.mAdView.showCoverView(true);
        }
    }

    public void onSeekComplete(MediaPlayer mp) {
    }

    public final void pause() {
        // A negative position is clamped to 0 so resume skips the seek.
        this.mOldPosition = this.mVideoView.getCurrentPosition();
        if (this.mOldPosition < 0) {
            this.mOldPosition = 0;
        }
        this.mOldIsPlaying = this.mVideoView.isPlaying();
        Logger.info(TAG, "暂停视频");
        this.mController.pause();
        this.mAdView.pause();
    }

    /**
     * Entering full screen fills the parent with a black background in landscape and hides the
     * host's bottom navigation. Leaving it sets a 16:9 size: width is the larger of the screen's
     * short side and the current height, so 1080 gives a height of 1080 × 0.5625 = 607. The
     * context must be a SkyBaseActivity.
     */
    public void requireFullScreen(boolean require) {
        if (require) {
            this.mController.updateFullSelectFlag(true);
            setClickable(true);
            setBackgroundColor(Color.BLACK);
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ((SkyBaseActivity) getContext()).setLandscape();
            ((SkyBaseActivity) getContext()).hideQMPBottomNavigationLineAndBtns(true);
            return;
        }
        this.mController.updateFullSelectFlag(false);
        setClickable(false);
        setBackgroundColor(Color.TRANSPARENT);
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = Math.max(Math.min(DensityUtil.getScreenWidth(), DensityUtil.getScreenHeight()), getHeight());
        lp.height = (int) (((float) lp.width) * 0.5625f);
        ((SkyBaseActivity) getContext()).setPortrait();
        ((SkyBaseActivity) getContext()).hideQMPBottomNavigationLineAndBtns(false);
    }

    public final void resume() {
        if (this.mAdFinished) {
            Logger.info(TAG, "重新回到界面");
            // Seeking back is possible only when the stream can seek either way and a positive
            // position was saved by pause. Playback restarts only if it was playing before the
            // pause, and clearing mOldIsPlaying limits that to one restart.
            if ((this.mVideoView.canSeekBackward() || this.mVideoView.canSeekForward()) && this.mOldPosition > 0) {
                Logger.info(TAG, "能seek !,  当前位置是 " + this.mOldPosition);
                this.mVideoView.seekTo(this.mOldPosition);
                if (this.mOldIsPlaying && !this.mController.isPlaying()) {
                    this.mOldIsPlaying = false;
                    this.mController.start();
                }
            }
            this.mAdView.resume();
        }
    }

    public final void setActionBar(SkyActionBar actionBar) {
        this.mActionBar = actionBar;
    }

    public final void setControllerVisibilityListener(BMAdVideoControllBar.OnVisibilityListener visibilityListener) {
        this.mController.setOnVisibilityListener(visibilityListener);
    }

    public final void setFirst(boolean first) {
        this.mFirst = first;
    }

    public final void setPoster(String poster) {
        this.mPoster = poster;
    }

    public final void setStreamIndex(int streamIndex) {
        this.mStreamIndex = streamIndex;
    }

    public final void setVideoPath(String videoPath) {
        // Values without a scheme are treated as server paths and resolved through ServerConfig.
        // videoPath must not be null.
        if (!videoPath.contains("://")) {
            videoPath = ServerConfig.getSizedImageUrlMode1(videoPath, 6);
        }
        this.mVideoUrl = videoPath;
        this.mVideoView.setVideoPath(videoPath);
    }

    public final void showCoverView(boolean show) {
        this.mAdView.showCoverView(show);
    }

    /**
     * Needs both the ad to be finished and a URL. If the bars were hidden it shows them and
     * restarts the auto-hide countdown.
     */
    public final void start() {
        if (this.mAdFinished && !StringUtils.isEmpty(this.mVideoUrl)) {
            this.mController.start();
            this.mAdView.hideCoverView();
            if (this.mController.getVisibility() != View.VISIBLE) {
                this.mLastBarShowTime = System.currentTimeMillis();
                this.mController.setVisibility(View.VISIBLE);
                if (this.mActionBar != null) {
                    this.mActionBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public final void stop() {
        Logger.info(TAG, "停止视频");
        // Clearing the saved position keeps a later resume from seeking back.
        this.mOldPosition = 0;
        this.mController.stop();
        this.mAdView.stop();
    }

    public final void updateAdInfo(String gameId, BMLiveInfo info, boolean polling) {
        String status;
        String video;
        String livePic;
        // The context must be an Activity. Updates are dropped once it is finishing or destroyed.
        Activity activity = (Activity) getContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        this.mGameId = gameId;
        this.mLiveInfo = info;
        if (StringUtils.isEmpty(info.getGameClock().getStatus())) {
            status = "";
        } else {
            status = info.getGameClock().getStatus();
        }
        String deeplink = null;
        if (info.getBranding() != null) {
            livePic = info.getBranding().getImg();
            video = info.getBranding().getVideo();
            deeplink = info.getBranding().getDeeplink();
        } else {
            livePic = null;
            video = null;
        }
        // These defaults go to the cover unchanged when the live info has no status.
        int gameStatus = -2;
        String statusLabel = null;
        String videoUrl = null;
        int streamStatus = 0;
        if (info.getLiveStatus() != null) {
            gameStatus = info.getLiveStatus().getStatus();
            statusLabel = info.getLiveStatus().getStatusLabel();
            // A stream is chosen only when mStreamIndex is within the list. It becomes the current
            // stream when the game status is 2 or its own stream status is nonzero, and an HLS URL
            // is preferred over MP4.
            if (!StringUtils.isEmptyList(info.getLiveStatus().getStreams()) && this.mStreamIndex < info.getLiveStatus().getStreams().size()) {
                BMStreamModel streamModel = (BMStreamModel) info.getLiveStatus().getStreams().get(this.mStreamIndex);
                streamStatus = streamModel.getStreamStatus();
                if (gameStatus == 2 || streamStatus != 0) {
                    this.mCurrentStream = streamModel;
                    if (StringUtils.isEmpty(streamModel.getStreamUrlHls())) {
                        videoUrl = streamModel.getStreamUrlMp4();
                    } else {
                        videoUrl = streamModel.getStreamUrlHls();
                    }
                }
            }
        }
        // An empty URL clears and stops playback. A different URL stops playback and loads the new
        // path directly, without setVideoPath's "://" resolution. The same URL leaves playback
        // alone, so repeated polling does not restart the stream.
        if (StringUtils.isEmpty(videoUrl)) {
            this.mVideoUrl = null;
            this.mController.stop();
        } else if (!videoUrl.equals(this.mVideoUrl)) {
            this.mVideoUrl = videoUrl;
            this.mController.stop();
            this.mVideoView.setVideoPath(this.mVideoUrl);
        }
        // When setCoverInfo returns true, the cover is shown with the player's current playing
        // state.
        if (this.mAdView.setCoverInfo(gameStatus, streamStatus, status, livePic, video, this.mPoster, statusLabel, deeplink)) {
            Logger.info(TAG, "状态改变了，  来一波广告");
            this.mAdView.showCoverView(this.mVideoView.isPlaying());
        }
        if (polling) {
            // Each successful poll calls updateAdInfo again with polling on, which schedules the
            // next run 60 s later. Polling continues only while the current URL is null or
            // contains ".m3u8" and the fetched status is not 2. After a failed request the same
            // runnable is posted again after 60 s.
            this.mAdView.postDelayed(new Runnable() {
                public void run() {
                    // The runnable keeps a reference to itself so the error callback can
                    // reschedule it.
                    final Runnable self = this;
                    Context ctx = BMAdControllerActionBarVideoView.this.getContext();
                    if (ctx instanceof Activity) {
                        Activity hostActivity = (Activity) ctx;
                        if (!hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
                            StringBuilder urlBuilder = new StringBuilder(ServerConfig.getInstance().getContentUrl());
                            urlBuilder.append("BKGetGameLiveInfo.json?gameId=").append(BMAdControllerActionBarVideoView.this.mGameId);
                            RequestManager.getInstance().request(urlBuilder.toString(), BMLiveInfo.class, new Response.Listener<BMLiveInfo>() {
                                public void onResponse(BMLiveInfo bmLiveInfo) {
                                    BMAdControllerActionBarVideoView.this.sortingStreams(bmLiveInfo);
                                    if ((BMAdControllerActionBarVideoView.this.mVideoUrl == null || BMAdControllerActionBarVideoView.this.mVideoUrl.contains(".m3u8")) && (bmLiveInfo.getLiveStatus() == null || bmLiveInfo.getLiveStatus().getStatus() != 2)) {
                                        BMAdControllerActionBarVideoView.this.updateAdInfo(BMAdControllerActionBarVideoView.this.mGameId, bmLiveInfo, true);
                                    }
                                }
                            }, new Response.ErrorListener() {
                                public void onErrorResponse(VolleyError error) {
                                    ToastUtil.showToast(error.getMessage());
                                    BMAdControllerActionBarVideoView.this.mAdView.postDelayed(self, 60000);
                                }
                            });
                        }
                    }
                }
            }, 60000);
        }
    }
}
