/*
 * Passes app.util toast calls on to util.ToastUtil.
 */
package app.util;

/**
 * Toasts for the app.util classes; shows through util.ToastUtil (application context, any thread).
 */
public class ToastUtil {

    public static void show(CharSequence message) {
        util.ToastUtil.show(message);
    }
}
