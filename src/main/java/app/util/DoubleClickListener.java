/*
 * Fires onDoubleClick when the same view is clicked twice less than 1000 ms apart, then clears
 * state so a third click starts a new pair.
 */
package app.util;

import android.view.View;

import java.util.Calendar;

public abstract class DoubleClickListener implements View.OnClickListener {
	public static final int DOUBLE_CLICK_DELAY_TIME = 1000;
	public long lastClickTime = 0;
	public int lastClickId = -1;
	private boolean hasFirstClick = false;

	public abstract void onDoubleClick(View v);

	@Override
	public void onClick(View v) {
		Calendar cal = Calendar.getInstance();
		long timeInMillis = cal.getTimeInMillis();
		int clickId = v.getId();
		if (timeInMillis - lastClickTime > DOUBLE_CLICK_DELAY_TIME) {
			lastClickId = -1;
			hasFirstClick = false;
		}
		// A first click, a stale click or a click on another view only records id and time.
		// Example: clicks at 0 and 600 ms fire; exactly 1000 ms apart neither resets nor fires.
		if (!hasFirstClick || lastClickId != clickId) {
			hasFirstClick = true;
			lastClickId = clickId;
			lastClickTime = timeInMillis;
			return;
		}
		if (timeInMillis - lastClickTime < DOUBLE_CLICK_DELAY_TIME) {
			lastClickTime = timeInMillis;
			onDoubleClick(v);
			lastClickId = -1;
			hasFirstClick = false;
		}

	}
}
