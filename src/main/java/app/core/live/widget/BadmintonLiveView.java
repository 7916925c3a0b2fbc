/*
 * Overrides only the section label of the common overlay, so section 3 reads "第3局" instead of the
 * default halves and numbered sections.
 */
package app.core.live.widget;

import android.content.Context;

/** Scoreboard overlay whose sections are named "第N局". */
public class BadmintonLiveView extends LiveOverlayView {

    public BadmintonLiveView(Context context, String liveSource) {
        super(context, liveSource);
    }

    @Override
    protected String sectionName(int section) {
        return String.format("第%d局", section);
    }
}
