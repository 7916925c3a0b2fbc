/*
 * Wraps a VideoView with a BMVideoControlBar overlay and a centred buffering label, and plays the
 * loaded video in a loop. A MyTimer fires every 500 ms and rearms itself. On each run it pushes
 * buffer and progress fractions to the bar, shows the buffering label when playback has not
 * advanced, and hides the bar 3 seconds after the last show or touch. dispatchTouchEvent shows or
 * hides the bar and refreshes mLastBarShowTime. onPrepared starts playback, and onCompletion
 * rewinds and restarts it.
 */
package cn.solnoto.banma.activity.match;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import app.norvaria.player.R;

import app.common.DateUtil;
import common.ReflectUtil;

class BMControllBarVideoView extends RelativeLayout implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener,MediaPlayer.OnInfoListener {

    private MyTimer mTimer;
    private TextView mBuffingView;
    /**
     * The position in milliseconds recorded at the previous timer run; setIfBuffering compares the
     * current position against it.
     */
    private int mOldProgress;
    protected VideoView mVideoView;
    /**
     * The time of the last bar show or touch; 0 turns auto-hide off until the next touch or start.
     */
    private long mLastBarShowTime;
    protected BMVideoControlBar mController;
    /**
     * Kept so that start() can apply it again to whichever player exists at that moment.
     */
    private float mVolume = 0.5f;

    public BMControllBarVideoView(Context context) {
        super(context);
        this.setupView();
        this.initListener();
    }

    private void initListener() {
        this.mVideoView.setKeepScreenOn(true);
        this.mVideoView.setOnPreparedListener(this);
        this.mVideoView.setOnCompletionListener(this);
        this.mVideoView.setOnErrorListener(this);
        this.mVideoView.setOnInfoListener(this);
    }

    private void setBufferPercent() {
        // getBufferPercentage runs from 0 to 100; dividing by 100f gives the 0 to 1 fraction the
        // bar takes, so 40 becomes 0.4.
        this.mController.setBuffer(this.mVideoView.getBufferPercentage() / 100f);
    }

    private void setIfBuffering() {
        // This runs before setProgressPercent on each tick, so mOldProgress still holds the
        // previous tick's position. An unchanged position while the bar reports playing is treated
        // as buffering.
        if (this.mOldProgress == this.mVideoView.getCurrentPosition() && this.mController.isPlaying()) {
            this.mBuffingView.setVisibility(VISIBLE);
        } else {
            this.mBuffingView.setVisibility(GONE);
        }
    }

    private void setProgressPercent() {
        this.mOldProgress = this.mVideoView.getCurrentPosition();
        // Progress is the position over the duration, so 30000 of 120000 ms gives 0.25. The
        // division is in float, so a zero duration yields a non-finite value instead of an
        // exception.
        this.mController.setProgress(this.mOldProgress * 1.0f / this.mVideoView.getDuration(), this.mOldProgress);
    }

    private void setupView() {
        //VideoView
        this.mVideoView = new VideoView(this.getContext());
        this.mVideoView.setId(View.generateViewId());
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(this.mVideoView, videoParams);

        //VideoControllerBar
        this.mController = new BMVideoControlBar(this.getContext());
        RelativeLayout.LayoutParams controllerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(this.mController, controllerParams);
        // The playback calls below go through mController, which receives the VideoView here.
        this.mController.setVideoView(this.mVideoView);

        //buffing
        this.mBuffingView = new TextView(this.getContext());
        this.mBuffingView.setText(R.string.sky_buffering);
        this.mBuffingView.setTextColor(0xffffffff);
        this.mBuffingView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        this.mBuffingView.setVisibility(GONE);
        RelativeLayout.LayoutParams buffingParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buffingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(this.mBuffingView, buffingParams);

        //timer
        this.mTimer = new MyTimer(500, 500);
        this.mTimer.start();
    }

