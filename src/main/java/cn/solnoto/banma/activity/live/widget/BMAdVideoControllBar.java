/*
 * Builds a video playback control bar in code and keeps it in step with a VideoView given through
 * setVideoView and a cover view given through setAdBadge. Both must be set before any playback,
 * progress or click handling, because those paths use them without null checks. The play button's
 * selected state stands for "playing". The seek bar reports drags through onSkySeek, while outside
 * code drives progress, buffer and a separate dragging flag. Full-screen requests and visibility
 * changes are passed out through the two listener interfaces.
 */
package cn.solnoto.banma.activity.live.widget;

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

public class BMAdVideoControllBar extends RelativeLayout implements View.OnClickListener, ProgressSeekBar.OnSkySeekListener {

    private final static String TAG = "BMAdVideoControllBar";

    private ImageView mPlay;
    private ImageView mFull;
    private ProgressSeekBar mProgress;
    private TextView mCurrent;
    private TextView mTime;
    private VideoView mVideoView;
    private BMVideoAdCoverView mAdView;
    /**
     * Dragging flag set from outside through setIsDragging, separate from the seek bar's own drag
     * state; while either one is true, setProgress leaves the bar alone.
     */
    private boolean mIsDragging;

    public BMAdVideoControllBar(Context context) {
        this(context, null);
    }

    public BMAdVideoControllBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        // H is the base unit in pixels and TITLE_WIDTH is (H / 3) * 4. Where H is 90 px, the time
        // labels are 120 px wide and the button padding H >> 2 is 22 px.
        final int H = DensityUtil.dpToPx(30);
        final int TITLE_WIDTH = H / 3 << 2;

        Drawable playB = getResources().getDrawable(R.drawable.sky_play);
        Drawable pauseB = getResources().getDrawable(R.drawable.sky_play_pause);
        // Children run left to right: play at the left edge, then the current time, the seek bar
        // stretched between the two labels, the total time, and full-screen at the right edge.
        // Each anchored view needs a generated id for the RIGHT_OF and LEFT_OF rules.
        mPlay = new ImageView(getContext());
        mPlay.setImageDrawable(DrawableFactory.createStateListDrawable(playB, pauseB, pauseB, null));
        mPlay.setId(View.generateViewId());
        mPlay.setOnClickListener(this);
        mPlay.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mPlay.setPadding(H >> 2, H >> 2, H >> 2, H >> 2);
        RelativeLayout.LayoutParams playP = new RelativeLayout.LayoutParams(H, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mPlay, playP);

