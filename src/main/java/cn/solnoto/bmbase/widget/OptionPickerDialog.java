/*
 * Passes options, listener and context straight to OptionsDialog. The nested listener adds no
 * methods, so it can be used anywhere the parent's listener type is expected.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;

/**
 * Bottom list of text options; a tap reports the chosen option through the listener, which
 * dismisses the dialog itself.
 */
public class OptionPickerDialog extends OptionsDialog {

    public interface OnOptionClickListener extends OptionsDialog.OnOptionClickListener {
    }

    public OptionPickerDialog(String[] options, OnOptionClickListener listener, Context context) {
        super(options, listener, context);
    }
}
