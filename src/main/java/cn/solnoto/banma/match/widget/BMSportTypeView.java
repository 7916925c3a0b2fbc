/*
 * A scrollable single-choice list of sport names. ScrollView hosts one direct child, so the items
 * live in the inner vertical mLayout, and every scan goes through mLayout rather than this view. A
 * tap clears the other items and toggles the tapped one, then passes its text to the filter
 * listener. getSelectValue returns the selected name, or an empty string when none is selected.
 * Item text is black normally and red when selected, through a colour state list.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.common.ColorUtil;
import app.common.DensityUtil;

import cn.solnoto.banma.home.R;

public class BMSportTypeView extends ScrollView implements View.OnClickListener {

    private LinearLayout mLayout;

    private OnFilterValueChangeListener filterChangeListener;

    public BMSportTypeView(Context context) {
        super(context);
        setupView();
    }

    private void setItem(LinearLayout layout, String text) {

        // Size and padding are computed in pixels, and the text size is applied as COMPLEX_UNIT_PX
        // so it stays 13dp.
        int textSize = DensityUtil.dp2px(13);
        int paddingHeight = DensityUtil.dp2px(15);

        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        item.setPadding(paddingHeight, paddingHeight, 0, paddingHeight);
        item.setTextColor(ColorUtil.selectedColorState(Color.BLACK, getResources().getColor(R.color.bkt_red_48)));
        item.setOnClickListener(this);
        layout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void setupView() {
        // The assignment inside addView sets mLayout before orientation is set and items are
        // added, and it must stay the ScrollView's only child.
        addView(mLayout = new LinearLayout(getContext()), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLayout.setOrientation(LinearLayout.VERTICAL);
        setItem(mLayout, "足球");
        setItem(mLayout, "篮球");
        setItem(mLayout, "橄榄球");
        setItem(mLayout, "羽毛球");
        setItem(mLayout, "棒球");
        setItem(mLayout, "飞盘");
        setItem(mLayout, "排球");
        setItem(mLayout, "乒乓球");
        setItem(mLayout, "网球");
        setItem(mLayout, "冰球");
        setItem(mLayout, "匹克球");
        setItem(mLayout, "田径");
        setItem(mLayout, "其他");
    }

    /**
     * Joins the selected names with commas and strips the last comma; under single selection the
     * result is one name or "".
     */
    public final String getSelectValue() {
        StringBuilder builder = new StringBuilder();
        int cCount = mLayout.getChildCount();
        for (int i = 0; i < cCount; ++i) {
            View v = mLayout.getChildAt(i);
            if (v.isSelected()) {
                builder.append(((TextView) v).getText()).append(',');
            }
        }
        if (builder.length() > 0) builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    @Override
    public void onClick(View v) {
        // Clears every item except the tapped one, which keeps at most one selected.
        int cCount = mLayout.getChildCount();
        for (int i = 0; i < cCount; ++i) {
            View child = mLayout.getChildAt(i);
            if (child != v) {
                child.setSelected(false);
            }
        }
        // A second tap deselects the item, but the listener still gets its name, so callers
        // needing the real state should read getSelectValue.
        v.setSelected(!v.isSelected());
        if(filterChangeListener != null) filterChangeListener.onFilterValueSelect(((TextView) v).getText().toString());
    }

    public final void setFilterValueChangeListener(OnFilterValueChangeListener listener) {
        this.filterChangeListener = listener;
    }

    public interface OnFilterValueChangeListener{
        void onFilterValueSelect(String selectValue);
    }
}
