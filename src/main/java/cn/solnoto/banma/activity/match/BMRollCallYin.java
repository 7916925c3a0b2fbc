/*
 * Draws a stamp-style label: a padded frame ring around a text rotated 45 degrees
 * counter-clockwise with its own ring. renderData recolours both rings and the text.
 */
package cn.solnoto.banma.activity.match;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.DrawableFactory;

import androidx.annotation.NonNull;

class BMRollCallYin extends FrameLayout {
    private TextView mState;

    public BMRollCallYin(@NonNull Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        int gap = DensityUtil.dpToPx(7);
        setPadding(gap, gap, gap, gap);

        mState = new TextView(getContext());
        mState.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        mState.setRotation(-45f);
        mState.setGravity(Gravity.CENTER);

        addView(mState,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public final void renderData(int ringColor, String txt){
        // The outer ring passes dpToPx(2), while the label's ring passes a raw 2, so only the
        // outer one scales with screen density. Both pass Color.TRANSPARENT and ringColor.
        setBackground(DrawableFactory.createRoundedSolidDrawable(10000, Color.TRANSPARENT,DensityUtil.dpToPx(2),ringColor));

        mState.setBackground(DrawableFactory.createRoundedSolidDrawable(10000, Color.TRANSPARENT,2,ringColor));
        mState.setTextColor(ringColor);
        mState.setText(txt);
    }
}