    private void shouldHideBar() {
        // Auto-hide applies only when a show time is recorded and the bar is visible. The bar is
        // hidden once more than 3000 ms have passed since that time.
        if (this.mLastBarShowTime > 0 && this.mController.getVisibility() == VISIBLE) {
            if (System.currentTimeMillis() - this.mLastBarShowTime > 3000) {
                this.mController.setVisibility(GONE);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The children get the event first; result tells whether any of them handled it, which
        // decides below whether a tap toggles the bar.
        boolean result = super.dispatchTouchEvent(event);
        int action = event.getAction();
        // A down on a hidden bar shows it. A down on a visible bar that no child consumed hides it
        // and clears the auto-hide time.
        if (action == MotionEvent.ACTION_DOWN) {
            this.mLastBarShowTime = System.currentTimeMillis();
            if (this.mController.getVisibility() != VISIBLE) {
                this.mController.setVisibility(VISIBLE);
            } else {
                if (result == false) {
                    this.mLastBarShowTime = 0;
                    this.mController.setVisibility(GONE);
                }
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Dragging keeps the bar up by pushing the hide deadline forward.
            this.mLastBarShowTime = System.currentTimeMillis();
        } else if (action == MotionEvent.ACTION_UP) {
            // An up that no child consumed hides the bar; a consumed up restarts the 3-second
            // countdown.
            if (result == false) {
                this.mLastBarShowTime = 0;
                this.mController.setVisibility(GONE);
            } else {
                this.mLastBarShowTime = System.currentTimeMillis();
            }
        }
        return result;
    }

    public final int getDuration() {
        return this.mVideoView.getDuration();
    }

    public final boolean isPlaying() {
        return this.mVideoView.isPlaying();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Rewinds to the start and plays again after 500 ms, so the video loops.
        this.mController.pause();
        this.mController.seekTo(0.0f);
        this.postDelayed(()-> {
            start();
        },500);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The duration is in milliseconds and is divided by 1000 to seconds before formatting.
        this.mController.setDuration(DateUtil.formatTime(this.mVideoView.getDuration() / 1000));
        // Recording the time here starts the bar's 3-second auto-hide once playback begins.
        this.mLastBarShowTime = System.currentTimeMillis();
        this.start();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }

    public final void pause() {
        this.mController.pause();
    }

    public final void release() {
        this.mVideoView.stopPlayback();
    }

    public void resume() {
        int position = this.mVideoView.getCurrentPosition();
        // Seeks to the position the VideoView already reports; nothing here starts playback.
        this.mVideoView.seekTo(position);

    }

    public void setVideoPath(String path) {
        this.mVideoView.setVideoPath(path);
    }

    /**
     * The volume is stored first so that start() can apply it again. VideoView has no volume
     * setter, so its private mMediaPlayer field is read by reflection, and any failure is printed
     * and ignored.
     */
    public final void setVolume(float volume) {
        this.mVolume = volume;
        try {
            Object mediaPlayer = ReflectUtil.getFieldValue(this.mVideoView, "mMediaPlayer");
            // The field is null before a player exists, in which case only mVolume is updated.
            if (mediaPlayer != null) {
                ((MediaPlayer) mediaPlayer).setVolume(volume, volume);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    public void start() {
        // Applying the stored volume on every start covers a player created after setVolume was
        // called.
        this.setVolume(this.mVolume);
        this.mController.start();
        // Starting shows the bar if it is hidden and begins its 3-second auto-hide.
        if (this.mController.getVisibility() != VISIBLE) {
            this.mLastBarShowTime = System.currentTimeMillis();
            this.mController.setVisibility(VISIBLE);
        }
    }

    public void stop() {
        this.mController.stop();
    }

    public final class MyTimer extends CountDownTimer {

        public MyTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            Context context = BMControllBarVideoView.this.getContext();
            // These early returns skip the rearm at the end, so the poll loop stops for good once
            // there is no context or its Activity is finishing or destroyed.
            if (context == null) {
                return;
            }
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
            }
            // The order matters: setIfBuffering must run before setProgressPercent overwrites
            // mOldProgress.
            BMControllBarVideoView.this.setBufferPercent();
            BMControllBarVideoView.this.setIfBuffering();
            BMControllBarVideoView.this.setProgressPercent();
            BMControllBarVideoView.this.shouldHideBar();

            // cancel then start rearms the 500 ms countdown for the next poll.
            this.cancel();
            this.start();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

    }

}
