/*
 * A RelativeLayout subclass with no behaviour of its own; each shorter constructor passes a null
 * attribute set and a zero default style to the three-argument one.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BMMatchEventStepItemView extends RelativeLayout {

    public BMMatchEventStepItemView(Context context) {
        this(context, null);
    }

    public BMMatchEventStepItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BMMatchEventStepItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
