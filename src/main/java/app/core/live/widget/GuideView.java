/*
 * A translucent black, full-text view with three lines of usage hints; tapping it removes it from
 * its parent.
 */
package app.core.live.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/** First-use guide over the whole console; a tap removes it. */
public class GuideView extends TextView {

    public GuideView(Context context) {
        super(context);
        setText("点击比分可修改比分\n点击时间可调整计时\n底部按钮记录进球、集锦和节次");
        setTextColor(0xFFFFFFFF);
        setTextSize(16);
        setBackgroundColor(0xCC000000);
        setGravity(Gravity.CENTER);
        // Removal goes through the parent, so the view must be attached when it is tapped.
        setOnClickListener(v -> ((ViewGroup) getParent()).removeView(this));
    }
}
