/*
 * Overrides only the section label, so section 4 reads "第4节"; overtime still shows the parent's
 * overtime label.
 */
package app.core.live.widget;

import android.content.Context;

/** Scoreboard overlay whose sections are named "第N节". */
public class BasketballLiveView extends LiveOverlayView {

    public BasketballLiveView(Context context, String liveSource) {
        super(context, liveSource);
    }

    @Override
    protected String sectionName(int section) {
        return String.format("第%d节", section);
    }
}
