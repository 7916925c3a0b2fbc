/*
 * Passes clicks to onNoDoubleClick but drops repeats on the same view within 1000 ms of the last
 * accepted click.
 */
package app.util;

import android.view.View;

import java.util.Calendar;

public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;
    private int id = -1;

    public abstract void onNoDoubleClick(View v);

    @Override
    public void onClick(View v) {
        Calendar cal = Calendar.getInstance();
        long currentTime = cal.getTimeInMillis();
        int id = v.getId();
        // Another view id is always accepted and restarts the window; dropped clicks leave
        // lastClickTime alone, so clicks at 0, 600 and 1100 ms pass at 0 and 1100.
        if (this.id != id) {
            this.id = id;
            lastClickTime = currentTime;
            onNoDoubleClick(v);
            return;
        }

        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

}
