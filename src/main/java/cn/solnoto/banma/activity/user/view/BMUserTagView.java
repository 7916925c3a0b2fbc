/*
 * Row view with a title, a horizontal strip of tag chips and an optional arrow. setView splits a
 * pipe-separated string into tags and rebuilds the strip on every call, inserting a 10dp spacer
 * before each chip.
 */
package cn.solnoto.banma.activity.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import app.common.StringUtils;
import app.common.DensityUtil;

public class BMUserTagView extends LinearLayout {

    TextView titleView;
    LinearLayout descView;
    ImageView listArrow;

    public BMUserTagView(Context context) {
        this(context, null);
    }

    public BMUserTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.user_tag_view, this);
        findViews();
    }
    
    /**
     * Counts spacers as well as chips, so two tags give 4 and no tags give 0.
     */
    public int getDescViewCount() {
        return descView.getChildCount();
    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.title);
        descView = (LinearLayout) findViewById(R.id.desc);
        listArrow = (ImageView) findViewById(R.id.list_arrow);

    }

    public void setView(String title, String desc) {
        setView(title, desc, true);
    }

    public void setView(final String title, final String desc, boolean showArrow) {
        titleView.setText(title);
        // Cleared first so each call replaces the previous tags instead of appending to them.
        descView.removeAllViews();
        if (!StringUtils.isEmpty(desc)) {
            // The pipe is escaped because split takes a regex. "a||b" yields an empty middle chip,
            // while split drops trailing empty pieces, so "a|b|" gives two chips.
            String[] tags = desc.split("\\|");
            for (String tag : tags) {
                Space space = new Space(getContext());
                // The spacer is 10dp wide and 1px tall and is placed before each chip, including
                // the first.
                descView.addView(space, DensityUtil.dip2px(10), 1);
                TextView tv = (TextView) inflate(getContext(), R.layout.tag_textview, null);
                tv.setText(tag);
                descView.addView(tv);
            }
        }
        if (showArrow) {
            listArrow.setVisibility(VISIBLE);
        } else {
            listArrow.setVisibility(GONE);
        }
    }
}
