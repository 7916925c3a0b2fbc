/*
 * Uses the common overlay unchanged, so sections read as the two halves and then as numbered
 * sections.
 */
package app.core.live.widget;

import android.content.Context;

/** Scoreboard overlay of football-like games: two halves, then numbered sections. */
public class DefaultLiveView extends LiveOverlayView {

    public DefaultLiveView(Context context, String liveSource) {
        super(context, liveSource);
    }
}
