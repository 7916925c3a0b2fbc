/*
 * Row inside a union event card that shows how many sub-events are hidden, with a right arrow;
 * BMUnionMatchItemView creates it, sizes it, handles its clicks and passes the hidden count to
 * renderData.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import app.common.DrawableFactory;
import app.common.DensityUtil;

class BMUnionMatchMoreView extends RelativeLayout {

    private TextView mCount;

    public BMUnionMatchMoreView(Context context) {
        this(context, null);
    }

    public BMUnionMatchMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    /**
     * The text fills the whole row; right padding places the arrow 15dp in from the right edge.
     */
    private void setupView() {
        mCount = new TextView(getContext());
        mCount.setGravity(Gravity.CENTER_VERTICAL);
        mCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_arrow, 0);
        mCount.setPadding(0, 0, DensityUtil.dp2px(15f), 0);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mCount, lp);

        View v = new View(getContext());
        v.setBackgroundColor(getResources().getColor(R.color.bkt_gray_82));
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
        addView(v, lp);

        setBackground(DrawableFactory.createPressedBackground());
    }

    /**
     * For example, moreCount 4 puts 4 into the text; the color and size are set again on every
     * call.
     */
    public final void renderData(int moreCount) {
        mCount.setText(String.format("还有%d个分赛事", moreCount));
        mCount.setTextColor(Color.parseColor("#999999"));
        mCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    }
}
