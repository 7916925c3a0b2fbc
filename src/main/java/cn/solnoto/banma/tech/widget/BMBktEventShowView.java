/*
 * Shows one event row at a time, replacing the current row whenever addEvent receives a new event.
 * With animation, the new row slides up from below the bottom edge while the old one slides up out
 * of view and is removed when its slide ends. Without animation, the old row is removed at once.
 * mCurrentView always points at the newest row, and clear drops every row.
 */
package cn.solnoto.banma.tech.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.solnoto.banma.tech.model.BasketballEvent;

public class BMBktEventShowView extends FrameLayout {
    private BMBktEventItemView.OnMyEventDeleteListener eventDeleteListener;
    /**
     * Most recently added row. It can be a row that has already removed itself through its own
     * delete animation.
     */
    private BMBktEventItemView mCurrentView;

    public BMBktEventShowView(Context context) {
        this(context, null);
    }

    public BMBktEventShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void addEvent(BasketballEvent data, String homeTeam, String awayTeam, boolean animation) {
        if (data == null) {
            return;
        }

        final BMBktEventItemView v = new BMBktEventItemView(getContext(), homeTeam, awayTeam);
        if (animation) {
            // The offset is set before the row is added, so its first frame is drawn below the
            // container rather than at its final position.
            v.setTranslationY(getHeight());
        }
        v.renderData(data);
        v.setMyEventDeleteListener(eventDeleteListener);
        // The row takes the container's current size; called before layout, both are 0.
        addView(v, new LayoutParams(getWidth(), getHeight()));
        if (animation) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationY", getHeight(), 0);
            animator.setDuration(300);
            animator.start();

            // The parent check skips a row that has already removed itself, for example after a
            // delete.
            if (mCurrentView != null && mCurrentView.getParent() != null) {
                final BMBktEventItemView old = mCurrentView;
                animator = ObjectAnimator.ofFloat(old, "translationY", 0, -getHeight());
                animator.setDuration(300);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ViewGroup parent = (ViewGroup) old.getParent();
                        // The old row may already have been detached by clear during the slide, so
                        // removal happens only if it still has a parent.
                        if (parent != null) {
                            parent.removeView(old);
                        }
                    }
                });
                animator.start();
            }
        } else {
            if (mCurrentView != null) {
                removeView(mCurrentView);
            }
        }

        mCurrentView = v;
    }

    public final void clear() {
        // The reference is reset too, so the next addEvent does not try to animate out a detached
        // row.
        removeAllViews();
        mCurrentView = null;
    }

    public final void setMyEventDeleteListener(BMBktEventItemView.OnMyEventDeleteListener eventDeleteListener) {
        this.eventDeleteListener = eventDeleteListener;
    }
}
