/*
 * Draws a thin seek bar with track, buffered and played parts and a round thumb, and lets the
 * finger move the played position. Progress and buffer are fractions from 0 to 1, kept in range by
 * clamp. onDraw and fractionAt map between a fraction and an x inside the same inset span, so a
 * touch lands where the thumb is drawn. The dragging flag is set from touch down until up or
 * cancel, and while it is set update ignores playback progress so the thumb stays under the
 * finger.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Thin video seek bar: a track, the buffered part and the played part, with a round thumb at the
 * played position. Progress and buffer are fractions from 0 to 1. Dragging the thumb reports the
 * position while moving and once more when the finger lifts; playback updates are ignored while
 * the user drags.
 */
public class ProgressSeekBar extends View {

    public interface OnSkySeekListener {
        /**
         * @param progress position under the finger, from 0 to 1
         * @param isUpward true once, when the finger lifts
         */
        void onSkySeek(float progress, boolean isUpward);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progressColor = Color.WHITE;
    private int bufferColor = Color.GRAY;
    private int trackColor = Color.DKGRAY;
    private int barHeight;
    private float progress;
    private float buffer;
    private boolean dragging;
    private OnSkySeekListener listener;

    public ProgressSeekBar(Context context) {
        this(context, null);
    }

    public ProgressSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default bar height is 3 dp in pixels; the thumb radius equals it, so the thumb is
        // twice as high as the bar.
        barHeight = (int) (3 * getResources().getDisplayMetrics().density);
    }

    /**
     * @param progressColor colour of the played part and the thumb
     * @param bufferColor   colour of the buffered part
     * @param trackColor    colour of the rest of the track
     * @param barHeight     height of the bar in pixels; the thumb is twice as high
     */
    public void setColors(int progressColor, int bufferColor, int trackColor, int barHeight) {
        this.progressColor = progressColor;
        this.bufferColor = bufferColor;
        this.trackColor = trackColor;
        this.barHeight = barHeight;
        invalidate();
    }

    public void setOnSkySeekListener(OnSkySeekListener listener) {
        this.listener = listener;
    }

    public boolean isDragging() {
        return dragging;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Sets the played and buffered fractions; a negative value leaves that one unchanged. The
     * played fraction is not taken while the user drags.
     *
     * @param notify also report the new position to the listener
     */
    public void update(float progress, float buffer, boolean notify) {
        if (progress >= 0 && !dragging) {
            this.progress = clamp(progress);
        }
        if (buffer >= 0) {
            this.buffer = clamp(buffer);
        }
        invalidate();
        // Notifying reports the stored progress, never as a finger lift. While dragging, that
        // stored value is the finger position rather than the value passed in.
        if (notify && listener != null) {
            listener.onSkySeek(this.progress, false);
        }
    }

    private static float clamp(float value) {
        // NaN fails every comparison, so it is caught first; without that check Math.min would
        // pass it on into the drawing.
        if (Float.isNaN(value) || value < 0) {
            return 0;
        }
        return Math.min(value, 1f);
    }

    private float thumbRadius() {
        return barHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = thumbRadius();
        // The span is inset by the thumb radius at both ends so the whole circle stays inside the
        // padding at 0 and at 1. A view too narrow for that draws nothing.
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        if (right <= left) {
            return;
        }
        float centerY = getHeight() / 2f;
        float top = centerY - barHeight / 2f;
        float bottom = centerY + barHeight / 2f;
        float corner = barHeight / 2f;

        paint.setColor(trackColor);
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, corner, corner, paint);

        // Drawn in the order track, buffer, played, each over the last, so the played part covers
        // the buffered part beneath it.
        paint.setColor(bufferColor);
        rect.set(left, top, left + (right - left) * buffer, bottom);
        canvas.drawRoundRect(rect, corner, corner, paint);

        // Width 200, no padding and radius 6 give left 6 and right 194, so progress 0.5 puts the
        // thumb at 6 + 188 * 0.5 = 100.
        float x = left + (right - left) * progress;
        paint.setColor(progressColor);
        rect.set(left, top, x, bottom);
        canvas.drawRoundRect(rect, corner, corner, paint);
        canvas.drawCircle(x, centerY, radius, paint);
    }

    private float fractionAt(float x) {
        float radius = thumbRadius();
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        if (right <= left) {
            return 0;
        }
        // This is the inverse of the thumb position in onDraw. A touch left of the span gives a
        // negative fraction that clamps to 0, and one past the right end clamps to 1.
        return clamp((x - left) / (right - left));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets a disabled bar pass the touch on to its parents.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                // Stops a scrolling parent from taking over the gesture while the thumb is
                // dragged; the parent is released again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                progress = fractionAt(event.getX());
                invalidate();
                if (listener != null) {
                    listener.onSkySeek(progress, false);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                progress = fractionAt(event.getX());
                invalidate();
                if (listener != null) {
                    listener.onSkySeek(progress, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            // A cancel ends the drag like a lift: dragging is cleared and the listener gets its
            // single report with isUpward true.
            case MotionEvent.ACTION_CANCEL:
                progress = fractionAt(event.getX());
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                if (listener != null) {
                    listener.onSkySeek(progress, true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
