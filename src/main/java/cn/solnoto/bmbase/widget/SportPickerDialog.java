/*
 * Hands the sport names and the listener unchanged to OptionsDialog's constructor. SelectListener
 * declares nothing beyond OptionsDialog.OnOptionClickListener.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;

/**
 * Bottom list of sport names; a tap reports the chosen sport through the listener, which
 * dismisses the dialog itself.
 */
public class SportPickerDialog extends OptionsDialog {

    public interface SelectListener extends OptionsDialog.OnOptionClickListener {
    }

    public SportPickerDialog(String[] sports, SelectListener listener, Context context) {
        super(sports, listener, context);
    }
}
