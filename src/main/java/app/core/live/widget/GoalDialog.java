/*
 * Offers two choice rows, event type and team, plus cancel and confirm buttons. showFor stores the
 * live info, preselects the type from position and the home team, and relabels the team choices
 * with the real team names. Confirm then sends action 0 or 1 with the chosen team's id to
 * host.onScoreAction. Every dismissal, whether by cancel or confirm, tells the host through
 * onDialogDismissed(false).
 */
package app.core.live.widget;

import android.widget.LinearLayout;

import cn.solnoto.qiniu.model.BMGameLiveInfo;
import cn.solnoto.qiniu.ui.BMFinalAVStreamingActivity;

/**
 * Records a goal or a highlight for a team at the moment the dialog was opened. position 0 opens
 * it on goal, 1 on highlight; the home team is chosen first.
 */
public class GoalDialog extends LiveDialog {
    private final BMFinalAVStreamingActivity host;
    /**
     * Set by showFor and read on confirm, so showFor must run before the dialog is used.
     */
    private BMGameLiveInfo liveInfo;
    private int type;
    private int team;
    private final LinearLayout typeRow, teamRow;

    public GoalDialog(BMFinalAVStreamingActivity host) {
        super(host);
        this.host = host;
        titleView.setText("记录事件");
        typeRow = choiceRow(new String[]{"进球", "集锦"}, index -> type = index);
        teamRow = choiceRow(new String[]{"主队", "客队"}, index -> team = index);
        addButton("取消", v -> dismiss());
        addButton("确认", v -> {
            dismiss();
            host.onScoreAction(type == 0 ? 0 : 1, team == 0 ? liveInfo.homeTeamId : liveInfo.awayTeamId);
        });
        setOnDismissListener(d -> host.onDialogDismissed(false));
    }

    public void showFor(BMGameLiveInfo liveInfo, android.view.View anchor, int position) {
        this.liveInfo = liveInfo;
        // Any position other than 1 opens on the first type.
        type = position == 1 ? 1 : 0;
        // The team is reset on every show, so an earlier choice does not carry over.
        team = 0;
        ((android.widget.TextView) teamRow.getChildAt(0)).setText(liveInfo.homeTeamName);
        ((android.widget.TextView) teamRow.getChildAt(1)).setText(liveInfo.awayTeamName);
        select(typeRow, type);
        select(teamRow, team);
        show();
    }
}
