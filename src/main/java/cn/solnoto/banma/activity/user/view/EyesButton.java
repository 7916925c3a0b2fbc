/*
 * Shows an eye icon that toggles between open and closed states by playing one-shot frame
 * animations, with a separate set of four animations for a dark look. The layout is inflated and
 * the four drawables are loaded in the constructor, and the starting frame of the open animation
 * is shown. openEye changes the state, notifies the listener and plays the matching animation.
 * setDark only swaps which animation's starting frame is shown, leaving the open flag as it is.
 */
package cn.solnoto.banma.activity.user.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.solnoto.banma.home.R;

public class EyesButton extends FrameLayout {

    public interface OnOpenListener {
        void onOpen(boolean open);
    }

    /**
     * Current eye state; openEye changes it and setDark reads it to pick which starting frame to
     * show.
     */
    private boolean open = false;
    /**
     * Picks between the dark and normal drawable sets in both openEye and setDark.
     */
    private boolean dark = false;

    public EyesButton(Context context) {
        this(context, null);
    }

    public final boolean isOpen() {
        return open;
    }

    /**
     * All four animations are stopped first so an earlier transition cannot keep running behind
     * the new one. The listener is called before the animation starts and even if the state did
     * not change. With dark true and open true the result is eyeOpenDark playing once to its last
     * frame.
     */
    public final void openEye(boolean open) {
        eyeClose.stop();
        eyeOpen.stop();
        eyeCloseDark.stop();
        eyeOpenDark.stop();
        this.open = open;
        if (this.onOpenListener != null) {
            this.onOpenListener.onOpen(open);
        }

        if (dark) {
            if (open) {
                content.setImageDrawable(eyeOpenDark);
                eyeOpenDark.start();
            }
            else {
                content.setImageDrawable(eyeCloseDark);
                eyeCloseDark.start();
            }
        }
        else {
            if (open) {
                content.setImageDrawable(eyeOpen);
                eyeOpen.start();
            }
            else {
                content.setImageDrawable(eyeClose);
                eyeClose.start();
            }
        }
    }

    /**
     * Calling start and then stop right away leaves the drawable on its first frame without
     * animating. In the open state it shows the close animation's starting frame, the same frame
     * openEye(false) would begin from, so a later toggle does not jump.
     */
    public final void setDark(boolean dark) {
        this.dark = dark;
        if (dark) {
            if (open) {
                content.setImageDrawable(eyeCloseDark);
                eyeCloseDark.start();
                eyeCloseDark.stop();
            }
            else {
                content.setImageDrawable(eyeOpenDark);
                eyeOpenDark.start();
                eyeOpenDark.stop();
            }
        }
        else {
            if (open) {
                content.setImageDrawable(eyeClose);
                eyeClose.start();
                eyeClose.stop();
            }
            else {
                content.setImageDrawable(eyeOpen);
                eyeOpen.start();
                eyeOpen.stop();
            }
        }
    }


    /**
     * Package-visible and may be null; openEye checks for null before calling it.
     */
    OnOpenListener onOpenListener;
    public final void setOnOpenListerner(OnOpenListener onOpenListener) {
        this.onOpenListener = onOpenListener;
    }

    /**
     * The layout must supply an ImageView with id content, which is cast and used by every state
     * change. Each drawable is set to one-shot so a transition stops on its final frame instead of
     * looping.
     */
    public EyesButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.eye_button_view, this);

        eyeClose = (AnimationDrawable)getResources().getDrawable(
                R.drawable.password_close_model_anim);
        eyeOpen = (AnimationDrawable)getResources().getDrawable(
                R.drawable.password_opend_model_anim);
        eyeCloseDark = (AnimationDrawable)getResources().getDrawable(
                R.drawable.password_close_dark_anim);
        eyeOpenDark = (AnimationDrawable)getResources().getDrawable(
                R.drawable.password_opend_dark_anim);

        eyeClose.setOneShot(true);
        eyeOpen.setOneShot(true);
        eyeCloseDark.setOneShot(true);
        eyeOpenDark.setOneShot(true);
        content = (ImageView)findViewById(R.id.content);
        // With open starting as false, the view first shows the starting frame of the open
        // animation, which matches what setDark(false) would show.
        content.setImageDrawable(eyeOpen);
        eyeOpen.start();
        eyeOpen.stop();
    }

    private AnimationDrawable eyeClose;
    private AnimationDrawable eyeOpen;

    private AnimationDrawable eyeCloseDark;
    private AnimationDrawable eyeOpenDark;

    private ImageView content;
}
