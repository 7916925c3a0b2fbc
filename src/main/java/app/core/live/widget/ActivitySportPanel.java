/*
 * Replaces the sport panel's controls with two buttons and hides the home and away views, since an
 * activity has no teams; bindLiveInfo only defers to the superclass.
 */
package app.core.live.widget;

import android.content.Context;

import cn.solnoto.qiniu.model.BMGameLiveInfo;
import cn.solnoto.qiniu.ui.BMFinalAVStreamingActivity;

/** An activity broadcast has no score: record a moment, mark a highlight. */
public class ActivitySportPanel extends SportPanel {

    public ActivitySportPanel(Context context, BMFinalAVStreamingActivity host) {
        super(context, host);
        homeView.setVisibility(GONE);
        awayView.setVisibility(GONE);
    }

    @Override
    protected void addSportButtons() {
        // The record button passes 0 to the host's record dialog; the next one sends action 2 with
        // no team, like the highlight buttons of the other panels.
        button("记录", v -> host.showRecordDialog(0));
        button("集锦", v -> host.onScoreAction(2, null));
    }

    @Override
    public void bindLiveInfo(BMGameLiveInfo liveInfo) {
        super.bindLiveInfo(liveInfo);
    }
}
