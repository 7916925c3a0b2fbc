/*
 * Adds five buttons: a goal for the home or away team through onScoreAction with action 0, the
 * host's goal dialog at position 1 anchored on the tapped button, next section and extra time.
 */
package app.core.live.widget;

import android.content.Context;

import cn.solnoto.qiniu.ui.BMFinalAVStreamingActivity;

/** Ice hockey: goal (a penalty during a shootout), highlight, next period, overtime. */
public class IceHockeySportPanel extends SportPanel {

    public IceHockeySportPanel(Context context, BMFinalAVStreamingActivity host) {
        super(context, host);
    }

    @Override
    protected void addSportButtons() {
        button("主队进球", v -> host.onScoreAction(0, liveInfo.homeTeamId));
        button("客队进球", v -> host.onScoreAction(0, liveInfo.awayTeamId));
        button("集锦", v -> host.showGoalDialog(1, v));
        button("下一节", v -> host.showNextSectionDialog());
        button("加时", v -> host.showExtraTimeDialog());
    }
}
