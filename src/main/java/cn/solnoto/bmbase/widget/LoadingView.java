/*
 * A full-screen loading layout whose icon_anim frame animation starts each time the view is
 * attached to a window.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.solnoto.bmbase.R;

@Deprecated
public class LoadingView extends LinearLayout {

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.loading_fullscreen_item, this);
    }

    /**
     * extra_view comes from the inflated layout and is only shown here.
     */
    public void showExtraView() {
        findViewById(R.id.extra_view).setVisibility(VISIBLE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posting defers the start until after the attach pass finishes. The cast needs
        // icon_anim's drawable to be an AnimationDrawable, or it throws ClassCastException.
        post(new Runnable() {
            @Override
            public void run() {
                AnimationDrawable drawable = (AnimationDrawable) ((ImageView) findViewById(R.id.icon_anim)).getDrawable();
                drawable.start();
            }
        });
    }

    public void hide() {
        // GONE also frees the layout space, not just the pixels.
        setVisibility(GONE);
    }
}
