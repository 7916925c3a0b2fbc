/*
 * Transparent overlay that, while attached, keeps touches from reaching the views beneath it.
 */
package cn.solnoto.banma.tech.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BMIdleDialog extends FrameLayout {
    public BMIdleDialog(Context context) {
        this(context, null);
    }

    public final void dismiss() {
        if (getParent() != null)
            ((ViewGroup) getParent()).removeView(this);
    }

    public final void show(ViewGroup parent) {
        parent.addView(this);
    }

    public BMIdleDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable makes the overlay consume the touches it receives instead of passing
        // them on.
        setClickable(true);
        setBackgroundColor(0x0);
    }
}
