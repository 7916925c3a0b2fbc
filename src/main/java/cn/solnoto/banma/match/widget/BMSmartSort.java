/*
 * A vertical list of three sort options, each a TextView whose colour follows its selected state:
 * black normally, red when selected. A tap clears every other option and toggles the tapped one,
 * so at most one stays selected, then passes the tapped option's text to the listener.
 * getSelectValue reads the selection back by scanning the children.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.ColorUtil;
import app.common.DensityUtil;

import cn.solnoto.banma.home.R;

public class BMSmartSort extends LinearLayout implements View.OnClickListener {

    private OnValueSelectListener selectListener;

    public BMSmartSort(Context context) {
        super(context);
        setupView();
    }

    private void setItem(String text) {
        int textSize = DensityUtil.dp2px(13);
        int paddingHeight = DensityUtil.dp2px(15);

        TextView item = new TextView(getContext());
        item.setText(text);
        // The size is converted to pixels first and applied as COMPLEX_UNIT_PX, which matches
        // 13dp.
        item.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Left, top and bottom get 15dp of padding; there is none on the right.
        item.setPadding(paddingHeight, paddingHeight, 0, paddingHeight);
        item.setTextColor(ColorUtil.selectedColorState(Color.BLACK, getResources().getColor(R.color.bkt_red_48)));
        item.setOnClickListener(this);
        addView(item, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void setupView() {
        setOrientation(VERTICAL);
        setItem("智能排序");
        setItem("时间排序");
        setItem("人气排序");
    }

    public final String getSelectValue() {
        StringBuilder builder = new StringBuilder();
        int cCount = getChildCount();
        // Joins the text of every selected child with commas; with single selection this is one
        // label, or "" when none is selected.
        for (int i = 0; i < cCount; ++i) {
            View v = getChildAt(i);
            if (v.isSelected()) {
                builder.append(((TextView) v).getText()).append(',');
            }
        }
        // Drops the trailing comma left by the last append.
        if (builder.length() > 0) builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    @Override
    public void onClick(View v) {
        int cCount = getChildCount();
        for (int i = 0; i < cCount; ++i) {
            View child = getChildAt(i);
            if (child != v) {
                child.setSelected(false);
            }
        }
        // A second tap on the selected option clears it, yet the listener still receives that
        // option's text, so only getSelectValue tells whether anything is selected.
        v.setSelected(!v.isSelected());
        // The cast holds because every child is a TextView added by setItem.
        if(selectListener != null) selectListener.onSmartSortSelect(((TextView) v).getText().toString());
    }

    public final void setSmartSortSelectListener(OnValueSelectListener listener) {
        this.selectListener = listener;
    }

    public interface OnValueSelectListener{
        void onSmartSortSelect(String selectValue);
    }
}
