/*
 * Configures SkyWheelPicker from code and changes the base class's protected fields directly. Each
 * setter writes a field, asks for a new layout when sizes change and always asks for a redraw.
 * setTextSize measures the width of the items present when it is called.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;

import app.common.DensityUtil;
import app.norvaria.skybase.widget.SkyWheelPicker;

/**
 * Wheel picker of text values built in code (round, year and term choosers in dialogs).
 * Defaults: 14dp black text, 20dp spacing, 3 visible rows, cyclic.
 */
public class NumberWheelView extends SkyWheelPicker {

    public NumberWheelView(Context context) {
        super(context, DensityUtil.dp2px(14), 0xFF000000, DensityUtil.dp2px(20),
                0.55f, 0.4f, 0, true, 3);
    }

    // Number of visible rows; kept odd so the selected row stays in the middle
    public void setMaxShowNum(int maxShowNum) {
        // Even counts are raised by one, e.g. 4 becomes 5 rows and 0 becomes 1.
        this.maxShowNum = maxShowNum % 2 == 0 ? maxShowNum + 1 : maxShowNum;
        requestLayout();
        invalidate();
    }

    // Whether scrolling past the last value wraps to the first
    public void setIsCircleMode(boolean circleMode) {
        this.recycleMode = circleMode;
        invalidate();
    }

    // Text size in dp
    public void setTextSize(int size) {
        this.textSize = DensityUtil.dp2px(size);
        textPaint.setTextSize(textSize);
        fontMetrics = textPaint.getFontMetrics();
        // Recomputes the widest item with the new paint size, because the old width was measured
        // at the old size.
        contentWidth = 0;
        for (String item : items) {
            contentWidth = Math.max(contentWidth, textPaint.measureText(item));
        }
        requestLayout();
        invalidate();
    }

    // Value in the middle row, null when there is no data
    public String getCurValue() {
        // getCurrentValue is only reached when there is at least one item.
        if (items.isEmpty()) {
            return null;
        }
        return getCurrentValue();
    }
}
