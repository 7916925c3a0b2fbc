/*
 * Inflates a header with a title, info text, a "more" link and a gray line, placed above a
 * container. Views added through addView(View) go into that container instead of this layout. The
 * info and more views start hidden, so callers must show them themselves; getMore exposes the link
 * for that and for attaching a click listener.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

public class TitleWithContainView extends RelativeLayout {

    private TextView title;
    private TextView info;
    private TextView more;
    private LinearLayout containLayout;

    public TitleWithContainView(Context context) {
        this(context, null);
    }

    private void findViews() {
        title = (TextView) findViewById(R.id.title);
        info = (TextView) findViewById(R.id.rounds);
        more = (TextView) findViewById(R.id.top_line_check_more);
        containLayout = (LinearLayout) findViewById(R.id.contain_view);
        // The gray line is forced visible at setup; setTopGrayLineVisibiity can change it later.
        findViewById(R.id.gray_line).setVisibility(View.VISIBLE);
        info.setVisibility(View.GONE);
        more.setVisibility(View.GONE);
    }

    /**
     * Only this one-argument overload is redirected. The other overloads still add to the
     * RelativeLayout itself, which is how the inflated layout gets attached before containLayout
     * is set.
     */
    @Override
    public void addView(View v) {
        containLayout.addView(v);
    }

    public TextView getMore() {
        return more;
    }

    public void removeAllView() {
        containLayout.removeAllViews();
    }

    public void setInfo(String str) {
        // This does not unhide the info view, which findViews set to GONE.
        info.setText(str);
    }

    public void setTopGrayLineVisibiity(int visibility) {
        this.findViewById(R.id.gray_line).setVisibility(visibility);
    }

    public void setTitleName(String name){
        title.setText(name);
    }

    public TitleWithContainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleWithContainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.title_contain_view, this);
        findViews();
    }
}
