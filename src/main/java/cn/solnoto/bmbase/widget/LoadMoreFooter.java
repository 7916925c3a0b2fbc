/*
 * A LinearLayout that only inflates the listview_last_item layout into itself; both constructors
 * reach the same inflate.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.solnoto.bmbase.R;

@Deprecated
public class LoadMoreFooter extends LinearLayout {


    public LoadMoreFooter(Context context) {
        this(context, null);
    }

    public LoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.listview_last_item, this);
    }
}
