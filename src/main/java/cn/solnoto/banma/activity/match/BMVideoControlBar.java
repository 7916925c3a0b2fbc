/*
 * Builds its views in code inside a RelativeLayout: the play button at the left, the played time
 * beside it, the total time at the right edge and the seek bar stretched between the two texts.
 * The owner must call setVideoView before any play, pause, seek or seek-bar drag, because those
 * call methods on mVideoView. The owner also supplies duration, progress and buffer through the
 * setters. The play button's selected state is the bar's own playing flag, and start, pause and
 * stop set it.
 */
package cn.solnoto.banma.activity.match;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import widget.ProgressSeekBar;
import p.norvaria.player.R;

import app.common.ColorUtil;
import app.common.DateUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;

/**
 * Control bar over a plain video view: play/pause button, played time, seek bar with buffer and
 * total time. Dragging the seek bar seeks when the finger lifts.
 */
public class BMVideoControlBar extends RelativeLayout implements View.OnClickListener, ProgressSeekBar.OnSkySeekListener {

    private ImageView mPlay;
    private ProgressSeekBar mProgress;
    private TextView mCurrent;
    private TextView mTime;
    private VideoView mVideoView;

    public BMVideoControlBar(Context context) {
        this(context, null);
    }

    public BMVideoControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        final int h = DensityUtil.dpToPx(30);
        // Division binds tighter than the shift, so this is (h / 3) * 4; for example an h of 90 px
        // gives 120 px.
        final int timeWidth = h / 3 << 2;

        Drawable playB = getResources().getDrawable(R.drawable.sky_play);
        Drawable pauseB = getResources().getDrawable(R.drawable.sky_play_pause);
        mPlay = new ImageView(getContext());
        // selected = playing, showing the pause image
        mPlay.setImageDrawable(DrawableFactory.createStateListDrawable(playB, pauseB, pauseB, null));
        // Gets a generated id so the played-time text can be placed RIGHT_OF it.
        mPlay.setId(View.generateViewId());
        mPlay.setOnClickListener(this);
        mPlay.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // A quarter of h as padding on each side shrinks the icon inside the h-wide button.
        mPlay.setPadding(h >> 2, h >> 2, h >> 2, h >> 2);
        addView(mPlay, new LayoutParams(h, ViewGroup.LayoutParams.MATCH_PARENT));

        mCurrent = createTimeText("00:00");
        LayoutParams curP = new LayoutParams(timeWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        curP.addRule(RIGHT_OF, mPlay.getId());
        addView(mCurrent, curP);

        mTime = createTimeText("--:--");
        LayoutParams timeP = new LayoutParams(timeWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        timeP.addRule(ALIGN_PARENT_RIGHT);
        addView(mTime, timeP);

        mProgress = new ProgressSeekBar(getContext());
        mProgress.setOnSkySeekListener(this);
        mProgress.setColors(ColorUtil.withAlpha(Color.WHITE, 0.5f), ColorUtil.withAlpha(Color.GRAY, 0.5f),
                ColorUtil.withAlpha(Color.DKGRAY, 0.5f), DensityUtil.dpToPx(5));
        LayoutParams seekbarP = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // These rules refer to the ids that createTimeText gives both texts, so the bar spans
        // exactly the space between them.
        seekbarP.addRule(RIGHT_OF, mCurrent.getId());
        seekbarP.addRule(LEFT_OF, mTime.getId());
        seekbarP.leftMargin = h >> 2;
        seekbarP.rightMargin = h >> 2;
        addView(mProgress, seekbarP);
    }

    private TextView createTimeText(String text) {
        TextView view = new TextView(getContext());
        view.setId(View.generateViewId());
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == mPlay) {
            // The selected state decides the action: selected means playing, so a tap pauses it.
            if (mPlay.isSelected()) {
                pause();
            } else {
                start();
            }
        }
    }

    @Override
    public void onSkySeek(float progress, boolean isUpward) {
        // Seeks only when the finger lifts; during a drag only the time text follows the thumb.
        if (isUpward) {
            seekTo(progress);
        }
        // The duration is divided by 1000 before the multiply, so it is whole seconds. For
        // example, 200000 ms at 0.25 shows 50 s, and seekTo goes to 50000 ms.
        mCurrent.setText(DateUtil.formatTime((int) (mVideoView.getDuration() / 1000 * progress)));
    }

    public final void setVideoView(VideoView videoView) {
        mVideoView = videoView;
    }

    // Total time text, e.g. "03:25"
    public final void setDuration(String duration) {
        mTime.setText(duration);
    }

    // Played fraction (0-1) and played position in ms; ignored while the user drags the bar
    public final void setProgress(float value, int positionMs) {
        // Skipped while dragging, so playback updates neither move the thumb nor overwrite the
        // time the drag shows.
        if (!mProgress.isDragging()) {
            mProgress.update(value, -1, false);
            // Integer division truncates, so 65999 ms shows as 65 s.
            mCurrent.setText(DateUtil.formatTime(positionMs / 1000));
        }
    }

    // Buffered fraction (0-1)
    public final void setBuffer(float value) {
        mProgress.update(-1, value, false);
    }

    // Seeks to a fraction (0-1) of the video
    public final void seekTo(float progress) {
        mVideoView.seekTo((int) (mVideoView.getDuration() * progress));
    }

    public final void start() {
        // Avoids calling start on a view that is already playing, but the button becomes selected
        // in either case.
        if (!mVideoView.isPlaying()) {
            mVideoView.start();
        }
        mPlay.setSelected(true);
    }

    public final void pause() {
        // Pauses only a view that is playing and can pause; the button goes to unselected whether
        // or not pause was called.
        if (mVideoView.isPlaying() && mVideoView.canPause()) {
            mVideoView.pause();
        }
        mPlay.setSelected(false);
    }

    public final void stop() {
        mVideoView.stopPlayback();
        mPlay.setSelected(false);
    }

    // Whether the bar is in the playing state (play button selected)
    public final boolean isPlaying() {
        // Reports the button's state, not mVideoView.isPlaying().
        return mPlay.isSelected();
    }
}
