/*
 * Adds nothing to HorizontalScrollView; its three constructors only pass their arguments through,
 * so it can be built in code or inflated from layout XML, with or without a default style
 * attribute.
 */
package cn.solnoto.banma.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroller of the home hot-team row and the live carousel; the item views scroll it to a
 * card position with scrollTo.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
