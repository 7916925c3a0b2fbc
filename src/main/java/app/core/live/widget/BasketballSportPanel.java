/*
 * Adds ten buttons in this order: home +1, +2 and +3, away +1, +2 and +3, a player dialog, action
 * 2 with no team, next section and extra time.
 */
package app.core.live.widget;

import android.content.Context;

import cn.solnoto.qiniu.ui.BMFinalAVStreamingActivity;

/** Basketball: 1, 2 and 3 points for either team, highlight, next quarter, overtime. */
public class BasketballSportPanel extends SportPanel {

    public BasketballSportPanel(Context context, BMFinalAVStreamingActivity host) {
        super(context, host);
    }

    @Override
    protected void addSportButtons() {
        for (int points = 1; points <= 3; points++) {
            // The value is copied into a final local because a lambda cannot capture the changing
            // loop variable; each button then passes its own 1, 2 or 3.
            final int p = points;
            button("主+" + p, v -> host.onGoal(p, liveInfo.homeTeamId));
        }
        for (int points = 1; points <= 3; points++) {
            final int p = points;
            button("客+" + p, v -> host.onGoal(p, liveInfo.awayTeamId));
        }
        // The player dialog always opens with the home team's id.
        button("球员", v -> host.showPlayerDialog(liveInfo.homeTeamId, liveInfo));
        button("集锦", v -> host.onScoreAction(2, null));
        button("下一节", v -> host.showNextSectionDialog());
        button("加时", v -> host.showExtraTimeDialog());
    }
}
