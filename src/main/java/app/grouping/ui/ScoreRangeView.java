/*
 * Builds wheel items from an integer range instead of a data list. Index 0 is a no-score label,
 * and index i above 0 reads minValue + i - 1. setRange stores the range and selection, then
 * remeasures and redraws. setDataList deliberately ignores its input.
 */
package app.grouping.ui;

import android.content.Context;

import java.util.List;

import app.norvaria.skybase.widget.SkyWheelPicker;

public final class ScoreRangeView extends SkyWheelPicker {
    public int minValue, maxValue;

    public ScoreRangeView(Context context, int textSize, int headerColor, int textColor, float paddingScale, float mMaxTextAlpha, int lineSpaceMultiplier, boolean mShowCurtain, int wheelSize) {
        super(context, textSize, headerColor, textColor, paddingScale, mMaxTextAlpha, lineSpaceMultiplier, mShowCurtain, wheelSize);
    }

    @Override
    public String getItemText(int pos) {
        if(pos == 0) {
            return "暂无比分";
        }
        else {
            // With minValue 0, index 1 shows 0 and index 5 shows 4.
            return String.valueOf(pos + minValue - 1);
        }
    }

    @Override
    public int getDataListSize() {
        // Example: a range of 0 to 10 gives 11 items.
        return maxValue - minValue + 1;
    }

    public void setRange(int minValue, int maxValue, int currentIndex) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.currentIndex = currentIndex;
        // Width is measured from the last item's label joined with the text size value, before
        // layout is redone.
        contentWidth = textPaint.measureText(getItemText(getDataListSize() -1) + textSize);
        requestLayout();
        invalidate();
    }

    @Override
    public void setDataList(List<String> dataList) {

    }
}
