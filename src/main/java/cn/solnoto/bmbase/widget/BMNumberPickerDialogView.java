/*
 * Wraps one NumberPicker in a FrameLayout and uses the values field to track which mode it is in.
 * In text mode the picker's range is 0..length-1 and each picker value indexes values; otherwise
 * getSelectValue returns the picker's number. setData, setupData and setSelectOptions are plain
 * aliases of setValues. A null or empty array passed to any of them switches back to number mode
 * through refreshValues.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

/**
 * A centered NumberPicker for dialogs and forms. It either picks one of a list of texts
 * (setValues and its synonyms; getSelectValue returns the chosen text) or, set up through
 * getNumberPicker(), a number in a range.
 */
public class BMNumberPickerDialogView extends FrameLayout {

    private final NumberPicker numberPicker;
    private String[] values;

    public BMNumberPickerDialogView(Context context) {
        this(context, null);
    }

    public BMNumberPickerDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        numberPicker = new NumberPicker(context);
        // Picking only; the number is not typed in.
        numberPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Without wrapping, scrolling past the last text stops there instead of jumping back to
        // the first.
        numberPicker.setWrapSelectorWheel(false);
        addView(numberPicker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    public NumberPicker getNumberPicker() {
        return numberPicker;
    }

    /**
     * Shows the texts to pick from, with current selected (the first text when current is not
     * among them).
     */
    public void setValues(String current, String[] values) {
        // The array is stored before the empty check, but refreshValues then sets values to null,
        // so an empty array leaves values null.
        this.values = values;
        if (values == null || values.length == 0) {
            refreshValues();
            return;
        }
        // The displayed values must never be shorter than the range, so the range is reset first.
        numberPicker.setDisplayedValues(null);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(values.length - 1);
        numberPicker.setDisplayedValues(values);
        // The index stays 0 when current is null or not found; null entries are skipped in the
        // match, e.g. current "B" in {"A","B"} selects 1.
        int index = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null && values[i].equals(current)) {
                index = i;
                break;
            }
        }
        numberPicker.setValue(index);
    }

    public void setData(String current, String[] values) {
        setValues(current, values);
    }

    public void setupData(String current, String[] values) {
        setValues(current, values);
    }

    public void setSelectOptions(String current, String[] values) {
        setValues(current, values);
    }

    /**
     * Drops the texts and shows the picker's own numbers again, after the range was set through
     * getNumberPicker().
     */
    public void refreshValues() {
        values = null;
        numberPicker.setDisplayedValues(null);
        // Clamps the current value into the picker's range, e.g. 7 with a range of 1..5 becomes 5.
        int value = Math.max(numberPicker.getMinValue(), Math.min(numberPicker.getValue(), numberPicker.getMaxValue()));
        numberPicker.setValue(value);
        numberPicker.invalidate();
    }

    /**
     * @return the chosen text, or the chosen number as text when no texts are set
     */
    public String getSelectValue() {
        int value = numberPicker.getValue();
        if (values != null && values.length > 0) {
            // The offset from the minimum maps the picker value to a text, e.g. value 2 with
            // minimum 0 gives values[2].
            int index = value - numberPicker.getMinValue();
            if (index >= 0 && index < values.length) {
                return values[index];
            }
            // An index outside the array, possible if the range was changed through
            // getNumberPicker after setValues, gives an empty string instead of an exception.
            return "";
        }
        // In number mode the value is returned as text, e.g. 12 gives "12".
        return String.valueOf(value);
    }
}
