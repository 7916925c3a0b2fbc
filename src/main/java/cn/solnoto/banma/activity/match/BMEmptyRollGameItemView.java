/*
 * Builds in code a placeholder row shown when there is no game to roll-call: centered small hint
 * text over a state-dependent two-color background, plus a full-height strip along the left edge.
 * The strip has a transparent background in one state and a blue shape in the others, chosen by
 * the selector from DrawableFactory.
 */
package cn.solnoto.banma.activity.match;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import app.common.DensityUtil;
import app.common.DrawableFactory;

class BMEmptyRollGameItemView extends RelativeLayout {
    public BMEmptyRollGameItemView(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        // Division binds tighter than the shift, so this is (dp2px(30) / 3) >> 1; for example, 90
        // px gives 30 and then 15 px. The same value sizes the background shapes and sets the
        // strip's width.
        final int thickness = DensityUtil.dp2px(30.0f) / 3 >> 1;

        final GradientDrawable normalLeft = DrawableFactory.createShape(thickness, 0xFFF7F8FA, 0, 0);
        final GradientDrawable normalRight = DrawableFactory.createShape(thickness, 0xFFEAEEF9, 0, 0);


        // The lighter and darker fills are handed to the selector, so the row's background changes
        // with the view's state.
        setBackground(DrawableFactory.createStateSelector(normalLeft, normalRight, normalRight, null));

        // hint
        {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The hint has no siblings to align to, so it is simply centered in the row.
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);

            TextView time = new TextView(getContext());
            time.setText("当前暂无待检录场次");
            time.setTextColor(getResources().getColor(R.color.bkt_blue_11));
            time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            addView(time, lp);
        }

        // light line
        {

            {
                View slider = new View(getContext());
                ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                final GradientDrawable sliderCircleShape = DrawableFactory.createShape(1000,
                        getResources().getColor(R.color.bkt_blue_3), 0, 0);
                slider.setBackground(DrawableFactory.createStateSelector(colorDrawable,
                        sliderCircleShape, sliderCircleShape, null));

                // With no alignment rules the strip sits at the parent's top-left and stretches to
                // the full row height.
                RelativeLayout.LayoutParams sliderLp = new RelativeLayout.LayoutParams(thickness,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                addView(slider, sliderLp);
            }
        }
    }
}
