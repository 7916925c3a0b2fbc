/*
 * Renders one service row built entirely in code: a title on the left, a description with a
 * trailing arrow on the right, and a bottom divider that can be hidden.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.match.model.BMMatchService;

import app.common.DrawableFactory;
import app.common.DensityUtil;

class BMMatchVipItemView extends RelativeLayout {
    private TextView mTitle;
    private TextView mDesc;
    private View mLine;

    public BMMatchVipItemView(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        int d10 = DensityUtil.dp2px(10);
        // This is integer arithmetic. d10 = 30 gives 45, but d10 = 25 halves to 12 and gives 36.
        int d15 = d10 / 2 * 3;

        setBackground(DrawableFactory.createTransparentPressState());

        mTitle = new TextView(getContext());
        // The divider needs this id to align with the title's bottom.
        mTitle.setId(generateViewId());
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitle.setTextColor(getResources().getColor(R.color.bkt_gray_2));
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp1.leftMargin = d15;
        addView(mTitle, lp1);

        mDesc = new TextView(getContext());
        mDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mDesc.setTextColor(getResources().getColor(R.color.bkt_gray_67));
        mDesc.setGravity(Gravity.CENTER_VERTICAL);
        mDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bm_match_arrow, 0);
        mDesc.setCompoundDrawablePadding(d10);
        LayoutParams lp2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp2.addRule(ALIGN_PARENT_RIGHT);
        lp2.rightMargin = d15;
        addView(mDesc, lp2);

        mLine = new View(getContext());
        mLine.setBackgroundColor(getResources().getColor(R.color.bkt_gray_82));
        // The divider is 2 px high and aligned to the title's bottom. The title fills the row
        // height, so the line runs along the row's bottom edge, inset 10 dp on each side.
        LayoutParams lp3 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        lp3.addRule(ALIGN_BOTTOM, mTitle.getId());
        lp3.rightMargin = d10;
        lp3.leftMargin = d10;
        addView(mLine, lp3);
    }

    /**
     * last hides the divider, so the final row in the list has no line below it.
     */
    public final void renderData(BMMatchService vip, boolean last) {
        mTitle.setText(vip.title);
        mDesc.setText(vip.desc);
        mLine.setVisibility(last ? GONE : VISIBLE);
    }
}
