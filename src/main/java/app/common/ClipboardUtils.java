/*
 * Copies text to the system clipboard as a plain-text clip labelled "text"; nothing happens when
 * the clipboard service is unavailable.
 */
package app.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * System clipboard helpers.
 */
public class ClipboardUtils {

    private ClipboardUtils() {
    }

    // Puts the text on the clipboard as plain text
    public static void copyText(Context context, CharSequence text) {
        // The context must not be null, since getSystemService is called on it directly.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
