/*
 * Builds a vertical list of tappable text rows, one per round name from the given list, and keeps
 * at most one row selected. A tap clears every other row, toggles the tapped row and reports its
 * text to an optional listener. getSelectValue later reads the current choice back from the rows'
 * selected state.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMRoundInfo;

import java.util.List;

import app.common.ColorUtil;
import app.common.DensityUtil;

public class BMMatchFilterContentView extends LinearLayout implements View.OnClickListener {

    /**
     * Optional; while null, taps only change which row is selected.
     */
    private OnValueSelectListener valueListener;

    public BMMatchFilterContentView(Context context, List<BMRoundInfo> values) {
        super(context);
        setupView(values);
    }

    /**
     * Each row has 13dp text, converted to px and applied as a px size. The text color comes from
     * a state selector built from black and the red resource. Every row routes its clicks to this
     * view's onClick.
     */
    private void setItem(String title) {
        int textSize = DensityUtil.dp2px(13);
        int padding = DensityUtil.dp2px(15);
        TextView signItem = new TextView(getContext());
        signItem.setText(title);
        signItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        signItem.setPadding(padding, padding, 0, padding);
        int dark = Color.BLACK;
        int red = getResources().getColor(R.color.bkt_red_48);

        signItem.setTextColor(ColorUtil.createSelectorColor(dark, red));
        signItem.setOnClickListener(this);
        signItem.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(signItem, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void setupView(List<BMRoundInfo> values) {
        setOrientation(VERTICAL);
        // An empty list adds no rows, so getSelectValue then returns an empty string.
        for (BMRoundInfo info : values) {
            setItem(info.name);
        }
    }

    /**
     * Joins the text of each selected row with commas. For example, with "A" selected it builds
     * "A," and then trims it to "A". Because onClick keeps at most one row selected, the result is
     * a single name or empty.
     */
    public final String getSelectValue() {
        StringBuilder values = new StringBuilder();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if (v.isSelected()) {
                values.append(((TextView) v).getText());
                values.append(',');
            }
        }
        // The guard is needed because on an empty builder deleteCharAt(-1) would throw.
        if (values.length() > 0) {
            values.deleteCharAt(values.length() - 1);
        }
        return values.toString();
    }

    /**
     * The other rows are cleared before the tapped row is toggled, so a second tap on a selected
     * row leaves nothing selected. The listener still receives that row's text in that case.
     */
    @Override
    public void onClick(View v) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View tv = getChildAt(i);
            if (tv != v) {
                tv.setSelected(false);
            }
        }
        v.setSelected(!v.isSelected());

        if (valueListener != null) {
            valueListener.onValueSelected(((TextView) v).getText().toString());
        }
    }

    public final void setSmartSortSelectListener(OnValueSelectListener valueListener) {
        this.valueListener = valueListener;
    }

    public interface OnValueSelectListener {
        void onValueSelected(String value);
    }

}
