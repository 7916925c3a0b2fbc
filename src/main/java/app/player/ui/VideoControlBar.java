/*
 * Builds a 30 dp playback bar in code: a play/pause toggle on the left, a full-screen toggle
 * pinned right, a duration label beside it and a ProgressSeekBar2 stretched between them. It
 * controls a VideoView supplied through setVideoView, and every playback action dereferences it,
 * so that setter must run before the bar is used. The play button's selected state stands for
 * playing and is what isPlaying reports. The full-screen button only asks a FullScreenListener and
 * relies on setFullScreenSelected to show the result. Seek-bar drags arrive as fractions and are
 * turned into millisecond seeks.
 */
package app.player.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import app.norvaria.player.R;

import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;

public class VideoControlBar extends RelativeLayout implements View.OnClickListener, ProgressSeekBar2.SeekListener {
    public static final String TAG = "SkyVideoControllBar";
    public VideoView videoView;
    /**
     * Optional cover view, hidden when playback starts and shown again on stop.
     */
    public View badgeView;
    public ImageView playButton;
    public ProgressSeekBar2 seekBar;
    public TextView durationText;
    public ImageView fullScreenButton;
    /**
     * Optional; full-screen requests are dropped while it is null.
     */
    public FullScreenListener fullScreenListener;

    public VideoControlBar(Context context) {
        this(context, null);
    }

    public VideoControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        int height = DensityUtil.dpToPx(30f);
        Drawable play = getResources().getDrawable(R.drawable.sky_play);
        Drawable pause = getResources().getDrawable(R.drawable.sky_play_pause);
        playButton = new ImageView(this.getContext());
        playButton.setImageDrawable(DrawableFactory.createStateListDrawable(play, pause, pause, null));
        // Ids are generated before the RIGHT_OF and LEFT_OF rules below reference them, so
        // RelativeLayout can resolve the neighbours.
        playButton.setId(View.generateViewId());
        playButton.setOnClickListener(this);
        playButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Quarter-height padding on every side shrinks the icon inside the square button; a 90 px
        // bar gives 22 px per side after the shift truncates.
        playButton.setPadding(height >> 2, height >> 2, height >> 2, height >> 2);
        LayoutParams params = new LayoutParams(height, LayoutParams.MATCH_PARENT);
        this.addView(playButton, params);

        fullScreenButton = new ImageView(this.getContext());
        fullScreenButton.setId(View.generateViewId());
        fullScreenButton.setImageDrawable(this.getResources().getDrawable(R.drawable.sky_full_screen));
        fullScreenButton.setOnClickListener(this);
        fullScreenButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams params4 = new LayoutParams(height, LayoutParams.MATCH_PARENT);
        params4.addRule(ALIGN_PARENT_RIGHT);
        this.addView(fullScreenButton, params4);

        durationText = new TextView(this.getContext());
        durationText.setId(View.generateViewId());
        durationText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        durationText.setTextColor(Color.WHITE);
        durationText.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The duration label sits directly left of the full-screen button, whose id must already
        // be set.
        params3.addRule(LEFT_OF, fullScreenButton.getId());
        this.addView(durationText, params3);

        seekBar = new ProgressSeekBar2(this.getContext());
        seekBar.setStyle(ColorUtil.withAlpha(Color.WHITE, 0.5f), ColorUtil.withAlpha(Color.GRAY, 0.5f), ColorUtil.withAlpha(Color.DKGRAY, 0.5f), DensityUtil.dpToPx(5f));
        seekBar.setOnSkySeekListener(this);
        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params2.addRule(RIGHT_OF, playButton.getId());
        params2.addRule(LEFT_OF, durationText.getId());
        // The seek bar fills the gap between the play button and the duration label, with a
        // quarter-height margin on each side. It is added last because it needs both neighbours'
        // ids.
        params2.rightMargin = params2.leftMargin = height >> 2;
        this.addView(seekBar, params2);
    }

    //region ProgressSeekBar2.SeekListener

    @Override
    public void onSkySeek(float percent) {
        // percent is used as a 0..1 fraction of the clip, not as 0 to 100.
        seekToFraction(percent);
    }

    //endregion

    //region View.OnClickListener

    @Override
    public void onClick(View v) {
        if (v == playButton) {
            // Selected means playing, so clicking a selected button pauses.
            if (playButton.isSelected()) {
                pausePlayback();
            } else {
                startPlayback();
            }
        } else if (v == fullScreenButton) {
            // The button's selected state follows full screen only when the listener calls
            // setFullScreenSelected; otherwise every click requests entry.
            if (fullScreenButton.isSelected()) {
                exitFullScreen();
            } else {
                enterFullScreen();
            }
        }
    }

    //endregion

    //region Interfaces

    public interface FullScreenListener {
        void requireFullScreen(boolean full);
    }

    //endregion

    //region Actions

    public final void seekToFraction(float position) {
        // Converts the fraction to milliseconds and truncates: 0.5 of a 120000 ms clip seeks to
        // 60000.
        int millis = (int) (videoView.getDuration() * position);
        videoView.seekTo(millis);
    }

    public final void startPlayback() {
        // The check keeps a running video from being restarted; the button is marked selected
        // either way.
        if (!videoView.isPlaying()) {
            videoView.start();
        }
        playButton.setSelected(true);
        if (badgeView != null) {
            badgeView.setVisibility(GONE);
        }
    }

    public final void pausePlayback() {
        // Pauses only when the player is playing and can pause; the button is deselected whether
        // or not the pause happened.
        if (videoView.isPlaying() && videoView.canPause()) {
            videoView.pause();
        }
        playButton.setSelected(false);
    }

    public final void stopPlayback() {
        // Unlike pause, VideoView.stopPlayback releases the media player, and the badge is shown
        // again over the video.
        videoView.stopPlayback();
        playButton.setSelected(false);
        if (badgeView != null) {
            badgeView.setVisibility(VISIBLE);
        }
    }

    public final boolean isPlaying() {
        // Reports the button's state, not the VideoView's, so it follows the last start or pause
        // call here.
        return playButton.isSelected();
    }

    public final void enterFullScreen() {
        if (this.fullScreenListener != null) {
            fullScreenListener.requireFullScreen(true);
        }
    }

    public final void exitFullScreen() {
        if (this.fullScreenListener != null) {
            fullScreenListener.requireFullScreen(false);
        }
    }

    //endregion

    //region Setters

    public final void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    public final void setBadge(View view) {
        this.badgeView = view;
    }

    public final void setFullScreenListener(FullScreenListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    public final void setDuration(String text) {
        durationText.setText(text);
    }

    public final void setBuffer(float percent) {
        // Passes -1 in the progress slot, so this call carries only a buffer value; setProgress
        // below does the same with the buffer slot.
        seekBar.setProgressAndBuffer(-1, percent, false);
    }

    public final void setProgress(float percent) {
        seekBar.setProgressAndBuffer(percent, -1, false);
    }

    public final void setFullScreenSelected(boolean isFullScreen) {
        // The full-screen listener calls this to keep the toggle's selected state, which onClick
        // branches on, in step with the actual mode.
        fullScreenButton.setSelected(isFullScreen);
    }

    //endregion
}
