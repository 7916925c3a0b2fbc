/*
 * Shows toasts through the application context from any thread. Every public method picks a
 * message and a duration and goes through one private method. That method drops empty messages and
 * shows the toast on the main thread: directly when it is already there, otherwise posted through
 * a shared main-looper handler.
 */
package util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.AppContext;

/**
 * Shows toasts with the application context, from any thread. Empty messages are not shown.
 */
public class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static void toast(final CharSequence message, final int duration) {
        // Nothing is shown before the application context exists, so calls made that early are
        // dropped, not queued.
        if (TextUtils.isEmpty(message) || AppContext.instance == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.instance, message, duration).show();
            }
        };
        // Toasts must be made on a looper thread; checking first shows the toast at once on the
        // main thread instead of after the work already queued there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }

    public static void show(CharSequence message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public static void showToast(CharSequence message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    /**
     * Shows an error message, or a generic one when the error has none.
     */
    public static void showError(CharSequence message) {
        // Null or empty error text is replaced by the generic message, so a failure is never
        // silent.
        toast(TextUtils.isEmpty(message) ? "网络错误，请稍后重试" : message, Toast.LENGTH_SHORT);
    }

    /**
     * A hint about wrong input; shown longer than a plain toast.
     */
    public static void showWarning(CharSequence message) {
        toast(message, Toast.LENGTH_LONG);
    }

    /**
     * Shows the format filled with the argument (String.format).
     */
    public static void showFormatted(String format, Object arg) {
        toast(String.format(format, arg), Toast.LENGTH_SHORT);
    }

    public static void showLongToast(CharSequence message) {
        toast(message, Toast.LENGTH_LONG);
    }
}
