/*
 * Rows are built only when setupView is called; the constructors just set the vertical
 * orientation, so the view is empty until then. Each setupView call clears the old rows and adds
 * two, games and duration, through addRow. valueOrDash turns each number into its display text.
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
 * Read-only summary of a badminton or table tennis match rule set: number of games and match length.
 * Each row is a label with its value; a value that is off or zero shows "--".
 */
public class BMBadmintonTableRuleDetailView extends LinearLayout {

    public BMBadmintonTableRuleDetailView(Context context) {
        this(context, null);
    }

    public BMBadmintonTableRuleDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setupView(BMMatchRuleModel data) {
        // Clears earlier rows so a second call replaces the summary rather than appending to it.
        // data must not be null, since both getters are called on it.
        removeAllViews();
        addRow("比赛局数", valueOrDash(data.getSections(), "局"));
        addRow("比赛时长", valueOrDash(data.getDuration(), "分钟"));
    }

    /**
     * Only positive values are shown with their unit: 3 and "局" give "3局", while 0 or a negative
     * number gives "--".
     */
    private static String valueOrDash(int value, String unit) {
        return value > 0 ? value + unit : "--";
    }

    private void addRow(String label, String value) {
        // 10dp converted to pixels and truncated by the cast: at a density of 2.75, 27.5 becomes
        // 27.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setPadding(0, padding, 0, padding);

        TextView labelView = new TextView(getContext());
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        labelView.setTextColor(0xFF999999);
        labelView.setText(label);
        // The label has zero width and weight 1, so it fills all space the value leaves. This
        // pushes the wrap-content value to the right end of the row.
        row.addView(labelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));

        TextView valueView = new TextView(getContext());
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        valueView.setTextColor(Color.parseColor("#333333"));
        valueView.setText(value);
        row.addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
