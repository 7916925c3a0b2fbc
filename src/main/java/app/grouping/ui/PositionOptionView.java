/*
 * Draws one selectable position option: an outlined, rounded label box in the given colour, plus a
 * small round badge at its top-right that shows the option's rank in the current selection. The
 * picker dialog reads the label through getLabel and drives the badge through setSelectedState.
 */
package app.grouping.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.bmtraininggroup.R;

import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;

public final class PositionOptionView extends RelativeLayout {

    public TextView labelView;
    public TextView numberBadge;

    public PositionOptionView(Context context, String label, int color) {
        super(context);
        buildViews(label, color);
    }

    public final void buildViews(String label, int color) {
        Context context = getContext();
        int size = DensityUtil.dpToPx(20.0F);

        labelView = new TextView(context);
        labelView.setText(label);
        labelView.setTextColor(context.getResources().getColor(R.color.bkt_gray_3));
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        labelView.setGravity(Gravity.CENTER);
        int radius = DensityUtil.dpToPx(2.0F);
        // Stroke width is one twentieth of the 20dp badge size, so about 1dp; a 60px size gives a
        // 3px border, and integer division rounds down.
        int width = size / 20;
        GradientDrawable normal = DrawableFactory.roundRect(radius, 0xffffffff, width, color);
        GradientDrawable pressed = DrawableFactory.roundRect(DensityUtil.dpToPx(2.0F), ColorUtil.blend(DrawableFactory.translucentDrawable.getColor(), 0xffffffff), width, color);
        labelView.setBackground(DrawableFactory.pressedSelector(normal, pressed));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(40.0F));
        // Top and right margins of half the badge size move the box down and left, so the badge,
        // aligned to the parent's right edge, overlaps the box's corner.
        layoutParams.rightMargin = layoutParams.topMargin = size >> 1;
        addView(labelView, layoutParams);

        numberBadge = new TextView(context);
        numberBadge.setVisibility(View.INVISIBLE);
        numberBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        numberBadge.setGravity(Gravity.CENTER);
        numberBadge.setTextColor(0xFFFFFFFF);
        // A radius far larger than the 20dp square turns the badge into a filled circle.
        numberBadge.setBackground(DrawableFactory.roundRect(1000, color, 0, 0));
        layoutParams = new LayoutParams(size, size);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        addView(numberBadge, layoutParams);
    }

    public String getLabel() {
        return labelView.getText().toString();
    }

    /**
     * index is the zero-based place in the selection and is shown one-based, so index 0 shows 1.
     * When unselected, the index is ignored and the badge hides but keeps its space.
     */
    public void setSelectedState(boolean selected, int index) {
        super.setSelected(selected);

        if (selected) {
            numberBadge.setText(String.valueOf(index + 1));
            numberBadge.setVisibility(View.VISIBLE);
        } else {
            numberBadge.setVisibility(View.INVISIBLE);
        }
    }
}
