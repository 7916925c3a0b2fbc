/*
 * Draws a type label with a small count at its top right edge over a transparent press background;
 * renderData sets both texts.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import app.common.ColorUtil;
import app.common.DrawableFactory;
import app.common.DensityUtil;

class BMGameLiveVideoTypeSelectItemView extends RelativeLayout {

    private TextView mType;
    private TextView mCount;

    public BMGameLiveVideoTypeSelectItemView(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        Resources res = getResources();
        int normalColor = res.getColor(R.color.text_color_dark);
        int pressColor = res.getColor(R.color.bkt_red_48);
        // The label has 15 dp of padding on each side and 7 dp top and bottom; the count sits half
        // the top padding down, so 21 px of padding gives a 10 px margin after the shift.
        int paddingLeft = DensityUtil.dp2px(15.0F);
        int paddingTop = DensityUtil.dp2px(7.0F);
        mType = new TextView(getContext());
        mType.setId(View.generateViewId());
        mType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mType.setTextColor(ColorUtil.createPressedSelectedStateList(normalColor, pressColor));
        mType.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mType, lp);
        mCount = new TextView(getContext());
        mCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        mCount.setTextColor(ColorUtil.createPressedSelectedStateList(normalColor, pressColor));
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Aligning the right edges places the count over the label's right padding, near its top
        // corner.
        lp.addRule(ALIGN_RIGHT, mType.getId());
        lp.topMargin = paddingTop >> 1;
        addView(mCount, lp);
        setBackground(DrawableFactory.createTransparentPressState());
    }

    public final void renderData(String type, int count) {
        mType.setText(type);
        // A negative count blanks the count, while 0 still shows "0", so a caller passes -1 to
        // hide it.
        if (count < 0) {
            mCount.setText("");
        } else {
            mCount.setText(String.valueOf(count));
        }
    }

}
