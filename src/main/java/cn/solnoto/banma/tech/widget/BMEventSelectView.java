/*
 * Horizontal row of filter items. The first item is an exclusive "all" choice and the other items
 * toggle independently. renderData rebuilds the row from strings, and onClick enforces the
 * selection rule and reports one flag per item to the listener.
 */
package cn.solnoto.banma.tech.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.common.DensityUtil;

public class BMEventSelectView extends LinearLayout implements View.OnClickListener {
    private OnMyEventTypeSelectListener listener;

    @Override
    public void onClick(View v) {
        // Tapping item 0 selects it and clears items 1 to 4. Tapping any other item flips that
        // item and clears item 0. With items 1 and 3 selected, tapping 3 reports (false, true,
        // false, false, false). The row needs at least five items and a listener set beforehand.
        if (v == getChildAt(0)) {
            v.setSelected(true);
            getChildAt(1).setSelected(false);
            getChildAt(2).setSelected(false);
            getChildAt(3).setSelected(false);
            getChildAt(4).setSelected(false);
            listener.onMyEventTypeSelect(true, false, false, false, false);
        } else {
            v.setSelected(!v.isSelected());
            getChildAt(0).setSelected(false);
            listener.onMyEventTypeSelect(false, getChildAt(1).isSelected(), getChildAt(2).isSelected(), getChildAt(3).isSelected(), getChildAt(4).isSelected());
        }
    }

    public BMEventSelectView(Context context) {
        this(context, null);
    }

    public interface OnMyEventTypeSelectListener {
        void onMyEventTypeSelect(boolean all, boolean a, boolean b, boolean c, boolean d);
    }

    public void renderData(String[] data) {
        removeAllViews();
        for (String item : data) {
            BMEventTypeItemView view = new BMEventTypeItemView(getContext());
            view.renderData(item);
            view.setOnClickListener(this);
            // Weight 1 with wrap-content width shares the row's spare width equally among the
            // items.
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            addView(view, lp);
        }
        // Item 0 starts selected without notifying the listener. The data array must not be empty,
        // or child 0 does not exist here.
        getChildAt(0).setSelected(true);
    }

    public final void setMyEventTypeSelectListener(OnMyEventTypeSelectListener listener) {
        this.listener = listener;
    }

    public BMEventSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gives the row 15dp of padding on each side and an opaque white background.
        int pop = DensityUtil.dp2px(15);
        setPadding(pop, 0, pop, 0);
        setBackgroundColor(0xffffffff);
    }
}
