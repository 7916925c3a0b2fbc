/*
 * Shows a centered, single-line label with a small triangle just to its right. Selecting the view
 * colors the triangle red, and the label's selector text color follows the selected state passed
 * down by the ViewGroup. setOpened rotates the triangle between 135 degrees for closed and 0
 * degrees for opened.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import app.norvaria.skybase.widget.TriangleView;

import app.common.ColorUtil;
import app.common.DensityUtil;

public class BMMatchFilterLabelView extends RelativeLayout {
    private TextView mLabel;
    private TriangleView triangle;
    private int mDark;
    private int mRed;

    public BMMatchFilterLabelView(Context context) {
        this(context, null);
    }

    public BMMatchFilterLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    /**
     * Both colors are stored in fields because setSelected switches the triangle between them
     * later.
     */
    private void setupView() {
        mDark = getResources().getColor(R.color.text_color_dark);
        mRed = getResources().getColor(R.color.bkt_red_48);

        int baseUnit = DensityUtil.dp2px(8);
        mLabel = new TextView(getContext());
        // The label needs a generated id because the triangle's RIGHT_OF and ALIGN_BOTTOM rules
        // refer to it.
        mLabel.setId(View.generateViewId());
        mLabel.setText("智能排序");
        mLabel.setGravity(Gravity.CENTER);
        mLabel.setTextColor(ColorUtil.createSelectorColor(mDark, mRed));
        mLabel.setSingleLine();
        mLabel.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams labelLp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mLabel, labelLp);

        // The triangle starts dark and rotated to 135, the same state that setOpened(false)
        // produces.
        triangle = new TriangleView(getContext(), mDark);
        triangle.setRotation(135);
        // With baseUnit at 8dp, the shifts give a triangle 8dp wide and 4dp tall, a 2dp bottom
        // margin and a 4dp left margin.
        LayoutParams triangleLp = new RelativeLayout.LayoutParams(
                baseUnit, baseUnit >> 1);
        triangleLp.addRule(ALIGN_BOTTOM, mLabel.getId());
        triangleLp.addRule(RIGHT_OF, mLabel.getId());
        triangleLp.bottomMargin = baseUnit >> 2;
        triangleLp.leftMargin = baseUnit >> 1;
        addView(triangle, triangleLp);
    }

    public final void setOpened(boolean opened) {
        triangle.setRotation(opened ? 0 : 135);
    }

    @Override
    public void setSelected(boolean selected) {
        // ViewGroup.setSelected also passes the state to the children, which is how the label's
        // text color changes.
        super.setSelected(selected);
        if (selected) {
            triangle.setTraingleColor(mRed);
        } else {
            triangle.setTraingleColor(mDark);
        }
    }

    public final void setText(String text) {
        mLabel.setText(text);
    }
}
