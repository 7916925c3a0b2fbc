/*
 * Forwards one message to ToastUtil.show without changing it.
 */
package common;

import util.ToastUtil;

/**
 * Short toast messages for Kotlin screens.
 */
public class Toasts {

    public static void show(String message) {
        ToastUtil.show(message);
    }
}
