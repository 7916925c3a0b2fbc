/*
 * Adds nothing to the sport panel, so its controls come entirely from SportPanel itself.
 */
package app.core.live.widget;

import android.content.Context;

import cn.solnoto.qiniu.ui.BMFinalAVStreamingActivity;

/** Controls of football-like games: goal, highlight, next half, extra time. */
public class DefaultSportPanel extends SportPanel {

    public DefaultSportPanel(Context context, BMFinalAVStreamingActivity host) {
        super(context, host);
    }
}
