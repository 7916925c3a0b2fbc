/*
 * Builds a vertical list of label and value rows in code from a BMMatchRuleModel, with no layout
 * XML. setupView clears the list, then calls addRow once for each of five rule fields. Each value
 * first goes through valueOrDash, which adds its unit or falls back to a dash.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.match.model.BMMatchRuleModel;

/**
 * Read-only summary of an ice hockey match rule set: periods, period and overtime length and timeouts.
 * Each row is a label with its value; a value that is off or zero shows "--".
 */
public class BMIceHockeyRuleDetailView extends LinearLayout {

    public BMIceHockeyRuleDetailView(Context context) {
        this(context, null);
    }

    public BMIceHockeyRuleDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setupView(BMMatchRuleModel data) {
        // Clearing first means a second call replaces the five rows instead of appending five
        // more.
        removeAllViews();
        addRow("比赛节数", valueOrDash(data.getSections(), "节"));
        addRow("每节时长", valueOrDash(data.getSectionTime(), "分钟"));
        addRow("加时时长", valueOrDash(data.getOverTime(), "分钟"));
        addRow("暂停次数", valueOrDash(data.getPauseLimit(), "次"));
        addRow("暂停时长", valueOrDash(data.getPauseTime(), "秒"));
    }

    /**
     * Negative values are treated like zero: 3 with "节" gives "3节", while 0 or -1 gives "--".
     */
    private static String valueOrDash(int value, String unit) {
        return value > 0 ? value + unit : "--";
    }

    private void addRow(String label, String value) {
        // 10dp converted to pixels for the current screen density; it pads above and below each
        // row.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setPadding(0, padding, 0, padding);

        TextView labelView = new TextView(getContext());
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        labelView.setTextColor(0xFF999999);
        labelView.setText(label);
        // Zero width with weight 1 gives the label all the space the value does not use, which
        // pushes the value to the row's right edge.
        row.addView(labelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));

        TextView valueView = new TextView(getContext());
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        valueView.setTextColor(Color.parseColor("#333333"));
        valueView.setText(value);
        row.addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