        mCurrent = new TextView(getContext());
        mCurrent.setId(View.generateViewId());
        mCurrent.setTextColor(Color.WHITE);
        mCurrent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mCurrent.setGravity(Gravity.CENTER);
        mCurrent.setText("00:00");
        RelativeLayout.LayoutParams curP = new RelativeLayout.LayoutParams(TITLE_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
        curP.addRule(RelativeLayout.RIGHT_OF, mPlay.getId());
        addView(mCurrent, curP);

        mFull = new ImageView(getContext());
        mFull.setId(View.generateViewId());
        mFull.setImageDrawable(getResources().getDrawable(R.drawable.sky_full_screen));
        mFull.setOnClickListener(this);
        mFull.setScaleType(ImageView.ScaleType.CENTER);
        RelativeLayout.LayoutParams fullP = new RelativeLayout.LayoutParams(H, ViewGroup.LayoutParams.MATCH_PARENT);
        fullP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(mFull, fullP);

        mTime = new TextView(getContext());
        mTime.setId(View.generateViewId());
        mTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mTime.setTextColor(Color.WHITE);
        mTime.setGravity(Gravity.CENTER);
        mTime.setText("--:--");
        RelativeLayout.LayoutParams timeP = new RelativeLayout.LayoutParams(TITLE_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
        timeP.addRule(RelativeLayout.LEFT_OF, mFull.getId());
        addView(mTime, timeP);

        mProgress = new ProgressSeekBar(getContext());
        mProgress.setOnSkySeekListener(this);
        mProgress.setColors(ColorUtil.withAlpha(Color.WHITE, 0.5f), ColorUtil.withAlpha(Color.GRAY, 0.5f), ColorUtil.withAlpha(Color.DKGRAY, 0.5f), DensityUtil.dpToPx(5));
        RelativeLayout.LayoutParams seekbarP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        seekbarP.addRule(RelativeLayout.RIGHT_OF, mCurrent.getId());
        seekbarP.addRule(RelativeLayout.LEFT_OF, mTime.getId());
        seekbarP.rightMargin = H >> 2;
        seekbarP.leftMargin = H >> 2;
        addView(mProgress, seekbarP);
    }

    @Override
    public void onClick(View v) {
        if (v == mPlay) {
            if (mPlay.isSelected()) {
                pause();
            } else {
                start();
                mAdView.hideCoverView();
            }
        } else if (v == mFull) {
            if (mFull.isSelected()) {
                notFull();
            } else {
                full();
            }
        }
    }

    public final void showProgressBar(boolean b) {
        mProgress.setVisibility(b ? View.VISIBLE : View.GONE);
        // The play button is hidden whatever b is; only the seek bar follows the argument.
        mPlay.setVisibility(View.GONE);
    }

    public final void setDuration(String d) {
        mTime.setText(d);
    }

    public final void setProgress(float value) {
        // Playback ticks do not move the thumb while a drag is under way, whether on the bar
        // itself or flagged through setIsDragging.
        if (!mProgress.isDragging() && !mIsDragging) {
            mProgress.update(value, -1, false);
            // The duration in milliseconds is integer-divided to whole seconds before scaling, so
            // 95500 ms at 0.5 gives 95 * 0.5 = 47.5, cast to 47.
            mCurrent.setText(DateUtil.formatTime((int) (mVideoView.getDuration() / 1000 * value)));
        }
    }

    public final void setProgressByDSec(int dsec, int base) {
        // Multiplying by 1f forces float division, so 30 of 120 gives 0.25 rather than 0.
        mProgress.update((dsec * 1f / base), -1, false);
    }

    public final void setBuffer(float value) {
        mProgress.update(-1, value, false);
    }

    public final boolean isProgressDragging() {
        return mProgress.isDragging();
    }

    public final void setIsDragging(boolean isDragging) {
        // Acts only on a change of state. Going from true to false seeks to wherever the seek bar
        // was left, and repeated calls with the same value do nothing.
        if (!mIsDragging && isDragging) {
            mIsDragging = true;
        } else if (mIsDragging && !isDragging) {
            mIsDragging = false;
            seekTo(mProgress.getProgress());
        }
    }

    public final boolean isDragging() {
        return mIsDragging;
    }

    @Override
    public void onSkySeek(float progress, boolean isUpward) {
        // Every callback, including those during a drag, refreshes the current-time label so it
        // follows the thumb.
        if (isUpward) {//确定调整进度
            seekTo(progress);
        }
        mCurrent.setText(DateUtil.formatTime((int) (mVideoView.getDuration() / 1000 * progress)));
    }

    public final void seekTo(float progress) {
        // progress is a fraction of the duration in milliseconds, e.g. 0.25 of 120000 ms seeks to
        // 30000 ms.
        int dest = (int) (mVideoView.getDuration() * progress);
        mVideoView.seekTo(dest);
    }

    public final void setVideoView(VideoView v) {
        this.mVideoView = v;
    }

    public final void setAdBadge(BMVideoAdCoverView adView) {
        this.mAdView = adView;
    }

    public final boolean isSeekable() {
        return mVideoView.canSeekBackward() || mVideoView.canSeekForward();
    }

    public final void pause() {
        // The button is unselected and the cover shown even when the VideoView is not playing or
        // cannot pause.
        if (mVideoView.isPlaying() && mVideoView.canPause()) {
            mVideoView.pause();
        }
        mPlay.setSelected(false);
        mAdView.showCoverView(false);
    }

    public final void start() {
        if (!mVideoView.isPlaying()) {
            mVideoView.start();
        }
        mPlay.setSelected(true);
    }

    public final void stop() {
        mVideoView.stopPlayback();
        mPlay.setSelected(false);
        mAdView.showCoverView(false);
    }

    public final boolean isPlaying() {
        // Reports the button state, not VideoView.isPlaying, so it reflects the last start, pause
        // or stop called here.
        return mPlay.isSelected();
    }

    public final void updateFullSelectFlag(boolean isSelected) {
        mFull.setSelected(isSelected);
    }

    public final void full() {
        // With no listener set, full and notFull do nothing.
        if (mL != null) {
            mL.requireFullScreen(true);
        }
    }

    public final void notFull() {
        if (mL != null) {
            mL.requireFullScreen(false);
        }
    }

    private SkyFullScreenListener mL;

    public interface SkyFullScreenListener {
        void requireFullScreen(boolean isFull);
    }

    public final void setFullScreenListener(SkyFullScreenListener l) {
        this.mL = l;
    }

    private OnVisibilityListener mVL;

    public static interface OnVisibilityListener {
        void onVisibility(int visibility);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // mVL is called with no null check, so setOnVisibilityListener must come before any
        // visibility change.
        mVL.onVisibility(visibility);
    }

    public final void setOnVisibilityListener(OnVisibilityListener l) {
        this.mVL = l;
    }

}
