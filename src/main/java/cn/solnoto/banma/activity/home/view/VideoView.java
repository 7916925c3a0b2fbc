/*
 * Routes touches through one GestureDetector, but only while a tap listener is set; otherwise the
 * platform VideoView handles them. Horizontal drag distance builds up in scrollRemainder and is
 * paid out as whole steps of pixelsPerStep through scrollToPosition. The constructor puts its own
 * prepared listener on the superclass, which hooks buffering updates on each prepared player and
 * then forwards to the listener stored by setOnPreparedListener. destroy drops all three listeners
 * after stopping playback.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * VideoView of the video player screen with touch gestures: a single tap shows or hides the
 * controls, a double tap pauses or resumes, and a horizontal drag seeks (one step of 100 ms per
 * few pixels; dragging left goes back). Also reports buffering progress.
 */
public class VideoView extends android.widget.VideoView {

    public interface OnTapTouchListener {
        /**
         * @param progress seek steps of 100 ms since the last call; positive seeks back
         */
        void scrollToPosition(int progress);

        void switchVideoPauseStatus();

        void switchVideoController();
    }

    private OnTapTouchListener touchListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private final GestureDetector gestureDetector;
    private final float pixelsPerStep;
    private float scrollRemainder;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A step is 4 dp in pixels, for example 8 px at density 2.0.
        pixelsPerStep = 4 * getResources().getDisplayMetrics().density;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Clears the leftover of the previous drag so gestures don't add up. Returning
                // true makes onTouchEvent claim ACTION_DOWN, without which the rest of the gesture
                // would not be delivered.
                scrollRemainder = 0;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (touchListener != null) {
                    touchListener.switchVideoController();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (touchListener != null) {
                    touchListener.switchVideoPauseStatus();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Mostly vertical moves are ignored and leave the remainder as it was.
                if (touchListener == null || Math.abs(distanceX) < Math.abs(distanceY)) {
                    return false;
                }
                // distanceX is positive when the finger moves left, which seeks back.
                scrollRemainder += distanceX;
                // Casting truncates toward zero, and subtracting the paid steps keeps the
                // fraction. With 8 px per step, a remainder of 5 plus distanceX 13 gives 18, so 2
                // steps are sent and 2 px are kept; a remainder of -10 gives -1 step and keeps -2.
                int steps = (int) (scrollRemainder / pixelsPerStep);
                if (steps != 0) {
                    scrollRemainder -= steps * pixelsPerStep;
                    touchListener.scrollToPosition(steps);
                }
                return true;
            }
        });
        // Goes to super because this class overrides setOnPreparedListener to only store the
        // listener, and that keeps this wrapper in place.
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer player, int percent) {
                        // Reads the field at callback time, so setBufferingUpdateListener works
                        // whether it is called before or after preparation.
                        if (bufferingUpdateListener != null) {
                            bufferingUpdateListener.onBufferingUpdate(player, percent);
                        }
                    }
                });
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
            }
        });
    }

    public void setTouchListener(OnTapTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        this.bufferingUpdateListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With a touch listener set, the gesture result replaces the default VideoView touch
        // handling entirely.
        if (touchListener != null) {
            return gestureDetector.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Stops playback and frees the media player.
     */
    public void destroy() {
        stopPlayback();
        // Cleared so that callbacks arriving after destroy do nothing.
        touchListener = null;
        preparedListener = null;
        bufferingUpdateListener = null;
    }
}
