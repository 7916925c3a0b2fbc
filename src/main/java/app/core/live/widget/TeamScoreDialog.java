/*
 * Lets the operator step a team's score up or down and confirm it. setTeam loads the team id, name
 * and current score. Confirming sends the whole new total as a "score" event through
 * host.sendTeamEvent, not the difference.
 */
package app.core.live.widget;

import android.widget.TextView;

import cn.solnoto.qiniu.ui.BMFinalAVStreamingActivity;

/** Corrects a team's score: - and + change it, confirm sends the new total. */
public class TeamScoreDialog extends LiveDialog {
    private String teamId;
    private int score;
    private final TextView scoreView;

    public TeamScoreDialog(BMFinalAVStreamingActivity host) {
        super(host);
        scoreView = text(host, 28, 0xFF232323);
        body.addView(scoreView);
        choiceRow(new String[]{"-1", "+1"}, index -> {
            // The score never drops below zero: at 0, "-1" leaves it at 0. "+1" has no upper cap.
            score = Math.max(0, score + (index == 0 ? -1 : 1));
            scoreView.setText(String.valueOf(score));
        });
        addButton("取消", v -> dismiss());
        addButton("确认", v -> {
            dismiss();
            host.sendTeamEvent("score", teamId, score, 1);
        });
    }

    /**
     * Must run before show, because confirm sends whatever teamId and score hold.
     */
    public void setTeam(String teamId, String teamName, int score) {
        this.teamId = teamId;
        this.score = score;
        titleView.setText("修改" + teamName + "比分");
        scoreView.setText(String.valueOf(score));
    }

    public int getScore() {
        return score;
    }
}
