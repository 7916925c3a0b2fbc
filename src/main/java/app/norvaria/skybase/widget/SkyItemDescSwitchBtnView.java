/*
 * A row with a title and a switch in the description slot. Clicking anywhere on the row flips the
 * switch, and the checked state and its listener are reached through the switch.
 */
package app.norvaria.skybase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.kyleduo.switchbutton.Configuration;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * 选择是否
 */
public class SkyItemDescSwitchBtnView extends SkyItemDescEditView2 implements View.OnClickListener {

    public SwitchButton switchBtn;

    public SkyItemDescSwitchBtnView(Context context) {
        this(context, null);
    }

    public SkyItemDescSwitchBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The parent constructor has already run init, so any hint placeholder it created is
        // replaced when the switch takes the slot below.
        switchBtn = new SwitchButton(context);
        // Builds the switch style for the current screen density, then applies a blue accent
        // through Configuration.setAccentColor.
        Configuration configuration = Configuration.getDefault(getContext().getResources().getDisplayMetrics().density);
        configuration.setAccentColor(0xFF3972FE);
        // The tint comes from the configured accent colour, and the thumb size from defaults
        // scaled to the screen density.
        switchBtn.setTintColor(configuration.getAccentColor()); switchBtn.setThumbSize(configuration.getThumbWidth(), configuration.getThumbHeight());
        setDescViewWithSize(switchBtn, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The row is its own click listener, so a tap anywhere on it toggles the switch.
        setOnClickListener(this);
    }

    /**
     * Exposes the switch itself, for example to change its style or attach more listeners.
     */
    public final View getBtn() {
        return switchBtn;
    }

    public final boolean isChecked() {
        return switchBtn.isChecked();
    }

    @Override
    public void onClick(View v) {
        switchBtn.toggle();
    }

    public final void setCheck(boolean checked) {
        switchBtn.setChecked(checked);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedListener) {
        switchBtn.setOnCheckedChangeListener(onCheckedListener);
    }

}
