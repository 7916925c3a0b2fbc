/*
 * A centred notice that asks the operator not to lock the screen or leave the app while live.
 * showIn adds it to the given parent and removes it 3000 ms later.
 */
package app.core.live.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A short notice over the console that goes away by itself after 3 seconds. */
public class TipView extends TextView {

    public TipView(Context context) {
        super(context);
        setText("直播中请勿锁屏或切换应用");
        setTextColor(0xFFFFFFFF);
        setBackgroundColor(0xAA000000);
        setGravity(Gravity.CENTER);
        // Padding is in raw pixels, not dp.
        setPadding(24, 12, 24, 12);
    }

    public void showIn(ViewGroup parent) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        parent.addView(this, params);
        // The removal is posted on this view. Because a view can have only one parent, showIn must
        // not run again until the removal has happened.
        postDelayed(() -> parent.removeView(this), 3000);
    }
}
