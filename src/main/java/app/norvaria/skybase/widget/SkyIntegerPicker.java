/*
 * Turns the wheel picker into a picker of consecutive integers. Items are computed from minValue,
 * maxValue and a format string rather than stored, so setRange must run before the wheel measures
 * or draws anything.
 */
package app.norvaria.skybase.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * @see SkyWheelPicker
 */
public class SkyIntegerPicker extends SkyWheelPicker {
    public int minValue;
    public int maxValue;
    public String format;

    /**
     * 代码创建数字滚轮
     */
    public SkyIntegerPicker(Context context, int textSize, int textColor, int itemPadding, float maxScale, float minAlpha, int maxTranslateX,
                            boolean enableRecycle, int maxShowNum) {
        super(context, textSize, textColor, itemPadding, maxScale, minAlpha, maxTranslateX, enableRecycle, maxShowNum);
    }

    public SkyIntegerPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Items come only from setRange, so a list passed here is ignored.
     */
    @Override
    public void setDataList(List<String> list) {
    }

    /**
     * Both ends are included, e.g. min 1 and max 12 give 12 items.
     */
    @Override
    public final int getDataListSize() {
        return maxValue - minValue + 1;
    }

    @Override
    public String getItemText(int index) {
        return String.format(format, minValue + index);
    }

    public final int toValue(int index) {
        return minValue + index;
    }

    public final void setRange(int min, int max, String format, int index) {
        this.minValue = min;
        this.maxValue = max;
        this.format = format;
        this.currentIndex = index;
        // The width is measured from the text of the last item.
        contentWidth = textPaint.measureText(getItemText(getDataListSize() - 1) + textSize);
        requestLayout();
        invalidate();
    }
}
