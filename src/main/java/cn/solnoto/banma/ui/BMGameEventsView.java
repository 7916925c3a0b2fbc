/*
 * A fixed-layout tile showing a bold number centred above a smaller grey caption on a rounded
 * light background; the views are built once in the constructor and renderData only replaces their
 * text.
 */
package cn.solnoto.banma.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.DensityUtil;

import cn.solnoto.banma.home.R;

public class BMGameEventsView extends RelativeLayout {
    public BMGameEventsView(Context context) {
        super(context);
        setupView();
    }

    private TextView mValue, mTitle;

    private void setupView() {
        setBackgroundResource(R.drawable.all_radius_light_gray_2dp);
        setGravity(Gravity.CENTER);

        mValue = new TextView(getContext());
        // A generated id is needed so the caption can anchor to this view with a BELOW rule.
        mValue.setId(View.generateViewId());
        mValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        mValue.setTextColor(Color.BLACK);
        mValue.getPaint().setFakeBoldText(true);
        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.addRule(CENTER_HORIZONTAL);
        param.topMargin = DensityUtil.dp2px(10);
        addView(mValue, param);

        mTitle = new TextView(getContext());
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTitle.setTextColor(0xFF666666);
        param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.addRule(CENTER_HORIZONTAL);
        param.addRule(BELOW, mValue.getId());
        // The caption sits directly under the value, and this margin spaces it from the tile's
        // lower edge.
        param.bottomMargin = DensityUtil.dp2px(7);
        addView(mTitle, param);
    }

    public final void renderData(String title, int res, int count) {
        // The count is shown as plain decimal text, for example 12 becomes "12".
        mValue.setText(String.valueOf(count));
        mTitle.setText(title);
    }
}
