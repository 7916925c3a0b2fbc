/*
 * Two linked NumberPickers pick a sport and then a game format for it. The first shows the fixed
 * forType list; the second shows target, reloaded from BMSportTypeInfo.getGameType whenever the
 * sport changes. getSelectValue reads both labels back, so target must always be the array the
 * second picker shows. setSelectValues and setSingleNumberPicker preset the pickers by matching
 * labels, and the latter also hides the sport picker.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMSportTypeInfo;

public class BMNumberPickersView extends LinearLayout {
    private NumberPicker numberPicker;
    private NumberPicker numberPicker2;
    /**
     * These are the formats shown before any sport change; the 8 entries match the maximum of 7
     * set in setupView.
     */
    private String[] forzq = new String[]{"5人制", "6人制", "7人制", "8人制", "9人制", "10人制", "11人制", "其他"};
    private String[] forType = new String[]{"足球", "篮球", "橄榄球", "棒球", "飞盘", "羽毛球", "排球", "冰球", "匹克球", "网球", "乒乓球", "田径", "其他"};
    /**
     * Labels currently in the second picker; getSelectValue indexes this array with the second
     * picker's value.
     */
    private String[] target = null;

    public BMNumberPickersView(Context context) {
        this(context, null);
    }

    public BMNumberPickersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.bm_sporttype_picker_dialog, this);
        findViews();
        setupView();
    }

    private void findViews() {
        numberPicker = (NumberPicker) findViewById(R.id.numberPicker);
        numberPicker2 = (NumberPicker) findViewById(R.id.numberPicker2);
    }

    private void setNoWheel() {
        // Turns off wrap-around; it is reapplied after each range change because changing a
        // NumberPicker's range can turn wrapping back on.
        numberPicker.setWrapSelectorWheel(false);
        numberPicker2.setWrapSelectorWheel(false);
    }

    private void setupView() {
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(forType.length - 1);
        numberPicker.setDisplayedValues(forType);
        numberPicker2.setMinValue(0);
        numberPicker2.setMaxValue(7);
        numberPicker2.setDisplayedValues(forzq);
        target = forzq;
        setNoWheel();
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Value and max drop to 0 first so the new label array, of any non-empty length,
                // fits the range when set; the max then widens to match it.
                numberPicker2.setValue(0);
                numberPicker2.setMaxValue(0);

                // The first picker's index is looked up in BMSportTypeInfo.sports, so that array
                // must list sports in the same order as forType.
                String cur = BMSportTypeInfo.sports[newVal];
                target = BMSportTypeInfo.getGameType(cur);
                numberPicker2.setDisplayedValues(target);
                numberPicker2.setMaxValue(target.length - 1);
                setNoWheel();

            }
        });

    }

    public final String[] getSelectValue() {
        String[] texts = new String[2];
        int firstIndex = numberPicker.getValue();
        texts[0] = forType[firstIndex];
        int secondIndex = numberPicker2.getValue();
        // target was last set by setupView, a sport change or a preset, which keeps it matched to
        // what the second picker displays.
        texts[1] = target[secondIndex];
        return texts;
    }

    public final void setSelectValues(String sport, String sportType) {
        int len = forType.length;
        for (int i = 0; i < len; i++) {

            String type = forType[i];

            // A sport not in forType matches nothing and leaves both pickers unchanged; a known
            // sport with an unknown format leaves the format at index 0.
            if (type.equals(sport)) {
                numberPicker.setValue(i);
                numberPicker2.setValue(0);
                numberPicker2.setMaxValue(0);

                target = BMSportTypeInfo.getGameType(sport);
                numberPicker2.setDisplayedValues(target);
                numberPicker2.setMaxValue(target.length - 1);

                for (int j = 0, clen = target.length; j < clen; j++) {
                    String sporttype = target[j];

                    if (sporttype.equals(sportType)) {
                        numberPicker2.setValue(j);
                        break;
                    }
                }
                break;
            }
        }
        setNoWheel();
    }


    /**
     * 隐藏运动类型选择，只显示该运动的赛制选择
     */
    public final void setSingleNumberPicker(String sport) {
        // Hides only the sport picker; its value is still set below, so getSelectValue reports the
        // sport along with the chosen format.
        numberPicker.setVisibility(View.GONE);


        int len = forType.length;
        for (int i = 0; i < len; i++) {

            String type = forType[i];

            if (type.equals(sport)) {
                numberPicker.setValue(i);
                numberPicker2.setValue(0);
                numberPicker2.setMaxValue(0);

                target = BMSportTypeInfo.getGameType(sport);
                numberPicker2.setDisplayedValues(target);
                numberPicker2.setMaxValue(target.length - 1);
                break;
            }
        }
        setNoWheel();
    }
}
