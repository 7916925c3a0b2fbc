/*
 * Collects which team starts an attack, plus the down and yard numbers, for the streaming host.
 * The host calls bindLiveInfo to label the two team choices before the dialog is used. Tapping a
 * choice stores that team's id. "开始" does nothing until a team is chosen; after that it closes the
 * dialog and calls host.resumeTeamState(). The team, down and yards stay readable through
 * getSelectedTeamId, getAttackData and getEventData. Empty fields read as down 1 and 10 yards.
 */
package app.core.live.widget;

import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import cn.solnoto.qiniu.model.BMGameLiveInfo;
import cn.solnoto.qiniu.ui.BMFinalAVStreamingActivity;

/**
 * Starts a rugby attack: the attacking team and the attack's data (down and yards). Confirming
 * hands the attack to the console (resumeTeamState); the choice stays readable until the next one.
 */
public class MatchEndDialog extends LiveDialog {
    private final BMFinalAVStreamingActivity host;
    private BMGameLiveInfo liveInfo;
    /**
     * Stays null until a team is tapped, and is kept after the dialog closes. The start button and
     * the getters therefore see the last choice.
     */
    private String selectedTeamId;
    private final LinearLayout teamRow;
    private final EditText downView, yardsView;

    public MatchEndDialog(BMFinalAVStreamingActivity host) {
        super(host);
        this.host = host;
        titleView.setText("开始进攻");
        teamRow = choiceRow(new String[]{"主队", "客队"}, index ->
                selectedTeamId = index == 0 ? liveInfo.homeTeamId : liveInfo.awayTeamId);
        downView = input("第几档");
        yardsView = input("距离(码)");
        addButton("取消", v -> dismiss());
        addButton("开始", v -> {
            // With no team chosen, the tap is ignored and the dialog stays open.
            if (selectedTeamId == null) {
                return;
            }
            dismiss();
            host.resumeTeamState();
        });
    }

    private EditText input(String hint) {
        EditText input = new EditText(getContext());
        input.setHint(hint);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        body.addView(input);
        return input;
    }

    public void bindLiveInfo(BMGameLiveInfo liveInfo) {
        this.liveInfo = liveInfo;
        ((TextView) teamRow.getChildAt(0)).setText(liveInfo.homeTeamName);
        ((TextView) teamRow.getChildAt(1)).setText(liveInfo.awayTeamName);
        // A selected id equal to homeTeamId highlights index 0, null clears the highlight (-1),
        // and any other id highlights the away choice (1).
        select(teamRow, liveInfo.homeTeamId != null && liveInfo.homeTeamId.equals(selectedTeamId) ? 0
                : selectedTeamId == null ? -1 : 1);
    }

    public String getSelectedTeamId() {
        return selectedTeamId;
    }

    /** The attack's data for the overlay, e.g. "第1档 10码". */
    public String getAttackData() {
        return "第" + value(downView, "1") + "档 " + value(yardsView, "10") + "码";
    }

    /** The attack as JSON: attacking team, down and yards. */
    public String getEventData() {
        try {
            // The parse turns an over-long number into NumberFormatException, for example
            // "99999999999", which does not fit an int, and the method then returns null. A null
            // selectedTeamId makes org.json drop the attackTeamId key instead of writing null.
            return new JSONObject().put("attackTeamId", selectedTeamId)
                    .put("down", Integer.parseInt(value(downView, "1")))
                    .put("yards", Integer.parseInt(value(yardsView, "10"))).toString();
        } catch (JSONException | NumberFormatException e) {
            return null;
        }
    }

    private static String value(EditText input, String fallback) {
        // Trimming makes an input of only spaces count as empty, so the caller's default is used.
        String text = input.getText().toString().trim();
        return text.isEmpty() ? fallback : text;
    }
}
