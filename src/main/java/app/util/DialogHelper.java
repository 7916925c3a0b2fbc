/*
 * Wraps DateUtils.checkVip so callers pass only the action; the callback runs from the check's
 * onProceed, never directly, so it may run later or not at all.
 */
package app.util;

import android.content.Context;

/**
 * Gate in front of creating a team event: runs the team VIP check (which may show the expiring or
 * expired dialog) and performs the action only when the user may go on.
 */
public class DialogHelper {

    private DialogHelper() {
    }

    public static void show(Context context, final ActionCallback callback) {
        DateUtils.checkVip(context, new DateUtils.VipCallback() {
            @Override
            public void onProceed() {
                callback.execute();
            }
        });
    }

    public interface ActionCallback {
        void execute();
    }
}
