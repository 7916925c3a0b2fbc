/*
 * Records a highlight with an optional note. showFor stores the live info and clears the note.
 * "记录" closes the dialog and sends a "highlight" event through host.sendTaggedEvent. Every close,
 * whether cancel or record, calls host.onDialogDismissed(false).
 */
package app.core.live.widget;

import android.widget.EditText;

import cn.solnoto.qiniu.model.BMGameLiveInfo;
import cn.solnoto.qiniu.ui.BMFinalAVStreamingActivity;

/** Records a moment of an activity broadcast with a short note, at the time the dialog opened. */
public class RecordDialog extends LiveDialog {
    private BMGameLiveInfo liveInfo;
    private final EditText noteView;

    public RecordDialog(BMFinalAVStreamingActivity host) {
        super(host);
        titleView.setText("记录精彩时刻");
        noteView = new EditText(host);
        noteView.setHint("备注（选填）");
        body.addView(noteView);
        addButton("取消", v -> dismiss());
        addButton("记录", v -> {
            dismiss();
            String note = noteView.getText().toString().trim();
            // The event is tagged with the home team id. An empty note is sent as null. The time
            // comes from host.getDialogStartUtc(), not from the moment of the tap.
            host.sendTaggedEvent("highlight", liveInfo.homeTeamId, 0, 1, 0, 0, 0, 0,
                    note.isEmpty() ? null : note, null, null, host.getDialogStartUtc());
        });
        setOnDismissListener(d -> host.onDialogDismissed(false));
    }

    /**
     * liveInfo must be set here before "记录" is tapped, because the button reads homeTeamId from
     * it.
     */
    public void showFor(BMGameLiveInfo liveInfo, int position) {
        this.liveInfo = liveInfo;
        noteView.setText("");
        show();
    }
}
