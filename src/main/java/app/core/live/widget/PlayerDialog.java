/*
 * Asks for a player's shirt number for one team. showFor records the team, titles the dialog with
 * that team's name, clears the field and shows it. Confirming with a non-empty trimmed number
 * closes the dialog and passes the team id and number to host.onPlayerChanged.
 */
package app.core.live.widget;

import android.text.InputType;
import android.widget.EditText;

import cn.solnoto.qiniu.model.BMGameLiveInfo;
import cn.solnoto.qiniu.ui.BMFinalAVStreamingActivity;

/** Picks the player (shirt number) of a team for the next events. */
public class PlayerDialog extends LiveDialog {
    private String teamId;
    private final EditText numberView;

    public PlayerDialog(BMFinalAVStreamingActivity host) {
        super(host);
        numberView = new EditText(host);
        numberView.setHint("球衣号码");
        numberView.setInputType(InputType.TYPE_CLASS_NUMBER);
        body.addView(numberView);
        addButton("取消", v -> dismiss());
        addButton("确认", v -> {
            String number = numberView.getText().toString().trim();
            // A blank or all-space entry is ignored and the dialog stays open.
            if (number.isEmpty()) {
                return;
            }
            dismiss();
            host.onPlayerChanged(teamId, number);
        });
    }

    public void showFor(String teamId, BMGameLiveInfo liveInfo) {
        this.teamId = teamId;
        // Only an id equal to homeTeamId gives the home name. Any other id, null included, gives
        // the away name.
        titleView.setText(teamId != null && teamId.equals(liveInfo.homeTeamId) ? liveInfo.homeTeamName : liveInfo.awayTeamName);
        numberView.setText("");
        show();
    }
}
