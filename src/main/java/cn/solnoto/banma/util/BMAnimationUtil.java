/*
 * Animates every child of a passed ViewGroup with view animations, flying each one out of the
 * central button and back into it. Each child's right and bottom margins, corrected by xOffset and
 * yOffset, give both the start point of the fly-out and the end point of the fly-back. initOffset
 * should run first so the offsets follow screen density. A listener set through
 * setOutAnimEndListener hears once when the fly-back ends. With hideFirst, child 0 is hidden at
 * once and never animated.
 */
package cn.solnoto.banma.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Fly-out menu of the team page's publish button: the buttons held by a wrapper layout slide out
 * of the publish button (startAnimationsIn) and back into it (startAnimationsOut). Each button's
 * right/bottom margins give its distance from the publish button. The first button is the tactics
 * board entry, left hidden for team kinds without one.
 */
public class BMAnimationUtil {

    /**
     * Fallback offsets in pixels, in use until initOffset replaces them with density-scaled
     * values.
     */
    private int xOffset = 15;
    private int yOffset = -13;
    private AnimEndListener mOutAnimEndListener;

    // Offsets (in px) between the menu buttons' anchor and the publish button's center
    public void initOffset(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // At density 3, xOffset becomes (int) 32.001 = 32 and yOffset becomes -(int) 26.001 = -26;
        // the cast truncates before the sign is applied.
        xOffset = (int) (10.667f * density);
        yOffset = -(int) (8.667f * density);
    }

    public void setOutAnimEndListener(AnimEndListener listener) {
        mOutAnimEndListener = listener;
    }

    // Rotation of the publish button itself around its center, kept after it ends
    public Animation getRotateAnimation(float fromDegrees, float toDegrees, int durationMillis) {
        // A pivot of 0.5, 0.5 relative to the view itself is its center; fillAfter keeps the final
        // angle after the rotation ends.
        RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(durationMillis);
        rotate.setFillAfter(true);
        return rotate;
    }

    /**
     * Shows the menu buttons, each sliding out from the publish button with a small stagger.
     */
    public void startAnimationsIn(ViewGroup viewGroup, int durationMillis, boolean hideFirst) {
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = viewGroup.getChildAt(i);
            if (hideFirst && i == 0) {
                child.clearAnimation();
                child.setVisibility(View.GONE);
                continue;
            }
            child.setVisibility(View.VISIBLE);
            // View animations move only the drawing, not the view, so clickability is switched on
            // here and off again when the fly-back ends.
            child.setClickable(true);
            child.setFocusable(true);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            // Each button starts displaced toward the central button and ends at 0, its laid-out
            // place. With rightMargin 300, bottomMargin 100 and offsets 32 and -26, it starts at x
            // 268, y 74.
            Animation animation = new TranslateAnimation(mlp.rightMargin - xOffset, 0f,
                    yOffset + mlp.bottomMargin, 0f);
            animation.setFillAfter(true);
            animation.setDuration(durationMillis);
            // The stagger is spread over 100 ms: with 4 children the start offsets are 0, 33, 66
            // and 100 ms. A single child starts at once, which avoids dividing by zero.
            animation.setStartOffset(count > 1 ? (i * 100L) / (count - 1) : 0);
            // An overshoot tension of 2 makes each button pass its place slightly before settling.
            animation.setInterpolator(new OvershootInterpolator(2f));
            child.startAnimation(animation);
        }
    }

    /**
     * Slides the menu buttons back into the publish button and hides them; when the last one has
     * finished, the out listener is told so the chosen page can open.
     */
    public void startAnimationsOut(ViewGroup viewGroup, int durationMillis, boolean hideFirst) {
        int count = viewGroup.getChildCount();
        // the first shown button starts last, so it is the last to finish
        int last = -1;
        // The loop ends with last at the lowest animated index: 0, or 1 when hideFirst hides child
        // 0.
        for (int i = count - 1; i >= 0; i--) {
            if (!(hideFirst && i == 0)) {
                last = i;
            }
        }
        // No animated child, as with an empty group or a single child under hideFirst, would mean
        // no end callback ever fires, so the listener is told at once.
        if (last < 0) {
            notifyOutEnd();
            return;
        }
        for (int i = 0; i < count; i++) {
            final View child = viewGroup.getChildAt(i);
            if (hideFirst && i == 0) {
                child.clearAnimation();
                child.setVisibility(View.GONE);
                continue;
            }
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            Animation animation = new TranslateAnimation(0f, mlp.rightMargin - xOffset,
                    0f, yOffset + mlp.bottomMargin);
            animation.setFillAfter(true);
            animation.setDuration(durationMillis);
            // The stagger runs in reverse: with 4 children, child 0 waits 133 ms, then 100, 66 and
            // 33 ms. Since all durations are equal, the lowest animated index finishes last.
            animation.setStartOffset(count > 1 ? ((count - i) * 100L) / (count - 1) : 0);
            // An anticipate tension of 2 pulls each button slightly away before it flies back.
            animation.setInterpolator(new AnticipateInterpolator(2f));
            final boolean isLast = i == last;
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // clearAnimation drops the filled-after transform before hiding, so the next
                    // fly-out starts from the view's real place.
                    child.clearAnimation();
                    child.setVisibility(View.GONE);
                    child.setClickable(false);
                    child.setFocusable(false);
                    // Only the latest-starting button notifies, so the listener fires once per
                    // fly-back.
                    if (isLast) {
                        notifyOutEnd();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            child.startAnimation(animation);
        }
    }

    private void notifyOutEnd() {
        // When no listener is set, the end of the fly-back passes silently.
        if (mOutAnimEndListener != null) {
            mOutAnimEndListener.gotoNextPage();
        }
    }

    public interface AnimEndListener {
        void gotoNextPage();
    }
}
