/*
 * Wraps one NumberPicker inflated from a layout and lets a caller replace its labels.
 * setNumberList must run before the picker shows anything beyond the layout defaults.
 * getSelectValue reads back the label at the current index from the same array.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Space;

import cn.solnoto.banma.home.R;

import common.DimenUtil;

public class BMMyselfNumberPickersView extends LinearLayout {
    /**
     * These are the default labels, which setNumberList replaces as a whole; getSelectValue
     * indexes this array, so it must match what the picker displays.
     */
    String[] rounds = new String[]{"第一轮", "第二轮", "第三轮", "第四轮", "第五轮", "第六轮", "第七轮", "第八轮"};
    NumberPicker numberPicker;

    public BMMyselfNumberPickersView(Context context) {
        this(context, null);
    }

    public BMMyselfNumberPickersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.number_picker_dialog, this);
        findViews();
    }

    private void findViews() {
        numberPicker = (NumberPicker) findViewById(R.id.numberPicker);
    }

    public void setNumberList(String[] list) {
        this.rounds = list;
        init();
    }

    private void init() {
        LinearLayout container = (LinearLayout) findViewById(R.id.container);
        Space space = new Space(getContext());
        // Adds a spacer 30dp wide and 0 high to the container before the picker is set up.
        container.addView(space, DimenUtil.dpToPx(30.0F), 0);

        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Labels are cleared before the range changes so the picker never pairs a new range with
        // an old array of a different length. The range then becomes 0..length-1 with the new
        // labels; for example, 8 labels give 0..7.
        numberPicker.setDisplayedValues(null);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(rounds.length-1);
        numberPicker.setDisplayedValues(rounds);
    }

    private void setNoWheel() {
        numberPicker.setWrapSelectorWheel(false);
    }

    public final String[] getSelectValue() {
        String[] texts = new String[1];
        // Returns a one-element array holding the label at the picker's current index.
        texts[0] = rounds[numberPicker.getValue()];
        return texts;
    }
}
