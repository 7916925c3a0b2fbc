/*
 * A RecyclerView that decides, gesture by gesture, whether horizontal swipes go to a
 * BMSelectionCollectionView row under the finger or are left to the list. ACTION_DOWN resets two
 * flags and records the start position and the child under the touch. During ACTION_MOVE, the
 * first step flatter than 45 degrees sets lostFocus, and from then on each move goes straight to
 * that child and bypasses the list. Moving more than minDistance from the start without that
 * happening sets mHasFocus, which locks the gesture to the list. ACTION_UP clears both flags.
 * Every event not handed to the child goes through the normal RecyclerView dispatch.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.common.DensityUtil;

import androidx.annotation.Nullable;

public class BMDispatchRecycleView extends RecyclerView {
    private float oldX;
    private float oldY;
    private boolean lostFocus = false;
    private boolean mHasFocus = false;
    private View childView;
    private float originY;
    private float originX;
    /**
     * A lock-in radius of 50dp, converted to pixels once at construction. It is compared squared
     * in dispatchTouchEvent, so no square root is needed.
     */
    private int minDistance = DensityUtil.dpToPx(50.0F);
    private float oldXC;
    private float oldYC;

    public BMDispatchRecycleView(Context context) {
        this(context, null);
    }

    public BMDispatchRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    // True when the movement is steeper than 45 degrees (mostly vertical).
    private boolean shouldCatchFocus(float lastX, float lastY, float currionX, float currentY) {
        float deltaX = currionX - lastX;
        // A zero horizontal step is replaced by 0.1 to avoid dividing by zero. A purely vertical
        // step of 5 then gives a slope of 50 and counts as vertical.
        if (deltaX == 0) {
            deltaX = 0.1F;
        }
        float angle = (currentY - lastY) / deltaX;

        if (angle < 0) {
            angle = -angle;
        }
        // Example: dx 10 and dy 4 give a slope of 0.4, which returns false, so the child gets the
        // gesture. dx 3 and dy 6 give 2, which returns true. Exactly 45 degrees (slope 1) counts
        // as horizontal.
        if (angle > 1) {
            return true;
        }

        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.lostFocus = false;
                this.mHasFocus = false;
                // Local coordinates are kept only to skip moves whose local position still equals
                // the down position. Raw screen coordinates are used for the slope and the
                // distance.
                oldXC = ev.getX();
                oldYC = ev.getY();
                this.originY = this.oldY = ev.getRawY();
                this.originX = this.oldX = ev.getRawX();
                // The child is looked up in this list's local coordinates, once per gesture.
                this.childView = findChildViewUnder(ev.getX(), ev.getY());
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (childView != null && childView instanceof BMSelectionCollectionView) {
                    float currentX = ev.getRawX();
                    float currentY = ev.getRawY();
                    float eventX = ev.getX();
                    float eventY = ev.getY();
                    // The direction is judged only while the list has not locked the gesture, and
                    // only when the raw position actually changed.
                    if ((oldX != currentX || oldY != currentY) && !mHasFocus) {
                        if (lostFocus) {
                            this.oldX = currentX;
                            this.oldY = currentY;
                            // Returning the child's result skips super.dispatchTouchEvent, so the
                            // list never sees these moves and cannot scroll during them.
                            return childView.dispatchTouchEvent(ev);
                        }
                        if (eventX != oldXC || eventY != oldYC) {

                            if (!shouldCatchFocus(oldX, oldY, currentX, currentY)) {
                                this.oldX = currentX;
                                this.oldY = currentY;
                                this.lostFocus = true;
                                return childView.dispatchTouchEvent(ev);
                            }
                        }
                    }

                    // Reached when the step was steep, unchanged or already locked. The next step
                    // is measured from here.
                    this.oldX = currentX;
                    this.oldY = currentY;

                    if (!mHasFocus && !lostFocus) {
                        // Example: with minDistance at 100 px, a total move of (60, 90) gives 3600
                        // + 8100 = 11700, which is more than 10000, so the list takes the gesture.
                        if ((currentX - originX) * (currentX - originX) + (currentY - originY) * (currentY - originY) > minDistance * minDistance) {
                            mHasFocus = true;
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                this.lostFocus = false;
                this.mHasFocus = false;
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

}
