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

    private static void toast(final String message, final int duration) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.instance, message, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }

    public static void show(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public static void showToast(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    /**
     * Shows an error message, or a generic one when the error has none.
     */
    public static void showError(String message) {
        toast(TextUtils.isEmpty(message) ? "网络错误，请稍后重试" : message, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String message) {
        toast(message, Toast.LENGTH_LONG);
    }
}
