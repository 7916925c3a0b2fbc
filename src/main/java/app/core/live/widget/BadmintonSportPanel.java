/*
 * Adds four buttons: one point for the home or the away team through host.onGoal, the set-end
 * dialog, and action 2 with no team.
 */
package app.core.live.widget;

import android.content.Context;

import cn.solnoto.qiniu.ui.BMFinalAVStreamingActivity;

/** Set sport: a point for either side, end of the set (局), highlight. */
public class BadmintonSportPanel extends SportPanel {

    public BadmintonSportPanel(Context context, BMFinalAVStreamingActivity host) {
        super(context, host);
    }

    @Override
    protected void addSportButtons() {
        // The lambdas read the liveInfo field when tapped, not when the button is built.
        button("主队得分", v -> host.onGoal(1, liveInfo.homeTeamId));
        button("客队得分", v -> host.onGoal(1, liveInfo.awayTeamId));
        button("结束本局", v -> host.showSetEndDialog());
        button("集锦", v -> host.onScoreAction(2, null));
    }
}
