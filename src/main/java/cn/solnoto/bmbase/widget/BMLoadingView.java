/*
 * The only change to LoadingView is setClickable(true): a clickable view consumes the touch events
 * that reach it, so taps stop here instead of passing to the views below.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Loading cover for a content area: the full-screen loading animation of {@link LoadingView},
 * taking the touches so the content under it can't be used while it loads.
 */
public class BMLoadingView extends LoadingView {

    public BMLoadingView(Context context) {
        this(context, null);
    }

    public BMLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
