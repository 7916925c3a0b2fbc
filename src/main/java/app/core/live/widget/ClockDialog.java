/*
 * Builds a two-button dialog, cancel and continue, whose listeners come from the caller; showClock
 * fills the message from the live info's clock and opens the dialog.
 */
package app.core.live.widget;

import android.content.Context;
import android.view.View;

import cn.solnoto.qiniu.model.BMGameLiveInfo;

/** Shows the game clock (section and time played) and asks whether to restart it. */
public class ClockDialog extends LiveDialog {

    public ClockDialog(Context context, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        super(context);
        titleView.setText("比赛计时");
        addButton("取消", cancelListener);
        addButton("继续计时", confirmListener);
    }

    public void showClock(BMGameLiveInfo liveInfo) {
        // The section is floored at 1 and is 1 with no clock; the time falls back to 0. For
        // example, section 2 and 754 seconds read "第2节 已进行 12:34".
        int section = liveInfo.clock == null ? 1 : Math.max(1, liveInfo.clock.getCurrentSection());
        int seconds = liveInfo.clock == null ? 0 : liveInfo.clock.getEnclosedSeconds();
        setMessage("第" + section + "节 已进行 " + ClockController.format(seconds));
        show();
    }
}
