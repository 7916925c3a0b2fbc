/*
 * Collects how a rugby attack ended with three choice rows: points, which side scored, and which
 * side gets a highlight. Confirming sends them through host.sendScoreEvents with the "rugby"
 * label. The selected team id is only stored here for the host to set and read.
 */
package app.core.live.widget;

import cn.solnoto.qiniu.ui.BMFinalAVStreamingActivity;

/**
 * Ends the running rugby attack of the selected team: how it scored (touchdown 6, conversion 1 or
 * 2, safety, or nothing), which side scored and which side gets a highlight. Confirming sends the
 * events through sendScoreEvents, which clears the selection.
 */
public class TeamPickerDialog extends LiveDialog {
    /**
     * Indexed by the first row: 达阵 6, 附加1分 1, 附加2分 2, 安全分 0, 无得分 -1.
     */
    private static final int[] SCORES = {6, 1, 2, 0, -1};
    private String selectedTeamId;
    /**
     * -1 until a points choice is tapped, so confirming untouched sends no score.
     */
    private int score = -1;
    private int scoringSide = 0;
    private int highlightSide = -1;

    public TeamPickerDialog(BMFinalAVStreamingActivity host) {
        super(host);
        titleView.setText("进攻结果");
        choiceRow(new String[]{"达阵", "附加1分", "附加2分", "安全分", "无得分"}, index -> score = SCORES[index]);
        choiceRow(new String[]{"进攻方得分", "防守方得分"}, index -> scoringSide = index);
        // 无集锦, index 2, becomes -1. Index 0 and 1 pass through as attacking and defending side.
        choiceRow(new String[]{"进攻方集锦", "防守方集锦", "无集锦"}, index -> highlightSide = index == 2 ? -1 : index);
        addButton("取消", v -> dismiss());
        addButton("确认", v -> {
            dismiss();
            // A negative score forces the side to -1. For example, 无得分 sends side -1 and score -1,
            // while 安全分 sends score 0 with the chosen side.
            host.sendScoreEvents(0, score < 0 ? -1 : scoringSide, score, highlightSide, "rugby");
        });
    }

    public String getSelectedTeamId() {
        return selectedTeamId;
    }

    public void setSelectedTeamId(String teamId) {
        this.selectedTeamId = teamId;
    }
}
