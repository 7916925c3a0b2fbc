/*
 * Keeps one shared progress dialog in the static instance field, so static helpers can show,
 * update and hide it from anywhere. Every show goes through showDialog, which dismisses any dialog
 * already showing before it creates a new one; hideLoading dismisses the dialog and clears the
 * field.
 */
package cn.solnoto.bmbase.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.lang.ref.WeakReference;

public class LoadingDialog extends ProgressDialog implements DialogInterface.OnCancelListener {

    /**
     * Shared by all static helpers; volatile so a write made on one thread is seen by reads on
     * others.
     */
    public volatile static LoadingDialog instance;
    public WeakReference<Context> contextRef = new WeakReference<Context>(null);

    public static void showLoading(Context context) {
        // Default path: showLoading passes "loading..." to showLoadingMessage, which calls
        // showDialog with cancelable true.
        LoadingDialog.showLoadingMessage(context, "loading...");
    }

    public static void showLoadingMessage(Context context, CharSequence message) {
        LoadingDialog.showDialog(context, message, true);
    }

    public static void showDialog(Context context, CharSequence message, boolean cancelable) {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }

        // Only an Activity context creates a dialog; with null or any other context nothing is
        // shown, and instance still points at the earlier dialog, which was dismissed above if it
        // was showing.
        if (context != null && context instanceof Activity) {
            instance = new LoadingDialog(context);
            instance.setMessage(message);
            instance.setCancelable(cancelable);

            // show() is skipped while the Activity is finishing, yet the new dialog still becomes
            // instance.
            if (instance != null && !instance.isShowing() && !((Activity) context).isFinishing()) {
                instance.show();
            }
        }
    }

    /**
     * Has no effect unless a dialog is currently showing.
     */
    public static void updateMessage(CharSequence message) {
        if (instance != null && instance.isShowing()) {
            instance.setMessage(message);
        }
    }

    public static void hideLoading() {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }

        // Cleared even when nothing was showing, so a later updateMessage does nothing until the
        // next show.
        instance = null;
    }

    public LoadingDialog(Context context) {
        this(context, -1);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        // Holds the Context only weakly in this field and routes cancel events to onCancel below.
        contextRef = new WeakReference<Context>(context);
        setOnCancelListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Context context = contextRef.get();
    }
}
