/*
 * Base of the views shown above or below a pull-to-refresh list. Subclasses draw each pull state
 * in the four abstract methods, and the two constructors let the view be built in code or inflated
 * from layout XML.
 */
package app.norvaria.tan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Header (or footer) view of a pull-to-refresh list. The list calls the state methods as the
 * user pulls: onPullToRefresh while pulling, onReleaseToRefresh once far enough, onRefreshing
 * after release and onRefreshComplete when the data is back.
 */
public abstract class BaseRefreshView extends RelativeLayout {

    public BaseRefreshView(Context context) {
        super(context);
    }

    public BaseRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void onPullToRefresh();

    public abstract void onReleaseToRefresh();

    public abstract void onRefreshing();

    public abstract void onRefreshComplete();
}
