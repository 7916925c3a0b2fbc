/*
 * Composes a video player from a centered VideoView, a full-size cover image drawn over it, a
 * VideoControlBar on the video's bottom edge and a centered buffering label. An optional external
 * SkyActionBar is shown and hidden together with the bar. The view listens to the player: it
 * starts playback once prepared and rewinds on completion. It answers the bar's full-screen
 * requests by resizing itself and switching the hosting SkyBaseActivity's orientation. Touches
 * toggle the controls and stamp lastTouchTime, and a 500 ms CountDownTimer loop refreshes buffer,
 * progress and the buffering label and hides the controls after three idle seconds.
 */
package app.player.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import app.norvaria.player.R;
import com.bumptech.glide.Glide;
import app.norvaria.skybase.widget.SkyActionBar;
import norvaria.skybase.ui.SkyBaseActivity;

import app.common.DateUtil;
import app.common.DensityUtil;

public class VideoPlayerView extends RelativeLayout implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, VideoControlBar.FullScreenListener {
    public static final String TAG = "SkyBadgeControllerActionBarVideoView";
    public VideoView videoView;
    public VideoControlBar controlBar;
    public ImageView badgeView;
    public TextView bufferingText;
    public ControlRefreshTimer refreshTimer;
    /**
     * Zero disables auto-hide: hideControlsIfIdle acts only when this is positive.
     */
    public long lastTouchTime; //手指最近一次在 VideoView 上的点击时间
    public int lastPosition;
    /**
     * Position in milliseconds stored by savePositionAndPause; 0 means there is nothing to
     * restore.
     */
    public int savedPosition;
    /**
     * Optional; every visibility change checks it for null.
     */
    public SkyActionBar actionBar;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        setListeners();
    }

    public final void initViews() {
        videoView = new VideoView(this.getContext());
        videoView.setId(View.generateViewId());
        // A WRAP_CONTENT height lets the video decide its own height, centered vertically in this
        // view.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        this.addView(videoView, params);

        // Added after the video so it draws on top and covers it until playback starts.
        badgeView = new ImageView(this.getContext());
        badgeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(badgeView, params1);

        controlBar = new VideoControlBar(this.getContext());
        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(30f));
        params2.addRule(ALIGN_BOTTOM, videoView.getId());
        this.addView(controlBar, params2);
        controlBar.setVideoView(videoView);
        // Handing over the badge and this listener lets the bar's start and stop hide and show the
        // cover, and routes full-screen clicks back to requireFullScreen.
        controlBar.setBadge(badgeView);
        controlBar.setFullScreenListener(this);

        bufferingText = new TextView(this.getContext());
        bufferingText.setText(R.string.sky_buffering);
        bufferingText.setTextColor(Color.WHITE);
        bufferingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        bufferingText.setVisibility(GONE);
        LayoutParams params4 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params4.addRule(CENTER_IN_PARENT);
        this.addView(bufferingText, params4);

        // The loop starts at construction; in this class only the checks in onFinish end it.
        refreshTimer = new ControlRefreshTimer(500, 500);
        refreshTimer.start();
    }

    public final void setListeners() {
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children dispatch first, so handled tells whether any of them consumed the touch; the
        // result is returned unchanged.
        boolean handled = super.dispatchTouchEvent(event);
        int action = event.getAction();
        // A down press on hidden controls reveals them. A down press on visible controls that no
        // child handled hides them at once, and zeroing lastTouchTime cancels the pending
        // auto-hide.
        if (action == MotionEvent.ACTION_DOWN) {
            lastTouchTime = System.currentTimeMillis();
            if (controlBar.getVisibility() != VISIBLE) {
                controlBar.setVisibility(VISIBLE);
                if (actionBar != null) {
                    actionBar.setVisibility(VISIBLE);
                }
            } else if (!handled) {
                lastTouchTime = 0;
                controlBar.setVisibility(GONE);
                if (actionBar != null) {
                    actionBar.setVisibility(GONE);
                }
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Moving keeps refreshing the idle time, so the controls stay up during a drag.
            lastTouchTime = System.currentTimeMillis();
        } else if (action == MotionEvent.ACTION_UP) {
            // A handled release restarts the three-second idle window; an unhandled one hides the
            // controls immediately.
            if (handled) {
                lastTouchTime = System.currentTimeMillis();
            } else {
                lastTouchTime = 0;
                controlBar.setVisibility(GONE);
                if (actionBar != null) {
                    actionBar.setVisibility(GONE);
                }
            }
        }
        return handled;
    }

    //region VideoControlBar.FullScreenListener

    @Override
    public void requireFullScreen(boolean full) {
        // Both branches flip the bar's full-screen toggle so its next click takes the other
        // branch.
        if (full) {
            controlBar.setFullScreenSelected(true);
            // Clickable doubles as the full-screen flag that isInteractive reads. While it is set,
            // this view's own onTouchEvent consumes touches that no child takes, so
            // dispatchTouchEvent always sees handled and only the idle timeout hides the controls.
            this.setClickable(true);
            this.setBackgroundColor(Color.BLACK);
            // Preconditions: the view must have layout params, and its context must be a
            // SkyBaseActivity, or the cast below fails.
            this.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            this.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            ((SkyBaseActivity) getContext()).setLandscape();
        } else {
            controlBar.setFullScreenSelected(false);
            this.setClickable(false);
            this.setBackgroundColor(Color.TRANSPARENT);
            this.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            // Leaving full screen sets a fixed height of 610 pixels, not the height the view had
            // before.
            this.getLayoutParams().height = 610;
            ((SkyBaseActivity) getContext()).setPortrait();
        }
    }

    //endregion

    //region MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The duration is shown in whole seconds, then playback starts, which also hides the
        // badge.
        controlBar.setDuration(DateUtil.formatSeconds(videoView.getDuration() / 1000));
        controlBar.startPlayback();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Pausing and then rewinding to 0 leaves the button showing paused and makes the next play
        // start from the beginning.
        controlBar.pausePlayback();
        controlBar.seekToFraction(0);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    //endregion

    //region Actions

    public final void enterFullScreen() {
        controlBar.enterFullScreen();
    }

    public final void exitFullScreen() {
        controlBar.exitFullScreen();
    }

    public final void showControls() {
        // Besides revealing the controls, this starts playback and removes the cover, so calling
        // it also begins playback.
        controlBar.startPlayback();
        badgeView.setVisibility(GONE);
        if (controlBar.getVisibility() != VISIBLE) {
            // Stamping the time starts a fresh three-second idle window for auto-hide.
            lastTouchTime = System.currentTimeMillis();
            controlBar.setVisibility(VISIBLE);
            if (actionBar != null) {
                actionBar.setVisibility(VISIBLE);
            }
        }
    }

    public final void showBadgeAndStop() {
        controlBar.stopPlayback();
        badgeView.setVisibility(VISIBLE);
    }

    public final void hideControlsIfIdle() {
        // Acts only when a touch time is recorded and the bar is showing. With the last touch at
        // t, the tick at t+2500 ms leaves the bar and the tick at t+3500 ms hides it, so with 500
        // ms ticks hiding lands 3 to 3.5 s after the touch.
        if (lastTouchTime > 0 && controlBar.getVisibility() == VISIBLE) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastTouchTime > (3 * 1000)) {
                controlBar.setVisibility(GONE);
                if (actionBar != null) {
                    actionBar.setVisibility(GONE);
                }
            }
        }
    }

    public final void savePositionAndPause() {
        // The position is read before pausing; restorePosition later seeks back to it.
        savedPosition = videoView.getCurrentPosition();
        controlBar.pausePlayback();
    }

    public final void restorePosition() {
        // A saved 0 is skipped, and the value is not cleared after restoring.
        if (savedPosition > 0) {
            videoView.seekTo(savedPosition);
        }
    }

    public final void updateBuffer() {
        controlBar.setBuffer(videoView.getBufferPercentage() / 100f);
    }

    public final void updateBufferingText() {
        // Compares with the previous tick's position, since onFinish calls this before
        // updateProgress. It uses the button state rather than VideoView.isPlaying, so the label
        // shows when play was pressed but the position has not moved in about 500 ms.
        if (lastPosition == videoView.getCurrentPosition() && controlBar.isPlaying()) {
            bufferingText.setVisibility(VISIBLE);
        } else {
            bufferingText.setVisibility(GONE);
        }
    }

    public final boolean isInteractive() {
        // True only in full screen, because requireFullScreen is the only place in this class that
        // changes clickable.
        return this.isClickable();
    }

    public final void updateProgress() {
        lastPosition = videoView.getCurrentPosition();
        // Fraction played: 30000 ms of a 120000 ms clip gives 0.25.
        float progress = lastPosition * 1f / videoView.getDuration();
        controlBar.setProgress(progress);
    }

    //endregion

    //region Setters

    public final void setVideoPath(String path) {
        videoView.setVideoPath(path);
    }

    public final void setBadgeUrl(String url) {
        // Glide loads and decodes the image off the main thread and sets it on the badge when
        // ready.
        Glide.with(getContext()).
                load(url).into(badgeView);
    }

    public final void setActionBar(SkyActionBar actionBar) {
        this.actionBar = actionBar;
    }

     //endregion

    //region Nested classes

    public final class ControlRefreshTimer extends CountDownTimer {
        public ControlRefreshTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            Context context = getContext();
            // Returning without a restart ends the loop once the context is gone or the activity
            // is finishing or destroyed.
            if (context == null) return;
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
            }
            updateBuffer();
            updateBufferingText();
            updateProgress();
            // Auto-hide runs once per cycle, so its timing is only as precise as the 500 ms
            // period.
            hideControlsIfIdle();
            // Cancel followed by start re-arms the one-shot 500 ms countdown as a repeating loop.
            this.cancel();
            this.start();
        }
    }

    //endregion
}
