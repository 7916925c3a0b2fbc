/*
 * Keeps the marquee running by making isFocused always report focus. The text still needs
 * single-line and marquee ellipsizing from its layout or caller, because none of the three
 * constructors set them; each one only forwards to AppCompatTextView.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A single-line TextView whose marquee keeps running without the view holding focus, so several
 * of them (and other focusable views) can scroll their text at the same time.
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The marquee only runs while the view reports focus, so it always does.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
