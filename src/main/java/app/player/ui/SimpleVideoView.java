/*
 * Wraps a VideoView with a bottom PlaybackControlBar, a centered buffering label and a hidden
 * centered play/pause image, all built in code in the constructor. The view registers itself as
 * the player's prepare, completion, error and info listener. On prepare it shows the formatted
 * duration and resizes its own height to the video view's aspect ratio. A 500 ms CountDownTimer,
 * restarted from its own onFinish, polls the player to push buffer and progress fractions to the
 * bar and to toggle the buffering label. Attaching to a window restarts that loop and detaching
 * cancels it.
 */
package app.player.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import app.norvaria.player.R;

import app.common.DateUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;

/**
 * 管理播放器的控制栏和读取缓冲的文字
 */
public class SimpleVideoView extends RelativeLayout implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
    public static final String TAG = "SkyControllBarVideoView";
    public VideoView videoView;
    public PlaybackControlBar controlBar;
    public TextView bufferingText;
    public ImageView playPauseButton;
    public BufferRefreshTimer refreshTimer;

    /**
     * Playback position in milliseconds from the previous refresh; updateBufferingText compares
     * the current position against it to detect a stalled player.
     */
    public int lastPosition;

    public SimpleVideoView(Context context) {
        this(context, null);
    }

    public SimpleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are built before listeners are wired, because setListeners needs videoView to
        // exist.
        initViews();
        setListeners();
    }

    public final void initViews() {
        videoView = new VideoView(getContext());
        // A generated id is needed so the control bar can be anchored to the video's bottom edge
        // with ALIGN_BOTTOM.
        videoView.setId(View.generateViewId());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(videoView, params);

        controlBar = new PlaybackControlBar(this.getContext());
        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(30f));
        params2.addRule(ALIGN_BOTTOM, videoView.getId());
        this.addView(controlBar, params2);
        // The bar acts on this VideoView, so it is handed over here, before any control can be
        // used.
        controlBar.setVideoView(videoView);

        bufferingText = new TextView(getContext());
        bufferingText.setText(R.string.sky_buffering);
        bufferingText.setTextColor(Color.WHITE);
        bufferingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        bufferingText.setVisibility(GONE);
        LayoutParams params4 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params4.addRule(CENTER_IN_PARENT);
        this.addView(bufferingText, params4);

        Drawable play = getResources().getDrawable(R.drawable.sky_play);
        Drawable pause = getResources().getDrawable(R.drawable.sky_play_pause);
        playPauseButton = new ImageView(getContext());
        playPauseButton.setImageDrawable(DrawableFactory.createStateListDrawable(play, pause, pause, null));
        playPauseButton.setVisibility(GONE);
        LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params3.addRule(CENTER_IN_PARENT);
        this.addView(playPauseButton, params3);

        // The countdown length and the tick interval are both 500 ms, so the work happens once per
        // cycle in onFinish.
        refreshTimer = new BufferRefreshTimer(500, 500);
        refreshTimer.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer is already running from initViews; cancelling first keeps a re-attach from
        // leaving two pending countdowns of the same timer.
        refreshTimer.cancel();
        refreshTimer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the polling loop so the player is not queried while the view is off screen.
        refreshTimer.cancel();
        super.onDetachedFromWindow();
    }

    public final void setListeners() {
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
    }

    //region MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener

    @Override
    public void onPrepared(MediaPlayer mp) {
        // getDuration is in milliseconds; integer division by 1000 gives whole seconds, so 95500
        // ms becomes 95.
        controlBar.setDuration(DateUtil.formatSeconds(videoView.getDuration() / 1000));
        int w = videoView.getWidth();
        int h = videoView.getHeight();
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            // Uses the layout width when it is a positive pixel size, otherwise the current width,
            // since MATCH_PARENT and WRAP_CONTENT are negative constants.
            int width = params.width > 0 ? params.width : getWidth();
            // Keeps the video view's aspect ratio: a 540x300 video view in a 1080-pixel-wide
            // container gives a height of 1080 / 540 * 300 = 600.
            int targetHeight = (int) (width * 1f / w * h);
            params.height = targetHeight;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        controlBar.hideControls();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false leaves the error unhandled here, so VideoView applies its own default
        // error handling.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    //endregion

    //region Actions

    public void enterFullScreen() {
        controlBar.enterFullScreen();
    }

    public void pausePlayback() {
        controlBar.pausePlayback();
    }


    public void hideControls() {
        controlBar.hideControls();
    }

    public final void updateBuffer() {
        // getBufferPercentage is 0 to 100; dividing gives a 0..1 fraction, so 40 becomes 0.4.
        controlBar.setBuffer(videoView.getBufferPercentage() / 100f);
    }

    public final void updateBufferingText() {
        // lastPosition still holds the previous tick's position because onFinish calls this before
        // updateProgress. An unchanged position while the player reports playing means about 500
        // ms passed with no progress, so the label is shown.
        if (lastPosition == videoView.getCurrentPosition() && videoView.isPlaying()) {
            bufferingText.setVisibility(VISIBLE);
        } else {
            bufferingText.setVisibility(GONE);
        }
    }

    public final void updateProgress() {
        lastPosition = videoView.getCurrentPosition();
        // Fraction of the clip played: 15000 ms of a 60000 ms clip gives 0.25.
        float progress = lastPosition * 1f / videoView.getDuration();
        controlBar.setProgress(progress);
    }

    //endregion

    //region Setters

    public void setVideoPath(String path) {
        videoView.setVideoPath(path);
    }

    //endregion

    //region Nested classes

    public final class BufferRefreshTimer extends CountDownTimer {
        public BufferRefreshTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            Context context = getContext();
            // Returning here skips the restart, so the polling loop ends for good once the context
            // is gone or the activity is finishing or destroyed.
            if (context == null) return;
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
            }
            // The order matters: updateBufferingText must read lastPosition before updateProgress
            // overwrites it.
            updateBuffer();
            updateBufferingText();
            updateProgress();
            // Cancel followed by start re-arms the same 500 ms countdown, turning the one-shot
            // timer into a repeating poll.
            this.cancel();
            this.start();
        }
    }

    //endregion
}
